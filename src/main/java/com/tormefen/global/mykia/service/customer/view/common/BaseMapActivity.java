/*
 * Abstract base for map screens that passes device location to subclasses. On each resume it
 * registers a receiver for location-provider changes and, unless the user just cancelled the
 * settings dialog, requests fine location permission. A grant leads to a location-settings check.
 * That check either starts updates at once or opens the system dialog, whose answer returns
 * through onActivityResult. Updates come from the fused location provider: the last known fix goes
 * to onUpdateLastLocation, and the newest fix of each batch goes to onUpdateLocation. On pause the
 * receiver is removed, updates stop and the cancel flag is cleared.
 */
package com.tormefen.global.mykia.service.customer.view.common;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.tormefen.global.mykia.service.customer.Base.BaseNavigationActivity;
import com.tormefen.global.mykia.service.customer.Common.KSALanguagePack;
import com.tormefen.global.mykia.service.customer.Common.utils.ToastManager;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.permission.OnPermissionResultListener;
import com.tormefen.global.mykia.service.customer.permission.PermissionBuilder;

public abstract class BaseMapActivity extends BaseNavigationActivity {
    /**
     * The platform action sent when location providers are switched on or off. It is used both to
     * register gpsReceiver and to check incoming intents.
     */
    private final static String BROADCAST_ACTION = "android.location.PROVIDERS_CHANGED";

    /**
     * Request code given to startResolutionForResult and matched in onActivityResult.
     */
    private final static int REQUEST_CHECK_SETTINGS = 0x1;
    private final static int GPS_ENABLE_REQUEST_CODE = 2001;
    private final static int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 2002;
    /**
     * Updates are asked for about once a second. The fastest interval lets fixes arrive as often
     * as every half second when they are available sooner.
     */
    private final static int UPDATE_INTERVAL_MS = 1000;  // 1초
    private final static int FASTEST_UPDATE_INTERVAL_MS = 500; // 0.5초
    protected Context context;
    private GoogleApiClient googleApiClient;

    /**
     * Created in onPostCreate, so startRequestUpdates and stopRequestUpadates rely on it having
     * run first.
     */
    private FusedLocationProviderClient fusedLocationProviderClient;
    /**
     * Initial request; showGpsSettingDialog replaces it with one built with the same priority and
     * intervals.
     */
    private LocationRequest locationRequest = new LocationRequest()
            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
            .setInterval(UPDATE_INTERVAL_MS)
            .setFastestInterval(FASTEST_UPDATE_INTERVAL_MS);
    /**
     * Set when the user dismisses the enable-location dialog. Opening that dialog pauses this
     * activity, which clears the flag, and the cancel result then sets it before onResume runs.
     * That onResume therefore skips asking again.
     */
    private boolean isGpsCanceled = false;

    private final LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            if (locationResult == null) {
                return;
            }

            // A result with no locations is ignored.
            int sizeIndex = locationResult.getLocations().size();
            if (sizeIndex == 0) {
                return;
            }
            // LocationResult lists fixes oldest first, so the last index is the newest. For a
            // batch of 3, index 2 is passed on.
            Location location = locationResult.getLocations().get(sizeIndex - 1);
            onUpdateLocation(location);
        }
    };
    private OnSuccessListener onSuccessListener = new OnSuccessListener<Location>() {
        @Override
        public void onSuccess(Location location) {
            // getLastLocation can succeed with null when no recent fix exists; subclasses only
            // ever receive non-null locations.
            if (location == null) {
                return;
            }
            onUpdateLastLocation(location);
            Log.d("DealerSelectMapFragment", "onLaseLocation : " + location.toString());
        }
    };

    private OnPermissionResultListener onPermissionResultListener = new OnPermissionResultListener() {
        @Override
        public void onPermissionGranted() {

            // A grant does not start updates directly; it goes through the settings check first.
            BaseMapActivity.this.showGpsSettingDialog();
        }

        @Override
        public void onPermissionDenied(String[] deniedPermissions) {
            // Denial shows the same toast as cancelling the settings dialog.
            showToast();
        }
    };

    private final BroadcastReceiver gpsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().matches(BROADCAST_ACTION)) {
                LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    // GPS가 켜져있을 때 행동
                    Log.e("About GPS", "GPS is Enabled in your device");
                } else {
                    // GPS가 꺼져있을 때 행동
                    Log.e("About GPS", "GPS is Disabled in your device");
                    // Turning location off while the screen is visible runs the settings check
                    // again, which can bring the enable dialog back.
                    showGpsSettingDialog();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Obtained after super.onPostCreate, so it is ready before the first onResume.
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
    }

    /**
     * 하위 클래스에서 구현하는 위치 및 권한 콜백
     */
    protected abstract void onUpdateLocation(Location location);
    protected abstract void onUpdateLastLocation(Location location);
    protected abstract void onPermissionGranted();
    protected abstract void onPermissionDenied();

    @Override
    public void onResume() {
        super.onResume();
        // Registered on each resume and unregistered on each pause, which keeps the two calls
        // paired.
        registerReceiver(gpsReceiver, new IntentFilter(BROADCAST_ACTION));
        if (!isGpsCanceled) {
            // Each normal resume asks for permission again. The chain then goes permission,
            // settings check, updates.
            requestGpsPermission();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing here means a cancel suppresses only the one resume that follows the dialog, and
        // the next return to the screen asks again.
        isGpsCanceled = false;

        unregisterReceiver(gpsReceiver);
        // Updates stop whenever the screen is not in the foreground; the next resume starts them
        // again through the permission chain.
        stopRequestUpadates();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CHECK_SETTINGS:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        isGpsCanceled = false;
                        // The user turned location on in the system dialog, so updates start
                        // without another check.
                        startRequestUpdates();
                        break;
                    case Activity.RESULT_CANCELED:
                        isGpsCanceled = true;
                        // Nothing starts; the screen keeps whatever location it last received.
                        showToast();
                        break;
                }
                break;
        }
    }

    private void showToast() {
        ToastManager.showToast(this, KSALanguagePack.getString("m.not_use_alert_message"));
    }

    protected void startRequestUpdates() {
        // Continues if either fine or coarse location is granted. If neither is granted, it asks
        // for fine location and returns without requesting updates.
        if (ActivityCompat.checkSelfPermission(BaseMapActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(BaseMapActivity.this,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestGpsPermission();
            return;
        }

        // Location 업데이트 시작 전에 최근 Location 정보 요청
        fusedLocationProviderClient.getLastLocation().addOnSuccessListener(onSuccessListener);
        fusedLocationProviderClient.requestLocationUpdates(locationRequest, locationCallback, null);
    }

    protected void stopRequestUpadates() {
        // Works because the same final locationCallback instance was registered in
        // startRequestUpdates.
        fusedLocationProviderClient.removeLocationUpdates(locationCallback);
    }

    protected void showGpsSettingDialog() {
        // Builds a new request and stores it in the field, so later startRequestUpdates calls use
        // it.
        locationRequest = locationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(UPDATE_INTERVAL_MS);
        locationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_MS);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);
        // Marks location as required for this request, which affects how the system dialog is
        // presented.
        builder.setAlwaysShow(true);

        Task<LocationSettingsResponse> task =
                LocationServices.getSettingsClient(this).checkLocationSettings(builder.build());

        task.addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
            @Override
            public void onComplete(Task<LocationSettingsResponse> task) {
                try {
                    // getResult throws ApiException when the current settings do not satisfy the
                    // request, so reaching the next line means location is already usable.
                    LocationSettingsResponse locationSettingsResponse = task.getResult(ApiException.class);
                    startRequestUpdates();  // GPS 켜져있으면 즉시 LocationUpdate 시작
                } catch (ApiException exception) {
                    switch (exception.getStatusCode()) {
                        // Only RESOLUTION_REQUIRED is handled. Any other status code leaves
                        // updates unstarted and shows no message.
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:

                            try {
                                ResolvableApiException resolvableApiException =
                                        (ResolvableApiException) exception;
                                // Opens the system dialog; the user's answer returns to
                                // onActivityResult with REQUEST_CHECK_SETTINGS.
                                resolvableApiException
                                        .startResolutionForResult(BaseMapActivity.this, REQUEST_CHECK_SETTINGS);
                            } catch (IntentSender.SendIntentException e) {
                                exception.printStackTrace();
                            } catch (ClassCastException e) {
                                // Ignore
                            }
                            break;
                    }
                }
            }
        });
    }

    protected void requestGpsPermission() {
        // Asks for fine location only. The answer comes back through onPermissionResultListener: a
        // grant runs showGpsSettingDialog, and a denial shows the toast.
        PermissionBuilder.with(this)
                .listener(onPermissionResultListener)
                .permissions(Manifest.permission.ACCESS_FINE_LOCATION)
                .title(KSALanguagePack.getString("m.pop.alerTitle"))
                .message(getString(R.string.message_permission_gps))
                .check();
    }
}
