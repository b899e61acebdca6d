/*
 * Collects what an appointment booking needs and forwards it to AppointmentSelectDateActivity: the
 * vehicle, dealer, appointment type, contact phone, note, and optional pick-up and drop-off
 * addresses. On creation it starts location tracking, then after a delay requests the default
 * dealer and prefill data for the current coordinates. The response fills mACDInfo and
 * mSelDealerInfo, which setDealerInfo renders. A different dealer comes back from
 * DealerSelectActivity and map positions come back from AppointmentMapActivity, both through
 * onActivityResult keyed by request code. Pick-up and drop-off state lives in pickAndDropType,
 * pickLatLng and dropLatLng, driven by two checkboxes and a radio group. Next proceeds only once a
 * dealer, the server data and a vehicle are all present.
 */
package com.tormefen.global.mykia.service.customer.view.Appointment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.tormefen.global.mykia.service.customer.APIStructer.APIS_APPOINTMENT_GET_CAR_DEALER;
import com.tormefen.global.mykia.service.customer.APIStructer.APIS_RESULT;
import com.tormefen.global.mykia.service.customer.APIStructer.AS_APPOINTMENT_DEALER;
import com.tormefen.global.mykia.service.customer.APIStructer.AS_DEALER;
import com.tormefen.global.mykia.service.customer.Base.BaseNavigationActivity;
import com.tormefen.global.mykia.service.customer.Common.BottombarView;
import com.tormefen.global.mykia.service.customer.Common.CommonInputFilters;
import com.tormefen.global.mykia.service.customer.Common.Dialog.CommonAlertDlg;
import com.tormefen.global.mykia.service.customer.Common.Dialog.VehicleListDlg;
import com.tormefen.global.mykia.service.customer.Common.ExtendApplication;
import com.tormefen.global.mykia.service.customer.Common.GlobalValues;
import com.tormefen.global.mykia.service.customer.Common.KSALanguagePack;
import com.tormefen.global.mykia.service.customer.Common.KSALocationManager;
import com.tormefen.global.mykia.service.customer.Common.TopbarView;
import com.tormefen.global.mykia.service.customer.Common.utils.ObjectUtils;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.model.OwnVehicleInfo;
import com.tormefen.global.mykia.service.customer.net.RetrofitCallback;
import com.tormefen.global.mykia.service.customer.net.RetrofitClient;
import com.tormefen.global.mykia.service.customer.view.AccidentAssist.RoadsideAssistActivity;
import com.tormefen.global.mykia.service.customer.view.Login.DealerSelectActivity;

import java.util.List;

import retrofit2.Call;

public class AppointmentMobileActivity extends BaseNavigationActivity implements View.OnClickListener {
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult;
     * CODE_ACTIVITY_SELECT_DATE_TIME has no case there, so a result from the date screen is not
     * handled by this class.
     */
    private static final int CODE_ACTIVITY_FIND_DEALER = 3000;
    private static final int CODE_ACTIVITY_SELECT_DATE_TIME = 4000;
    private static final int CODE_ACTIVITY_SELECT_POSITION = 5000;

    private TextView tvNoteCount;
    EditText etNote, etPhone;
    RadioButton rbScheduledMaintenace, rbRepairAccident,rbRepairGeneral;
    RadioGroup rgSelectAppontmentType;
    View btnSelCar;
    TextView tvCar, tvVin, tvDealerName, tvDistance, tvDealerAddress, tvDealerPhone;
    Button btnFindDealer, btnNext;

    /**
     * Server response for this screen; setDealerInfo (distance unit, prefilled pick-up and
     * drop-off fields) and moveSelectDateActivity both need it, so it must be loaded before either
     * runs.
     */
    APIS_APPOINTMENT_GET_CAR_DEALER mACDInfo;
    /**
     * Dealer currently shown; first taken from the server response, then overwritten field by
     * field when another dealer is picked.
     */
    AS_APPOINTMENT_DEALER mSelDealerInfo;
    /**
     * Both sequences are set to empty in initData and forwarded unchanged to the date screen.
     */
    String mAppointmentSetSeq;
    String mAppointmentSeq;
    /**
     * Position of the chosen vehicle in the GlobalValues vehicle list; it is passed to the dialog
     * so the dialog opens on the current choice.
     */
    int mSelectedUserVINIndex;

    private CheckBox cbSamePickDrop;
    private TextView etPickAddress, etDropAddress;
    private EditText etOfficeNo;
    private View layoutPickAddress, layoutDropAddress;
    private RadioGroup rgPickAndDrop;

    private enum PickAndDropMapType {PICK, DROP}

    /**
     * Records which address the map screen was opened for, because the result arrives later
     * through onActivityResult and updateAddress reads this to decide where to store it.
     */
    private PickAndDropMapType selectedMapType = PickAndDropMapType.PICK;
    private PickAndDropType pickAndDropType = PickAndDropType.NONE;

    /**
     * Coordinates returned by the map screen; null until chosen, and cleared when pick-and-drop is
     * turned off.
     */
    private LatLng pickLatLng, dropLatLng;

    private OwnVehicleInfo selectedVehicleInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_mobile);

        initCtrls();
        initData(getIntent());
        // Tracking starts before the request because requestGetCarDealer reads latitude and
        // longitude from this manager. The request then runs 1200 ms later on this thread's
        // Handler. The progress dialog opened here is closed in that request's success or failure
        // callback.
        KSALocationManager.getInstance(this).start();
        showProgressDlg();
        new Handler().postDelayed(() -> requestGetCarDealer(), 1200);
    }

    void initCtrls() {
        TopbarView navigationView = findViewById(R.id.topbarView);
        navigationView.setOnClickListenerBack(view -> finish());
        navigationView.setOnClickListenerRSA(view -> startActivity(new Intent(this, RoadsideAssistActivity.class)) );
        navigationView.setTitle(KSALanguagePack.getString("btn_appointment_booking"));
        ((BottombarView) findViewById(R.id.bottombarView)).setParentActivity(this);
        setLangugePackText(findViewById(R.id.textView41), "item.appointment.myCar");
        setLangugePackText(findViewById(R.id.tvSelectAppointmentType), "item.appointment.typeTitle");
        setLangugePackText(findViewById(R.id.textView39), "item.evhc.note");

        btnSelCar = findViewById(R.id.btnSelCar);
        btnSelCar.setOnClickListener(this);
        tvCar = findViewById(R.id.tvCar);
        tvVin = findViewById(R.id.tvVin);
        tvDealerName = findViewById(R.id.tvDealerName);
        tvDistance = findViewById(R.id.tvDistance);
        tvDealerAddress = findViewById(R.id.tvDealerAddress);
        tvDealerPhone = findViewById(R.id.tvDealerPhone);

        btnFindDealer = findViewById(R.id.btnFindDealer);
        btnFindDealer.setVisibility(View.INVISIBLE);
        btnFindDealer.setOnClickListener(this);
        setLangugePackText(btnFindDealer, "btn.findAnotherDealer");

        rgSelectAppontmentType = findViewById(R.id.rgSelectAppontmentType);
        rbScheduledMaintenace = findViewById(R.id.rbScheduledMaintenace);
        rbRepairAccident = findViewById(R.id.rbRepairAccident);
        rbRepairGeneral = findViewById(R.id.rbRepairGeneral);

        etPhone = findViewById(R.id.etMobilePhone);
        // The phone entry drops special characters and is capped at 20 characters.
        InputFilter[] f = new InputFilter[]{CommonInputFilters.noSpecialCharFilter, new InputFilter.LengthFilter(20)};
        etPhone.setFilters(f);

        tvNoteCount = findViewById(R.id.tvNoteCount);
        etNote = findViewById(R.id.etNote);
        f = new InputFilter[]{new InputFilter.LengthFilter(100)};
        etNote.setFilters(f);
        etNote.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the running count against the 100-character cap set above; for example, a
                // 37-character note shows "37/100".
                tvNoteCount.setText(String.format("%d/100", s.toString().length()));
            }
        });

        /// PICK AND DROP
        View layoutPickDropService = findViewById(R.id.layout_pick_drop_service);
        CheckBox cbPickDropService = findViewById(R.id.cbPickDropService);
        // This listener uses rgPickAndDrop, etPickAddress, etDropAddress and cbSamePickDrop, which
        // are assigned further down. It only fires on user interaction after initCtrls has
        // returned, so those fields are set by then.
        cbPickDropService.setOnCheckedChangeListener((compoundButton, checked) -> {
            if (checked) {
                pickAndDropType = PickAndDropType.PICK;
                // Turning the service on defaults to pick-up only. RadioGroup.check fires the
                // group listener, and so changePickAndDropVisibility, only when the checked id
                // actually changes.
                rgPickAndDrop.check(R.id.rbPickOnly);
                layoutPickDropService.setVisibility(View.VISIBLE);
            }
            else {
                // Turning the service off wipes both addresses and both coordinates and unticks
                // the same-address box.
                pickAndDropType = PickAndDropType.NONE;
                layoutPickDropService.setVisibility(View.GONE);
                etPickAddress.setText("");
                etDropAddress.setText("");
                pickLatLng = null;
                dropLatLng = null;
                cbSamePickDrop.setChecked(false);
            }
        });

        cbSamePickDrop = findViewById(R.id.cbSamePickDrop);
        cbSamePickDrop.setOnCheckedChangeListener((compoundButton, checked) -> {
            if (checked) {
                // Ticking copies the pick-up text and coordinates into drop-off. Unticking clears
                // drop-off rather than restoring any earlier value.
                etDropAddress.setText(etPickAddress.getText().toString());
                dropLatLng = pickLatLng;
            }
            else {
                etDropAddress.setText("");
                dropLatLng = null;
            }
        });

        layoutPickAddress = findViewById(R.id.layout_pick_address);
        layoutDropAddress = findViewById(R.id.layout_drop_address);
        rgPickAndDrop = findViewById(R.id.rgPickAndDrop);
        rgPickAndDrop.setOnCheckedChangeListener((group, checkedId) -> changePickAndDropVisibility(checkedId));
        findViewById(R.id.btn_help).setOnClickListener(v -> showPickAndDropPopup());
        findViewById(R.id.btn_pick_map).setOnClickListener(v -> selectPosition(PickAndDropMapType.PICK));
        findViewById(R.id.btn_drop_map).setOnClickListener(v -> selectPosition(PickAndDropMapType.DROP));

        etOfficeNo = findViewById(R.id.etOfficeNo);
        f = new InputFilter[]{CommonInputFilters.noSpecialCharFilter, new InputFilter.LengthFilter(20)};
        etOfficeNo.setFilters(f);

        etPickAddress = findViewById(R.id.etPickAddress);
        etPickAddress.setOnClickListener(v -> selectPosition(PickAndDropMapType.PICK));

        etDropAddress = findViewById(R.id.etDropAddress);
        etDropAddress.setOnClickListener(v -> selectPosition(PickAndDropMapType.DROP));
        /// #PICK AND DROP

        btnNext = findViewById(R.id.btnNext);
        btnNext.setOnClickListener(this);
        setLangugePackText(btnNext, "itm.AppointmentNext");

        ScrollView scrollView = findViewById(R.id.scrollView);
        // Returns the view to the top once all controls are set up.
        scrollView.smoothScrollTo(0,0);
    }

    void initData(Intent intent){
        // The phone number is prefilled from the logged-in user's profile and can be edited before
        // Next.
        etPhone.setText(userPreference.getUserLoginInfo().userPhone);
        mAppointmentSetSeq = "";
        mAppointmentSeq = "";
        mSelectedUserVINIndex = 0;
        List<OwnVehicleInfo> vinList = GlobalValues.getInstance().getOwnVehicleInfoList();
        // The first vehicle is selected by default. With no vehicles the labels keep their layout
        // text and selectedVehicleInfo stays null, so Next does nothing.
        if( vinList != null && vinList.size() > 0 ) {
            selectedVehicleInfo = vinList.get(mSelectedUserVINIndex);
            tvCar.setText( selectedVehicleInfo.getUserVinModelNm() );
            tvVin.setText( "(" + selectedVehicleInfo.getUserLicensePlate() + ")");
        }
    }

    private void showPickAndDropPopup() {
        String title = getString(R.string.chk_pick_and_drop) + "?";
        String desc = getString(R.string.msg_pick_and_drop_popup);
        String msg = title + "\n\n" + desc;

        new CommonAlertDlg(this, CommonAlertDlg.DLG_TYPE.ONE_BTN, msg, null).show();
    }

    private void changePickAndDropVisibility(int checkedId) {
        // Pick-only and drop-only each hide the same-address box and show one address row; any
        // other checked id is treated as both ways.
        if (checkedId == R.id.rbPickOnly) {
            pickAndDropType = PickAndDropType.PICK;
            cbSamePickDrop.setVisibility(View.GONE);
            layoutPickAddress.setVisibility(View.VISIBLE);
            layoutDropAddress.setVisibility(View.GONE);
        }
        else if (checkedId == R.id.rbDropOnly) {
            pickAndDropType = PickAndDropType.DROP;
            cbSamePickDrop.setVisibility(View.GONE);
            layoutPickAddress.setVisibility(View.GONE);
            layoutDropAddress.setVisibility(View.VISIBLE);
        }
        else {
            pickAndDropType = PickAndDropType.BOTH;
            // In both-ways mode the same-address box stays disabled until a pick-up address
            // exists, since there is nothing to copy yet; updateAddress enables it once one is
            // chosen.
            if (TextUtils.isEmpty(etPickAddress.getText().toString())) {
                cbSamePickDrop.setEnabled(false);
            }
            else {
                cbSamePickDrop.setEnabled(true);
            }
            cbSamePickDrop.setVisibility(View.VISIBLE);
            layoutPickAddress.setVisibility(View.VISIBLE);
            layoutDropAddress.setVisibility(View.VISIBLE);
        }
    }

    private void selectPosition(PickAndDropMapType mapType) {
        selectedMapType = mapType;
        Intent intent = new Intent(this, AppointmentMapActivity.class);
        if (selectedMapType == PickAndDropMapType.PICK) {
            // The current text for the chosen side is sent so the map screen receives the existing
            // address; the reply is handled under CODE_ACTIVITY_SELECT_POSITION.
            intent.putExtra("address", etPickAddress.getText().toString());
        }
        else {
            intent.putExtra("address", etDropAddress.getText().toString());
        }
        startActivityForResult(intent, CODE_ACTIVITY_SELECT_POSITION);
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        // A cancelled or failed child screen leaves all state unchanged.
        if (resultCode != RESULT_OK) return;

        switch (reqCode){
            case CODE_ACTIVITY_FIND_DEALER:
                // If a dealer is picked before the server response arrives, a new object is
                // created; otherwise the existing one is overwritten, and any field absent from
                // the extras becomes null.
                if(mSelDealerInfo == null)
                {
                    mSelDealerInfo = new AS_APPOINTMENT_DEALER();
                }
                mSelDealerInfo.distributorDealerNm = data.getStringExtra("DealerName");
                mSelDealerInfo.distributorSeq = data.getStringExtra("distributorSeq");
                mSelDealerInfo.dealerSeq = data.getStringExtra("DealerSeq");
                mSelDealerInfo.distance = data.getStringExtra("DealerDistance");
                mSelDealerInfo.distributorDealerAddress = data.getStringExtra("DealerAddress");
                mSelDealerInfo.distributorDealerTel = data.getStringExtra("DealerTel");
                mSelDealerInfo.distributorWorkingFromTime = data.getStringExtra("DealerWorkFromTime");
                mSelDealerInfo.distributorWorkingToTime = data.getStringExtra("DealerWorkToTime");
                setDealerInfo();
                break;
            case CODE_ACTIVITY_SELECT_POSITION:
                // Coordinates and address come back together; selectedMapType, set when the map
                // was opened, decides which side they belong to.
                LatLng latLng = data.getParcelableExtra("latlng");
                String address = data.getStringExtra("address");
                updateAddress(latLng, address);
                break;
        }
    }

    private void updateAddress(LatLng latLng, String address) {
        if (selectedMapType == PickAndDropMapType.PICK) {
            pickLatLng = latLng;
            etPickAddress.setText(address);
            // In both-ways mode a new pick-up address enables the same-address box. If the box is
            // already ticked, drop-off follows the new pick-up.
            if (rgPickAndDrop.getCheckedRadioButtonId() == R.id.rbPickAndDrop) {
                cbSamePickDrop.setEnabled(true);
                cbSamePickDrop.setVisibility(View.VISIBLE);
                if (cbSamePickDrop.isChecked()) {
                    etDropAddress.setText(address);
                    dropLatLng = pickLatLng;
                }
            }
        }
        else { // selectedMapType == PickAndDropMapType.DROP
            dropLatLng = latLng;
            etDropAddress.setText(address);
            if (rgPickAndDrop.getCheckedRadioButtonId() == R.id.rbPickAndDrop && cbSamePickDrop.isChecked()) {
                // A drop-off that differs from the pick-up no longer matches the ticked box, so
                // the box is unticked. That uncheck listener clears the drop-off text, which is
                // why the address is written again afterwards.
                if (!etPickAddress.getText().toString().equals(address)) {
                    cbSamePickDrop.setChecked(false);
                    etDropAddress.setText(address);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Routes the three buttons registered with this listener in initCtrls; other views have
        // their own lambdas.
        switch (v.getId()){
            case R.id.btnFindDealer:
                requestDealerList();
                break;
            case R.id.btnNext:
                moveSelectDateActivity();
                break;
            case R.id.btnSelCar:
                showVinListDlg();
                break;
        }
    }

    void requestDealerList(){
        // A dealer list already cached in userPreference skips the network call. Otherwise the
        // list is fetched for the current position and cached on success, and in both cases
        // DealerSelectActivity opens under CODE_ACTIVITY_FIND_DEALER.
        if(userPreference.getDealerList() != null){
            handlerGotoSerchDealer.sendEmptyMessage(0);
        }else{
            showProgressDlg();

            double longitude = KSALocationManager.getInstance(this).getLongitude();
            double latitude  = KSALocationManager.getInstance(this).getLatitude();
            String countryId = ExtendApplication.getInstance().getLanguagePreference().getCountrySeq();
            String language = ExtendApplication.getInstance().getLanguagePreference().getLanguageSeq();
            Call<APIS_RESULT<AS_DEALER, Object>> call = RetrofitClient.getInstance().create().getDelaerList(
                    userPreference.getUserAccessToken(), "all",  "", countryId, language, Double.toString(latitude), Double.toString(longitude));
            call.enqueue(new RetrofitCallback<APIS_RESULT<AS_DEALER, Object>>(this) {
                @Override
                protected void onSuccess(APIS_RESULT<AS_DEALER, Object> result) {
                    hideProgressDlg();
                    userPreference.setDealerList(result.getLIST_DATA());
                    moveDealerSelect();
                }

                @Override
                protected void onFail(String errorCode, String errorMessage) {
                    hideProgressDlg();
                    ShowSimpleAlertdialog(AppointmentMobileActivity.this, ksaLanguagePack.getString("m.pop.alerTitle"), errorMessage);
                }
            });
        }
    }

    private void moveDealerSelect() {
        Intent intent =  new Intent(getApplicationContext(), DealerSelectActivity.class);
        startActivityForResult(intent, CODE_ACTIVITY_FIND_DEALER);
    }

    /**
     * Opens the dealer selection screen the same way moveDealerSelect does; reached from the
     * cached-list path through sendEmptyMessage.
     */
    Handler handlerGotoSerchDealer = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Intent intent =  new Intent(getApplicationContext(), DealerSelectActivity.class);
            startActivityForResult(intent, CODE_ACTIVITY_FIND_DEALER);
        }
    };

    private void moveSelectDateActivity(){

        // The type code stays "FS" unless one of the two repair options is checked, including when
        // nothing is checked.
        String strAppointmentType = "FS";
        if ( rgSelectAppontmentType.getCheckedRadioButtonId() == R.id.rbRepairAccident) {
            strAppointmentType = "PS";
        }
        else if ( rgSelectAppontmentType.getCheckedRadioButtonId() == R.id.rbRepairGeneral) {
            strAppointmentType = "RR";
        }

        Intent intent =  new Intent(this, AppointmentSelectDateActivity.class);
        // Without a dealer, the server data or a vehicle, the click returns silently with no
        // message.
        if (mSelDealerInfo == null || mACDInfo == null || selectedVehicleInfo == null) {
            return;
        }
        intent.putExtra("DealerWorkFromTime", mSelDealerInfo.distributorWorkingFromTime);
        intent.putExtra("DealerWorkToTime",   mSelDealerInfo.distributorWorkingToTime);
        intent.putExtra("ModelSeq",             selectedVehicleInfo.getUserVinModel() );
        intent.putExtra("AppointmentDealer",    mACDInfo.userAppointmentInsertVO.appointmentDealer);
        intent.putExtra("ktsaVisitor",          "");
        intent.putExtra("PhoneNumber",          etPhone.getText().toString());
        intent.putExtra("VINNumber",            selectedVehicleInfo.getUserVin() );
        intent.putExtra("AppointmentType",      strAppointmentType);

        intent.putExtra("DealerName",           mSelDealerInfo.distributorDealerNm);
        intent.putExtra("DealerAddress",        mSelDealerInfo.distributorDealerAddress);
        intent.putExtra("DealerTel",            mSelDealerInfo.distributorDealerTel);
        intent.putExtra("DealerSeq",            mSelDealerInfo.dealerSeq);
        intent.putExtra("distributorSeq",       mSelDealerInfo.distributorSeq);

        intent.putExtra("AppointmentVisitor",   userPreference.getUserLoginInfo().getUserFullName() );
        intent.putExtra("AppointmentSetSeq",    mAppointmentSetSeq);
        intent.putExtra("AppointmentSeq",       mAppointmentSeq);

        intent.putExtra("Comments", etNote.getText().toString());

        /// PICK AND DROP
        intent.putExtra("pickupType", pickAndDropType.getTypeValue());
        intent.putExtra("pickAddress", etPickAddress.getText().toString());
        intent.putExtra("dropAddress", etDropAddress.getText().toString());
        intent.putExtra("officePhone", etOfficeNo.getText().toString());
        /// #PICK AND DROP

        startActivityForResult(intent, CODE_ACTIVITY_SELECT_DATE_TIME);
    }

    void showVinListDlg(){
        VehicleListDlg dlg = new VehicleListDlg(this, mSelectedUserVINIndex, new VehicleListDlg.selectListener() {
            @Override
            public void onSelect(int nSel, OwnVehicleInfo vehicleInfo) {

                // Empty selections and re-selecting the current vehicle are ignored, so the labels
                // change only on a real switch.
                if ( ObjectUtils.isEmpty(vehicleInfo) )
                    return;

                if(mSelectedUserVINIndex == nSel)
                    return;

                selectedVehicleInfo = vehicleInfo;
                mSelectedUserVINIndex = nSel;
                tvCar.setText( selectedVehicleInfo.getUserVinModelNm() );
                tvVin.setText( "(" + selectedVehicleInfo.getUserLicensePlate() + ")");
            }

            @Override
            public void onCancel() {

            }
        });

        dlg.show();
    }

    void requestGetCarDealer(){
        double longitude = KSALocationManager.getInstance(this).getLongitude();
        double latitude  = KSALocationManager.getInstance(this).getLatitude();

        // Sends the access token, the fixed string "UNIT.KM" and the current coordinates as
        // decimal strings; the page data of the reply carries the default dealer and prefill
        // values.
        Call<APIS_RESULT<Object, APIS_APPOINTMENT_GET_CAR_DEALER>> call = RetrofitClient.getInstance().create().getCarDealer(
                userPreference.getUserAccessToken(), "UNIT.KM", Double.toString(latitude), Double.toString(longitude), "");
        call.enqueue(new RetrofitCallback<APIS_RESULT<Object, APIS_APPOINTMENT_GET_CAR_DEALER>>(this) {
            @Override
            protected void onSuccess(APIS_RESULT<Object, APIS_APPOINTMENT_GET_CAR_DEALER> result) {
                hideProgressDlg();
                // mACDInfo is kept even when the reply has no dealer; in that case the dealer
                // labels stay empty until one is picked.
                mACDInfo = result.getPAGE_DATA();

                if( mACDInfo.dealerInfoVO != null){
                    mSelDealerInfo = mACDInfo.dealerInfoVO;
                    setDealerInfo();
                }
            }

            @Override
            protected void onFail(String errorCode, String errorMessage) {
                hideProgressDlg();
                ShowSimpleAlertdialog(AppointmentMobileActivity.this, ksaLanguagePack.getString("m.pop.alerTitle"), errorMessage);
            }
        });
    }

    /**
     * Needs both mSelDealerInfo and mACDInfo set, and distance must parse as a number; for
     * example, distance "12.34" with unit U displays "Here to 12.3U".
     */
    void setDealerInfo() {
        tvDealerName.setText(mSelDealerInfo.distributorDealerNm);

        String dist = String.format(
                 "Here to %.1f%s"
                ,Double.parseDouble(mSelDealerInfo.distance)
                ,mACDInfo.distributorUnit
        );

        tvDistance.setText(dist);
        tvDealerAddress.setText(mSelDealerInfo.distributorDealerAddress);
        tvDealerPhone.setText(mSelDealerInfo.distributorDealerTel);

        /// PICK AND DROP
        etOfficeNo.setText(mACDInfo.userAppointmentInsertVO.officePhone);
        etPickAddress.setText(mACDInfo.userAppointmentInsertVO.pickUpAddress);
        etDropAddress.setText(mACDInfo.userAppointmentInsertVO.dropAddress);
        /// #PICK AND DROP
    }

    /**
     * Trims the number and keeps only the part before the first slash; for example, " 0123/456 "
     * becomes "0123". Null or empty input gives "".
     */
    private String parseDealerNumber(String number) {
        if (TextUtils.isEmpty(number)) {
            return "";
        }

        String result = number.trim();
        if (!result.contains("/")) {
            return result;
        }

        return result.substring(0, result.indexOf("/"));
    }
}
