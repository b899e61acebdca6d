/*
 * Shows places near the device's current position as a list. A search reads the location from
 * GpsInfo and sends it with the stored keyword through HttpConnect. On the UI thread the reply
 * becomes distance-sorted rows with an extra "all" row on top. One shared instance lives in a
 * static field, and each static getInstance overload overwrites its keyword and GPS source, so the
 * last caller's values win. Reply handling runs through the static MapActivity, both to reach the
 * UI thread and to draw one marker per result, so the three-argument getInstance must have set it
 * before a search runs.
 */
package com.tormefen.global.mykia.service.customer.view.Etc;

import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrotec.modulelib.common.BusProvider;
import com.ixrotec.modulelib.common.model.GeoPointModel;
import com.ixrotec.modulelib.common.model.nearbysearch.Result;
import com.ixrotec.modulelib.service.GpsInfo;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.tormefen.global.mykia.service.customer.APIStructer.APIS_NEAR_BY_SEARCH;
import com.tormefen.global.mykia.service.customer.Common.widgets.recyclerview.RecyclerViewItemClickListener;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.net.HttpConnect;

import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class MapPlaceListFragment extends Fragment {

    public static final String TAG = MapPlaceListFragment.class.getSimpleName();

    /**
     * Compared against the reply's status while ignoring case, so "OK" and "ok" both count as
     * success.
     */
    private static final String STATUS_OK = "ok";
    /**
     * Name marker for the synthetic first row; MapPlaceViewHolder compares item names with it to
     * draw the "View All" row instead of a place.
     */
    public static final String ALL_VIEW = "all_view";

    private static MapPlaceListFragment instance = null;
    private static MapActivity mapActivity = null;

    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private MapPlaceListAdapter adapter;
    private GpsInfo gpsInfo;
    private String keyword;
    private Location location;

    public static MapPlaceListFragment getInstance() {
        if (instance == null) {
            instance = new MapPlaceListFragment();
        }
        return instance;
    }

    public static MapPlaceListFragment getInstance(String keyword, Location location) {
        if (instance == null) {
            instance = new MapPlaceListFragment();
        }
        instance.setKeyword(keyword);
        instance.setLocation(location);
        return instance;
    }

    /**
     * The activity goes into a static field shared by the single instance, and the reply callbacks
     * in getPlaceSearch depend on it.
     */
    public static MapPlaceListFragment getInstance(MapActivity mapActivity, String keyword, GpsInfo gpsInfo) {
        if (instance == null) {
            instance = new MapPlaceListFragment();
        }
        MapPlaceListFragment.mapActivity = mapActivity;
        instance.setKeyword(keyword);
        instance.setGpsInfo(gpsInfo);
        return instance;
    }

    public void setGpsInfo(GpsInfo gpsInfo) {
        this.gpsInfo = gpsInfo;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_map_place_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        progressBar = view.findViewById(R.id.pb_place_search);

        recyclerView = view.findViewById(R.id.rv_place_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Every time the view is created, a fresh search runs with whatever keyword the last
        // getInstance call stored.
        getPlaceSearch();
    }

    public void getPlaceSearch() {
        getPlaceSearch(this.keyword);
    }

    private void getPlaceSearch(String keyword) {
        // The spinner is shown and rows from a previous search are removed before the request. On
        // the first search there is no adapter yet, so nothing is cleared.
        progressBar.setVisibility(View.VISIBLE);
        removeAllResultItem();

        // getGpsInfo creates a GpsInfo from the context when none was injected, so the gpsInfo
        // field is non-null by the time the reply reads it for distances.
        HttpConnect.getInstance().getNearBySearch(GeoPointModel.newInstance(getGpsInfo().getLocation()), keyword, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // View changes are posted to the UI thread through mapActivity. A failed request
                // only hides the spinner and leaves the list empty.
                mapActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // If reading the body throws, body stays null. Gson then yields null for it, and
                // the null check below skips all list building.
                String responseBody = null;
                try {
                    responseBody = response.body().string();
                } catch (Exception e) {
                }
                final String body = responseBody;
                mapActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);

                        try {
                            APIS_NEAR_BY_SEARCH nearBySearch = new Gson().fromJson(body, APIS_NEAR_BY_SEARCH.class);
                            if (nearBySearch != null && STATUS_OK.equalsIgnoreCase(nearBySearch.status)) {
                                if (nearBySearch.results != null && nearBySearch.results.size() > 0) {
                                    List<Result> searchResults = nearBySearch.results;
                                    for (Result result : searchResults) {
                                        // Location.distanceTo returns metres. The value is stored
                                        // on each result and used both for sorting and for the row
                                        // label.
                                        result.setDistance(
                                                gpsInfo.getLocation().distanceTo(getItemLocation(result))
                                        );

                                        LatLng itemLatLng = new LatLng(result.getGeometry().getLocation().getLat(), result.getGeometry().getLocation().getLng());
                                        mapActivity.drawMarker(itemLatLng);
                                    }
                                    // List Sorting
                                    Collections.sort(searchResults, new Comparator<Result>() {
                                        @Override
                                        public int compare(Result o1, Result o2) {
                                            // Sorts by ascending distance, so a place 120 m away
                                            // comes before one 450 m away.
                                            return Float.compare(o1.getDistance(), o2.getDistance());
                                        }
                                    });
                                    // ALL View 항목 추가
                                    Result allView = getAllItem(searchResults.get(0));
                                    // nearBySearch.results is the same list object as
                                    // searchResults, so this puts the "all" row at index 0 of the
                                    // list the adapter shows. Because the list was sorted first,
                                    // that row carries the geometry of the nearest place.
                                    nearBySearch.results.add(0, allView);
                                    // 여기까지 데이터 가공

                                    adapter = new MapPlaceListAdapter(getContext(), searchResults, new RecyclerViewItemClickListener() {
                                        @Override
                                        public void onClickItemListener(View view, int position) {
                                            // Position 0 always holds the synthetic "all" row
                                            // inserted above. Any other position is a real place.
                                            if (position == 0) {
                                                BusProvider.getInstance().post(new SelectedAllPlaceEvent(adapter.getAllItems()));
                                            } else {
                                                BusProvider.getInstance().post(new SelectedPlaceEvent(adapter.getItem(position)));
                                            }
                                        }
                                    });
                                    // The adapter also receives the current location, taken from
                                    // the same GpsInfo used to compute each result's distance.
                                    adapter.setCurrentLocation(gpsInfo.getLocation());
                                    recyclerView.setAdapter(adapter);
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            }
        });
    }

    /**
     * Creates a GpsInfo lazily from the fragment's context only when the caller did not supply
     * one.
     */
    private GpsInfo getGpsInfo() {
        if (gpsInfo == null) {
            gpsInfo = new GpsInfo(getContext());
        }
        return gpsInfo;
    }

    private void removeAllResultItem() {
        if (adapter != null) adapter.removeAllItem();
    }

    private Location getItemLocation(Result result) {
        // The provider name is set to the place name. Only latitude and longitude matter for
        // distanceTo.
        Location location = new Location(result.getName());
        location.setLatitude(result.getGeometry().getLocation().getLat());
        location.setLongitude(result.getGeometry().getLocation().getLng());
        return location;
    }

    /**
     * Builds the "all" row: the ALL_VIEW marker as its name, an empty vicinity, and the geometry
     * of the result passed in, which is the nearest one.
     */
    private Result getAllItem(Result result) {
        Result all = new Result();
        all.setName(ALL_VIEW);
        all.setVicinity("");
        all.setGeometry(result.getGeometry());
        return all;
    }
}
