/*
 * Shows the car's parking spot on a Google map and lets the user move it by tapping. The spot is
 * chosen in this order: a temporary spot saved in userPreference, then the drive-end spot from
 * PrefDriveInfoUtil (only while Bluetooth is not connected), then the device's current location.
 * onMapReady draws the known spot and registers the tap listener that sets tempParkingLatLng. The
 * first location update after that frames the spot against the device position. onBackPressed
 * first warns when Bluetooth is on and RPM is above 50. It then offers to save a tapped spot that
 * differs from parkingLatLng, and otherwise leaves the screen.
 */
package com.tormefen.global.mykia.service.customer.view.Etc;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import com.ixrotec.modulelib.utils.PrefDriveInfoUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.tormefen.global.mykia.service.customer.Common.BottombarView;
import com.tormefen.global.mykia.service.customer.Common.Dialog.CommonAlertDlg;
import com.tormefen.global.mykia.service.customer.Common.Dialog.DialogAlert2Btn;
import com.tormefen.global.mykia.service.customer.Common.KSALanguagePack;
import com.tormefen.global.mykia.service.customer.Common.KSALocationManager;
import com.tormefen.global.mykia.service.customer.Common.TopbarView;
import com.tormefen.global.mykia.service.customer.Common.utils.CalendarUtils;
import com.tormefen.global.mykia.service.customer.Common.utils.CommonUtils;
import com.tormefen.global.mykia.service.customer.Common.utils.ObjectUtils;
import com.tormefen.global.mykia.service.customer.Common.utils.ZDateUtils;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.model.EtcInfoByVIN;
import com.tormefen.global.mykia.service.customer.view.AccidentAssist.RoadsideAssistActivity;
import com.tormefen.global.mykia.service.customer.view.common.BaseMapActivity;

import java.util.HashMap;
import java.util.Locale;

public class ParkingManagementActivity extends BaseMapActivity implements OnMapReadyCallback {

    private SupportMapFragment supportMapFragment;

    private TextView tvParkTime;
    private TextView tvAddress;
    private ImageButton btnZoom;

    /**
     * The spot treated as the current parking location. It holds the saved temporary spot, the
     * drive-end spot, or the device location set by moveParkingLocation, and onBackPressed
     * compares it with tempParkingLatLng.
     */
    private LatLng parkingLatLng;
    /**
     * The last spot the user tapped. It stays null until a tap, so back leaves without the save
     * prompt; cancelling that prompt sets it back to prevParkingLatLng.
     */
    private LatLng tempParkingLatLng;
    /**
     * The spot drawn when the map opened. It is null when the device location was used instead.
     * Cancelling then sets tempParkingLatLng to null, which removes the marker without redrawing
     * it.
     */
    private LatLng prevParkingLatLng;
    private String parkingDate;

    // Google map
    private GoogleMap mGoogleMap;
    /**
     * The only car marker. drawCarMarker removes the old one before adding a new one, so at most
     * one is on the map.
     */
    private Marker carMarker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_parking_management);

        TopbarView topbarView = findViewById(R.id.topbarView);
        topbarView.setOnClickListenerBack(v -> onBackPressed());
        topbarView.setTitle(KSALanguagePack.getString("mnu.menuParkingManagement"));
        topbarView.setOnClickListenerRSA(v -> {
            Intent intent = new Intent(ParkingManagementActivity.this, RoadsideAssistActivity.class);
            startActivity(intent);
        });

        BottombarView bottombarView = findViewById(R.id.bottombarView);
        bottombarView.setParentActivity(ParkingManagementActivity.this);

        ViewGroup addressLayout = findViewById(R.id.address_layout);

        btnZoom = findViewById(R.id.btn_zoom);
        btnZoom.setOnClickListener(v -> {
            // The zoom button toggles the address panel and moves itself out of its way through
            // changeZoomButtonMargin. The margins are given in dp and converted to pixels.
            if (addressLayout.getVisibility() == View.VISIBLE) {
                addressLayout.setVisibility(View.GONE);
                changeZoomButtonMargin(71);

            } else {
                addressLayout.setVisibility(View.VISIBLE);
                changeZoomButtonMargin(20);
            }
        });

        Button btnPrev = findViewById(R.id.btn_prev);
        btnPrev.setOnClickListener(v -> onBackPressed());

        this.tvParkTime = findViewById(R.id.tv_park_time);
        this.tvAddress = findViewById(R.id.tv_address);

        this.supportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // onMapReady runs later; until then mGoogleMap is null, which both location callbacks
        // check before using it.
        supportMapFragment.getMapAsync(this);

        // The time text is set before the map loads. It is rewritten by map taps, or by
        // moveParkingLocation when the device location becomes the spot.
        parkingDate = getParkingDate();
        tvParkTime.setText(parkingDate);
    }

    private void changeZoomButtonMargin(float marginDp) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) btnZoom.getLayoutParams();
        layoutParams.bottomMargin = CommonUtils.dpToPx(this, marginDp);
        btnZoom.setLayoutParams(layoutParams);
    }

    /**
     * Reads the drive-end coordinates as strings and returns null if either one is empty.
     */
    private LatLng getParkingLatLng() {
        String latitude = PrefDriveInfoUtil.getEndParkingLat(ParkingManagementActivity.this);
        String longitude = PrefDriveInfoUtil.getEndParkingLng(ParkingManagementActivity.this);

        if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
            return null;
        }

        double latDouble = Double.parseDouble(latitude);
        double lngDouble = Double.parseDouble(longitude);

        return new LatLng(latDouble, lngDouble);
    }

    /**
     * Same parsing as getParkingLatLng, but for the temporary spot the user saved through the
     * confirm popup.
     */
    private LatLng getTempParkingLatLng() {
        String latitude = userPreference.getTempParkingLatitude();
        String longitude = userPreference.getTempParkingLongitude();

        if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
            return null;
        }

        double latDouble = Double.parseDouble(latitude);
        double lngDouble = Double.parseDouble(longitude);

        return new LatLng(latDouble, lngDouble);
    }

    private String getParkingDate() {
        String date = userPreference.getTempParkingDate();
        HashMap<String, EtcInfoByVIN> saveMaps = modulePreference.getLastSave();
        // With a user-saved spot or without a last-save map the temp parking date is used, which
        // may itself be null.
        if (ObjectUtils.isEmpty(saveMaps) || getTempParkingLatLng() != null) {
            return date;
        }

        // The last-save entry is looked up by the current user's VIN. Its update date is split on
        // the first space. The date part in yyyy-MM-dd form loses its dashes (yyyyMMdd) before
        // ZDateUtils converts it. The time part, such as 14:20, is appended after a line break,
        // giving the same two-line layout that saveParkingDate writes.
        EtcInfoByVIN saveData = saveMaps.get(globalValues.getUserVin());
        if (!ObjectUtils.isEmpty(saveData)) {
            String save = saveData.getUpdateDate();
            String[] array = save.split(" ");
            date = ZDateUtils.getConvertFormat(array[0].replace("-",""), ZDateUtils.CONVERT_TYPE.DD_MMM_YYYY_DOT);
            date += "\n" + array[1];
        }

        return date;
    }

    /**
     * Stores the current time as two lines with an English month, for example a dotted date then
     * 14:20 on the next line. It is called only when the user confirms a tapped spot.
     */
    private String saveParkingDate() {
        String date = CalendarUtils.getToday("dd.MMM.yyyy\nHH:mm", Locale.ENGLISH);
        userPreference.setTempParkingDate(date);
        return date;
    }

    @Override
    protected void onUpdateLastLocation(Location mLastLocation) {
        if (mGoogleMap == null) return;
        moveCamera(mLastLocation.getLatitude(), mLastLocation.getLongitude());
    }

    @Override
    protected void onUpdateLocation(Location mLastLocation) {
        // Updates keep coming until the map is ready; only the first fix after that is used, as
        // later updates would otherwise keep moving the camera.
        if (mGoogleMap == null) return;
        // Stopping here makes the marker and camera logic below run once per screen visit.
        stopRequestUpadates();

        moveCamera(mLastLocation.getLatitude(), mLastLocation.getLongitude());
        // moveParkingLocation runs after the plain recenter, so its framing of both points
        // replaces that camera position.
        moveParkingLocation(mLastLocation);

        // The my-location layer is enabled only when both fine and coarse permissions are granted.
        // The permission callbacks below take no action, so the check is made here.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mGoogleMap.setMyLocationEnabled(true);
        }
    }

    @Override
    protected void onPermissionGranted() {

    }

    @Override
    protected void onPermissionDenied() {

    }

    /**
     * Centers the map on the point, then animates the zoom to level 15.
     */
    private void moveCamera(double latitude, double longitude) {
        LatLng latLng = new LatLng(latitude, longitude);
        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        mGoogleMap.animateCamera(CameraUpdateFactory.zoomTo(15f), null);
    }

    /**
     * Only recenters and keeps the current zoom; a null spot leaves the camera where it is.
     */
    private void moveCamera(LatLng latLng) {
        if (latLng == null) {
            return;
        }

        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
    }

    /**
     * With a saved temporary spot, the map frames both the device and that spot, then centers on
     * the spot. Otherwise, when Bluetooth is connected or there is no drive-end spot, the device
     * position becomes parkingLatLng, with the current time and its address, and no marker is
     * drawn. In the remaining case the map frames the device and the drive-end spot.
     */
    private void moveParkingLocation(Location location) {
        LatLng tempLatLng = getTempParkingLatLng();
        if (tempLatLng != null) {
            LatLng myLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            zoomBetweenLocationOnMap(myLatLng, tempLatLng);
            moveCamera(tempLatLng);

        } else {
            LatLng driveParkingLatLng = getParkingLatLng();
            if (globalValues.getBluetoothStatus() || driveParkingLatLng == null) {
                String updateDate = CalendarUtils.getToday("dd.MMM.yyyy\nHH:mm", Locale.ENGLISH);
                tvParkTime.setText(updateDate);

                LatLng curLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                setAddress(curLatLng);

                parkingLatLng = new LatLng(location.getLatitude(), location.getLongitude());

            } else {
                LatLng myLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                zoomBetweenLocationOnMap(myLatLng, driveParkingLatLng);
                moveCamera(driveParkingLatLng);
            }
        }
    }

    /**
     * The old marker is removed first, so a null argument just clears the map. A new spot also
     * starts an address lookup.
     */
    private void drawCarMarker(LatLng latLng) {
        if (carMarker != null) {
            carMarker.remove();
        }

        if (latLng == null) {
            return;
        }

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_local));

        carMarker = mGoogleMap.addMarker(markerOptions);

        setAddress(latLng);
    }


    private void showChangedParkingLocationPopup() {
        // The first handler saves tempParkingLatLng and the current time, then closes the screen.
        // The second handler restores the spot drawn when the map opened.
        new DialogAlert2Btn(ParkingManagementActivity.this,
                KSALanguagePack.getString("text_popup_parking_location"),
                view -> {
                    userPreference.setTempParkingLocation(tempParkingLatLng);
                    saveParkingDate();
                    finish();
                },
                view -> {
                    tempParkingLatLng = prevParkingLatLng;

                    drawCarMarker(tempParkingLatLng);
                    moveCamera(prevParkingLatLng);
                }).show();
    }

    private void showRpmOverPopup() {
        new CommonAlertDlg(ParkingManagementActivity.this, CommonAlertDlg.DLG_TYPE.ONE_BTN, KSALanguagePack.getString("text_popup_parking_location_rpm_over"), new CommonAlertDlg.CommonAlertDlgListener() {
            @Override
            public void onOk() {
                // OK removes the marker and closes the screen without saving a tapped spot; cancel
                // does nothing.
                if (carMarker != null) {
                    carMarker.remove();
                }

                finish();
            }

            @Override
            public void onCancel() {

            }
        }).show();
    }

    @Override
    public void onBackPressed() {
        // The RPM check comes first. With Bluetooth connected and a reading such as 800 RPM, the
        // warning appears even if a new spot was tapped. The save prompt needs both spots set and
        // different: a screen opened on spot A and tapped at B prompts, but one that used the
        // device location and got no tap does not.
        if (globalValues.getBluetoothStatus() && globalValues.getDriveInfo().get_iRPM() > 50) {
            showRpmOverPopup();

        } else if (parkingLatLng != null && tempParkingLatLng != null && !parkingLatLng.equals(tempParkingLatLng)) {
            showChangedParkingLocationPopup();

        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        // The built-in my-location button is hidden; the layer itself is enabled later in
        // onUpdateLocation.
        mGoogleMap.getUiSettings().setMyLocationButtonEnabled(false);

        // A tap moves the marker and shows the current time, but nothing is stored until the user
        // confirms on back.
        mGoogleMap.setOnMapClickListener(latlng -> {
            tempParkingLatLng = latlng;

            String updateDate = CalendarUtils.getToday("dd.MMM.yyyy\nHH:mm", Locale.ENGLISH);
            drawCarMarker(latlng);
            tvParkTime.setText(updateDate);
        });

        // This uses the same priority as moveParkingLocation. When Bluetooth is connected or there
        // is no drive-end spot, nothing is drawn here, and parkingLatLng stays null until the
        // first location update.
        LatLng tempLatLng = getTempParkingLatLng();
        if (tempLatLng != null) {
            drawCarMarker(tempLatLng);
            moveCamera(tempLatLng);
            parkingLatLng = tempLatLng;
            prevParkingLatLng = tempLatLng;

        } else {
            LatLng driveParkingLatLng = getParkingLatLng();
            if (!globalValues.getBluetoothStatus() && driveParkingLatLng != null) {
                drawCarMarker(driveParkingLatLng);
                moveCamera(driveParkingLatLng);
                parkingLatLng = driveParkingLatLng;
                prevParkingLatLng = driveParkingLatLng;
            }
        }
    }

    private void setAddress(LatLng latLng) {
        if (latLng == null) {
            return;
        }

        // The address is resolved asynchronously by KSALocationManager, and the callback writes it
        // into tvAddress.
        KSALocationManager.getInstance(ParkingManagementActivity.this).getAddress(latLng, address -> {
            tvAddress.setText(address);
        });
    }

    /**
     * Half the map view's width and height are passed along with both points; for a 1080 by 1200
     * pixel map view that is 540 and 600.
     */
    private void zoomBetweenLocationOnMap(LatLng origin, LatLng dest) {
        CommonUtils.zoomBetweenLocationOnMap(
                ParkingManagementActivity.this,
                mGoogleMap,
                origin,
                dest,
                supportMapFragment.getView().getWidth() / 2,
                supportMapFragment.getView().getHeight() / 2
        );
    }
}
