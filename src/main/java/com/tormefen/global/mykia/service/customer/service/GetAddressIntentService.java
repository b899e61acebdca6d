/*
 * Geocodes in two directions on the IntentService worker thread: a LatLng into a multi-line
 * address string, or an address string into a LatLng. The caller supplies a ResultReceiver, a
 * request type and the input under the key constants. The result code, the same request type and
 * the output come back in a Bundle under REQUEST_TYPE and RESULT_DATA.
 */
package com.tormefen.global.mykia.service.customer.service;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GetAddressIntentService extends IntentService {

    public static final String PACKAGE_NAME = "FAILURE_RESULT";
    public static final String RECEIVER = PACKAGE_NAME + ".RECEIVER";
    /**
     * The same key serves for the incoming extra and for the request type in the result bundle.
     */
    public static final String REQUEST_TYPE = PACKAGE_NAME + "REQUEST_TYPE";
    public static final String RESULT_DATA = PACKAGE_NAME + ".RESULT_DATA";
    public static final String REQUEST_DATA = PACKAGE_NAME + ".LOCATION_DATA_EXTRA";
    public static final int REQUEST_ADDRESS = 100;
    public static final int REQEUST_LOCATION = REQUEST_ADDRESS + 1;
    public static final int SUCCESS_RESULT = 0;
    public static final int FAILURE_RESULT = 1;
    private static final String TAG = GetAddressIntentService.class.getSimpleName();
    /**
     * Set from each intent before any result is sent; both deliver methods call it, so the intent
     * must carry one.
     */
    protected ResultReceiver receiver;

    public GetAddressIntentService() {
        super("");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        if (intent == null) {
            return;
        }

        receiver = intent.getParcelableExtra(RECEIVER);

        // A missing type defaults to address lookup; a type other than the two constants sends no
        // result at all.
        int requestType = intent.getIntExtra(REQUEST_TYPE, REQUEST_ADDRESS);

        if (requestType == REQUEST_ADDRESS) {
            LatLng locationData = intent.getParcelableExtra(REQUEST_DATA);
            getAddress(locationData);
        } else if (requestType == REQEUST_LOCATION) {
            String addr = intent.getStringExtra(REQUEST_DATA);
            getLocation(addr);
        }
    }

    private void getAddress(LatLng location) {
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        List<Address> addresses = null;

        try {
            // Asks for one result; an IOException leaves addresses null, which is reported as
            // FAILURE_RESULT with an empty string.
            addresses = geocoder.getFromLocation(location.latitude, location.longitude, 1);
        } catch (IOException ioException) {

            // network or other problem
            ioException.printStackTrace();

        }

        // Handle case where no address was found.
        if (addresses == null || addresses.size() == 0) {

            deliverResultToReceiver(FAILURE_RESULT, REQUEST_ADDRESS, "");

        } else {

            Address address = addresses.get(0);
            ArrayList<String> addressFragments = new ArrayList<String>();

            // Line indexes run inclusively up to getMaxAddressLineIndex, so a value of 1 for two
            // lines gives indexes 0 and 1; an address with no lines gives -1 and a SUCCESS_RESULT
            // with an empty string.
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                addressFragments.add(address.getAddressLine(i));
            }

            String msg = TextUtils.join(System.getProperty("line.separator"), addressFragments);

            deliverResultToReceiver(SUCCESS_RESULT, REQUEST_ADDRESS, msg);
        }
    }

    private void getLocation(String addr) {
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        List<Address> addresses;

        try {
            // Up to five matches are requested, but only the first is used.
            addresses = geocoder.getFromLocationName(addr, 5);
            if (addresses == null || addresses.size() == 0) {

                deliverResultToReceiver(FAILURE_RESULT, REQEUST_LOCATION, "");

            } else {
                Address add = addresses.get(0);
                LatLng loc = new LatLng(add.getLatitude(), add.getLongitude());
                // Success carries a LatLng parcelable while failures carry an empty string, so the
                // receiver must read RESULT_DATA according to the result code.
                deliverResultToReceiver(SUCCESS_RESULT, REQEUST_LOCATION, loc);
            }
        } catch (IOException e) {
            e.printStackTrace();
            deliverResultToReceiver(FAILURE_RESULT, REQEUST_LOCATION, "");
        }

    }

    private void deliverResultToReceiver(int resultCode, int requestType, String message) {
        Bundle bundle = new Bundle();

        bundle.putInt(REQUEST_TYPE, requestType);
        bundle.putString(RESULT_DATA, message);
        receiver.send(resultCode, bundle);
    }

    private void deliverResultToReceiver(int resultCode, int requestType, Parcelable data) {
        Bundle bundle = new Bundle();

        bundle.putInt(REQUEST_TYPE, requestType);
        bundle.putParcelable(RESULT_DATA, data);
        receiver.send(resultCode, bundle);
    }

}
