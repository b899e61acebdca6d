/*
 * Runs a fault-code check on a vehicle connected over a Bluetooth module and shows its progress
 * and outcome as one of four screen states. Live drive data arrives through onSendDriveInfo, and
 * checkDtcState enables or disables the Start button from it. Start checks connection, engine and
 * gear again, starts an 11-second countdown, switches to CHECKING and asks the hosting
 * VehicleDiagnosticActivity for fault results. onSendFCSInfo turns the returned list into
 * RESULT_OK or RESULT_WARNING and stops the countdown; if no result arrives in time, the
 * countdown's onFinish falls back to READY. settingStatus maps mStatus to the image, texts and
 * button visibility.
 */
package com.tormefen.global.mykia.service.customer.view.VehicleDiagnostic;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.ixrotec.dcsapi.model.diagnosis.DiagResult;
import com.ixrotec.dcsapi.model.drivegauge.DriveInfo;
import com.ixrotec.dcsapi.model.drivegauge.ETCInfo;
import com.ixrotec.dcsapi.model.drivegauge.VehicleStateInfo;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.modulelib.utils.CallServiceUtil;
import com.tormefen.global.mykia.service.customer.Base.BTBaseFragment;
import com.tormefen.global.mykia.service.customer.Base.BaseNavigationActivity;
import com.tormefen.global.mykia.service.customer.Common.Dialog.CommonAlertDlg;
import com.tormefen.global.mykia.service.customer.Common.KSALanguagePack;
import com.tormefen.global.mykia.service.customer.Common.utils.ObjectUtils;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.view.Appointment.AppointmentActivity;

import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class FragmentDTCCheck extends BTBaseFragment implements View.OnClickListener {
    private Context context;

    //화면 Status
    public enum STATUS{
        READY, CHECKING, RESULT_OK, RESULT_WARNING
    }

    /**
     * Changed by the Start and Cancel buttons, by the fault-result callback and by the countdown's
     * onFinish; onSendFCSInfo acts only while this is CHECKING.
     */
    STATUS mStatus = STATUS.READY;

    private ConstraintLayout clLayout;
    ImageView imageView;
    TextView tvTitle;
    TextView tvExplanation;

    private Button btnStart;
    private Button btnCancel;
    private Button btnCall;
    private Button btnClose;
    private Button btnAppointment;

    private boolean isEngineReady = false;

    private int rpm = 0;
    private int speed = 0;

    /**
     * Latest drive data, null until the first onSendDriveInfo arrives; while it is null the Start
     * button refuses to start.
     */
    private DriveInfo realTimeDriveInfo = null;

    /**
     * Filled once in initData from the language pack and reused by settingStatus each time the
     * state changes.
     */
    String szReadyTitle;
    String szReadyExplanation;
    String szCheckingTitle;
    String szCheckingExplanation;
    String szResultOkTitle;
    String szResultOkExplanation;
    String szResultWarningTitle;
    String szResultWarningExplanation;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_dtc_check, container, false);
        initCtrls(root);
        initData();
        return root;
    }

    /**
     * An empty status and "bluetooth_write_success" are ignored. Any other status passes null to
     * checkDtcState, which disables Start until the next drive update enables it again.
     */
    @Override
    protected void onSendBluetoothState(String status) {
        if(ObjectUtils.isEmpty(status)){
            return;
        }

        if(status.equalsIgnoreCase("bluetooth_write_success")){
            return;
        }

        checkDtcState(null);
    }

    @Override
    protected void onSendBTModuleCheck(Context context, Intent data) {
    }

    @Override
    protected void onSendBluetoothList(Context context, Intent data) {
    }

    @Override
    protected void onSendDriveEtcInfo(final ETCInfo realTimeETCInfo) {
    }

    /**
     * Each drive update is stored for the Start checks and also re-evaluates whether Start is
     * enabled.
     */
    @Override
    protected void onSendDriveInfo(final DriveInfo realTimeDriveInfo) {
        this.realTimeDriveInfo = realTimeDriveInfo;

        checkDtcState(realTimeDriveInfo);
    }

    @Override
    protected void onSendReadVINNumber(Context context, Intent data) {
    }

    @Override
    protected void onSendRecoveryUpdate(Context context, Intent data) {
    }

    @Override
    protected void onSendRecoveryVersionCheck(Context context, Intent data) {
    }

    @Override
    protected void onSendVehicleStateInfo(VehicleStateInfo info) {
    }

    /**
     * The countdown lasts countMaxSecond + 1 seconds, that is 1000 * 11 = 11000 ms.
     */
    final int countMaxSecond = 10;

    /**
     * A result changes the screen only while CHECKING, so one that arrives after Cancel or after
     * the timeout is ignored; the countdown is cancelled in every case.
     */
    @Override
    protected void onSendFCSInfo(List<DiagResult> diagResultList) {
        LogHelper.getInstance().logDebug("TEST1", "[FragmentDTCCheck] onSendFCSInfo");

        if(mStatus == STATUS.CHECKING){
            // A non-empty list is OK unless some entry's result equals "NG", ignoring case, and
            // the loop stops at the first such entry; for example, three entries with the second
            // reporting "ng" end in RESULT_WARNING. A null or empty list counts as OK.
            if(diagResultList != null && diagResultList.size() > 0){
                mStatus = STATUS.RESULT_OK;
                for(DiagResult diagResult : diagResultList){
                    if(diagResult.get_strResult().equalsIgnoreCase("NG")){
                        mStatus = STATUS.RESULT_WARNING;
                        break;
                    }
                }
            }
            else{
                mStatus = STATUS.RESULT_OK;
            }


            settingStatus();
        }

        cancelCountDownTimer();
    }

    /**
     * All five buttons route to this fragment's onClick. Only Start, Cancel and Close get
     * language-pack labels; Call and Appointment keep their layout text.
     */
    void initCtrls(View root){
        clLayout = root.findViewById(R.id.clLayout);

        imageView = root.findViewById(R.id.imageView);
        tvTitle = root.findViewById(R.id.tvTitle);
        tvExplanation = root.findViewById(R.id.tvExplanation);
        btnStart = root.findViewById(R.id.btnStart);
        btnStart.setOnClickListener(this);

        btnCancel = root.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(this);
        btnCall = root.findViewById(R.id.btnCall);
        btnCall.setOnClickListener(this);
        btnClose = root.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(this);
        btnAppointment = root.findViewById(R.id.btnAppointment);
        btnAppointment.setOnClickListener(this);

        btnStart.setText(KSALanguagePack.getString("btn.start"));
        btnCancel.setText(KSALanguagePack.getString("btn.cancel"));
        btnClose.setText(KSALanguagePack.getString("btn.close"));
    }

    void initData(){
        // If the language pack returns empty text for itm.dtc.msg1, the ready title falls back to
        // the app's string resource.
        if(TextUtils.isEmpty(KSALanguagePack.getString("itm.dtc.msg1"))){
            szReadyTitle = getString(R.string.text_dtc_check_start);
        }
        else{
            szReadyTitle = KSALanguagePack.getString("itm.dtc.msg1");
        }
        // The ready explanation joins msg2, msg3 and msg4 with newlines, and both result
        // explanations are left empty.
        szReadyExplanation = KSALanguagePack.getString("itm.dtc.msg2") + "\n" + KSALanguagePack.getString("itm.dtc.msg3") + "\n" + KSALanguagePack.getString("itm.dtc.msg4");

        szCheckingTitle = KSALanguagePack.getString("itm.dtc.msg5");
        szCheckingExplanation = KSALanguagePack.getString("itm.dtc.msg6");

        szResultOkTitle = KSALanguagePack.getString("itm.dtc.resultNoFaults");
        szResultOkExplanation = "";

        szResultWarningTitle = KSALanguagePack.getString("itm.dtc.resultCheck");
        szResultWarningExplanation = "";

        tvTitle.setText(szReadyTitle);
        tvExplanation.setText(szReadyExplanation);

        // On first creation no drive data has arrived yet, so this call disables Start until
        // onSendDriveInfo brings data that passes the checks.
        checkDtcState(realTimeDriveInfo);
    }


    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btnStart :
                // Missing drive data or a disconnected module shows the alert and does not start.
                if(ObjectUtils.isEmpty(realTimeDriveInfo) || globalValues.isBTConnect() == false){
                    new CommonAlertDlg(context, CommonAlertDlg.DLG_TYPE.ONE_BTN, getResources().getString(R.string.text_connect_module), null).show();
                    return;
                }
                else if(realTimeDriveInfo.get_iEngineReady() == 1 || realTimeDriveInfo.get_iRPM() >= 50){
                }
                else {
                    new CommonAlertDlg(context, CommonAlertDlg.DLG_TYPE.ONE_BTN, getResources().getString(R.string.text_connect_module), null).show();
                    return;
                }

                // Gear modes R, D and L are refused; any other mode passes. The zero-speed rule
                // lives only in checkDtcState, which decides whether the button is enabled at all.
                String szGearMode = realTimeDriveInfo.get_strGearMode();
                if(szGearMode.compareTo("R") == 0 || szGearMode.compareTo("D") == 0 || szGearMode.compareTo("L") == 0){
                    new CommonAlertDlg(context, CommonAlertDlg.DLG_TYPE.ONE_BTN, getResources().getString(R.string.text_connect_module), null).show();
                    return;
                }

                // Started before the request so the screen falls back to READY after 11 s if
                // onSendFCSInfo never cancels the countdown.
                countDownTimer.start();

                // CHECKING must be set before the request is sent, because onSendFCSInfo ignores
                // results in any other state.
                mStatus = STATUS.CHECKING;
                settingStatus();

                ((VehicleDiagnosticActivity)context).sendFCSInfo();

                break;
            case R.id.btnCancel :
                // Going back to READY makes onSendFCSInfo ignore a result that arrives later.
                mStatus = STATUS.READY;
                settingStatus();
                break;
            case R.id.btnCall :
                // With no dealer number stored, the dialer opens with an empty tel: URI so the
                // user can type one; otherwise CallServiceUtil places the call to the stored
                // number.
                if(ObjectUtils.isEmpty(userPreference.getDealerLoginInfo().distributorDealerTel)){
                    Intent intentCallDial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"));
                    startActivity(intentCallDial);
                }
                else{
                    CallServiceUtil.startCall(getContext(), userPreference.getDealerLoginInfo().distributorDealerTel);
                }


                break;
            // Navigation goes through the hosting BaseNavigationActivity; requireNonNull throws if
            // the fragment is no longer attached.
            case R.id.btnAppointment :
                ((BaseNavigationActivity)Objects.requireNonNull(getActivity())).gotoTargetActivity(AppointmentActivity.class);
                break;
            case R.id.btnClose :
                getActivity().onBackPressed();
                break;
        }
    }

    /**
     * Each branch sets the animation, the title and explanation, and the visibility of Start,
     * Cancel, Close and clLayout. READY and RESULT_WARNING use the same img_diagnostic animation.
     */
    void settingStatus(){
        if(mStatus == STATUS.READY){
            Glide.with(this).asGif().load(R.drawable.img_diagnostic).into(imageView);
            tvTitle.setText(szReadyTitle);
            tvExplanation.setText(szReadyExplanation);

            btnStart.setVisibility(View.VISIBLE);
            btnCancel.setVisibility(View.GONE);
            clLayout.setVisibility(View.GONE);
            btnClose.setVisibility(View.GONE);
        }
        else if(mStatus == STATUS.CHECKING){
            Glide.with(this).asGif().load(R.drawable.img_diagnostic_scan).into(imageView);
            tvTitle.setText(szCheckingTitle);
            tvExplanation.setText(szCheckingExplanation);

            btnStart.setVisibility(View.GONE);
            clLayout.setVisibility(View.GONE);
            btnClose.setVisibility(View.GONE);
            btnCancel.setVisibility(View.VISIBLE);
            btnCancel.setBackground(getResources().getDrawable(R.drawable.btn_arround_able));
            btnCancel.setTextColor(getResources().getColor(R.color.kia_key_color_black));
        }
        else if(mStatus == STATUS.RESULT_OK){
            Glide.with(this).asGif().load(R.drawable.img_diagnostic_ok).into(imageView);
            tvTitle.setText(szResultOkTitle);
            tvExplanation.setText(szResultOkExplanation);

            btnStart.setVisibility(View.GONE);
            btnCancel.setVisibility(View.GONE);
            clLayout.setVisibility(View.GONE);
            btnClose.setVisibility(View.VISIBLE);
            btnClose.setBackground(getResources().getDrawable(R.drawable.btn_arround_able));
            btnClose.setTextColor(getResources().getColor(R.color.kia_key_color_black));
        }
        else if(mStatus == STATUS.RESULT_WARNING){
            Glide.with(this).asGif().load(R.drawable.img_diagnostic).into(imageView);
            tvTitle.setText(szResultWarningTitle);
            tvExplanation.setText(szResultWarningExplanation);

            btnStart.setVisibility(View.GONE);
            btnCancel.setVisibility(View.GONE);
            // clLayout is made visible only in this branch, and Call and Appointment are restyled
            // only here.
            clLayout.setVisibility(View.VISIBLE);
            btnClose.setVisibility(View.VISIBLE);
            btnClose.setBackground(getResources().getDrawable(R.drawable.btn_arround_able));
            btnClose.setTextColor(getResources().getColor(R.color.kia_key_color_black));
            btnCall.setVisibility(View.VISIBLE);
            btnCall.setBackground(getResources().getDrawable(R.drawable.btn_arround_able));
            btnCall.setTextColor(getResources().getColor(R.color.kia_key_color_black));
            btnAppointment.setBackground(getResources().getDrawable(R.drawable.btn_arround_able));
            btnAppointment.setTextColor(getResources().getColor(R.color.kia_key_color_black));
        }
    }

    /**
     * Ticks once per second over the 11000 ms window; onTick only logs, and onFinish does the
     * timeout work.
     */
    CountDownTimer countDownTimer = new CountDownTimer(1000 * (countMaxSecond + 1), 1000) {
        public void onTick(long millisUntilFinished) {
            // Split the remaining time into hours, minutes and seconds for the log
            int HOUR = (int) (millisUntilFinished / 1000) / 3600;
            // Example: with millisUntilFinished of 10500, whole seconds are 10, HOUR is 0 and
            // MINUTE is 0, so SECOND is 10 and the log shows 00:00:10.
            int MINUTE = ((int) (millisUntilFinished / 1000) - (HOUR * 3600)) / 60;
            int SECOND = (int) (millisUntilFinished / 1000) - (HOUR * 3600) - (MINUTE * 60);
            Log.d("DKLog", "onTickTIME : " + String.format(Locale.US, "%02d", HOUR) + ":" + String.format(Locale.US, "%02d", MINUTE) + ":" + String.format(Locale.US, "%02d", SECOND));
        }

        // Runs only if no fault result cancelled the countdown, and returns the screen to READY so
        // the user can try again.
        public void onFinish() {
            mStatus = STATUS.READY;
            settingStatus();
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling here keeps a pending onFinish from running settingStatus after the fragment's
        // views have been torn down.
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
    }
    private void cancelCountDownTimer(){
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
    }

    public STATUS getStatus() {
        return mStatus;
    }

    /**
     * Start is enabled only when drive data is present, the module is connected, the engine-ready
     * flag is 1 or RPM is at least 50, and speed is exactly 0. For example, flag 0 with RPM 800
     * and speed 0 enables it, while RPM 800 with speed 5 disables it.
     */
    private void checkDtcState(DriveInfo realTimeDriveInfo){
        try{
            // A null argument, including the one onSendBluetoothState passes, always disables
            // Start, whatever drive data was stored before.
            if(ObjectUtils.isEmpty(realTimeDriveInfo)){
                btnStart.setEnabled(false);
                btnStart.setBackground(getResources().getDrawable(R.drawable.btn_arround_keycolor_black_able_disable));
                btnStart.setTextColor(getResources().getColor(R.color.kia_key_color_black_disable_text));

                return;
            }

            if(globalValues.isBTConnect() == false ||
                    (realTimeDriveInfo.get_iEngineReady() != 1 && realTimeDriveInfo.get_iRPM() < 50) ||
                    realTimeDriveInfo.get_iSpeed() != 0){
                btnStart.setEnabled(false);
                btnStart.setBackground(getResources().getDrawable(R.drawable.btn_arround_keycolor_black_able_disable));
                btnStart.setTextColor(getResources().getColor(R.color.kia_key_color_black_disable_text));

                return;
            }



            // Every condition passed, so Start gets its active background and text colour.
            btnStart.setEnabled(true);
            btnStart.setBackground(getResources().getDrawable(R.drawable.btn_arround_able));
            btnStart.setTextColor(getResources().getColor(R.color.kia_key_color_black));
        }catch (Exception e){
        }
    }
}
