/*
 * Shows the vehicle battery's state of charge, capacity, voltage and current. Live and saved data
 * both end in setVehicleStateInfo. While Bluetooth is connected, live VehicleStateInfo updates
 * arrive through onSendVehicleStateInfo and a one-second timer writes the current clock time.
 * Otherwise the values and update time last saved for the user's VIN are read from
 * modulePreference. onSendBluetoothState switches between these modes when the connection changes,
 * and onDestroy cancels the timer.
 */
package com.tormefen.global.mykia.service.customer.view.Etc;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrotec.dcsapi.model.drivegauge.VehicleStateInfo;
import com.tormefen.global.mykia.service.customer.Base.BaseNavigationActivity;
import com.tormefen.global.mykia.service.customer.Common.BottombarView;
import com.tormefen.global.mykia.service.customer.Common.KSALanguagePack;
import com.tormefen.global.mykia.service.customer.Common.ProgressbarBattery;
import com.tormefen.global.mykia.service.customer.Common.TopbarView;
import com.tormefen.global.mykia.service.customer.Common.utils.ObjectUtils;
import com.tormefen.global.mykia.service.customer.Common.utils.ZDateUtils;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.model.EtcInfoByVIN;
import com.tormefen.global.mykia.service.customer.view.AccidentAssist.RoadsideAssistActivity;

import java.util.HashMap;
import java.util.Locale;

public class BatteryActivity extends BaseNavigationActivity {
    private TopbarView topbarView;
    private BottombarView bottombarView;
    private ProgressbarBattery progressbar;
    private TextView textView64;
    private TextView tvCurrent;
    private TextView textView56;
    private TextView textView62;
    private TextView tvVolatage;
    private TextView textView55;
    private TextView textView60;
    private TextView tvCapacity;
    private TextView textView54;
    private TextView textView51;
    private TextView tvbatteryPersent;
    private LinearLayout linearLayout19;

    /**
     * tvCurTime holds the label saying whether the time is live or last saved, and tvCurTimeVal
     * holds the formatted date and time itself.
     */
    private TextView tvCurTime;
    private TextView tvCurTimeVal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery);

        initView();

        showNoRegModuleDlg();

        // The connection state at creation picks the mode; later changes are handled in
        // onSendBluetoothState.
        if (globalValues.getBluetoothStatus()) {
            countDownTimer.start();
        } else {
            showLastSaved();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks, which would otherwise keep writing into the views of a
        // destroyed activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void initView() {
        TopbarView topbarView = findViewById(R.id.topbarView);
        topbarView.setParentActivity(this);
        topbarView.setOnClickListenerRSA(onClickListener);

        BottombarView bottombarView = findViewById(R.id.bottombarView);
        bottombarView.setParentActivity(this);

        progressbar = findViewById(R.id.progressbar);
        tvCurrent = findViewById(R.id.tvCurrent);
        tvVolatage = findViewById(R.id.tvVolatage);
        tvCapacity = findViewById(R.id.tvCapacity);
        tvbatteryPersent = findViewById(R.id.tvbatteryPersent);


        this.bottombarView = findViewById(R.id.bottombarView);
        this.linearLayout19 = findViewById(R.id.linearLayout19);
        this.textView64 = findViewById(R.id.textView64);
        this.tvCurrent = findViewById(R.id.tvCurrent);
        this.textView56 = findViewById(R.id.textView56);
        this.textView62 = findViewById(R.id.textView62);
        this.tvVolatage = findViewById(R.id.tvVolatage);
        this.textView55 = findViewById(R.id.textView55);
        this.textView60 = findViewById(R.id.textView60);
        this.tvCapacity = findViewById(R.id.tvCapacity);
        this.textView54 = findViewById(R.id.textView54);
        this.textView51 = findViewById(R.id.textView51);
        this.tvbatteryPersent = findViewById(R.id.tvbatteryPersent);
        this.progressbar = findViewById(R.id.progressbar);
        this.topbarView = findViewById(R.id.topbarView);

        this.tvCurTime = findViewById(R.id.tvCurTime);
        this.tvCurTimeVal = findViewById(R.id.tvCurTimeVal);

        // Placeholders shown until live or saved values arrive; they stay if no saved data exists
        // for the VIN.
        tvCapacity.setText("-");
        tvVolatage.setText("-");
        tvCurrent.setText("-");
        progressbar.setProgress(0);
        tvbatteryPersent.setText("- %");

        /**
         * multi language
         */
        topbarView.setTitle(KSALanguagePack.getString("mnu.menuBattreyStatus"));
        textView51.setText(KSALanguagePack.getString("itm.stateOfCharge"));
        textView54.setText(KSALanguagePack.getString("itm.capacity"));
        textView55.setText(KSALanguagePack.getString("itm.voltage"));
        textView56.setText(KSALanguagePack.getString("itm.current"));
    }

    /**
     * Dispatches by view id: the top bar id opens RoadsideAssistActivity, tvPrevious acts as the
     * back button, and any other id is ignored.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.topbarView:
                    Intent intent = new Intent(BatteryActivity.this, RoadsideAssistActivity.class);
                    startActivity(intent);
                    break;
                case R.id.tvPrevious:
                    onBackPressed();
                    break;
            }
        }
    };

    @Override
    protected void onSendVehicleStateInfo(VehicleStateInfo vehicleState) {
        super.onSendVehicleStateInfo(vehicleState);
        setVehicleStateInfo(vehicleState);
    }

    private void setVehicleStateInfo(VehicleStateInfo vehicleState) {
        // Returns without touching the views when no state is given, so the values already shown
        // stay on screen.
        if (ObjectUtils.isEmpty(vehicleState)) return;

        // battey capacity ==> 에러시 0 으로 들어옴
        if (vehicleState.get_iBatteryCapacity() == 0) {
            // A capacity of 0 is treated as an error reading and shown as a dash instead of 0.
            tvCapacity.setText("-");
        } else {
            tvCapacity.setText(String.valueOf(vehicleState.get_iBatteryCapacity()));
        }

        // 배터리 양
        String batteryV = String.format(Locale.US, "%.1f", vehicleState.get_iBatteryV()); //전압 (Voltage)
        tvVolatage.setText(String.valueOf(batteryV));
        // Like the voltage above, formatted with Locale.US so the decimal separator is a dot
        // whatever the device locale; one decimal place turns a reading of 12.46 into 12.5.
        String batteryC = String.format(Locale.US, "%.1f", vehicleState.get_iBatteryC()); //전류 (current)
        tvCurrent.setText(String.valueOf(batteryC));
        // The charge value feeds both the bar and the label, so a charge of 80 sets the bar to 80
        // and shows 80%.
        progressbar.setProgress(vehicleState.get_iBatteryCharge());
        tvbatteryPersent.setText(String.valueOf(vehicleState.get_iBatteryCharge()) + "%");
    }

    /**
     * Runs for Integer.MAX_VALUE milliseconds, about 24.8 days, with a tick each second, so in
     * practice it ticks until cancelled; onFinish does nothing.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(Integer.MAX_VALUE, 1000) {
        @Override
        public void onTick(long l) {
            String todayFormatTime = ZDateUtils.getCurrentDateTime("yyyy-MM-dd HH:mm:ss");

            // The timestamp is split at the space into a date part and an HH:mm:ss part; the
            // date's dashes are removed to give yyyyMMdd before it is converted to the
            // DD_MMM_YYYY_DOT form.
            String[] splitTime = todayFormatTime.split(" ");

            String formatDay = ZDateUtils.getConvertFormat(splitTime[0].replace("-", ""), ZDateUtils.CONVERT_TYPE.DD_MMM_YYYY_DOT);

            tvCurTimeVal.setText(String.format(Locale.US, "%s %s", formatDay, splitTime[1]));
        }

        @Override
        public void onFinish() {

        }
    };

    /**
     * Fills the screen from saved data for the current VIN. The label is set first, so it reads as
     * last saved even when the method returns early for a missing map or entry, leaving the
     * placeholders.
     */
    private void showLastSaved() {
        tvCurTime.setText(getString(R.string.text_last_time));

        HashMap<String, EtcInfoByVIN> map = modulePreference.getLastSave();
        if (ObjectUtils.isEmpty(map)) return;
        EtcInfoByVIN etcInfoByVIN = map.get(globalValues.getUserVin());
        if (ObjectUtils.isEmpty(etcInfoByVIN)) return;
        // The update date must contain a space between date and time, since both halves are read;
        // the date half is formatted the same way as in the timer.
        String[] splitTime = etcInfoByVIN.getUpdateDate().split(" ");

        String formatDay = ZDateUtils.getConvertFormat(splitTime[0].replace("-", ""), ZDateUtils.CONVERT_TYPE.DD_MMM_YYYY_DOT);
        tvCurTimeVal.setText(String.format(Locale.US, "%s %s", formatDay, splitTime[1]));

        // Saved values come from a second preference map keyed by the same VIN, so a saved time
        // can be shown without saved values.
        VehicleStateInfo vehicleInfo = modulePreference.getVehicleInfo().get(globalValues.getUserVin());

        if (ObjectUtils.isEmpty(vehicleInfo)) return;

        setVehicleStateInfo(vehicleInfo);
    }

    /**
     * Any string other than bluetooth_state_connect, compared without case, counts as
     * disconnected. On connect, cancel before start restarts the timer whether or not it was
     * running; on disconnect the timer stops and saved data replaces the live view.
     */
    @Override
    protected void onSendBluetoothState(String str) {
        super.onSendBluetoothState(str);
        //디바이스 상태가 바뀐경우
        if (str.equalsIgnoreCase("bluetooth_state_connect")) {
            if (countDownTimer != null) {
                tvCurTime.setText(getString(R.string.text_real_time));
                countDownTimer.cancel();
                countDownTimer.start();
            }
        } else {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            showLastSaved();
        }
    }
}
