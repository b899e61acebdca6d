/*
 * Shows the four tire pressures of the user's vehicle and colours each reading dark red when
 * TPMSManager.checkPressure returns true for the min/max bounds loaded at creation. Readings
 * arrive live through onSendVehicleStateInfo from the base activity. While Bluetooth is not
 * connected, they come instead from the vehicle info last saved in modulePreference for the user's
 * VIN. While connected, a one-second CountDownTimer rewrites the time label with the current date
 * and time, and Bluetooth state changes switch between that live clock and the saved timestamp.
 * Both bounds start at 0, so initStandard must run before any reading is drawn.
 */
package com.tormefen.global.mykia.service.customer.view.Etc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.ixrotec.dcsapi.model.drivegauge.VehicleStateInfo;
import com.ixrotec.modulelib.common.manager.TPMSManager;
import com.tormefen.global.mykia.service.customer.Base.BaseNavigationActivity;
import com.tormefen.global.mykia.service.customer.Common.BottombarView;
import com.tormefen.global.mykia.service.customer.Common.KSALanguagePack;
import com.tormefen.global.mykia.service.customer.Common.TopbarView;
import com.tormefen.global.mykia.service.customer.Common.utils.ObjectUtils;
import com.tormefen.global.mykia.service.customer.Common.utils.ZDateUtils;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.model.EtcInfoByVIN;
import com.tormefen.global.mykia.service.customer.view.AccidentAssist.RoadsideAssistActivity;

import java.util.HashMap;
import java.util.Locale;

public class TirePressureActivity extends BaseNavigationActivity {

    private TextView tvMonitoring;

    private TextView tvRearRight;
    private TextView tvRearLeft;
    private TextView tvFrontRight;
    private TextView tvFrontLeft;

    private TextView tvCurTime;
    private TextView tvCurTimeVal;

    private TextView tvExplain;

    private Context context;

    /**
     * Both bounds stay 0 until initStandard fills them from TPMSManager; every checkPressure call
     * in setReceiveVehicleStateInfo reads them.
     */
    private float minPressureValue = 0f;
    private float maxPressureValue = 0f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tire_pressure);



        // Must be set before initStandard, which passes context to TPMSManager.
        context = this;
        initView();
        // Runs before the branch below because showLastSaved can draw readings at once, and the
        // colours need the loaded bounds.
        initStandard();
        showNoRegModuleDlg();

        if (globalValues.getBluetoothStatus()) {
            //BLE 연결 시 1초 타이머로 현재 시간 갱신, 그 외는 마지막 저장 정보 표시
            countDownTimer.start();
        } else {
            showLastSaved();
        }
    }
    private void initView() {
        TopbarView topbarView = findViewById(R.id.topbarView);
        topbarView.setParentActivity(this);
        // The click is routed to onClickListener, which switches on the clicked view's id; its
        // topbarView case opens RoadsideAssistActivity.
        topbarView.setOnClickListenerRSA(onClickListener);

        BottombarView bottombarView = findViewById(R.id.bottombarView);
        bottombarView.setParentActivity(this);

        tvMonitoring = findViewById(R.id.tvMonitoring);
        tvMonitoring.setText(KSALanguagePack.getString("item.tirePressureMsg"));

        // The four wheel containers each hold a view with the same id tvTirePressure, so each is
        // searched inside its own container. A lookup from the activity root would find only the
        // first match.
        View v;
        v = findViewById(R.id.icRearRight);
        tvRearRight = v.findViewById(R.id.tvTirePressure);

        v = findViewById(R.id.icRearLeft);
        tvRearLeft = v.findViewById(R.id.tvTirePressure);

        v = findViewById(R.id.icFrontRight);
        tvFrontRight = v.findViewById(R.id.tvTirePressure);

        v = findViewById(R.id.icFrontLeft);
        tvFrontLeft = v.findViewById(R.id.tvTirePressure);

        tvCurTime = findViewById(R.id.tvCurTime);
        tvCurTimeVal = findViewById(R.id.tvCurTimeVal);

        tvExplain = findViewById(R.id.tvExplain);

        String tirePressureMsg2 = KSALanguagePack.getString("item.tirePressureMsg2").replace(" ", "\u00A0");
        tvExplain.setText(tirePressureMsg2.replace("-", ""));
    }

    @Override
    protected void onSendVehicleStateInfo(VehicleStateInfo vehicleStateInfo) {
        super.onSendVehicleStateInfo(vehicleStateInfo);
        // Live data goes through the same renderer that showLastSaved uses for stored data.
        setReceiveVehicleStateInfo(vehicleStateInfo);
    }

    private void initStandard() {
        minPressureValue = TPMSManager.getMinPressureValue(context);
        maxPressureValue = TPMSManager.getMaxPressureValue(context);
    }


    /**
     * For each wheel the raw pressure is rounded to the nearest whole number for display; for
     * example, 34.6 becomes 35 and is shown as "35". Locale.US keeps the digits ASCII on any
     * device locale. The colour check receives the unrounded value, not the displayed one.
     */
    public void setReceiveVehicleStateInfo(VehicleStateInfo o) {
        Log.d("DKLog","[TirePressureActivity] setReceiveDriveInfo");
        //왼쪽 앞
        float fLP = Math.round(o.get_iPressure_FL());
        tvFrontLeft.setText(String.format(Locale.US, "%d", (int) fLP));
        if (TPMSManager.checkPressure(minPressureValue, maxPressureValue, o.get_iPressure_FL())) {
            tvFrontLeft.setTextColor(getResources().getColor(R.color.colorDarkRed));
        } else {
            tvFrontLeft.setTextColor(getResources().getColor(R.color.color_text_black));
        }
        
        //오른쪽 앞
        float fRP = Math.round(o.get_iPressure_FR());
        tvFrontRight.setText(String.format(Locale.US, "%d", (int) fRP));
        if (TPMSManager.checkPressure(minPressureValue, maxPressureValue, o.get_iPressure_FR())) {
            tvFrontRight.setTextColor(getResources().getColor(R.color.colorDarkRed));
        } else {
            tvFrontRight.setTextColor(getResources().getColor(R.color.color_text_black));
        }
        //왼쪽 뒤
        float rLP = Math.round(o.get_iPressure_RL());
        tvRearLeft.setText(String.format(Locale.US, "%d", (int) rLP));
        if (TPMSManager.checkPressure(minPressureValue, maxPressureValue, o.get_iPressure_RL())) {
            tvRearLeft.setTextColor(getResources().getColor(R.color.colorDarkRed));
        } else {
            tvRearLeft.setTextColor(getResources().getColor(R.color.color_text_black));
        }

        //오른쪽 뒤
        float rRP = Math.round(o.get_iPressure_RR());
        tvRearRight.setText(String.format(Locale.US, "%d", (int) rRP));
        if (TPMSManager.checkPressure(minPressureValue, maxPressureValue, o.get_iPressure_RR())) {
            tvRearRight.setTextColor(getResources().getColor(R.color.colorDarkRed));
        } else {
            tvRearRight.setTextColor(getResources().getColor(R.color.color_text_black));
        }
    }

    /**
     * Shared click handler; ids not listed in the switch are ignored.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()) {
                case R.id.topbarView:
                    intent = new Intent(TirePressureActivity.this, RoadsideAssistActivity.class);
                    startActivity(intent);
                    break;

                // The tvPrevious case behaves like the system back key.
                case R.id.tvPrevious:
                    onBackPressed();
                    break;
            }
        }
    };

    /**
     * A duration of Integer.MAX_VALUE ms (about 24.8 days) makes this, in practice, a clock that
     * ticks every 1000 ms until it is cancelled; onFinish does nothing.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(Integer.MAX_VALUE, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Splitting on the single space gives the date part [0] and the time part [1]. Hyphens
            // are removed so that getConvertFormat receives a yyyyMMdd string to render as
            // DD_MMM_YYYY_DOT.
            String[] dateTime = ZDateUtils.getCurrentDateTime("yyyy-MM-dd HH:mm:ss").split(" ");
            dateTime[0] = dateTime[0].replace("-", "");
            String convDate = ZDateUtils.getConvertFormat(dateTime[0], ZDateUtils.CONVERT_TYPE.DD_MMM_YYYY_DOT);
            tvCurTimeVal.setText(String.format(Locale.US,"%s %s", convDate, dateTime[1]));
        }

        @Override
        public void onFinish() {

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from writing to tvCurTimeVal after the activity is gone.
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
    }

    /**
     * Labels the time as last saved, then returns early when the saved map is empty, when it has
     * no entry for the current VIN, or when no vehicle info is stored for that VIN. The timestamp
     * is written before the vehicle info is checked, so a time can appear while the pressures keep
     * their previous text. getUpdateDate is expected to hold a date with hyphens, then a space,
     * then a time.
     */
    private void showLastSaved() {
        tvCurTime.setText(getString(R.string.text_last_time));
        HashMap<String, EtcInfoByVIN> mapLastSave = modulePreference.getLastSave();

        if (ObjectUtils.isEmpty(mapLastSave)) return;
        EtcInfoByVIN o = mapLastSave.get(globalValues.getUserVin());

        if (ObjectUtils.isEmpty(o)) return;

        String[] updateDate = o.getUpdateDate().split(" ");
        String convDate = ZDateUtils.getConvertFormat(updateDate[0].replace("-", ""), ZDateUtils.CONVERT_TYPE.DD_MMM_YYYY_DOT);
        tvCurTimeVal.setText(String.format(Locale.US, "%s %s", convDate, updateDate[1]));

        VehicleStateInfo vehicleStateInfo = modulePreference.getVehicleInfo().get(globalValues.getUserVin());

        if (ObjectUtils.isEmpty(vehicleStateInfo)) return;
        setReceiveVehicleStateInfo(vehicleStateInfo);
    }

    @Override
    protected void onSendBluetoothState(String bluetoothState) {
        super.onSendBluetoothState(bluetoothState);
        // Only this exact state, compared case-insensitively, counts as connected; any other value
        // falls back to the saved data.
        if (bluetoothState.equalsIgnoreCase("bluetooth_state_connect")) {
            if (null != countDownTimer) {
                tvCurTime.setText(getString(R.string.text_real_time));
                // Cancelling before start makes repeated connect events restart a single timer.
                countDownTimer.cancel();
                countDownTimer.start();
            }
        } else {
            if (null != countDownTimer) {
                countDownTimer.cancel();
            }
            showLastSaved();
        }
    }
}
