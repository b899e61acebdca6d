/*
 * Shows the scheduled maintenance items for the first vehicle in the globally held owned-vehicle
 * list, keyed by its odometer reading. onCreate sets up the views, copies model, engine, plate and
 * odometer from that vehicle into labels and fields, then requests the items. The response goes
 * through setData into the list adapter, or shows the no-result box when it is empty. The odometer
 * toggle swaps the label for an editable field; switching it off takes the typed value as the new
 * mileage and repeats the request.
 */
package com.tormefen.global.mykia.service.customer.view.ScheduledMaintenance;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormefen.global.mykia.service.customer.APIStructer.APIS_RESULT;
import com.tormefen.global.mykia.service.customer.Adapters.KmiSMAdapter;
import com.tormefen.global.mykia.service.customer.Base.BaseNavigationActivity;
import com.tormefen.global.mykia.service.customer.Common.BottombarView;
import com.tormefen.global.mykia.service.customer.Common.BoxNoResult;
import com.tormefen.global.mykia.service.customer.Common.Dialog.CommonAlertDlg;
import com.tormefen.global.mykia.service.customer.Common.TopbarView;
import com.tormefen.global.mykia.service.customer.Common.utils.CommonUtils;
import com.tormefen.global.mykia.service.customer.Common.utils.KeyboardUtils;
import com.tormefen.global.mykia.service.customer.Common.utils.ObjectUtils;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.model.OwnVehicleInfo;
import com.tormefen.global.mykia.service.customer.model.SMItemsInfo;
import com.tormefen.global.mykia.service.customer.model.SMPageDataInfo;
import com.tormefen.global.mykia.service.customer.net.RetrofitCallback;
import com.tormefen.global.mykia.service.customer.net.RetrofitClient;

import java.util.ArrayList;
import java.util.List;

public class KmiScheduledMaintenanceActivity extends BaseNavigationActivity implements View.OnClickListener{

    private Context context;

    private EditText etOdoVal;
    private ToggleButton btnOdo;

    private TextView tvPlateVal;
    private TextView tvOdoVal;
    private TextView tvEngineVal;
    private TextView tvModelVal;

    private RecyclerView recyclerView;

    private String userVin;
    private String vinModel;
    private String engineCode;
    /**
     * Holds the odometer text as displayed or typed. reqScheduledMaintenance strips commas from it
     * in place, so "12,345" is sent and later read as "12345".
     */
    private String mileage;

    private KmiSMAdapter kmiSMAdapter;
    private List<SMItemsInfo> smInfoList = new ArrayList<>();
    private List<OwnVehicleInfo> ownVehicleInfoList;

    private BoxNoResult boxNoResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kmi_scheduled_maintenance);

        context = this;

        userVin = userPreference.getUserVin();

        initView();
        // Must run before reqScheduledMaintenance, because the request is skipped unless mileage,
        // vinModel and engineCode are all non-empty, and only this call fills them at startup.
        getVdhicleData();
        reqScheduledMaintenance();
    }

    private void initView() {
        TopbarView topbarView = findViewById(R.id.topbarView);
        topbarView.setParentActivity(this);
        topbarView.setOnClickListenerRSA(navigationClickListener);

        BottombarView bottombarView = findViewById(R.id.bottombarView);
        bottombarView.setParentActivity(this);

        etOdoVal = findViewById(R.id.etOdoVal);
        // The editable odometer starts hidden; onClick swaps it with the read-only label when the
        // toggle changes.
        etOdoVal.setVisibility(View.INVISIBLE);

        btnOdo = findViewById(R.id.btnOdo);
        btnOdo.setOnClickListener(this);

        tvPlateVal = findViewById(R.id.tvPlateVal);
        tvOdoVal = findViewById(R.id.tvOdoVal);
        tvEngineVal = findViewById(R.id.tvEngineVal);
        tvModelVal = findViewById(R.id.tvModelVal);

        recyclerView = findViewById(R.id.recyclerView);

        boxNoResult = findViewById(R.id.boxNoResult);
        // Stays hidden until a response arrives with an empty item list.
        boxNoResult.setVisibility(View.INVISIBLE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // The adapter starts with the empty smInfoList; setData replaces its contents on each
        // non-empty response.
        kmiSMAdapter = new KmiSMAdapter(context, null, smInfoList);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(kmiSMAdapter);
    }

    private void getVdhicleData() {
        ownVehicleInfoList = globalValues.getOwnVehicleInfoList();
        // Only the first vehicle is used. With a missing or empty list the labels keep their
        // layout text and the three request fields stay null, so no request is sent.
        if (!ObjectUtils.isEmpty(ownVehicleInfoList)) {
            tvModelVal.setText(ownVehicleInfoList.get(0).getUserVinModelNm());
            tvEngineVal.setText(ownVehicleInfoList.get(0).getUserVinEngineTypeCodeNm());
            mileage = ownVehicleInfoList.get(0).getUserVinOdometer();
            tvOdoVal.setText(CommonUtils.getCommaText(mileage));
            tvPlateVal.setText(ownVehicleInfoList.get(0).getUserLicensePlate());

            vinModel = ownVehicleInfoList.get(0).getUserVinModel();
            engineCode = ownVehicleInfoList.get(0).getUserVinEngineTypeCode();
        }
    }

    private void reqScheduledMaintenance() {
        // If any of the three values is empty, no request is made, no progress dialog appears and
        // no message is shown.
        if(!ObjectUtils.isEmpty(mileage) && !ObjectUtils.isEmpty(vinModel) && !ObjectUtils.isEmpty(engineCode)) {
            //kilo remove ,
            mileage = mileage.replaceAll(",", "").trim();
            showProgressDlg();
            // The unit argument is always "mile"; the access token comes from the stored user
            // preferences.
            RetrofitClient.getInstance().create().requestScheduledMaintenanceSelectAx(userPreference.getUserAccessToken(), "mile", mileage, vinModel, engineCode).enqueue(new RetrofitCallback<APIS_RESULT<SMItemsInfo, SMPageDataInfo>>(context) {
                @Override
                protected void onSuccess(APIS_RESULT<SMItemsInfo, SMPageDataInfo> result) {
                    hideAllProgressDlg();
                    List<SMItemsInfo> list = result.getLIST_DATA();
                    setData(list);
                }

                @Override
                protected void onFail(String code, String message) {
                    hideAllProgressDlg();
                    // On failure the server message is shown in an alert with no listener, and the
                    // list keeps its previous items.
                    ShowSimpleAlertdialog(context, message, (CommonAlertDlg.CommonAlertDlgListener) null);
                }
            });

        }

    }

    private void setData(List<SMItemsInfo> list) {
        // A non-empty result replaces the adapter contents and passes the comma-free mileage
        // through setOdo. An empty result only shows the box, so earlier items stay in the
        // adapter.
        if(list.size() > 0) {
            kmiSMAdapter.clear();
            kmiSMAdapter.addAll(list);
            kmiSMAdapter.setOdo(mileage);
            kmiSMAdapter.notifyDataSetChanged();

            boxNoResult.setVisibility(View.INVISIBLE);
        } else {
            //데이터 없을때
            boxNoResult.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.btnOdo) {
            // Checked means edit mode. The label text is copied without commas, so "12,345"
            // appears in the field as "12345".
            if(btnOdo.isChecked()) {
                etOdoVal.setVisibility(View.VISIBLE);
                tvOdoVal.setVisibility(View.INVISIBLE);

                String odo = tvOdoVal.getText().toString();

                if(!ObjectUtils.isEmpty(odo)){
                    String finalOdo = odo.replace(",", "");

                    etOdoVal.setText(finalOdo);
                    // Posting defers focus, whole-text selection and the keyboard until after the
                    // visibility change, so typing replaces the old value.
                    etOdoVal.post(() -> {
                        etOdoVal.requestFocus();
                        etOdoVal.setSelection(0, finalOdo.length());
                        KeyboardUtils.show(context);
                    });
                }
            } else {
                etOdoVal.setVisibility(View.INVISIBLE);
                tvOdoVal.setVisibility(View.VISIBLE);

                String odoVeliechVal = etOdoVal.getText().toString();
                // Leaving edit mode with an empty field keeps the old mileage and label and sends
                // no request. Otherwise the typed value becomes mileage, is shown with commas, and
                // is searched again. The keyboard is hidden in both cases.
                if(!ObjectUtils.isEmpty(odoVeliechVal)) {
                    mileage = odoVeliechVal;
                    tvOdoVal.setText(CommonUtils.getCommaText(odoVeliechVal));
                    reqScheduledMaintenance();
                }
                KeyboardUtils.hide(context);
            }
        }
    }
}
