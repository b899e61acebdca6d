/*
 * Shows the service history of the first vehicle in the owned-vehicle list held in globalValues.
 * onCreate binds the views and an adapter over smInfoList, fills the vehicle summary from the
 * first OwnVehicleInfo, then requests the history list over Retrofit. The order matters:
 * getVdhicleData sets ownVehicleInfoList, which reqServiceHistory reads to pick the VIN, and
 * initView must run first because both later steps touch views and historyAdapter. A successful
 * response either replaces the adapter rows or shows the empty box. Tapping a row opens
 * ServiceHistoryDetailActivity and passes the row's getRepmRoNo() value under the "ronum" extra.
 */
package com.tormefen.global.mykia.service.customer.view.ServiceHistory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormefen.global.mykia.service.customer.APIStructer.APIS_RESULT;
import com.tormefen.global.mykia.service.customer.APIStructer.AS_SERVICE_HISTORY;
import com.tormefen.global.mykia.service.customer.Adapters.ServiceHistoryAdapter;
import com.tormefen.global.mykia.service.customer.Base.BaseNavigationActivity;
import com.tormefen.global.mykia.service.customer.Common.BottombarView;
import com.tormefen.global.mykia.service.customer.Common.BoxNoResult;
import com.tormefen.global.mykia.service.customer.Common.TopbarView;
import com.tormefen.global.mykia.service.customer.Common.utils.ObjectUtils;
import com.tormefen.global.mykia.service.customer.Common.utils.ZDateUtils;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.model.OwnVehicleInfo;
import com.tormefen.global.mykia.service.customer.net.RetrofitCallback;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * userPreference, globalValues, retrofitClient, navigationClickListener and the progress and
 * fail-popup helpers are not declared in this class, so they come from BaseNavigationActivity or
 * its ancestors.
 */
public class ServiceHistoryActivity extends BaseNavigationActivity {
    private Context                     context;
    private String                      userVin;

    private TextView                    tvWarrantyVal;
    private TextView                    tvWarranty;
    private TextView                    tvEngineNumVal;
    private TextView                    tvEngineNum;
    private TextView                    tvVINVal;
    private TextView                    tvVIN;
    private TextView                    tvVehicleVal;
    private TextView                    tvVehicle;
    private TextView                    tvModelVal;
    private TextView                    tvModel;
    private LinearLayout                llVehicle;
    /**
     * Handed to ServiceHistoryAdapter when it is built; it starts empty, so the recycler shows no
     * rows until the request answers.
     */
    private List<AS_SERVICE_HISTORY>    smInfoList          = new ArrayList<>();
    private RecyclerView                recyclerView;
    private BoxNoResult                 boxNoResult;

    /**
     * Set by getVdhicleData; only the element at index 0 is ever read.
     */
    private List<OwnVehicleInfo>        ownVehicleInfoList;
    private ServiceHistoryAdapter       historyAdapter;
    private TopbarView                  topbarView;
    private BottombarView               bottombarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_history);
        context                         = this;
        userVin = userPreference.getUserVin();

        // initView must come first: both later calls write to views and to historyAdapter, which
        // would still be null otherwise.
        initView();
        getVdhicleData();
        reqServiceHistory();
    }

    private void initView(){
        topbarView          = findViewById(R.id.topbarView);
        topbarView.setParentActivity(this);
        topbarView.setOnClickListenerRSA(navigationClickListener);

        bottombarView       = findViewById(R.id.bottombarView);
        bottombarView.setParentActivity(this);

        boxNoResult         = findViewById(R.id.boxNoResult);
        recyclerView        = findViewById(R.id.recyclerView);

        llVehicle           = findViewById(R.id.llVehicle);
        tvWarrantyVal       = findViewById(R.id.tvWarrantyVal);
        tvWarranty          = findViewById(R.id.tvWarranty);
        tvEngineNumVal      = findViewById(R.id.tvEngineNumVal);
        tvEngineNum         = findViewById(R.id.tvEngineNum);
        tvVINVal            = findViewById(R.id.tvVINVal);
        tvVIN               = findViewById(R.id.tvVIN);
        tvVehicleVal        = findViewById(R.id.tvVehicleVal);
        tvVehicle           = findViewById(R.id.tvVehicle);
        tvModelVal          = findViewById(R.id.tvModelVal);
        tvModel             = findViewById(R.id.tvModel);



        recyclerView        = findViewById(R.id.recyclerView);
        boxNoResult         = findViewById(R.id.boxNoResult);

        // Hidden until the request answers so the empty message does not show while loading;
        // INVISIBLE keeps the box's layout space.
        boxNoResult.setVisibility(View.INVISIBLE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(ServiceHistoryActivity.this);
        // define an adapter
        historyAdapter                          = new ServiceHistoryAdapter(context, adapterListener, smInfoList);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(historyAdapter);

    }

    private void getVdhicleData(){

        // Read from shared global state rather than fetched here; when it is null or empty, every
        // vehicle field keeps its layout default.
        ownVehicleInfoList = globalValues.getOwnVehicleInfoList();

        if(!ObjectUtils.isEmpty(ownVehicleInfoList)){
            tvModelVal.setText(ownVehicleInfoList.get(0).getUserVinModelNm());
            tvVehicleVal.setText(ownVehicleInfoList.get(0).getUserVinEngineTypeCodeNm());
            tvVINVal.setText(ownVehicleInfoList.get(0).getUserVin());
            tvEngineNumVal.setText(ownVehicleInfoList.get(0).getUserVinEngineTypeCode());

            // The warranty date is only reformatted and shown when present; otherwise
            // tvWarrantyVal keeps its layout text.
            String warrantyStartDt = ownVehicleInfoList.get(0).getWarrantyStartDt();
            if(!ObjectUtils.isEmpty(warrantyStartDt)){
                tvWarrantyVal.setText(ZDateUtils.getConvertFormat(warrantyStartDt, ZDateUtils.CONVERT_TYPE.DD_MMM_YYYY_DOT));
            }

        }
    }



    /***********************************************
     * This section is for API
     * [BEGIN]
     **********************************************/
    private void setData(List<AS_SERVICE_HISTORY> dataList) {
        // A non-empty list replaces the adapter contents through clear then addAll, so a repeated
        // call does not append duplicates; an empty list leaves existing rows in place and only
        // reveals the empty box.
        if(dataList.size() > 0) {
            historyAdapter.clear();
            historyAdapter.addAll(dataList);
            historyAdapter.notifyDataSetChanged();
            boxNoResult.setVisibility(View.INVISIBLE);
        } else {
            boxNoResult.setVisibility(View.VISIBLE);
        }

    }

    private void reqServiceHistory() {
        // With an empty or null owned-vehicle list there is no VIN to request, so only the
        // empty-state box is shown.
        if(ObjectUtils.isEmpty(ownVehicleInfoList)){
            boxNoResult.setVisibility(View.VISIBLE);
            return;
        }
        // The VIN sent is the first owned vehicle's, not the userVin read from preferences in
        // onCreate.
        String vin = ownVehicleInfoList.get(0).getUserVin();
        // Shown before enqueueing; both onSuccess and onFail close it, so it never stays up after
        // an answer arrives.
        showProgressDlg();
        Call<APIS_RESULT<AS_SERVICE_HISTORY, Object>> call  = retrofitClient.create().getServiceHistoryList(userPreference.getUserAccessToken(), vin);

        call.enqueue(new RetrofitCallback<APIS_RESULT<AS_SERVICE_HISTORY, Object>>(context) {
            @Override
            protected void onSuccess(APIS_RESULT<AS_SERVICE_HISTORY, Object> result) {
                hideProgressDlg();
                List<AS_SERVICE_HISTORY> list_DATA = result.getLIST_DATA();
                setData(list_DATA);

            }

            @Override
            protected void onFail(String code, String message) {
                hideProgressDlg();
                // On failure only the message is shown; the list and the empty box stay as they
                // were.
                showFailPopup(message);
            }
        });

    }

    /**
     * Field initialisers run before onCreate, so this listener already exists when initView passes
     * it to the adapter.
     */
    private ServiceHistoryAdapter.AdapterListener adapterListener = new ServiceHistoryAdapter.AdapterListener() {

        @Override
        public void itemClickListener(View v, int index, AS_SERVICE_HISTORY as_service_history) {
            Intent intent = new Intent(ServiceHistoryActivity.this, ServiceHistoryDetailActivity.class);
            // The key "ronum" must match the one ServiceHistoryDetailActivity reads in its
            // onCreate.
            intent.putExtra("ronum", as_service_history.getRepmRoNo());
            startActivity(intent);
        }
    };
}
