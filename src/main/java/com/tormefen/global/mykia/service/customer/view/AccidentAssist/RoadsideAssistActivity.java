/*
 * Shows a map for roadside assistance, tracks one chosen point and lets a signed-in user report
 * that point to the server and then place a phone call. Location fixes arrive through the base
 * class callbacks, and taps on the map feed the same path. Both move the point into currLatLng,
 * look up its address, and then redraw the single marker. Fixes can arrive before the map is
 * ready, so moveMyLocation stores the point and onMapReady replays it. A direct call asks for
 * confirmation, calls sendMyLocation with the current point and the best odometer value, and dials
 * without waiting for the server reply.
 */
package com.tormefen.global.mykia.service.customer.view.AccidentAssist;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.tormefen.global.mykia.service.customer.APIStructer.APIS_RESULT;
import com.tormefen.global.mykia.service.customer.Common.BottombarView;
import com.tormefen.global.mykia.service.customer.Common.CameraFlashManager;
import com.tormefen.global.mykia.service.customer.Common.Dialog.DialogAlert2Btn;
import com.tormefen.global.mykia.service.customer.Common.KSALanguagePack;
import com.tormefen.global.mykia.service.customer.Common.KSALocationManager;
import com.tormefen.global.mykia.service.customer.Common.TopbarView;
import com.tormefen.global.mykia.service.customer.Common.utils.CommonUtils;
import com.tormefen.global.mykia.service.customer.Common.utils.ObjectUtils;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.model.OwnVehicleInfo;
import com.tormefen.global.mykia.service.customer.net.RetrofitCallback;
import com.tormefen.global.mykia.service.customer.view.common.BaseMapActivity;

public class RoadsideAssistActivity extends BaseMapActivity implements View.OnClickListener, OnMapReadyCallback {
    SupportMapFragment mSupportMapFragment;
    /**
     * The only marker on the map; it is removed before a new one is added, so at most one marker
     * is shown.
     */
    private Marker currMarker;
    GoogleMap mGoogleMap;

    TextView mtvCurAddress;
    /**
     * The last point chosen, from a location fix or a map tap; it stays null until the first one
     * arrives, sendMyLocation reports it, and onMapReady replays it.
     */
    LatLng currLatLng;

    CameraFlashManager mCameraFlashManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roadside_assist);

        TopbarView topbarView = findViewById(R.id.topbarView);
        topbarView.setOnClickListenerBack(view -> finish());
        topbarView.setTitle(KSALanguagePack.getString("m.mnu.sos"));

        BottombarView bottombarView = findViewById(R.id.bottombarView);
        bottombarView.setParentActivity(this);


        ImageButton btnDirectCall = findViewById(R.id.btnDirectCall);
        btnDirectCall.setOnClickListener(this);
        setLangugePackText(btnDirectCall, "item.rsa.directCall");

        ImageButton btnMyPosition = findViewById(R.id.btnMyPosition);
        btnMyPosition.setOnClickListener(this);

        mtvCurAddress = findViewById(R.id.tvCurAddress);
        mtvCurAddress.setText("");

        mSupportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapView);
        mSupportMapFragment.getMapAsync(this);



        mCameraFlashManager = new CameraFlashManager(this);
    }

    @Override
    protected void onPermissionGranted() {

    }

    @Override
    protected void onPermissionDenied() {

    }

    @Override
    protected void onUpdateLastLocation(Location location) {
        // The last known location from the base class centres the map at once, before any fresh
        // fix arrives.
        moveMyLocation(location.getLatitude(), location.getLongitude());
    }

    @Override
    protected void onUpdateLocation(Location location) {

        // setMyLocationEnabled needs location permission, so both permissions are checked;
        // mGoogleMap stays null until onMapReady runs.
        if (mGoogleMap != null && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mGoogleMap.setMyLocationEnabled(true);
        }

        moveMyLocation(location.getLatitude(), location.getLongitude());
        // After the first fix is handled, updates stop, so later fixes do not pull the camera away
        // from a point the user tapped.
        stopRequestUpadates();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnMyPosition) {
            OnClickedMyPosition();
        }
        else if (id == R.id.btnDirectCall) {
            // Guest users get a login prompt instead of the call dialog, so no location report is
            // sent for them.
            if( globalValues.isGuestMode()) {
                showLoginMessageOnGuestMode();
            }
            else {
                onClickedDirectCall();
            }
        }
    }

    void OnClickedMyPosition() { showGpsSettingDialog(); }

    private void moveMyLocation(double Lat, double Lon) {

        // 현재 마커 있으면 삭제
        if (currMarker != null) {
            currMarker.remove();
        }

        // 현재 위치 받아오기
        currLatLng = new LatLng(Lat, Lon);

        // Set Map move (a fix can come before the map is ready)
        if (mGoogleMap != null) {
            // The camera jumps to the point and then animates to zoom 14, closer than the zoom 12
            // set in onMapReady.
            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLng(currLatLng));
            mGoogleMap.animateCamera(CameraUpdateFactory.zoomTo(14));
        }

        // The marker and address text change only inside the lookup callback, so there is no
        // marker until the lookup answers.
        setAddress(new LatLng(Lat, Lon));
    }
    private void setAddress(LatLng latLng) {

        // The callback draws the marker even when no address comes back; in that case the label is
        // cleared rather than keeping the old address.
        KSALocationManager.getInstance(this).getAddress(latLng, strCurAddress -> {

            drawMarker(latLng);

            if (!TextUtils.isEmpty(strCurAddress)) {
                mtvCurAddress.setText(strCurAddress);

            } else {
                mtvCurAddress.setText("");
            }
        });
    }

    void onClickedDirectCall() {
        new DialogAlert2Btn(this, KSALanguagePack.getString("item.rsa.callMsg1"), R.drawable.icon_sos_main, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The report is sent asynchronously before dialing, so the dialer opens whether or
                // not the server accepts it.
                sendMyLocation();

                CommonUtils.call(RoadsideAssistActivity.this, "18005550100");
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        }).show();
    }


    private void sendMyLocation() {
        // With no fix or tap yet, nothing is sent, but the caller still goes on to dial.
        if( currLatLng==null ) {
            return;
        }

        String strOdometer="";
        try {
            // The live trip odometer is used first, for example trip 1234 gives "1234"; the first
            // registered vehicle's odometer is used only when that is empty.
            if(!ObjectUtils.isEmpty(globalValues.getDriveInfo())) {
                strOdometer = String.valueOf(globalValues.getDriveInfo().get_iOdometerTrip());
            }

            if(ObjectUtils.isEmpty(strOdometer)) {
                // An empty vehicle list makes get(0) throw; the catch below then leaves
                // strOdometer as it was, possibly "".
                OwnVehicleInfo carInfo = userPreference.getOwnVehicleInfoList().get(0);
                strOdometer = carInfo.getUserVinOdometer();
            }
        }catch (Exception e) {

        }


        showProgressDlg();

        // Coordinates go as Double.toString text, for example 37.5 becomes "37.5", with a fixed
        // "Y" flag; both callbacks only hide the progress dialog.
        retrofitClient.create()
                .registerUserRSAInfo(userPreference.getUserAccessToken(), globalValues.getUserVin(), Double.toString(currLatLng.latitude), Double.toString(currLatLng.longitude), "Y", strOdometer )
                .enqueue(new RetrofitCallback<APIS_RESULT<Object, Object>>(this) {
                    @Override
                    protected void onSuccess(APIS_RESULT<Object, Object> result) {
                        hideProgressDlg();
                    }

                    @Override
                    protected void onFail(String resultCode, String resultMsg) {
                        hideProgressDlg();
                    }
                });

    }



    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        // Zoom 12 is the view before any fix; moveMyLocation later zooms to 14.
        mGoogleMap.animateCamera(CameraUpdateFactory.zoomTo(12));

        mGoogleMap.getUiSettings().setMyLocationButtonEnabled(false);

        // A tap only looks up the tapped point, but drawMarker then sets currLatLng to it, so a
        // following call reports the tapped point, not the GPS fix.
        mGoogleMap.setOnMapClickListener(latLng -> setAddress(latLng));

        // A fix that arrived before the map was ready is applied now.
        if (currLatLng != null) {
            moveMyLocation(currLatLng.latitude, currLatLng.longitude);
        }

    }

    private void drawMarker(LatLng point) {

        // A null point leaves the marker and currLatLng untouched.
        if( point==null )
            return;

        // 현재 마커 있으면 삭제
        if (currMarker != null) {
            currMarker.remove();
        }
        // 현재 위치 받아오기
        currLatLng = point;
        if (mGoogleMap == null)
            return;
        // Drawing marker on the map
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(point);

        // Setting the icon for the marker
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_local));

        // Add marker in Google Map
        currMarker = mGoogleMap.addMarker(markerOptions);
    }

}
