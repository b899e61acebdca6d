/*
 * Shows the detail of one service-history entry picked by the "ronum" intent extra. onCreate reads
 * the extra, binds the views and an adapter over smInfoList, shows the first owned vehicle's model
 * name, then requests the detail over Retrofit. The response's PAGE_DATA object becomes the
 * adapter's only item. The VIN sent with the request comes from globalValues.getUserVin(), not
 * from the userVin field or the owned-vehicle list.
 */
package com.tormefen.global.mykia.service.customer.view.ServiceHistory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormefen.global.mykia.service.customer.APIStructer.APIS_RESULT;
import com.tormefen.global.mykia.service.customer.Adapters.ServiceHistoryDetailAdapter;
import com.tormefen.global.mykia.service.customer.Base.BaseNavigationActivity;
import com.tormefen.global.mykia.service.customer.Common.BottombarView;
import com.tormefen.global.mykia.service.customer.Common.TopbarView;
import com.tormefen.global.mykia.service.customer.Common.utils.ObjectUtils;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.model.OwnVehicleInfo;
import com.tormefen.global.mykia.service.customer.model.ServiceHistoryDetailInfo;
import com.tormefen.global.mykia.service.customer.net.RetrofitCallback;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class ServiceHistoryDetailActivity extends BaseNavigationActivity {
    private Context                              context;
    private String                               userVin;
    /**
     * Filled from the "ronum" extra set by ServiceHistoryActivity; stays null when the launching
     * intent carries no such extra.
     */
    private String                               ronum;
    private String                               model;
    private String                               dealerName;
    private String                               sdo;
    private String                               location;

    private TextView                             tvModelVal;
    private TextView                             tvModel;
    private LinearLayout                         llVehicle;
    /**
     * Handed to the adapter at construction; after a successful setData the adapter holds exactly
     * one entry.
     */
    private List<ServiceHistoryDetailInfo>       smInfoList          = new ArrayList<>();
    private RecyclerView                         recyclerView;

    private List<OwnVehicleInfo>                 ownVehicleInfoList;
    private ServiceHistoryDetailAdapter          detailAdapter;
    private TopbarView                           topbarView;
    private BottombarView                        bottombarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_history_detail);
        context                         = this;
        Intent intent = getIntent();
        if (intent != null){
            ronum = intent.getStringExtra("ronum");
        }

        userVin = userPreference.getUserVin();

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



        recyclerView        = findViewById(R.id.recyclerView);

        llVehicle           = findViewById(R.id.llVehicle);
        tvModelVal          = findViewById(R.id.tvModelVal);
        tvModel             = findViewById(R.id.tvModel);
        // When the owned-vehicle list is non-empty, getVdhicleData later overwrites this text with
        // the first vehicle's model name.
        tvModelVal.setText(model);

        recyclerView        = findViewById(R.id.recyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(ServiceHistoryDetailActivity.this);
        // define an adapter
        detailAdapter       = new ServiceHistoryDetailAdapter(context, null, smInfoList);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(detailAdapter);

    }

    private void getVdhicleData(){

        ownVehicleInfoList = globalValues.getOwnVehicleInfoList();

        // With a null or empty list the model text keeps whatever initView set.
        if(!ObjectUtils.isEmpty(ownVehicleInfoList)){
            tvModelVal.setText(ownVehicleInfoList.get(0).getUserVinModelNm());
        }
    }



    /***********************************************
     * This section is for API
     * [BEGIN]
     **********************************************/
    private void setData(ServiceHistoryDetailInfo data) {
        // A null or empty detail leaves the adapter unchanged, and no empty-state view is shown on
        // this screen.
        if(!ObjectUtils.isEmpty(data)) {
            // clear before add makes the new detail replace any earlier one instead of stacking a
            // second row.
            detailAdapter.clear();
            detailAdapter.add(data);
            detailAdapter.notifyDataSetChanged();
        }

    }

    private void reqServiceHistory() {
        Log.d("DKLog", ronum);
        showProgressDlg();
        // Arguments are the access token, the VIN from globalValues and the ronum taken from the
        // intent.
        Call<APIS_RESULT<Object, ServiceHistoryDetailInfo>> call  = retrofitClient.create().getServiceHistoryDetail(userPreference.getUserAccessToken(), globalValues.getUserVin(), ronum);

        call.enqueue(new RetrofitCallback<APIS_RESULT<Object, ServiceHistoryDetailInfo>>(context) {
            @Override
            protected void onSuccess(APIS_RESULT<Object, ServiceHistoryDetailInfo> result) {
                hideProgressDlg();
                // The detail arrives in PAGE_DATA; the list slot of APIS_RESULT is typed Object
                // for this call.
                ServiceHistoryDetailInfo page_DATA = result.getPAGE_DATA();
                setData(page_DATA);

            }

            @Override
            protected void onFail(String code, String message) {
                // On failure only the progress dialog is closed; no message is shown and the list
                // keeps its current contents.
                hideProgressDlg();
            }
        });

    }


}
