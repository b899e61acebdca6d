/*
 * Shows one vehicle at a time from the globally cached list of the user's vehicles, lets the user
 * page through them, edit the license plate and three dates, save the edits, or make the shown
 * vehicle the active one. onCreate builds the views in initView and fills them in setData; every
 * click then goes through one listener that switches on the view id. The field curIndex is shared
 * by setData, the slide arrows, save and activate, and it selects which list entry is shown and
 * sent. Save and activate both post to the same update endpoint with a different flag; activation
 * then reloads the list and jumps back to the first entry. When updateView is called, the
 * add-vehicle screen opens after a short delay, and its OK result reloads the list and connects or
 * disconnects Bluetooth.
 */
package com.tormefen.global.mykia.service.customer.view.Configuration;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tormefen.global.mykia.service.customer.APIStructer.APIS_RESULT;
import com.tormefen.global.mykia.service.customer.Base.BaseNavigationActivity;
import com.tormefen.global.mykia.service.customer.Common.BottombarView;
import com.tormefen.global.mykia.service.customer.Common.Dialog.CommonAlertDlg;
import com.tormefen.global.mykia.service.customer.Common.Dialog.DialogSimpleCalendar;
import com.tormefen.global.mykia.service.customer.Common.KSALanguagePack;
import com.tormefen.global.mykia.service.customer.Common.TopbarView;
import com.tormefen.global.mykia.service.customer.Common.utils.ImageUtils;
import com.tormefen.global.mykia.service.customer.Common.utils.ObjectUtils;
import com.tormefen.global.mykia.service.customer.Common.utils.ZDateUtils;
import com.tormefen.global.mykia.service.customer.Common.widgets.NestedScrollViewEx;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.model.OwnVehicleInfo;
import com.tormefen.global.mykia.service.customer.model.UpdateViewInfo;
import com.tormefen.global.mykia.service.customer.net.RetrofitCallback;
import com.tormefen.global.mykia.service.customer.net.RetrofitClient;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Uses globalValues, userPreference, retrofitClient, navigationClickListener and the progress and
 * failure dialog helpers without declaring them here, so they come from BaseNavigationActivity.
 */
public class MyCarActivity extends BaseNavigationActivity {

    private TopbarView topbarView;
    private Context context;

    private ConstraintLayout llRoot;
    private Button btnCancel;
    private Button btnSave;
    private LinearLayout llTable;
    private LinearLayout llPurchase;
    private LinearLayout llLicense;
    private LinearLayout llEngine;
    private LinearLayout llModel;
    private Button btnActive;
    private NestedScrollViewEx nestedScrollviewEx;

    private TextView tvCarName;
    private TextView tvVin;

    private LinearLayout llLeftSlide;
    private LinearLayout llRightSlide;
    private LinearLayout llAddVehicle;

    private ImageView ivCar;

    private TextView btnAdd;
    private TextView tvInsurance;
    private TextView tvInsuranceVal;
    private TextView tvRsaVal;
    private TextView tvPurchase;
    private TextView tvPurchaseVal;
    private TextView tvModel;
    private TextView tvModelVal;
    private TextView tvEngine;
    private TextView tvEngineVal;
    private TextView tvLicense;
    private EditText evLicenseVal;
    private LinearLayout llInsurance;

    /**
     * Links the startActivityForResult call in gotoAddCarView to the matching check in
     * onActivityResult; any other request code is ignored there.
     */
    private final int REQUEST_CODE = 999;
    /**
     * Starts as an empty instance and is replaced in updateView; gotoAddCarView passes the current
     * value to the add screen and onActivityResult reads its module flag.
     */
    private UpdateViewInfo updateViewInfo = new UpdateViewInfo();

    /**
     * Index into globalValues' vehicle list for the vehicle now shown; the slide handlers wrap it
     * so it stays between 0 and size minus 1, and reqVehicleList resets it to 0.
     */
    private int curIndex = 0;

    private BottombarView bottombarView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_car);

        context = this;

        // initView must run first because setData writes into the views it looks up.
        initView();
        setData();
    }

    private void initView(){
        topbarView = findViewById(R.id.topbarView);
        topbarView.setParentActivity(this);
        // The top bar's RSA action is handled by the listener from the base class, not by
        // onClickListener below.
        topbarView.setOnClickListenerRSA(navigationClickListener);

        bottombarView = findViewById(R.id.bottombarView);
        bottombarView.setParentActivity(this);

        nestedScrollviewEx = findViewById(R.id.nestedScrollviewEx);

        llRoot = findViewById(R.id.llRoot);
        btnCancel = findViewById(R.id.btnCancel);
        btnSave = findViewById(R.id.btnSave);
        llTable = findViewById(R.id.llTable);
        llInsurance= findViewById(R.id.llInsurance);
        tvInsuranceVal= findViewById(R.id.tvInsuranceVal);
        tvInsurance= findViewById(R.id.tvInsurance);
        llPurchase= findViewById(R.id.llPurchase);
        tvPurchaseVal= findViewById(R.id.tvPurchaseVal);
        tvPurchase= findViewById(R.id.tvPurchase);
        llLicense= findViewById(R.id.llLicense);
        evLicenseVal= findViewById(R.id.evLicenseVal);
        tvLicense= findViewById(R.id.tvLicense);
        llEngine= findViewById(R.id.llEngine);
        tvEngineVal= findViewById(R.id.tvEngineVal);
        tvEngine= findViewById(R.id.tvEngine);
        llModel= findViewById(R.id.llModel);
        tvModelVal= findViewById(R.id.tvModelVal);
        tvModel= findViewById(R.id.tvModel);
        btnActive = findViewById(R.id.btnActive);
        tvVin = findViewById(R.id.tvVin);
        tvCarName = findViewById(R.id.tvCarName);
        llRightSlide = findViewById(R.id.llRightSlide);
        llLeftSlide= findViewById(R.id.llLeftSlide);


        ivCar = findViewById(R.id.ivCar);

        llAddVehicle= findViewById(R.id.llAddVehicle);
        btnAdd= findViewById(R.id.btnAdd);
        tvRsaVal = findViewById(R.id.tvRsaVal);

        // All these views share one listener, which chooses its action by view id, so a new
        // clickable view needs both a registration here and a case there.
        btnSave.setOnClickListener(onClickListener);
        btnCancel.setOnClickListener(onClickListener);
        btnActive.setOnClickListener(onClickListener);
        llAddVehicle.setOnClickListener(onClickListener);
        tvPurchaseVal.setOnClickListener(onClickListener);
        tvInsuranceVal.setOnClickListener(onClickListener);
        llLeftSlide.setOnClickListener(onClickListener);
        llRightSlide.setOnClickListener(onClickListener);
        tvRsaVal.setOnClickListener(onClickListener);

        // Most labels come from KSALanguagePack keys; the license and insurance labels below use
        // Android string resources instead.
        topbarView.setTitle(KSALanguagePack.getString("item.appointment.myCar"));

        btnAdd.setText(KSALanguagePack.getString("btn.addVehicle"));
        btnActive.setText(KSALanguagePack.getString("itm.changeActive"));
        tvModel.setText(KSALanguagePack.getString("itm.joinUsModel"));
        tvEngine.setText(KSALanguagePack.getString("item.fuel.type"));
        tvLicense.setText(getString(R.string.text_license_plate1));
        tvPurchase.setText(KSALanguagePack.getString("itm.joinUsPurchaseDate"));
        tvInsurance.setText(getString(R.string.itm_joinUsPeriodOfInsurance));
        btnSave.setText(KSALanguagePack.getString("btn.joinUsSave"));
        btnCancel.setText(KSALanguagePack.getString("btn.cancel"));

    }


    /**
     * Copies the vehicle at curIndex into the header, image, active button and detail rows, and is
     * re-run after every slide and list reload. It returns without touching the views when the
     * cached list is empty, so the layout defaults stay visible.
     */
    private void setData(){
        if(ObjectUtils.isEmpty(globalValues.getOwnVehicleInfoList()))
            return;

        if(globalValues.getOwnVehicleInfoList().size() < 0)
            return;

        // With only one vehicle there is nothing to page to; INVISIBLE rather than GONE keeps the
        // arrows' space so the header does not shift.
        if(globalValues.getOwnVehicleInfoList().size() <= 1){
            llLeftSlide.setVisibility(View.INVISIBLE);
            llRightSlide.setVisibility(View.INVISIBLE);
        }
        else{
            llLeftSlide.setVisibility(View.VISIBLE);
            llRightSlide.setVisibility(View.VISIBLE);
        }

        // Relies on curIndex being within the list; the slide handlers and reqVehicleList keep it
        // in range.
        final OwnVehicleInfo ownVehicleInfo = globalValues.getOwnVehicleInfoList().get(curIndex);

        ImageUtils.setImageCache(context, ivCar, ownVehicleInfo.getUserCarImgFileUrl(), R.drawable.img_car);
        final String sMyCarVinModelName = String.format("%s", ownVehicleInfo.getUserVinModelNm());
        tvCarName.setText(sMyCarVinModelName);
        tvVin.setText("(" + ownVehicleInfo.getUserVin() + ")");


        // Any case of "Y" counts as active and selects the button, and that selected state is what
        // reqSaveVehicleInfo later sends as userActiveYn.
        if(ownVehicleInfo.getUserVehicleActiveYn().equalsIgnoreCase("Y")){
            setBtnActiveStatus(true);
        }
        else{
            setBtnActiveStatus(false);
        }

        tvModelVal.setText(ownVehicleInfo.getUserVinModelNm());
        tvEngineVal.setText(ownVehicleInfo.getUserVinEngineTypeCodeNm());
        // The license plate goes into an EditText so the user can type it; the three date rows are
        // TextViews changed only through the calendar dialog.
        evLicenseVal.setText(ownVehicleInfo.getUserLicensePlate());
        tvPurchaseVal.setText(ownVehicleInfo.getUserVinPurchaseDate());
        tvInsuranceVal.setText(ownVehicleInfo.getUserVinInsuranceDate());
        tvRsaVal.setText(ownVehicleInfo.getRsaEndDt());


    }


    /**
     * Handles every click on this screen. The shared dateFormat formats picked dates and parses
     * the shown ones; its fixed US English locale means month abbreviations parse the same
     * whatever the device language is.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MMM.yyyy", new Locale("en", "US"));
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnCancel:
                    onBackPressed();
                    break;
                case R.id.btnSave:
                    reqSaveVehicleInfo();
                    break;
                case R.id.btnActive:
                    showAlertDlg();
                    break;
                case R.id.llAddVehicle:
                {
                    // Opens the add-car flow through the base class's gotoModule.
                    gotoModule(MyCarActivity.this, GOTOSCREEN.ADD_CAR);
                }
                    break;

                case R.id.tvInsuranceVal:
                {
                    // The callback runs only when the user picks a date, and it writes the date
                    // back into the row in dateFormat's pattern.
                    DialogSimpleCalendar dlg = new DialogSimpleCalendar(context, new DialogSimpleCalendar.OnSelectedDateListener() {
                        @Override
                        public void onSelectedDate(long time) {
                            tvInsuranceVal.setText(dateFormat.format(new Date(time)));
                        }
                    });
                    String sTimeString = tvInsuranceVal.getText().toString();
                    try {
                        Calendar cal = Calendar.getInstance();
                        Date date = null;
                        // An empty row falls back to today's date, so the picker opens on today
                        // and cannot go earlier.
                        if(!ObjectUtils.isEmpty(sTimeString))
                            date = dateFormat.parse(sTimeString);
                        else
                            date = cal.getTime(); // current date
                        // The calendar is set to the same instant it is read back from, so the
                        // minimum equals the shown date: a row showing some date lets the user
                        // pick that date or later, never earlier.
                        cal.setTime(date); // start date
                        Date minDate = cal.getTime();
                        dlg.setMinDate(minDate.getTime());
                        dlg.setDate(date.getTime());
                        dlg.show();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                    break;
                case R.id.tvPurchaseVal:
                {
                    // Same flow as the insurance row, except the shown date becomes the upper
                    // bound.
                    DialogSimpleCalendar dlg = new DialogSimpleCalendar(context, new DialogSimpleCalendar.OnSelectedDateListener() {
                        @Override
                        public void onSelectedDate(long time) {
                            tvPurchaseVal.setText(dateFormat.format(new Date(time)));
                        }
                    });

                    String sTimeString = tvPurchaseVal.getText().toString();
                    try {
                        Calendar cal = Calendar.getInstance();
                        Date date = null;
                        if(!ObjectUtils.isEmpty(sTimeString))
                            date = dateFormat.parse(sTimeString);
                        else
                            date = cal.getTime(); // current date
                        cal.setTime(date); // start date
                        Date maxDate = cal.getTime();
                        // For the purchase date the shown date, or today when empty, is the
                        // maximum, so only that day or earlier can be picked.
                        dlg.setMaxDate(maxDate.getTime());
                        dlg.setDate(date.getTime());
                        dlg.show();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                    break;

                case R.id.llLeftSlide:
                {
                    // Wraps around at the start: with 3 vehicles, going left from index 0 gives
                    // -1, which becomes 2.
                    curIndex--;
                    if(curIndex < 0)
                        curIndex = globalValues.getOwnVehicleInfoList().size() - 1;

                    setData();
                }
                break;
                case R.id.llRightSlide:
                {
                    // Wraps around at the end: with 3 vehicles, going right from index 2 gives 3,
                    // which becomes 0.
                    curIndex++;
                    if(curIndex >= globalValues.getOwnVehicleInfoList().size())
                        curIndex = 0;
                    setData();
                }
                break;

                // Same flow as the insurance row: the shown RSA end date, or today, is the
                // earliest date that can be picked.
                case R.id.tvRsaVal:{
                    DialogSimpleCalendar dlg = new DialogSimpleCalendar(context, new DialogSimpleCalendar.OnSelectedDateListener() {
                        @Override
                        public void onSelectedDate(long time) {
                            tvRsaVal.setText(dateFormat.format(new Date(time)));
                        }
                    });
                    String sTimeString = tvRsaVal.getText().toString();
                    try {
                        Calendar cal = Calendar.getInstance();
                        Date date = null;
                        if(!ObjectUtils.isEmpty(sTimeString))
                            date = dateFormat.parse(sTimeString);
                        else
                            date = cal.getTime(); // current date
                        cal.setTime(date); // start date
                        Date minDate = cal.getTime();
                        dlg.setMinDate(minDate.getTime());
                        dlg.setDate(date.getTime());
                        dlg.show();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                    break;

            }
        }
    };

    /**
     * Keeps the button's selected state and its label in step; showAlertDlg and reqSaveVehicleInfo
     * both read the selected state as the active flag.
     */
    private void setBtnActiveStatus(boolean bStatus){
        if(bStatus){
            btnActive.setSelected(true);
            btnActive.setText(KSALanguagePack.getString("itm.changeActive"));
        }
        else{
            btnActive.setSelected(false);
            btnActive.setText(KSALanguagePack.getString("itm.changeInactive"));
        }
    }

    /**
     * Only OK does anything: it sends the activation request for the vehicle at curIndex.
     */
    private CommonAlertDlg.CommonAlertDlgListener commonAlertDlgListener = new CommonAlertDlg.CommonAlertDlgListener() {
        @Override
        public void onCancel() {

        }

        @Override
        public void onOk() {
            reqActiveVehicle();
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Keeps the given info for the add screen and for onActivityResult, then opens the add-vehicle
     * screen.
     */
    @Override
    protected void updateView(UpdateViewInfo updateViewInfo) {
        super.updateView(updateViewInfo);

        this.updateViewInfo = updateViewInfo;


        gotoAddCarView();

    }

    /**
     * Waits 500 ms on the main thread before starting AddVehicleActivity for a result. SINGLE_TOP
     * stops a second copy being created if that activity is already on top, and the transition
     * type is set just before the start so no animation plays.
     */
    private void gotoAddCarView(){
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final Intent intent = new Intent(MyCarActivity.this, AddVehicleActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("updateViewInfo", updateViewInfo);


                setOverridePendingTransitionType(OVERRIDE_PENDING_TRANSITION_TYPE.OPT_NONE);
                startActivityForResult(intent, REQUEST_CODE);
            }
        }, 500);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results from the add screen started with REQUEST_CODE are handled.
        if(requestCode == REQUEST_CODE) {
            if(resultCode == RESULT_OK){
                // A new vehicle was added, so the list is fetched again; the fetch is asynchronous
                // and finishes after the Bluetooth step below.
                reqVehicleList();
                // When the stored info says a module is present and a device is connected, a
                // connect is sent to that device's address; otherwise a disconnect is sent and the
                // stored device is cleared.
                if (updateViewInfo.isHasModule()) {
                    if(globalValues.getConnectedBluetoothDevice() != null){
                        sendBluetoothConnect(globalValues.getConnectedBluetoothDevice().getAddress());
                        globalValues.setConnectedBluetoothDevice(globalValues.getConnectedBluetoothDevice());
                    }
                }
                else {
                    sendBluetoothDisConnect();
                    globalValues.setConnectedBluetoothDevice(null);
                }
            }
            else if (resultCode == RESULT_CANCELED){
                Log.d("DKLog", "[MyCarActivity] onActivityResult RESULT_CANCELED");
            }

        }
    }

    /**
     * Sends the shown vehicle's edited license plate, dates and active flag to the server with
     * flag "changeInfo". VIN, model and engine code come from the cached entry, while the editable
     * values come from the views. It returns early when the list or the entry at curIndex is
     * empty.
     */
    private void reqSaveVehicleInfo() {
        if(ObjectUtils.isEmpty(globalValues.getOwnVehicleInfoList()))
            return;

        OwnVehicleInfo ownVehicleInfo = globalValues.getOwnVehicleInfoList().get(curIndex);
        if(ObjectUtils.isEmpty(ownVehicleInfo))
            return;

        String userTempVin = ownVehicleInfo.getUserVin();
        String userTempVinModel = ownVehicleInfo.getUserVinModel();
        String userVinEngineTypeCode= ownVehicleInfo.getUserVinEngineTypeCode();
        final String sLicense = evLicenseVal.getText().toString();
        final String sActive = btnActive.isSelected() ? "Y" : "N";


        // The displayed dates are turned into the YYYY_mm_DD form by ZDateUtils before sending,
        // and the same converted strings are written to the cache on success.
        final String sPurchaseDate = ZDateUtils.getFlatDate(tvPurchaseVal.getText().toString(), ZDateUtils.CONVERT_TYPE.YYYY_mm_DD);
        final String sInsuranceDate = ZDateUtils.getFlatDate(tvInsuranceVal.getText().toString(), ZDateUtils.CONVERT_TYPE.YYYY_mm_DD);
        final String sRsaEndDate = ZDateUtils.getFlatDate(tvRsaVal.getText().toString(), ZDateUtils.CONVERT_TYPE.YYYY_mm_DD);
        // The dealer code comes from the stored login info, not from this screen.
        final String sDealerCode = userPreference.getUserLoginInfo().userPreferredDealer;


        HashMap<String, String> params = new HashMap<>();
        params.put("userTempVin", userTempVin);
        params.put("userTempVinModel", userTempVinModel);
        params.put("userTempVinEngineTypeCode", userVinEngineTypeCode);
        params.put("userLicensePlate", sLicense);
        params.put("userActiveYn", sActive);
        params.put("userVinPurchaseDate", sPurchaseDate);
        params.put("userVinInsuranceDate", sInsuranceDate);
        params.put("userPreferredDealer",  sDealerCode);
        // The flag tells the shared updateCarInfo endpoint which operation this is;
        // reqActiveVehicle sends "active" to the same call.
        params.put("flag",  "changeInfo");
        // Warranty end dates cannot be edited here, so the cached values are sent back unchanged.
        params.put("warrantyEndDt", ownVehicleInfo.getWarrantyEndDt());
        params.put("extWarrantyEndDt", ownVehicleInfo.getExtWarrantyEndDt());
        params.put("rsaEndDt", sRsaEndDate);

        showProgressDlg();
        retrofitClient.create().updateCarInfo(userPreference.getUserAccessToken(), params).enqueue(new RetrofitCallback<APIS_RESULT<Object, Object>>(this) {
            @Override
            protected void onSuccess(APIS_RESULT<Object, Object> result) {
                hideProgressDlg();

                // Updates the cached entry at curIndex as it stands when the response arrives, and
                // stores it back so other screens see the new values without a reload.
                OwnVehicleInfo ownVehicleInfo = globalValues.getOwnVehicleInfoList().get(curIndex);
                ownVehicleInfo.setUserLicensePlate(sLicense);
                ownVehicleInfo.setUserVinPurchaseDate(sPurchaseDate);
                ownVehicleInfo.setUserVinInsuranceDate(sInsuranceDate);
                ownVehicleInfo.setRsaEndDt(sRsaEndDate);
                globalValues.setOwnVehicleInfo(curIndex, ownVehicleInfo);

                // The screen closes only after the user confirms the save message.
                new CommonAlertDlg(context,
                        CommonAlertDlg.DLG_TYPE.ONE_BTN,
                        ksaLanguagePack.getString("m.msg.saveComplete"),
                        new CommonAlertDlg.CommonAlertDlgListener() {
                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onOk() {
                                finish();
                            }
                        })
                        .show();
            }

            @Override
            protected void onFail(String errorCode, String message) {
                hideProgressDlg();
                showFailPopup(message);
            }
        });



    }


    /**
     * Fetches the user's vehicles, replaces both the in-memory list and the copy kept in
     * userPreference, then shows the first vehicle again.
     */
    private void reqVehicleList() {
        showProgressDlg();
        RetrofitClient.getInstance().create().getVehicleList(userPreference.getUserAccessToken()).enqueue(new RetrofitCallback<APIS_RESULT<OwnVehicleInfo, Object>>(this) {
            @Override
            protected void onSuccess(APIS_RESULT<OwnVehicleInfo, Object> result) {
                hideAllProgressDlg();

                List<OwnVehicleInfo> ownVehicleInfoList = result.getLIST_DATA();

                globalValues.setOwnVehicleInfoList(ownVehicleInfoList);

                userPreference.setOwnVehicleInfoList(ownVehicleInfoList);


                // The new list may be shorter or ordered differently, so the index goes back to 0
                // before setData reads it.
                curIndex = 0;
                setData();

            }

            @Override
            protected void onFail(String errorCode, String msg) {
                hideAllProgressDlg();
                showFailPopup(msg);
            }
        });
    }

    /**
     * Makes the vehicle at curIndex the active one by sending its details with flag "active" and
     * userActiveYn always "Y". It returns when the list is empty or the entry is empty.
     */
    private void reqActiveVehicle(){

        if(globalValues.getOwnVehicleInfoList().size() <= 0)
            return;

        OwnVehicleInfo ownVehicleInfo = globalValues.getOwnVehicleInfoList().get(curIndex);
        if(ObjectUtils.isEmpty(ownVehicleInfo))
            return;

        String userTempVin = ownVehicleInfo.getUserVin();
        String userTempVinModel = ownVehicleInfo.getUserVinModel();
        String userTempVinModelNm = ownVehicleInfo.getUserVinModelNm();
        String userVinEngineTypeCode= ownVehicleInfo.getUserVinEngineTypeCode();
        final String sLicense = evLicenseVal.getText().toString();
        final String sActive = "Y";
        // These dates are sent as displayed, without the getFlatDate conversion that
        // reqSaveVehicleInfo applies.
        final String sPurchaseDate = tvPurchaseVal.getText().toString();
        final String sInsuranceDate = tvInsuranceVal.getText().toString();
        final String sDealerCode = userPreference.getUserLoginInfo().userPreferredDealer;


        HashMap<String, String> params = new HashMap<>();
        params.put("userTempVin", userTempVin);
        params.put("userTempVinModel", userTempVinModel);
        params.put("userTempVinModelNm", userTempVinModelNm);
        params.put("userTempVinEngineTypeCode", userVinEngineTypeCode);
        params.put("userLicensePlate", sLicense);
        params.put("userActiveYn", sActive);
        params.put("userVinPurchaseDate", sPurchaseDate);
        params.put("userVinInsuranceDate", sInsuranceDate);
        params.put("userPreferredDealer",  sDealerCode);
        params.put("flag",  "active");

        showProgressDlg();
        retrofitClient.create().updateCarInfo(userPreference.getUserAccessToken(), params).enqueue(new RetrofitCallback<APIS_RESULT<Object, Object>>(this) {
            @Override
            protected void onSuccess(APIS_RESULT<Object, Object> result) {

                // The response's list data is stored as the user's total info before the vehicle
                // list is refreshed.
                globalValues.setUserTotalInfo(result.getLIST_DATA());
                setBtnActiveStatus(true);
                // This success path does not hide the progress dialog itself; reqVehicleList shows
                // its own and calls hideAllProgressDlg when its request finishes.
                reqVehicleList();

            }

            @Override
            protected void onFail(String errorCode, String message) {
                hideProgressDlg();
                showFailPopup(message);
            }
        });
    }

    /**
     * Asks for confirmation only when the shown vehicle is not already active; for an active one
     * the button tap does nothing.
     */
    private void showAlertDlg(){
        if(btnActive.isSelected())
            return;

        new CommonAlertDlg(context,
                CommonAlertDlg.DLG_TYPE.TWO_BTN,
                "Do you want to active this vehicle?",
                commonAlertDlgListener)
                .show();
    }
}
