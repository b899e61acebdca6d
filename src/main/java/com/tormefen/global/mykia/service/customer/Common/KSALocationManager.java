/*
 * Tracks the device's latest coordinates and converts between addresses and coordinates. start
 * registers one listener with both the GPS and the network providers, and each fix overwrites the
 * stored latitude and longitude that the getters return. Geocoding goes to GetAddressIntentService
 * through an Intent that carries a ResultReceiver and a request type: 100 turns coordinates into
 * an address and 101 turns an address into coordinates. The receiver routes each reply by that
 * type to the listener saved by the latest matching request.
 */
package com.tormefen.global.mykia.service.customer.Common;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.google.android.gms.maps.model.LatLng;
import com.tormefen.global.mykia.service.customer.listener.OnGetAddressListener;
import com.tormefen.global.mykia.service.customer.listener.OnGetLocationListener;
import com.tormefen.global.mykia.service.customer.service.GetAddressIntentService;

public class KSALocationManager {

    private Context context;
    LocationManager mlocationManager;
    /**
     * Both stay 0.0 until the first location fix arrives.
     */
    double mlongitude;
    double mlatitude;

    private static KSALocationManager ourInstance;

    /**
     * The first caller's context is kept for the life of the instance, and contexts passed later
     * are ignored.
     */
    public static KSALocationManager getInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new KSALocationManager(context);
        }
        return ourInstance;
    }

    private GetAddressReceiver getAddressReceiver;

    private OnGetLocationListener onGetLocationListener;
    private OnGetAddressListener onGetAddressListener;

    /**
     * The Handler binds to the constructing thread's Looper, so results are delivered on that
     * thread, and that thread must have a Looper.
     */
    public KSALocationManager(Context context) {
        this.context = context;
        mlocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        getAddressReceiver = new GetAddressReceiver(new Handler());
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        stop();
    }

    LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            mlongitude = location.getLongitude();
            mlatitude = location.getLatitude();
            double altitude = location.getAltitude();
            float accuracy = location.getAccuracy();
            String provider = location.getProvider();
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    /**
     * Returns true only when both the GPS and the network providers are enabled; either one alone
     * gives false.
     */
    public boolean checkGPS(){
        boolean gpsEnabled = mlocationManager.isProviderEnabled (LocationManager.GPS_PROVIDER);
        boolean netwrokEnabled = mlocationManager.isProviderEnabled  (LocationManager.NETWORK_PROVIDER);

        if (gpsEnabled && netwrokEnabled){
            return true;
        }
        else {
            return false;
        }
    }

    public void start() {
        // Removing first means a repeated start leaves one registration instead of stacking them.
        stop();
        // Without location permission, the SecurityException is swallowed: start returns normally
        // and no updates arrive.
        try {
            // Each provider reports with a 1000 ms minimum interval and a 1 m minimum distance.
            mlocationManager.requestLocationUpdates
                    (LocationManager.GPS_PROVIDER, 1000, 1, mLocationListener);

            mlocationManager.requestLocationUpdates
                    (LocationManager.NETWORK_PROVIDER, 1000, 1, mLocationListener);
        } catch (SecurityException e) {
        }
    }

    public void stop() {
        mlocationManager.removeUpdates(mLocationListener);
    }

    public double getLongitude() {
        return mlongitude;
    }

    public double getLatitude() {
        return mlatitude;
    }

    // Looks up the coordinates of an address (request type 101)
    public void getLocation(String address, OnGetLocationListener onListener) {
        // Only one location listener is held. A second call before the first reply replaces it, so
        // both replies go to the newer listener.
        this.onGetLocationListener = onListener;
        Intent locationIntent = new Intent(context, GetAddressIntentService.class);

        locationIntent.putExtra("FAILURE_RESULT.RECEIVER", getAddressReceiver);
        // The request type travels with the request so that onReceiveResult can read it back from
        // the result bundle under the same key and route the reply.
        locationIntent.putExtra("FAILURE_RESULTREQUEST_TYPE", 101);
        locationIntent.putExtra("FAILURE_RESULT.LOCATION_DATA_EXTRA", address);

        context.startService(locationIntent);
    }

    // Looks up the address of a coordinate (request type 100)
    public void getAddress(LatLng latLng, OnGetAddressListener onGetAddressListener) {
        // As with getLocation, a newer request replaces the stored address listener.
        this.onGetAddressListener = onGetAddressListener;
        Intent locationIntent = new Intent(context, GetAddressIntentService.class);

        locationIntent.putExtra("FAILURE_RESULT.RECEIVER", getAddressReceiver);
        locationIntent.putExtra("FAILURE_RESULTREQUEST_TYPE", 100);
        locationIntent.putExtra("FAILURE_RESULT.LOCATION_DATA_EXTRA", latLng);

        context.startService(locationIntent);
    }

    class GetAddressReceiver extends ResultReceiver {
        public GetAddressReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // A reply without a bundle is dropped, and neither listener is called.
            if (resultData == null)
                return;

            // A bundle without the type reads as 0, which matches neither branch, so nothing is
            // delivered.
            int requestType = resultData.getInt("FAILURE_RESULTREQUEST_TYPE");
            if (requestType == 100) {
                // Address string or error message sent from the intent service.
                String addressOutput = resultData.getString("FAILURE_RESULT.RESULT_DATA");

                // A missing string becomes "", so the address listener never receives null.
                if (addressOutput == null) {
                    addressOutput = "";
                }

                if( onGetAddressListener != null )
                    onGetAddressListener.onReceivedAddress(addressOutput);
            } else if (requestType == 101) {
                // The value stays null for any nonzero resultCode, and the listener is still
                // called with that null.
                LatLng latLng = null;

                // Coordinates are only passed on for a successful result
                if (resultCode == 0) {
                    latLng = resultData.getParcelable("FAILURE_RESULT.RESULT_DATA");
                }

                if( onGetLocationListener != null )
                    onGetLocationListener.onReceiveLocation(latLng);
            }
        }
    }

}
