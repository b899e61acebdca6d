/*
 * Lets the user pick a spot on a Google map and returns that point, with its looked-up address, to
 * the calling screen. onCreate builds the views and requests the map asynchronously, and location
 * callbacks from BaseMapActivity are ignored until onMapReady stores googleMap. After that, a
 * location update centers the camera and fills in the address, and each map tap moves the single
 * marker and refreshes the address. The select button returns the last chosen point and the
 * address text as the result.
 */
package com.tormefen.global.mykia.service.customer.view.Appointment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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
import com.tormefen.global.mykia.service.customer.Common.BottombarView;
import com.tormefen.global.mykia.service.customer.Common.KSALanguagePack;
import com.tormefen.global.mykia.service.customer.Common.KSALocationManager;
import com.tormefen.global.mykia.service.customer.Common.TopbarView;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.view.common.BaseMapActivity;

public class AppointmentMapActivity extends BaseMapActivity implements OnMapReadyCallback {

    /**
     * Last point passed to setAddress, whether from a location update or a tap. It is returned
     * under "latlng" and stays null if neither has happened.
     */
    private LatLng currLatLng;
    /**
     * The only marker on the map; drawMarker removes the old one before adding the new one.
     */
    private Marker currMarker;
    private TextView mtvAddress;
    private GoogleMap googleMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_map);

        initCtrls();

    }

    private void initCtrls() {

        TopbarView topbarView = findViewById(R.id.topbarView);

        topbarView.setOnClickListenerBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        topbarView.setTitle(KSALanguagePack.getString("btn_appointment_booking"));

        BottombarView bottombarView = findViewById(R.id.bottombarView);
        bottombarView.setParentActivity(this);

        ImageButton imgbMyPosition = findViewById(R.id.btnMyPosition);
        imgbMyPosition.setOnClickListener(v -> showGpsSettingDialog());
        // The my-position button is hidden, so its GPS settings handler cannot be reached from
        // this screen.
        imgbMyPosition.setVisibility(View.GONE);

        Button btnSelect = findViewById(R.id.btnSelect);
        btnSelect.setOnClickListener(v -> sendActivityResult());
        setLangugePackText(btnSelect, "itm.survey.select");

        mtvAddress = findViewById(R.id.tvAddress);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapView);
        // onMapReady runs later, and googleMap stays null until it does.
        mapFragment.getMapAsync(this);
    }

    private void moveCamera(LatLng latLng) {
        if (latLng == null) {
            return;
        }

        // Centers on the point first, then animates to zoom 15 around that center.
        googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        googleMap.animateCamera(CameraUpdateFactory.zoomTo(15), null);
    }

    private void drawMarker(LatLng latLng) {
        if (latLng == null) {
            return;
        }
        if (currMarker != null) {
            currMarker.remove();
        }
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_local));
        currMarker = googleMap.addMarker(markerOptions);
    }

    private void sendActivityResult() {

        Intent intent = new Intent();
        intent.putExtra("latlng", currLatLng);
        intent.putExtra("address", mtvAddress.getText().toString());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onUpdateLastLocation(Location location) {
        // Only moves the camera; the last known location sets no marker and no address.
        if (googleMap == null) return;
        moveCamera(new LatLng(location.getLatitude(), location.getLongitude()));
    }

    @Override
    protected void onUpdateLocation(Location location) {
        // Stops updates after the first fix once the map is ready, so the camera does not keep
        // jumping back while the user picks a spot.
        if (googleMap == null) return;
        stopRequestUpadates();
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        // Clears any tapped marker but draws none for this location; the map's own location layer
        // shows it when both permissions are granted.
        removeMarker();
        moveCamera(latLng);
        setAddress(latLng);
        // Both fine and coarse location permissions must be granted before the location layer is
        // enabled.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            googleMap.setMyLocationEnabled(true);
        }
    }

    @Override
    protected void onPermissionDenied() {}

    @Override
    protected void onPermissionGranted() {}

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;

        // Starts at zoom 10 until a location update zooms in to 15.
        googleMap.animateCamera(CameraUpdateFactory.zoomTo(10));

        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        // Each tap replaces the marker and looks up the address for the tapped point.
        googleMap.setOnMapClickListener(latLng -> {
            drawMarker(latLng);
            setAddress(latLng);
        });

    }

    private void removeMarker() {
        if (currMarker != null) {
            currMarker.remove();
        }
    }

    /**
     * Stores the point before the lookup starts, so select returns the point even if its address
     * has not arrived yet. The lookup callback writes straight into the address view.
     */
    private void setAddress(LatLng latLng) {
        if (latLng == null) {
            return;
        }
        currLatLng = latLng;
        KSALocationManager locationManager = KSALocationManager.getInstance(this);
        locationManager.getAddress(latLng, address -> mtvAddress.setText(address));
    }
}
