/*
 * Shows a Google map screen where the user searches places by text, picks autocomplete
 * suggestions, or taps the map, with the resolved address shown in a text line. A typed search is
 * URL-encoded and handed to MapPlaceListFragment in the fl_list container. That fragment's choice
 * comes back as Otto bus events that clear the map, draw result markers and detach the list. The
 * map arrives later in onMapReady, which also connects the Places client, and drawing code skips
 * work while googleMap is null. currAddress and currMarker hold the last looked-up address and
 * drawn marker for the route button.
 */
package com.tormefen.global.mykia.service.customer.view.Etc;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.modulelib.common.BusProvider;
import com.ixrotec.modulelib.common.model.GeoPointModel;
import com.ixrotec.modulelib.common.model.nearbysearch.Location;
import com.ixrotec.modulelib.common.model.nearbysearch.Result;
import com.ixrotec.modulelib.service.GpsInfo;
import com.ixrotec.modulelib.utils.MapUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.tormefen.global.mykia.service.customer.Adapters.PlaceArrayAdapter;
import com.tormefen.global.mykia.service.customer.Common.BottombarView;
import com.tormefen.global.mykia.service.customer.Common.Dialog.CommonAlertDlg;
import com.tormefen.global.mykia.service.customer.Common.KSALanguagePack;
import com.tormefen.global.mykia.service.customer.Common.KSALocationManager;
import com.tormefen.global.mykia.service.customer.Common.TopbarView;
import com.tormefen.global.mykia.service.customer.Common.utils.ObjectUtils;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.view.AccidentAssist.RoadsideAssistActivity;
import com.tormefen.global.mykia.service.customer.view.common.BaseMapActivity;
import com.squareup.otto.Subscribe;

import java.net.URLEncoder;
import java.util.List;

public class MapActivity extends BaseMapActivity implements View.OnClickListener,
        OnMapReadyCallback, GoogleApiClient.OnConnectionFailedListener,
        GoogleApiClient.ConnectionCallbacks {

    private static final String TAG = MapActivity.class.getSimpleName();
    private TextView tvAddress;

    private GpsInfo gpsInfo;
    /**
     * Last marker added by drawMarker; the route button falls back to its position when no address
     * is known.
     */
    private Marker currMarker;
    /**
     * Written by both setAddress overloads; the route button prefers it over currMarker.
     */
    private String currAddress;
    /**
     * Holds the list from the last SelectedAllPlaceEvent, and is reset to null when a single place
     * is selected.
     */
    private List<Result> markerItems;
    private GoogleMap googleMap;
    private SupportMapFragment supportMapFragment;

    private AutoCompleteTextView etSearch;
    private PlaceArrayAdapter mPlaceArrayAdapter;
    private GoogleApiClient mGoogleApiClient;
    private static final int GOOGLE_API_CLIENT_ID = 0;
    /**
     * Fixed box, latitude 37.398 to 37.431 and longitude -122.181 to -121.972, passed to the
     * autocomplete adapter as its bounds; it does not follow the user's location.
     */
    private static final LatLngBounds BOUNDS_MOUNTAIN_VIEW = new LatLngBounds(
            new LatLng(37.398160, -122.180831), new LatLng(37.430610, -121.972090));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        // Registering lets the @Subscribe methods below receive events; onDestroy unregisters, and
        // the two calls must stay paired.
        BusProvider.getInstance().register(this);
        initView();
    }

    private void initView() {
        TopbarView topbarView = findViewById(R.id.topbarView);
        topbarView.setTitle(KSALanguagePack.getString("itm.mapBase"));
        topbarView.setOnClickListenerBack(v -> finish());
        topbarView.setOnClickListenerRSA(v -> startActivity(new Intent(MapActivity.this, RoadsideAssistActivity.class)));

        BottombarView bottombarView = findViewById(R.id.bottombarView);
        bottombarView.setParentActivity(this);

        etSearch = findViewById(R.id.etSearch);
        etSearch.setHint(KSALanguagePack.getString("btn.dealerNetworkSearch"));
        // Suggestions are requested only once three characters are typed.
        etSearch.setThreshold(3);
        etSearch.setOnItemClickListener(mAutocompleteClickListener);
        // The adapter starts with no client; onConnected supplies one and onConnectionSuspended
        // takes it away again.
        mPlaceArrayAdapter = new PlaceArrayAdapter(this, android.R.layout.simple_list_item_1,
                BOUNDS_MOUNTAIN_VIEW, null);
        etSearch.setAdapter(mPlaceArrayAdapter);

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search key runs the same path as btnSearch, and returning true
                // consumes the action so the IME does nothing further.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    clickPlaceSearchButton();
                    return true;
                }
                return false;
            }
        });

        tvAddress = findViewById(R.id.tvAddress);
        ImageButton btnMyLocation = findViewById(R.id.btnMyLocation);
        btnMyLocation.setOnClickListener(this);
        ImageButton btnRoute = findViewById(R.id.btnRoute);
        btnRoute.setVisibility(View.GONE);
        btnRoute.setOnClickListener(this);
        ImageButton btnSearch = findViewById(R.id.btnSearch);
        btnSearch.setOnClickListener(this);

        // Initialize Google Play Services
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Places.GEO_DATA_API)
                .enableAutoManage(this, GOOGLE_API_CLIENT_ID, this)
                .addConnectionCallbacks(this).build();

        supportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // onMapReady runs later, so googleMap stays null until then; the search results' markers
        // and camera moves are skipped while it is null.
        supportMapFragment.getMapAsync(this);
    }

    /**
     * Called by btnSearch and the keyboard search action. The text is URL-encoded as UTF-8, so
     * "gas station" becomes "gas+station", and if encoding throws the raw text is kept.
     */
    public void clickPlaceSearchButton() {
        String place = etSearch.getText().toString();
        try {
            place = URLEncoder.encode(place, "utf-8");
        } catch (Exception e) {
        }
        // Empty input returns here without opening the list or hiding the keyboard.
        if (place == null || "".equalsIgnoreCase(place)) {
            return;
        }
        addPlaceListFragment(place);
        keyboardHidden();
    }

    private void keyboardHidden() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
    }

    /**
     * The first search adds a new fragment under its tag and pushes it on the back stack. Later
     * searches find it by tag, call getInstance with the new keyword and GPS info, run
     * getPlaceSearch on the returned instance, and reattach the no-argument getInstance() result.
     */
    private void addPlaceListFragment(String keyword) {
        Fragment frag = getSupportFragmentManager().findFragmentByTag(MapPlaceListFragment.TAG);
        if(null == frag){
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_list, MapPlaceListFragment.getInstance(this, keyword, getGpsInfo()), MapPlaceListFragment.TAG)
                    .addToBackStack(MapPlaceListFragment.TAG)
                    .commit();
        } else {
            MapPlaceListFragment.getInstance(this, keyword, getGpsInfo()).getPlaceSearch();
            getSupportFragmentManager().beginTransaction().attach(MapPlaceListFragment.getInstance()).commit();
        }
    }

    private void removePlaceListFragment(){
        // Detach, not remove, keeps the fragment in the manager under its tag, so the next search
        // takes the reattach branch of addPlaceListFragment.
        getSupportFragmentManager().beginTransaction().detach(MapPlaceListFragment.getInstance()).commit();
    }

    /**
     * Created lazily with the application context, and the one instance serves every location read
     * in this screen.
     */
    private GpsInfo getGpsInfo(){
        if(gpsInfo==null){
            gpsInfo = new GpsInfo(getApplicationContext());
        }
        return gpsInfo;
    }

    /**
     * Work is posted to the UI thread and skipped once the activity is finishing. The camera moves
     * only if GPS is enabled; otherwise the settings alert is shown. The current-location marker
     * is drawn in both cases.
     */
    private void setCurrentLocation() {
        if (!isFinishing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getGpsInfo().isGPSEnabled()) {
                        MapUtil.moveCurrentLocation(getGpsInfo().getLocation(), googleMap);
                    } else {
                        getGpsInfo().showSettingsAlert(MapActivity.this);
                    }
                    updateCurrentLocationMarker(GeoPointModel.newInstance(getGpsInfo().getLocation()));
                }
            });
        }
    }

    private void updateCurrentLocationAddress(GeoPointModel location) {
        setAddress(new LatLng(location.getLatitude(), location.getLongitude()));
    }

    private void updateCurrentLocationMarker(GeoPointModel location) {
        drawMarker(new LatLng(location.getLatitude(), location.getLongitude()));
    }

    /**
     * Compares both coordinates with exact double equality, so a result matches only at identical
     * values; a null position never matches.
     */
    private boolean isClickMarker(GeoPointModel currentPosition, Location nearByLocation) {
        return currentPosition != null && currentPosition.getLongitude() == nearByLocation.getLng() &&
                currentPosition.getLatitude() == nearByLocation.getLat();
    }

    /**
     * Draws one marker per result, using icon_map_location and the vicinity text for results whose
     * coordinates equal currentPosition, and icon_map_location_s for all others.
     */
    private void updateMarker(List<Result> results, GeoPointModel currentPosition) {
        if (results == null) {
            return;
        }
        for (Result item : results) {
            if (isClickMarker(currentPosition, item.getGeometry().getLocation())) {
                drawNearBySearchMarker(item.getGeometry().getLocation().getLat(), item.getGeometry().getLocation().getLng(), R.drawable.icon_map_location);
                tvAddress.setText(item.getVicinity());
            } else {
                drawNearBySearchMarker(item.getGeometry().getLocation().getLat(), item.getGeometry().getLocation().getLng(), R.drawable.icon_map_location_s);
            }
        }
    }

    /**
     * Centers on the point, then animates to zoom level 12. googleMap must be non-null here; each
     * caller reaches this only after the map is ready.
     */
    private void moveCamera(LatLng location) {
        if (location == null) {
            return;
        }
        googleMap.moveCamera(CameraUpdateFactory.newLatLng(location));
        googleMap.animateCamera(CameraUpdateFactory.zoomTo(12), null);
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        // The map is kept for later use. The built-in my-location button is hidden because
        // btnMyLocation handles that role.
        this.googleMap = googleMap;
        googleMap.animateCamera(CameraUpdateFactory.zoomTo(12));
        this.googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        this.googleMap.setOnMapClickListener(location -> {
            // A tap clears every marker, including search results, then marks, centers on and
            // looks up the address of the tapped point.
            googleMap.clear();
            drawMarker(location);
            moveCamera(location);
            setAddress(location);
        });
        // The Places client connects only after the map is ready, so autocomplete has no client
        // before onConnected runs.
        mGoogleApiClient.connect();
    }

    public void drawMarker(LatLng location) {
        // Also skipped while the map is not ready yet: search results and addresses still show.
        if (location == null || googleMap == null) {
            return;
        }
        MarkerOptions marker = new MarkerOptions();
        marker.position(location);
        marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.dealer_search_local_small));
        // Kept so the route button can use this position when currAddress is empty.
        currMarker = googleMap.addMarker(marker);
    }

    /**
     * Adds a marker with the given icon and opens its info window; the marker object is not kept,
     * so only googleMap.clear() removes it.
     */
    private void drawNearBySearchMarker(double lat, double lng, int resId) {
        if (googleMap == null) return;
        LatLng point = new LatLng(lat, lng);
        MarkerOptions marker = new MarkerOptions();
        marker.position(point);
        marker.icon(BitmapDescriptorFactory.fromResource(resId));
        Marker mMarker = googleMap.addMarker(marker);
        mMarker.showInfoWindow();
    }

    /**
     * Reverse-geocodes through KSALocationManager; the label and currAddress change only when the
     * callback delivers an address. A null point does nothing.
     */
    private void setAddress(LatLng location) {
        if (location == null) {
            return;
        }
        KSALocationManager.getInstance(this).getAddress(location, address -> {
            tvAddress.setText(address);
            currAddress = address;
        });
    }

    /**
     * Sets the label and currAddress directly, without a lookup.
     */
    private void setAddress(String address) {
        tvAddress.setText(address);
        currAddress = address;
    }

    /**
     * btnMyLocation opens the inherited GPS settings dialog. The route branch navigates to
     * currAddress if it is non-empty, else to the last marker, else only logs.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnSearch) {
            clickPlaceSearchButton();
        } else if (id == R.id.btnMyLocation) {
            showGpsSettingDialog();
        } else if (id == R.id.btnRoute) {
            if (!ObjectUtils.isEmpty(currAddress)) {
                callNavigationFromGoogleMap(currAddress);
            } else if (currMarker != null) {
                callNavigationFromGoogleMap(currMarker.getPosition());
            } else {
                LogHelper.getInstance().logDebug("TEST", "Marker Position is NULL");
            }
        }
    }

    private void callNavigationFromGoogleMap(LatLng location) {
        // A point of 37.4, -122.1 gives the URI google.navigation:q=37.4,-122.1. Because the
        // intent is limited to the Google Maps package, startActivity throws
        // ActivityNotFoundException when that app is not installed.
        Uri gmmIntentUri = Uri.parse("google.navigation:q=" + location.latitude + "," + location.longitude);
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        mapIntent.setPackage("com.google.android.apps.maps");
        startActivity(mapIntent);
    }

    private void callNavigationFromGoogleMap(String address) {
        // The address text is placed directly after q= as the navigation destination.
        Uri gmmIntentUri = Uri.parse("google.navigation:q=" + address);
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        mapIntent.setPackage("com.google.android.apps.maps");
        startActivity(mapIntent);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The Places client is connected only from onMapReady, so it stops serving suggestions
        // once this pause disconnects it.
        mGoogleApiClient.disconnect();
    }

    @Override
    public void onDestroy() {
        // Unregisters before super so no bus event reaches a destroyed activity.
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onPermissionGranted() {

    }

    @Override
    protected void onPermissionDenied() {
        // Both dialog callbacks are empty, so the alert only informs.
        ShowSimpleAlertdialog(this, KSALanguagePack.getString("message_permission_gps"),
                new CommonAlertDlg.CommonAlertDlgListener() {
                    @Override
                    public void onOk() {
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    @Override
    protected void onUpdateLastLocation(android.location.Location location) {
        Log.d("DealerSelectMapFragment", "onLaseLocation : " + location.toString());
        // Fixes that arrive before the map is ready are ignored; otherwise the camera centers
        // there and the address is looked up, without drawing a marker.
        if (googleMap == null) return;
        LatLng mCurrent = new LatLng(location.getLatitude(), location.getLongitude());
        moveCamera(mCurrent);
        setAddress(mCurrent);
    }

    @Override
    protected void onUpdateLocation(android.location.Location currentLocation) {
        // Returns unless fine or coarse location permission is granted, since setMyLocationEnabled
        // requires one of them.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Updates keep coming until the map is ready.
        if (googleMap == null) return;
        googleMap.setMyLocationEnabled(true);
        LatLng mCurrent = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
        moveCamera(mCurrent);
        setAddress(mCurrent);
        // Updates stop after the first fix handled with a ready map, so later movement no longer
        // recenters the camera.
        stopRequestUpadates();
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Gives the adapter the connected client so it can fetch suggestions.
        mPlaceArrayAdapter.setGoogleApiClient(mGoogleApiClient);
        LogHelper.getInstance().logDebug("TEST1", "Google Places API connected.");
    }

    @Override
    public void onConnectionSuspended(int i) {
        mPlaceArrayAdapter.setGoogleApiClient(null);
        LogHelper.getInstance().logError("TEST1", "Google Places API connection suspended.");
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        LogHelper.getInstance().logError("TEST1", "Google Places API connection failed with error code: " + connectionResult.getErrorCode());
    }

    /**
     * Listener that handles selections from suggestions from the AutoCompleteTextView that
     * displays Place suggestions.
     * Gets the place id of the selected item and issues a request to the Places Geo Data API
     * to retrieve more details about the place.
     *
     * @see com.google.android.gms.location.places.GeoDataApi#getPlaceById(com.google.android.gms.common.api.GoogleApiClient,
     * String...)
     */
    private AdapterView.OnItemClickListener mAutocompleteClickListener = new AdapterView.OnItemClickListener() {
        // The place details are delivered to mUpdatePlaceDetailsCallback, which neither moves the
        // map nor changes the address label.
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            final PlaceArrayAdapter.PlaceAutocomplete item = mPlaceArrayAdapter.getItem(position);
            final String placeId = String.valueOf(item.placeId);
            LogHelper.getInstance().logDebug("TEST1", "Selected: " + item.description);
            PendingResult<PlaceBuffer> placeResult = Places.GeoDataApi
                    .getPlaceById(mGoogleApiClient, placeId);
            placeResult.setResultCallback(mUpdatePlaceDetailsCallback);
            LogHelper.getInstance().logDebug("TEST1", "Fetching details for ID: " + item.placeId);
        }
    };

    /**
     * Callback for results from a Places Geo Data API query.
     */
    private ResultCallback<PlaceBuffer> mUpdatePlaceDetailsCallback
            = new ResultCallback<PlaceBuffer>() {
        @Override
        public void onResult(PlaceBuffer places) {
            if (!places.getStatus().isSuccess()) {
                // Request did not complete successfully
                LogHelper.getInstance().logError("TEST1", "Place query did not complete. Error: " + places.getStatus().toString());
                return;
            }
            // Get the Place object from the buffer.
            places.get(0);
            places.getAttributions();
        }
    };

    /* *
     * Searched Place 선택
     *
     */
    @Subscribe
    public void selectedPlaceEvent(SelectedPlaceEvent event) {
        // Clears the map and forgets any list results, then zooms to level 16 on the chosen place
        // and marks it with the highlighted icon.
        if (googleMap != null) googleMap.clear();
        markerItems = null;
        if (googleMap != null) googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(event.getItem().getGeometry().getLocation().getLat(), event.getItem().getGeometry().getLocation().getLng()), 16));
        drawNearBySearchMarker(event.getItem().getGeometry().getLocation().getLat(), event.getItem().getGeometry().getLocation().getLng(), R.drawable.icon_map_location);
        tvAddress.setText(event.getItem().getVicinity());
        // The current-location marker is redrawn because clear() removed it.
        updateCurrentLocationMarker(GeoPointModel.newInstance(getGpsInfo().getLocation()));
        // Detaching hides the list and keeps it for the next search.
        removePlaceListFragment();
    }

    /* *
     * searched Place 검색
     *
     */
    @Subscribe
    public void seletedAllPlaceEvent(SelectedAllPlaceEvent event) {
        if (googleMap != null) googleMap.clear();
        // The event's list must be non-empty, because get(0) below throws on an empty list.
        markerItems = event.getItems();
        if (googleMap != null) googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(markerItems.get(0).getGeometry().getLocation().getLat(), markerItems.get(0).getGeometry().getLocation().getLng()), 16));
        // Passing the first result's own position as currentPosition highlights that result, plus
        // any result at identical coordinates, and puts its vicinity in the label.
        updateMarker(markerItems, GeoPointModel.newInstance(markerItems.get(0).getGeometry().getLocation()));
        updateCurrentLocationMarker(GeoPointModel.newInstance(getGpsInfo().getLocation()));
        removePlaceListFragment();
    }

}
