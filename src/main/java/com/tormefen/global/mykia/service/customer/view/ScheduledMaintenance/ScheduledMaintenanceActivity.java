/*
 * Shows scheduled maintenance items in a four-column grid, with part, labor and total costs for
 * the chosen vehicle and mileage. onCreate takes the model name and the model and engine codes
 * from the first globally held vehicle, passes its odometer to ThreeButtonView and calls that
 * view's search. The listener registered on ThreeButtonView stores a non-empty mileage and calls
 * reqScheduledMaintenance, whose response goes to setData. Tapping the VIN opens a vehicle picker;
 * picking a different vehicle replaces the VIN, model and engine codes and, while odoMode is set,
 * searches again. vinModel, engineCode and mileage must all be non-empty for a request to go out.
 */
package com.tormefen.global.mykia.service.customer.view.ScheduledMaintenance;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tormefen.global.mykia.service.customer.APIStructer.APIS_RESULT;
import com.tormefen.global.mykia.service.customer.APIStructer.AS_USER_VIN_INFO;
import com.tormefen.global.mykia.service.customer.Adapters.MaintenanceGridAdapter;
import com.tormefen.global.mykia.service.customer.Base.BaseNavigationActivity;
import com.tormefen.global.mykia.service.customer.Common.BottombarView;
import com.tormefen.global.mykia.service.customer.Common.BoxNoResult;
import com.tormefen.global.mykia.service.customer.Common.Dialog.CommonAlertDlg;
import com.tormefen.global.mykia.service.customer.Common.Dialog.VehicleListDlg;
import com.tormefen.global.mykia.service.customer.Common.TopbarView;
import com.tormefen.global.mykia.service.customer.Common.utils.CommonUtils;
import com.tormefen.global.mykia.service.customer.Common.utils.ObjectUtils;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.model.OwnVehicleInfo;
import com.tormefen.global.mykia.service.customer.model.SMItemsInfo;
import com.tormefen.global.mykia.service.customer.model.SMPageDataInfo;
import com.tormefen.global.mykia.service.customer.net.RetrofitCallback;
import com.tormefen.global.mykia.service.customer.net.RetrofitClient;

import java.util.ArrayList;
import java.util.List;

public class ScheduledMaintenanceActivity extends BaseNavigationActivity {

    private Context context;
    private TopbarView topbarView;
    private BottombarView bottombarView;
    private ConstraintLayout linearLayout24;
    /**
     * Receives odometer text from onCreate and the picker, and reports searches back through the
     * listener set in initView.
     */
    private ThreeButtonView threeBtnView;
    private TextView tvModel;
    private TextView tvVin;
    private RecyclerView recyclerView;
    private TextView tvPart;
    private TextView tvLabor;
    private TextView tvTotal;
    private String result = "";
    private BoxNoResult boxNoResult;
    private MaintenanceGridAdapter smGridAdapter;
    private String userVin;
    /**
     * Starts at 0 and is passed to the picker as the current selection. onSelect ignores a pick
     * equal to it.
     */
    private int selectedUserVINIndex;
    private TextView tvVinTitle;
    private TextView tvModelTitle;
    private ImageButton btnSearch;
    private String vinModel;
    private String engineCode;
    private String mileage;

    private InputMethodManager imm;

    /**
     * Replaces a mileage of "0" before a request, so a zero odometer is searched as 10000.
     */
    private static final String odoBase = "10000";

    private String strMMResult = "";
    private String strYRResult = "";
    /**
     * Starts true. It decides whether choosing another vehicle also loads that vehicle's odometer
     * and searches again.
     */
    private boolean odoMode = true;

    private List<SMItemsInfo> smInfoList = new ArrayList<>();
    private List<OwnVehicleInfo> ownVehicleInfoList;
    private List<AS_USER_VIN_INFO> userVinInfoList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scheduled_maintenance);

        this.context = this;
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        userVin = userPreference.getUserVin();

        initView();

        // Only the first vehicle is used. A missing or empty list leaves vinModel and engineCode
        // null, so the search below sends no request.
        ownVehicleInfoList = globalValues.getOwnVehicleInfoList();
        if(!ObjectUtils.isEmpty(ownVehicleInfoList)) {
            tvModel.setText(ownVehicleInfoList.get(0).getUserVinModelNm());

            vinModel = ownVehicleInfoList.get(0).getUserVinModel();
            engineCode = ownVehicleInfoList.get(0).getUserVinEngineTypeCode();
            threeBtnView.setOdoText(ownVehicleInfoList.get(0).getUserVinOdometer());
        }

        // Runs after vinModel and engineCode are set, since reqScheduledMaintenance checks both
        // before sending.
        threeBtnView.onClickedSearch();
    }



    private void initView() {
        topbarView = findViewById(R.id.topbarView);
        topbarView.setParentActivity(this);
        topbarView.setOnClickListenerRSA(navigationClickListener);

        bottombarView = findViewById(R.id.bottombarView);
        bottombarView.setParentActivity(this);

        linearLayout24 = findViewById(R.id.linearLayout24);

        threeBtnView = findViewById(R.id.threeBtnView);
        // The lambda's mileage parameter shadows the field, which is why the field is written
        // through this. An empty mileage is ignored and sends no request.
        threeBtnView.setListener((type, mileage) -> {
            if (ObjectUtils.isEmpty(mileage)) {
                return;
            }
            this.mileage = mileage;
            reqScheduledMaintenance();
        });

        tvModel = findViewById(R.id.tvModel);
        tvModelTitle = findViewById(R.id.tvModelTitle);
        tvVin = findViewById(R.id.tvVin);
        if (!ObjectUtils.isEmpty(userVin)){
            tvVin.setText(userVin);
        }
        tvVin.setOnClickListener(onClickListener);

        tvVinTitle = findViewById(R.id.tvVinTitle);

        recyclerView = findViewById(R.id.recyclerView);
        // Items are laid out four per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Passes a Glide request manager bound to this activity along with the shared, initially
        // empty smInfoList.
        smGridAdapter = new MaintenanceGridAdapter(Glide.with(context), context, null, smInfoList);
        recyclerView.setAdapter(smGridAdapter);

        tvPart = findViewById(R.id.tvPart);
        tvLabor = findViewById(R.id.tvLabor);
        tvTotal = findViewById(R.id.tvTotal);

        boxNoResult = findViewById(R.id.boxNoResult);


    }

    private void reqUserCarInfo() {
        if(ObjectUtils.isEmpty(userVin)){
        }

    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tvVin: {
                    // When userVinInfoList is empty, the vehicle list is fetched first and the
                    // picker opens from that callback. Otherwise the picker opens directly.
                    if(ObjectUtils.isEmpty(userVinInfoList)) {
                        reqVehicleList();
                    } else {
                        showVinListDlg();
                    }
                    break;
                }
            }
        }
    };


    private void showVinListDlg() {
        // The picker opens with selectedUserVINIndex as the current choice.
        new VehicleListDlg(context, selectedUserVINIndex,  new VehicleListDlg.selectListener() {
            @Override
            public void onSelect(int selectedIndex, OwnVehicleInfo userVinData) {
                // A null or empty vehicle, or the already selected index, leaves the screen and
                // fields unchanged.
                if (ObjectUtils.isEmpty(userVinData)) {
                    return;
                }

                if (selectedUserVINIndex == selectedIndex)
                    return;

                selectedUserVINIndex = selectedIndex;
                tvModel.setText(userVinData.getUserVinModelNm());
                userVin = userVinData.getUserVin();
                tvVin.setText(userVin);
                vinModel = userVinData.getUserVinModel();
                engineCode = userVinData.getUserVinEngineTypeCode();

                // The new vehicle's odometer is searched only while odoMode is set.
                if (odoMode) {
                    threeBtnView.setOdoText(userVinData.getUserVinOdometer());
                    threeBtnView.onClickedSearch();
                }
            }

            @Override
            public void onCancel() {

            }

        }).show();
    }


    /**
     * The zero check runs before commas are stripped, so only "0", possibly with surrounding
     * spaces, is replaced with odoBase.
     */
    private void reqScheduledMaintenance() {
        if(mileage != null) {
            if(mileage.trim().equalsIgnoreCase("0")) {
                mileage = odoBase;
            }
        }

        // No request is sent unless mileage, model code and engine code are all present. Commas
        // are removed first, so "15,000" is sent as "15000".
        if(!ObjectUtils.isEmpty(mileage) && !ObjectUtils.isEmpty(vinModel) && !ObjectUtils.isEmpty(engineCode)) {
            //kilo remove ,
            mileage = mileage.replaceAll(",", "").trim();
            showProgressDlg();
            RetrofitClient.getInstance().create().requestScheduledMaintenanceSelectAx(userPreference.getUserAccessToken(), "mile", mileage, vinModel, engineCode).enqueue(new RetrofitCallback<APIS_RESULT<SMItemsInfo, SMPageDataInfo>>(context) {
                @Override
                protected void onSuccess(APIS_RESULT<SMItemsInfo, SMPageDataInfo> result) {
                    hideAllProgressDlg();
                    List<SMItemsInfo> list = result.getLIST_DATA();
                    // PAGE_DATA supplies the total labor charge that setData adds to the parts
                    // sum.
                    SMPageDataInfo pageDataInfo = result.getPAGE_DATA();
                    setData(list, pageDataInfo);
                }

                @Override
                protected void onFail(String code, String message) {
                    hideAllProgressDlg();
                    ShowSimpleAlertdialog(context, message, (CommonAlertDlg.CommonAlertDlgListener) null);
                }
            });

        }

    }

    private void setData(List<SMItemsInfo> list, SMPageDataInfo pageDataInfo) {
        // Parts are summed by parsing each item price as an int, so prices "1200" and "3500" give
        // 4700. A labor charge of "2000" then makes the total 6700. An empty list only shows the
        // box, leaving the previous grid and totals in place.
        if(list.size() > 0) {
            smGridAdapter.clear();
            smGridAdapter.addAll(list);
            smGridAdapter.notifyDataSetChanged();
            int partVal = 0;

            for(int i=0; i < list.size(); i++) {
                partVal = partVal + Integer.parseInt(list.get(i).getItemPrice());
            }
            tvPart.setText(CommonUtils.getCommaText(String.valueOf(partVal)));
            tvLabor.setText(CommonUtils.getCommaText(pageDataInfo.getScheduledMaintenanceTotalLaborCharge()));

            int labor = Integer.parseInt(pageDataInfo.getScheduledMaintenanceTotalLaborCharge());
            int total = partVal + labor;

            tvTotal.setText(CommonUtils.getCommaText(String.valueOf(total)));

            boxNoResult.setVisibility(View.INVISIBLE);
        } else {
            //데이터 없을때
            boxNoResult.setVisibility(View.VISIBLE);
        }
    }

    private void reqVehicleList() {
        // Stores the fetched list in globalValues before opening the picker. A failure shows the
        // server message in a popup instead.
        RetrofitClient.getInstance().create().getVehicleList(userPreference.getUserAccessToken()).enqueue(new RetrofitCallback<APIS_RESULT<OwnVehicleInfo, Object>>(this) {
            @Override
            protected void onSuccess(APIS_RESULT<OwnVehicleInfo, Object> data) {
                List<OwnVehicleInfo> ownVehicleInfoList = data.getLIST_DATA();
                globalValues.setOwnVehicleInfoList(ownVehicleInfoList);
                showVinListDlg();
                hideAllProgressDlg();
            }

            @Override
            protected void onFail(String code, String message) {
                hideAllProgressDlg();
                showFailPopup(message);
            }
        });
    }
}
