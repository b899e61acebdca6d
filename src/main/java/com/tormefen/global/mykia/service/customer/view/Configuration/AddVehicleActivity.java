/*
 * Collects the details of a vehicle to register and sends them to the server. If the launching
 * `UpdateViewInfo` reports a module, `getData` fetches the owner record for the VIN already held
 * in `globalValues` right away. Otherwise the user types a VIN and presses the check button, which
 * validates it and then fetches the same record. A successful fetch fills the form through
 * `requestGdmsUserInfo` and `setVehicleData` and arms the `isVinValidate` flag. The confirm button
 * only calls `reqAddNewCar` while that flag is set, and a successful add finishes with
 * `RESULT_OK`.
 */
package com.tormefen.global.mykia.service.customer.view.Configuration;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormefen.global.mykia.service.customer.APIStructer.APIS_RESULT;
import com.tormefen.global.mykia.service.customer.APIStructer.APIS_VIN_CHECK;
import com.tormefen.global.mykia.service.customer.APIStructer.AS_GDMS_USER;
import com.tormefen.global.mykia.service.customer.Base.BaseNavigationActivity;
import com.tormefen.global.mykia.service.customer.Common.CommonInputFilters;
import com.tormefen.global.mykia.service.customer.Common.Dialog.CommonAlertDlg;
import com.tormefen.global.mykia.service.customer.Common.Dialog.DialogSimpleCalendar;
import com.tormefen.global.mykia.service.customer.Common.KSALanguagePack;
import com.tormefen.global.mykia.service.customer.Common.utils.CalendarUtils;
import com.tormefen.global.mykia.service.customer.Common.utils.ObjectUtils;
import com.tormefen.global.mykia.service.customer.Common.utils.ZDateUtils;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.model.UpdateViewInfo;
import com.tormefen.global.mykia.service.customer.net.RetrofitCallback;
import com.tormefen.global.mykia.service.customer.net.RetrofitClient;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import retrofit2.Call;

/**
 * The screen keeps its state in the fields below and in the inherited `globalValues`. The VIN
 * lookup stores the model and engine codes in `globalValues`, and the add request reads them back
 * from there.
 */
public class AddVehicleActivity extends BaseNavigationActivity{
    private Context context;
    private UpdateViewInfo updateViewInfo;

    private LinearLayout llTable;
    private LinearLayout llInsurance;
    private LinearLayout llPurchase;
    private LinearLayout llLicense;
    private LinearLayout llOdo;
    private LinearLayout llEngine;
    private LinearLayout llModel;
    private LinearLayout llVin;
    private LinearLayout llBtn;
    private TextView tvInsuranceVal;
    private TextView tvPurchaseVal;
    private TextView tvInsurance;
    private TextView tvPurchase;
    private TextView tvLicense;
    private TextView tvOdo;
    private TextView tvEngine;
    private TextView tvModel;
    private TextView tvVin;
    private TextView tvTitle;
    private TextView tvRsaVal;
    private EditText evLicenseVal;
    private EditText etOdoVal;
    private EditText etEngineVal;
    private EditText etModelVal;
    private EditText etVinNum;

    private Button btnYes;
    private Button btnCancel;
    private Button btnCheckVin;

    /**
     * Only the delayed runnable in `setVehicleData` sets this to true, and every VIN edit clears
     * it. Because of that, the add request can only be sent after a successful owner-record fetch.
     */
    private boolean isVinValidate = false;

    /**
     * Epoch millis shared by the insurance and RSA date pickers. Each picker uses it as its
     * starting date and writes its selection back here, so choosing a date in one picker moves the
     * starting date of the other.
     */
    private long mdatePeriodOfInsurance;
    private long mdatePurchase;

    /**
     * These two are set only from the owner-record response and are passed unchanged into the add
     * request.
     */
    private String warrantyEndDt;
    private String extWarrantyEndDt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_vehicle);
        context = this;

        Intent i = getIntent();
        // `getData` dereferences `updateViewInfo` without a null check, so the launching intent is
        // expected to carry the `updateViewInfo` extra.
        if(i.getExtras() != null) updateViewInfo = (UpdateViewInfo)i.getSerializableExtra("updateViewInfo");
        initView();

        getData();
    }


    private void initView(){
        llTable = findViewById(R.id.llTable);
        llBtn = findViewById(R.id.llBtn);
        btnYes = findViewById(R.id.btnYes);
        btnCancel = findViewById(R.id.btnCancel);
        llInsurance = findViewById(R.id.llInsurance);
        tvInsuranceVal = findViewById(R.id.tvInsuranceVal);
        tvInsurance = findViewById(R.id.tvInsurance);
        llPurchase = findViewById(R.id.llPurchase);
        tvPurchaseVal = findViewById(R.id.tvPurchaseVal);
        tvPurchase = findViewById(R.id.tvPurchase);
        llLicense = findViewById(R.id.llLicense);
        evLicenseVal = findViewById(R.id.evLicenseVal);
        tvLicense = findViewById(R.id.tvLicense);
        llOdo = findViewById(R.id.llOdo);
        etOdoVal = findViewById(R.id.etOdoVal);
        tvOdo = findViewById(R.id.tvOdo);
        llEngine = findViewById(R.id.llEngine);
        etEngineVal = findViewById(R.id.etEngineVal);
        tvEngine = findViewById(R.id.tvEngine);
        llModel = findViewById(R.id.llModel);
        etModelVal = findViewById(R.id.etModelVal);
        tvModel = findViewById(R.id.tvModel);
        llVin = findViewById(R.id.llVin);
        btnCheckVin = findViewById(R.id.btnCheckVin);
        etVinNum = findViewById(R.id.etVinNum);
        tvVin = findViewById(R.id.tvVin);
        tvTitle = findViewById(R.id.tvTitle);
        tvRsaVal = findViewById(R.id.tvRsaVal);

        // The odometer field shows a "km" suffix only while it is unfocused, and the digits
        // themselves are held to at most 6 characters by the watcher below.
        etVinNum.setFilters(CommonInputFilters.filterVin);
        // Both branches set an 8-character length filter. That leaves room for 6 digits plus the
        // 2-character "km" suffix, for example "123456km".
        etOdoVal.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus loss, non-empty text gets the suffix, so "12345" becomes "12345km".
                // Empty text stays empty, so the bare unit never appears alone.
                if (!hasFocus) {
                    etOdoVal.setFilters(new InputFilter[] { new InputFilter.LengthFilter(8)});
                    String itemValue = etOdoVal.getText().toString();
                    if (!TextUtils.isEmpty(itemValue)) {
                        itemValue = itemValue + "km";
                    }
                    etOdoVal.setText(itemValue);
                } else {
                    etOdoVal.setFilters(new InputFilter[] { new InputFilter.LengthFilter(8)});
                    String itemValue = etOdoVal.getText().toString().replace("km", "");
                    etOdoVal.setText(itemValue);
                }
            }
        });

        // Uses `afterTextChanged` to keep the raw digit text at 6 characters or fewer and to
        // reposition the cursor.
        etOdoVal.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // The text ending in "km" comes from the focus handler. Returning here keeps the
                // truncation below from cutting the suffix off, for example turning "123456km"
                // into "123456".
                if(s.toString().endsWith("km"))return;

                // The listener is detached first because `setText` and `setSelection` below would
                // otherwise call back into this method recursively.
                etOdoVal.removeTextChangedListener(this);
                String str = s.toString();

                try {
                    int pos = etOdoVal.getText().length();
                    // When a seventh character is typed, only the first six are kept. For example,
                    // "1234567" becomes "123456", with the cursor at the end.
                    if(pos > 6){
                        String s1 = etOdoVal.getText().toString().substring(0, 6);
                        etOdoVal.setText(s1);
                        etOdoVal.setSelection(s1.length());
                        // The listener is re-attached here because this early return skips the
                        // re-attach at the end of the method.
                        etOdoVal.addTextChangedListener(this);
                        return;
                    }

                    // The text is set again unchanged, so the computed length difference is zero
                    // and `newCursorPos` equals the old cursor position.
                    int cursorPos = etOdoVal.getSelectionStart();

                    etOdoVal.setText(str);
                    int newCursorPos = cursorPos + (etOdoVal.getText().length() - pos);
                    // When the cursor was at position 0, or the computed position is out of range,
                    // the cursor is placed one before the end instead. Any exception thrown while
                    // doing this is swallowed by the empty catch.
                    if(newCursorPos <= 0 || newCursorPos > etOdoVal.getText().length()){
                        etOdoVal.setSelection(etOdoVal.getText().length() - 1);
                    }else{
                        etOdoVal.setSelection(newCursorPos);
                    }
                } catch (Exception e) {
                }
                // Re-attaches the watcher after every path except the truncation path, which has
                // already re-attached it.
                etOdoVal.addTextChangedListener(this);
            }
        });

        btnCheckVin.setOnClickListener(onClickListener);
        tvPurchaseVal.setOnClickListener(onClickListener);
        tvInsuranceVal.setOnClickListener(onClickListener);
        btnYes.setOnClickListener(onClickListener);
        btnCancel.setOnClickListener(onClickListener);
        tvRsaVal.setOnClickListener(onClickListener);
        // Any change to the VIN text, including the programmatic one in `setVehicleData`,
        // invalidates the previous check.
        etVinNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                isVinValidate = false;
            }
        });

        tvTitle.setText(KSALanguagePack.getString("btn.addVehicle"));
        tvVin.setText(KSALanguagePack.getString("itm.joinUsVin"));
        tvModel.setText(KSALanguagePack.getString("itm.joinUsModel"));
        tvEngine.setText(KSALanguagePack.getString("item.fuel.type"));
        tvOdo.setText(KSALanguagePack.getString("itm.joinUsOdometer"));
        tvLicense.setText(getString(R.string.text_license_plate1));
        tvPurchase.setText(KSALanguagePack.getString("itm.joinUsPurchaseDate"));
        tvInsurance.setText(getString(R.string.itm_joinUsPeriodOfInsurance));
        btnYes.setText(KSALanguagePack.getString("btn.changeInfOk"));
        btnCancel.setText(KSALanguagePack.getString("btn.changeInfCancel"));

        Calendar todayCal = CalendarUtils.todayCalendar();
        //보험 기간 기본값을 1년 뒤로 설정
        todayCal.add(Calendar.YEAR,1);
        mdatePeriodOfInsurance = todayCal.getTimeInMillis();
    }


    /*----------------------------------------------------------------------------------------
     * get action
     *----------------------------------------------------------------------------------------*/
    private void getData(){
        // Without a module, the form stays empty until the user checks a VIN manually through
        // `btnCheckVin`.
        if(!updateViewInfo.isHasModule()){
            return;
        }

        // With a module, the VIN already stored in `globalValues` is used directly, and no VIN
        // check call is made.
        String vin = globalValues.getVINInfo().vin;
        requestGdmsUserInfo(vin);

    }


    private void setVehicleData(){
        if(globalValues.getVINInfo() != null){
            etVinNum.setText(globalValues.getVINInfo().vin);
            etModelVal.setText(globalValues.getVINInfo().model_desc);
            etEngineVal.setText(globalValues.getVINInfo().engine_desc);
        }

        if(globalValues.getDriveInfo() != null){
            // The odometer reading is truncated to an int, so 12345.7 becomes "12345". Setting it
            // runs the odometer watcher, which cuts values longer than 6 digits.
            String odo = String.valueOf((int)globalValues.getDriveInfo().get_iOdometerTrip());
            etOdoVal.setText(odo);
        }

        // isVinValidate turns true only 500 ms after the fields are filled, and editing the VIN
        // sets it back to false. Until then, pressing the confirm button shows the VIN conformance alert
        // instead of sending the add request.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isVinValidate = true;
            }
        }, 500);
    }

    @Override
    public void onBackPressed() {
        // `finish` is still called after `super`. The result stays at the activity default,
        // `RESULT_CANCELED`, because no result is set on this path.
        super.onBackPressed();
        setOverridePendingTransitionType(OVERRIDE_PENDING_TRANSITION_TYPE.OPT_NONE);
        finish();
    }

    /**
     * A single listener serves the three date fields and the check, confirm and cancel buttons,
     * and branches on the view id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A fresh calendar is created for each click, so the one-day shift in the insurance
            // branch never carries over to later clicks.
            Calendar todayCal = CalendarUtils.todayCalendar();
            switch (v.getId()){
                case R.id.tvRsaVal:

                    // The RSA picker opens at the shared insurance timestamp. It stores the chosen
                    // date back into that same field and displays it in an English-locale
                    // "dd.MMM.yyyy" form.
                    DialogSimpleCalendar dateRasDialog = new DialogSimpleCalendar(context, new DialogSimpleCalendar.OnSelectedDateListener() {
                        @Override
                        public void onSelectedDate(long date) {
                            SimpleDateFormat formatter = new SimpleDateFormat("dd.MMM.yyyy", new Locale("en", "US"));
                            tvRsaVal.setText(formatter.format(new Date(date)));
                            mdatePeriodOfInsurance = date;
                        }
                    });

                    // The RSA date cannot be earlier than today.
                    long rasMinDate = todayCal.getTime().getTime();

                    dateRasDialog.setMinDate(rasMinDate);
                    dateRasDialog.setDate(mdatePeriodOfInsurance);
                    dateRasDialog.show();

                    break;
                case R.id.btnCheckVin:
                    if(ObjectUtils.isEmpty(etVinNum.getText().toString())){
                        ShowSimpleAlertdialog(context, "", KSALanguagePack.getString("msg.joinUsValidVin"), null);
                        return;
                    }
                    checkingVINNumber(etVinNum.getText().toString().trim());
                    break;
                case R.id.tvPurchaseVal:
                    DialogSimpleCalendar dateDialog = new DialogSimpleCalendar(context, new DialogSimpleCalendar.OnSelectedDateListener() {
                        @Override
                        public void onSelectedDate(long date) {
                            SimpleDateFormat formatter = new SimpleDateFormat("dd.MMM.yyyy", new Locale("en", "US"));
                            tvPurchaseVal.setText(formatter.format(new Date(date)));
                            mdatePurchase = date;
                        }
                    });

                    // The purchase date is capped at today and always opens on today.
                    // `mdatePurchase` is not used to restore a previous choice.
                    long maxDate = todayCal.getTime().getTime();
                    dateDialog.setMaxDate(maxDate);
                    dateDialog.setDate(maxDate);
                    dateDialog.show();
                    break;

                case R.id.tvInsuranceVal:
                    DialogSimpleCalendar dateInsuranceDialog = new DialogSimpleCalendar(context, new DialogSimpleCalendar.OnSelectedDateListener() {
                        @Override
                        public void onSelectedDate(long date) {
                            SimpleDateFormat formatter = new SimpleDateFormat("dd.MMM.yyyy", new Locale("en", "US"));
                            tvInsuranceVal.setText(formatter.format(new Date(date)));
                            mdatePeriodOfInsurance = date;
                        }
                    });

                    // The insurance date must be at least one day after today.
                    todayCal.add(Calendar.DATE, 1);
                    long insuranceMinDate = todayCal.getTime().getTime();

                    dateInsuranceDialog.setMinDate(insuranceMinDate);
                    // On a first open, this starts the picker at the one-year-ahead default set in
                    // `initView`.
                    dateInsuranceDialog.setDate(mdatePeriodOfInsurance);
                    dateInsuranceDialog.show();
                    break;

                case R.id.btnYes:
                    // While no successful lookup has armed the flag, the confirm button shows the
                    // VIN conformance alert instead of sending the request.
                    if(isVinValidate == false){
                        CommonAlertDlg dlg = new CommonAlertDlg(context, CommonAlertDlg.DLG_TYPE.ONE_BTN, KSALanguagePack.getString("msg.joinUsConformanceVin"), null);
                        dlg.show();
                        return;
                    }

                    reqAddNewCar();
                    break;
                case R.id.btnCancel:
                    returnToMycarActivity(false);
                    break;
            }
        }
    };

    /*----------------------------------------------------------------
     * request server VIN check
     *----------------------------------------------------------------*/
    private void checkingVINNumber(String VINNum){
        // Sends the VIN with check flag "A" and an empty licence plate. A success response whose
        // process code is not "N" continues to `requestGdmsUserInfo` with the same VIN.
        showProgressDlg();
        String chkFlag = "A";
        String licensePlate = "";
        Call<APIS_VIN_CHECK> call = RetrofitClient.getInstance().create().checkVIN(userPreference.getUserAccessToken(),VINNum,chkFlag,licensePlate);
        call.enqueue(new RetrofitCallback<APIS_VIN_CHECK>(context) {
            @Override
            protected void onSuccess(APIS_VIN_CHECK response) {
                hideProgressDlg();
                // The comparison ignores case. A "N" code shows the server's status message, and
                // both this and a transport failure leave the flag unset.
                if(response.getPROCESS_CODE().equalsIgnoreCase("N")){
                    gotoPrevPage(response.getSTATUS_MSG());
                }else{
                    // Stores the returned VIN record in `globalValues` before the owner fetch,
                    // because `setVehicleData` and `reqAddNewCar` read the model, engine and year
                    // from it.
                    globalValues.setVINInfo(response.getVinVo());
                    requestGdmsUserInfo(VINNum);
                }
            }

            @Override
            protected void onFail(String code, String msg) {
                hideProgressDlg();
                gotoPrevPage(msg);
            }
        });
    }

    /**
     * Shows the message in a one-button alert whose OK and cancel callbacks do nothing, so the
     * activity stays open.
     */
    private void gotoPrevPage(String msg) {
        CommonAlertDlg dlg = new CommonAlertDlg(context, CommonAlertDlg.DLG_TYPE.ONE_BTN, msg, new CommonAlertDlg.CommonAlertDlgListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onOk() {
            }
        });
        dlg.show();
    }


    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        super.setRequestedOrientation(requestedOrientation);
        if (Build.VERSION.SDK_INT == 26) {
        } else {
            super.setRequestedOrientation(requestedOrientation);
        }
    }


    /*----------------------------------------------------------------
     * 차량등록 요청
     *----------------------------------------------------------------*/
    private void reqAddNewCar(){
        //VIN 넘버
        String vin = etVinNum.getText().toString();
        //Model 코드
        String userTempVinModel = globalValues.getVINInfo().model_code;
        //Model 명
        String userTempVinModelNm = etModelVal.getText().toString();
        //Engine 코드
        String userTempVinEngineTypeCode = globalValues.getVINInfo().engine_code;

        // Fuel type code is the first character of the engine/fuel text, so "Gasoline" gives "G".
        // An empty value leaves the code as an empty string.
        String userTempVinEngineTypeCodeNm = etEngineVal.getText().toString();
        String userTempVinFuelTypeCode = "";
        if(!ObjectUtils.isEmpty(userTempVinEngineTypeCodeNm))  userTempVinFuelTypeCode = userTempVinEngineTypeCodeNm.substring(0,1);

        //차량등록번호
        String userLicensePlate = evLicenseVal.getText().toString();
        //생산년도
        String userTempVinYear = globalValues.getVINInfo().year;
        //구매일
        String userVinPurchaseDate = ZDateUtils.getFlatDate(tvPurchaseVal.getText().toString(), ZDateUtils.CONVERT_TYPE.YYYY_mm_DD);
        //보험일
        String userVinInsuranceDate = ZDateUtils.getFlatDate(tvInsuranceVal.getText().toString(), ZDateUtils.CONVERT_TYPE.YYYY_mm_DD);
        // The three dates are read back from their text views, which the owner fetch or the
        // pickers have filled, and are converted through `getFlatDate` for the request.
        String userRsaEndDt = ZDateUtils.getFlatDate(tvRsaVal.getText().toString(), ZDateUtils.CONVERT_TYPE.YYYY_mm_DD);
        //딜러정보
        String userPreferredDealer = userPreference.getUserLoginInfo().userPreferredDealer;

        // The module's Bluetooth name is sent as the serial number only when a module is present
        // and the name is non-empty. Otherwise an empty string is sent.
        String userVciSerialno = "";
        if(updateViewInfo.isHasModule() && !ObjectUtils.isEmpty(modulePreference.getBTName())){
            userVciSerialno = modulePreference.getBTName();
        }

        // The request is refused when the VIN text, the model code, the engine code or the engine
        // text is empty. The licence plate and the dates are not checked.
        if(ObjectUtils.isEmpty(vin) ||
                ObjectUtils.isEmpty(userTempVinModel) ||
                ObjectUtils.isEmpty(userTempVinEngineTypeCode) ||
                ObjectUtils.isEmpty(userTempVinEngineTypeCodeNm)){
            CommonAlertDlg dlg = new CommonAlertDlg(context, CommonAlertDlg.DLG_TYPE.ONE_BTN, KSALanguagePack.getString("msg.joinUsValidVin"), null);
            dlg.show();
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("userTempVin", vin);
        params.put("userTempVinModel", userTempVinModel);
        params.put("userTempVinModelNm", userTempVinModelNm);
        params.put("userTempVinEngineTypeCode", userTempVinEngineTypeCode);
        params.put("userTempVinEngineTypeCodeNm", userTempVinEngineTypeCodeNm);
        params.put("userTempVinYear", userTempVinYear);
        params.put("userTempVinFuelTypeCode", userTempVinFuelTypeCode);
        params.put("userLicensePlate", userLicensePlate);
        params.put("userActiveYn", "Y");
        params.put("userVinPurchaseDate", userVinPurchaseDate);
        params.put("userVinInsuranceDate", userVinInsuranceDate);
        params.put("userVciSerialno", userVciSerialno); //모듈 BT 이름 등록
        params.put("addConfirm", "Y");
        params.put("userPreferredDealer", userPreferredDealer);
        params.put("flag", "vin");
        params.put("warrantyEndDt", warrantyEndDt);
        params.put("extWarrantyEndDt", extWarrantyEndDt);
        params.put("rsaEndDt", userRsaEndDt);

        showProgressDlg();
        // On success, the returned list replaces the user's stored vehicle data, and the screen
        // closes with `RESULT_OK`. The progress dialog is only hidden on the failure path.
        retrofitClient.create().updateCarInfo(userPreference.getUserAccessToken(), params).enqueue(new RetrofitCallback<APIS_RESULT<Object, Object>>(this) {
            @Override
            protected void onSuccess(APIS_RESULT<Object, Object> response) {
                globalValues.setUserTotalInfo(response.getLIST_DATA());

                returnToMycarActivity(true);
            }

            @Override
            protected void onFail(String code, String msg) {
                hideProgressDlg();
                showFailPopup(msg);
            }
        });
    }

    /**
     * Returns an empty intent. The caller can tell a completed add (`RESULT_OK`) from a cancel
     * (`RESULT_CANCELED`) only by the result code.
     */
    private void returnToMycarActivity(boolean value){
        setOverridePendingTransitionType(OVERRIDE_PENDING_TRANSITION_TYPE.OPT_NONE);
        Intent intent = new Intent();

        if(value)
            setResult(RESULT_OK, intent );
        else
            setResult(RESULT_CANCELED, intent );
        finish();
    }


    /**
     * Fetches the owner record for a VIN. It is reached from `getData` when a module is present,
     * and from a successful VIN check otherwise.
     */
    private void requestGdmsUserInfo(String vin){
        showProgressDlg();
        retrofitClient.create().getGdmsUserInfo(userPreference.getUserAccessToken(), vin).enqueue(new RetrofitCallback<APIS_RESULT<Object, AS_GDMS_USER>>(this) {
            @Override
            protected void onSuccess(APIS_RESULT<Object, AS_GDMS_USER> response) {
                hideProgressDlg();

                // Kept in fields rather than shown, so that `reqAddNewCar` can send them back
                // unchanged.
                warrantyEndDt = response.getPAGE_DATA().getWarrantyEndDt();
                extWarrantyEndDt = response.getPAGE_DATA().getExtWarrantyEndDt();


                // These overwrite any values the user has already typed or picked for the plate
                // and the three dates.
                evLicenseVal.setText(response.getPAGE_DATA().getVinPlate());
                tvPurchaseVal.setText(ZDateUtils.getConvertFormat(response.getPAGE_DATA().getPurchaseDt(), ZDateUtils.CONVERT_TYPE.DD_MMM_YYYY_DOT));
                tvInsuranceVal.setText(ZDateUtils.getConvertFormat(response.getPAGE_DATA().getInsuranceDt(), ZDateUtils.CONVERT_TYPE.DD_MMM_YYYY_DOT));
                tvRsaVal.setText(ZDateUtils.getConvertFormat(response.getPAGE_DATA().getRsaEndDt(), ZDateUtils.CONVERT_TYPE.DD_MMM_YYYY_DOT));

                // `setVehicleData` runs before the status alert. The VIN field is therefore
                // filled, and the flag starts its 500 ms arming delay, while the alert is showing.
                setVehicleData();
                ShowSimpleAlertdialog(context, "", response.getSTATUS_MSG(), null);
            }

            @Override
            protected void onFail(String code, String msg) {
                hideProgressDlg();
                showFailPopup(msg);
            }
        });
    }
}
