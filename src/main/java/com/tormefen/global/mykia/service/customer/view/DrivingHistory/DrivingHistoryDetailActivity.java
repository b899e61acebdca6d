/*
 * Shows one recorded drive: a date header, start and end times and addresses, distance, duration,
 * a grid of four driving statistics and the route on a map. The drive arrives as JSON in the
 * "data" intent extra, and its key then pulls the route points and a JSON detail record from
 * DBUtils. The statistics grid is first filled with zero placeholders and then overwritten from
 * the detail record. The header text and the map route are each filled on a 500 ms delayed post.
 * When route points exist, addresses that are empty or carry the "-$latlng" marker are looked up
 * again from the first or last point and written back to the database, and leaving the screen
 * returns the shown addresses to the caller.
 */
package com.tormefen.global.mykia.service.customer.view.DrivingHistory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrotec.modulelib.model.drive.history.DriveHistoryMapModel;
import com.ixrotec.modulelib.model.drive.history.DriveHistoryModel;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.tormefen.global.mykia.service.customer.Adapters.DrivingHistoryDetailAdapter;
import com.tormefen.global.mykia.service.customer.Base.BaseNavigationActivity;
import com.tormefen.global.mykia.service.customer.Common.BottombarView;
import com.tormefen.global.mykia.service.customer.Common.KSALanguagePack;
import com.tormefen.global.mykia.service.customer.Common.KSALocationManager;
import com.tormefen.global.mykia.service.customer.Common.TopbarView;
import com.tormefen.global.mykia.service.customer.Common.utils.CommonUtils;
import com.tormefen.global.mykia.service.customer.Common.utils.DBUtils;
import com.tormefen.global.mykia.service.customer.Common.utils.ObjectUtils;
import com.tormefen.global.mykia.service.customer.Common.utils.ZDateUtils;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.listener.OnGetAddressListener;
import com.tormefen.global.mykia.service.customer.model.DrivingDetailInfo;
import com.tormefen.global.mykia.service.customer.model.HistoryDetailInfo;
import com.tormefen.global.mykia.service.customer.view.AccidentAssist.RoadsideAssistActivity;
import com.tormefen.global.mykia.service.customer.view.Etc.DrivingMapActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DrivingHistoryDetailActivity extends BaseNavigationActivity {

    private Context context;

    private SupportMapFragment supportMapFragment;
    private ImageButton ibMap;

    private View customView;
    private NestedScrollView nestedScrollView;

    private TextView tvDate, tvDay, tvFromDate, tvToDate, tvFromAddress, tvToAddress, tvKm, tvTime, tvFrom, tvTo;
    private ImageView ivButton;

    private RecyclerView recyclerView;
    private DrivingHistoryDetailAdapter adapter;

    /**
     * Rows for the two-column statistics grid, in fixed order: maximum speed, average speed, hard
     * braking, rapid accelerations. setDetailData addresses them by this index.
     */
    private List<HistoryDetailInfo> itemList = new ArrayList<>();

    private String gsonData;
    private DriveHistoryModel drivingHistoryInfo;
    private List<LatLng> decodedPath = new ArrayList<>();

    /**
     * Record key taken from the parsed drive. It stays null when the "data" extra is missing or
     * empty, and then no database lookups happen.
     */
    private String key;
    private GoogleMap googleMap;
    /**
     * Route points loaded by key. The first point stands for the start location and the last for
     * the end location in the address lookups, and all of them go to drawPath.
     */
    private List<DriveHistoryMapModel> dataRecords;

    private TextView tvPrevious;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driving_history_detail);
        context = DrivingHistoryDetailActivity.this;

        gsonData = getIntent().getStringExtra("data");

        if (gsonData != null && !gsonData.isEmpty()) {

            // Gson maps the JSON onto DriveHistoryModel; a malformed string throws here and stops
            // the screen from being created.
            drivingHistoryInfo = new Gson().fromJson(gsonData, DriveHistoryModel.class);

            key = drivingHistoryInfo.getKey();
        }

        initView();

        // Placeholder rows show 0 with a singular or speed unit until setDetailData replaces the
        // values. The index order here must match the switch in setDetailData.
        for (int i = 0; i < 4; i++) {

            HistoryDetailInfo info = new HistoryDetailInfo();

            switch (i) {
                case 0:
                    info.setTitle("Maximum Speed");
                    info.setItem1("0");
                    info.setItem2("km/h");
                    break;

                case 1:
                    info.setTitle("Average Speed");
                    info.setItem1("0");
                    info.setItem2("km/h");
                    break;

                case 2:
                    info.setTitle("Hard Braking");
                    info.setItem1("0");
                    info.setItem2("Time");
                    break;

                case 3:
                    info.setTitle("Rapid Accelerations");
                    info.setItem1("0");
                    info.setItem2("Time");
                    break;
            }

            itemList.add(info);
        }


        // Both lookups need the key, so a drive without one keeps the zero placeholders and leaves
        // dataRecords null.
        if (key != null && !key.isEmpty()) {
            dataRecords = DBUtils.getInstance().getDriveHistoryMap(key);
            getDrivingDetailData(key);
        }

        // Header fields are filled half a second later on the main thread through this Handler,
        // not directly in onCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setHistoryData();
            }
        }, 500);

    }

    private void initView() {

        TopbarView topbarView = findViewById(R.id.topbarView);
        topbarView.setOnClickListenerBack(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        topbarView.setOnClickListenerRSA(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(DrivingHistoryDetailActivity.this, RoadsideAssistActivity.class);
                startActivity(intent);
            }
        });

        BottombarView bottombarView = findViewById(R.id.bottombarView);
        bottombarView.setParentActivity(this);

        ibMap = findViewById(R.id.ibMap);
        ibMap.setOnClickListener(clickListener);

        // The map fragment is declared in the layout; OnMapReadyCallback receives the GoogleMap
        // once it is ready.
        supportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapView);
        supportMapFragment.getMapAsync(OnMapReadyCallback);

        View infoView = findViewById(R.id.icHistory);

        tvDate = infoView.findViewById(R.id.tvDate);
        tvDay = infoView.findViewById(R.id.tvDay);

        ivButton = infoView.findViewById(R.id.ivButton);
        // The shared history row layout has a button that is hidden here but, being INVISIBLE
        // rather than GONE, still takes its space.
        ivButton.setVisibility(View.INVISIBLE);

        tvFromDate = infoView.findViewById(R.id.tvFromDate);
        tvToDate = infoView.findViewById(R.id.tvToDate);

        tvFromAddress = infoView.findViewById(R.id.tvFromAddress);
        tvToAddress = infoView.findViewById(R.id.tvToAddress);
        tvKm = infoView.findViewById(R.id.tvKm);
        tvTime = infoView.findViewById(R.id.tvTime);
        tvFrom = infoView.findViewById(R.id.tvFrom);
        tvTo = infoView.findViewById(R.id.tvTo);

        nestedScrollView = findViewById(R.id.nestedScrollView);

        // Stop the scroll view from intercepting touches while the map area is being dragged
        customView = findViewById(R.id.customView);
        customView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false on DOWN and MOVE lets the touch continue through normal
                // dispatch, while UP and any other action return true.
                switch (event.getAction()) {

                    case MotionEvent.ACTION_UP:
                        nestedScrollView.requestDisallowInterceptTouchEvent(false);
                        return true;

                    case MotionEvent.ACTION_MOVE:
                        nestedScrollView.requestDisallowInterceptTouchEvent(true);
                        return false;

                    case MotionEvent.ACTION_DOWN:
                        nestedScrollView.requestDisallowInterceptTouchEvent(true);
                        return false;
                }
                return true;
            }
        });

        recyclerView = findViewById(R.id.recyclerView);
        // Two columns, so the four statistics show as a 2 by 2 grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(gridLayoutManager);

        adapter = new DrivingHistoryDetailAdapter(context, null, itemList);
        recyclerView.setAdapter(adapter);

        tvPrevious = findViewById(R.id.tvPrevious);
        tvPrevious.setOnClickListener(clickListener);
        tvPrevious.setText(KSALanguagePack.getString("btn.Previous"));

    }

    private void setHistoryData() {

        // No drive was passed in, so every header field keeps its layout text.
        if (drivingHistoryInfo == null) {
            return;
        }

        String dates = ZDateUtils.getConvertFormat(drivingHistoryInfo.getRegisterDate(), ZDateUtils.CONVERT_TYPE.EE_DD_MMM_YYYY);

        if ((dates != null && !dates.isEmpty())) {
            // The converted date is split on commas and needs at least four parts. For "a, b, c,
            // d", part 0 is unused, tvDate gets "c d" and tvDay gets " b", untrimmed.
            String[] dateSplit = dates.split(",");
            String date = String.format(Locale.US, "%s %s", dateSplit[2].trim(), dateSplit[3].trim());
            tvDate.setText(date);
            tvDay.setText(dateSplit[1]);
        } else {
            tvDate.setText("");
            tvDay.setText("");
        }

        tvFromDate.setText(drivingHistoryInfo.getStartTime());
        tvToDate.setText(drivingHistoryInfo.getEndTime());

        final String startAddress = drivingHistoryInfo.getStartAddress();
        // && binds tighter than ||, so the stored address is shown as is when it is non-empty and
        // lacks the "-$latlng" marker, or when there are no route points. Otherwise the first
        // route point is reverse-geocoded.
        if (!ObjectUtils.isEmpty(startAddress) && !startAddress.contains("-$latlng") || dataRecords.size() <= 0) {
            // Spaces become non-breaking spaces so the TextView does not wrap the address between
            // words.
            tvFromAddress.setText(startAddress == null ? "" : startAddress.replace(" ", "\u00a0"));
        } else {
            // posY is read as latitude and posX as longitude; both must parse as doubles.
            double lat = Double.parseDouble(dataRecords.get(0).getPosY());
            double lng = Double.parseDouble(dataRecords.get(0).getPosX());
            // Fallback text built from the point. Latitude 1.5 and longitude 2.25 give
            // "-$latlng=1.500000,2.250000", since %f prints six decimals.
            final String nullValue = String.format(Locale.US, "-$latlng=%f,%f", lat, lng);
            final LatLng latLng = new LatLng(lat, lng);
            KSALocationManager.getInstance(context).getAddress(latLng, new OnGetAddressListener() {
                @Override
                public void onReceivedAddress(String address) {
                    // A found address is shown and saved in the s_addr column. Otherwise the
                    // coordinate text is shown and the original startAddress is written back.
                    if(!ObjectUtils.isEmpty(address)) {
                        tvFromAddress.setText(address.replace(" ", "\u00a0"));
                        DBUtils.getInstance().updateColAddress(key, "s_addr", address);
                    } else {
                        tvFromAddress.setText(nullValue.replace(" ", "\u00a0"));
                        DBUtils.getInstance().updateColAddress(key, "s_addr", startAddress);
                    }
                }
            });
        }

        final String endAddress = drivingHistoryInfo.getEndAddress();
        // Same rule as for the start address, but the last route point is geocoded.
        if (!ObjectUtils.isEmpty(endAddress) && !endAddress.contains("-$latlng") || dataRecords.size() <= 0) {
            tvToAddress.setText(endAddress == null ? "" : endAddress.replace(" ", "\u00a0"));
        } else {
            double lat = Double.parseDouble(dataRecords.get(dataRecords.size() - 1).getPosY());
            double lng = Double.parseDouble(dataRecords.get(dataRecords.size() - 1).getPosX());
            final String nullValue = String.format(Locale.US, "-$latlng=%f,%f", lat, lng);
            final LatLng latLng = new LatLng(lat, lng);
            KSALocationManager.getInstance(context).getAddress(latLng, new OnGetAddressListener() {
                @Override
                public void onReceivedAddress(String address) {
                    // For the end address, a failed lookup saves the coordinate text in e_addr
                    // rather than the original endAddress.
                    if(!ObjectUtils.isEmpty(address)) {
                        tvToAddress.setText(address.replace(" ", "\u00a0"));
                        DBUtils.getInstance().updateColAddress(key, "e_addr", address);
                    } else {
                        tvToAddress.setText(nullValue.replace(" ", "\u00a0"));
                        DBUtils.getInstance().updateColAddress(key, "e_addr", nullValue);
                    }
                }
            });
        }

        // It passes the addresses as read from the model; geocoded results reach the database only
        // through updateColAddress in the callbacks.
        DBUtils.getInstance().updateAddress(key, startAddress, endAddress);

        // One decimal place in US format, so 12.34 becomes "12.3 km".
        String km = String.format(Locale.US, "%.1f", drivingHistoryInfo.getMile());
        tvKm.setText(km + " km");

        // The trip time is converted to an Integer and formatted in CommonUtils' HM colon form
        // before " min" is appended.
        String resultTime = CommonUtils.getColonFormatDate(CommonUtils.COLON_TYPE.HM, Integer.valueOf(drivingHistoryInfo.getTime()));
        tvTime.setText(resultTime + " min");

        tvFrom.setText(context.getResources().getString(R.string.text_from));
        tvTo.setText(context.getResources().getString(R.string.text_to));
    }

    private void getDrivingDetailData(String key) {

        // Detail statistics are stored as one JSON string per key; an absent or empty string keeps
        // the placeholders.
        String detailInfo = DBUtils.getInstance().getDriveDetailInfo(key);
        if (detailInfo != null && !detailInfo.isEmpty()) {
            setDetailData(detailInfo);
        }
    }

    private void setDetailData(final String gsonDetailInfo) {

        // Copies the detail record's four statistics into the grid rows by position and pluralises
        // the count labels.
        DrivingDetailInfo info = new Gson().fromJson(gsonDetailInfo, DrivingDetailInfo.class);

        for (int i = 0; i < adapter.getItemCount(); i++) {
            switch (i) {
                case 0:
                    adapter.getData(i).setItem1(info.getMax_speed());
                    break;

                case 1:
                    adapter.getData(i).setItem1(info.getAvg_speed());
                    break;

                case 2:
                    adapter.getData(i).setItem1(info.getHard_braking());

                    // The unit becomes "Times" only when the count parses above 1. "3" gives "3
                    // Times" and "1" stays "Time". A non-number also keeps "Time" because the
                    // exception is ignored.
                    try {
                        if (Integer.valueOf(info.getHard_braking()) > 1) {
                            adapter.getData(i).setItem2("Times");
                        }
                    } catch (NumberFormatException ex) {
                    }
                    break;

                case 3:
                    // Same pluralising rule as for hard braking.
                    adapter.getData(i).setItem1(info.getRapid_accel());

                    try {
                        if (Integer.valueOf(info.getRapid_accel()) > 1) {
                            adapter.getData(i).setItem2("Times");
                        }
                    } catch (NumberFormatException ex) {
                    }
                    break;
            }
        }

        // One refresh after all four rows have changed redraws the grid.
        adapter.notifyDataSetChanged();

    }

    OnMapReadyCallback OnMapReadyCallback = new OnMapReadyCallback() {
        @Override
        public void onMapReady(GoogleMap map) {
            // Only the first ready map is kept; later callbacks return without drawing again.
            if (googleMap != null) {
                return;
            }
            googleMap = map;

            // drawPath reads the map fragment view's width and height, so it runs after a
            // half-second delay rather than at once.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    drawPath();
                }
            }, 500);

        }
    };

    private void drawPath() {
        // Passes the route points and the map view's pixel size to CommonUtils.drawPath, which
        // draws onto googleMap.
        CommonUtils.drawPath(context, googleMap, dataRecords, supportMapFragment.getView().getWidth(), supportMapFragment.getView().getHeight());
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // The caller gets the address texts as currently shown, which may hold non-breaking spaces
        // or the coordinate fallback text.
        intent.putExtra("start", tvFromAddress.getText().toString());
        intent.putExtra("end", tvToAddress.getText().toString());
        setResult(RESULT_OK, intent);
        finish();
    }

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.ibMap:
                    Intent intent = new Intent(DrivingHistoryDetailActivity.this, DrivingMapActivity.class);
                    // The map screen receives only the record key, not the route points.
                    intent.putExtra("key", key);
                    startActivity(intent);
                    break;

                case R.id.tvPrevious:
                    // Previous behaves like Back, so the addresses are returned the same way.
                    onBackPressed();
                    break;
            }
        }
    };
}
