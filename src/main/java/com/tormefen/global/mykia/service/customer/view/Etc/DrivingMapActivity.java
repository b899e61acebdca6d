/*
 * Draws one stored drive history on a Google map. The intent extra key selects records from
 * DBUtils in onCreate. The map fragment then loads asynchronously, and once it is ready
 * CommonUtils.drawPath draws those records. When key is missing or empty, dataRecords stays null
 * and is passed on as null.
 */
package com.tormefen.global.mykia.service.customer.view.Etc;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.ixrotec.modulelib.model.drive.history.DriveHistoryMapModel;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.tormefen.global.mykia.service.customer.Base.BaseNavigationActivity;
import com.tormefen.global.mykia.service.customer.Common.BottombarView;
import com.tormefen.global.mykia.service.customer.Common.TopbarView;
import com.tormefen.global.mykia.service.customer.Common.utils.CommonUtils;
import com.tormefen.global.mykia.service.customer.Common.utils.DBUtils;
import com.tormefen.global.mykia.service.customer.R;

import java.util.ArrayList;
import java.util.List;

public class DrivingMapActivity extends BaseNavigationActivity {

    private SupportMapFragment supportMapFragment;
    private GoogleMap googleMap;
    private Context context;
    private String key;
    private List<DriveHistoryMapModel> dataRecords;
    private List<LatLng> decodedPath = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driving_map);

        context = this;

        if (getIntent() != null) {
            key = getIntent().getStringExtra("key");

            if (key != null && !key.isEmpty()) {
                dataRecords = DBUtils.getInstance().getDriveHistoryMap(key);
            }
        }

        initView();
    }



    private void initView() {
        TopbarView topbarView = findViewById(R.id.topbarView);
        topbarView.setOnClickListenerBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        BottombarView bottombarView = findViewById(R.id.bottombarView);
        bottombarView.setParentActivity(this);

        // The fragment comes from the layout, so it exists once setContentView has run;
        // getMapAsync invokes the callback when the map is ready.
        supportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapView);
        supportMapFragment.getMapAsync(OnMapReadyCallback);
    }

    OnMapReadyCallback OnMapReadyCallback = new OnMapReadyCallback() {
        @Override
        public void onMapReady(GoogleMap map) {


            // Only the first ready map is kept, so the path is drawn once even if the callback
            // fires again.
            if (googleMap != null)
                return;

            googleMap = map;
            drawPath();
        }
    };

    /**
     * Needs googleMap to be set, which is why it is called only from onMapReady; the records
     * passed in may be null.
     */
    private void drawPath() {
        CommonUtils.drawPath(this, googleMap, dataRecords, 0, 0);
    }



}
