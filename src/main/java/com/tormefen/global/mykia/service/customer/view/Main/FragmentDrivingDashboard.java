/*
 * Shows a driving dashboard: live odometer, fuel, battery and Bluetooth status, a speed-band
 * graph, a driving-result circle and recent drive history grouped by register date. onCreateView
 * binds the views, loads stored data through updateDashInfo, starts a one-second clock and
 * registers a Bluetooth adapter receiver. Callbacks from the base fragment push live DriveInfo and
 * VehicleStateInfo into the text views. When the link drops, the clock stops and showLastSaved
 * shows the last stored timestamp and battery value for the user's VIN. In guest mode, fixed
 * sample values replace the database reads, and the login and sample controls stay visible.
 */
package com.tormefen.global.mykia.service.customer.view.Main;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrotec.dcsapi.model.diagnosis.DiagResult;
import com.ixrotec.dcsapi.model.drivegauge.DriveInfo;
import com.ixrotec.dcsapi.model.drivegauge.ETCInfo;
import com.ixrotec.dcsapi.model.drivegauge.VehicleStateInfo;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.modulelib.model.drive.history.DriveHistoryModel;
import com.google.gson.Gson;
import com.tormefen.global.mykia.service.customer.Adapters.DrivingDashboardHistoryAdapter;
import com.tormefen.global.mykia.service.customer.Base.BTBaseFragment;
import com.tormefen.global.mykia.service.customer.Base.BaseNavigationActivity;
import com.tormefen.global.mykia.service.customer.Common.Dialog.NoRegisterModuleDialog;
import com.tormefen.global.mykia.service.customer.Common.ExtendApplication;
import com.tormefen.global.mykia.service.customer.Common.KSALanguagePack;
import com.tormefen.global.mykia.service.customer.Common.utils.CommonUtils;
import com.tormefen.global.mykia.service.customer.Common.utils.DBUtils;
import com.tormefen.global.mykia.service.customer.Common.utils.ObjectUtils;
import com.tormefen.global.mykia.service.customer.Common.utils.ZDateUtils;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.model.EtcInfoByVIN;
import com.tormefen.global.mykia.service.customer.model.OwnVehicleInfo;
import com.tormefen.global.mykia.service.customer.view.Etc.NoModuleActivity;
import com.tormefen.global.mykia.service.customer.view.Main.DrivingDashboard.DBS_DRIVING_INFO;
import com.tormefen.global.mykia.service.customer.view.Main.DrivingDashboard.DBS_DRIVING_RESULT;
import com.tormefen.global.mykia.service.customer.view.Main.DrivingDashboard.DrivingResultCircle;
import com.tormefen.global.mykia.service.customer.view.Main.DrivingDashboard.SpeedGraph;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public class FragmentDrivingDashboard extends BTBaseFragment {

    TextView tvOdoMeter, tvBattery, tvFuelLevel, tvBluetooth;
    TextView tvSpeedMax, tvSpeedAverage;
    SpeedGraph speedGraph;
    TextView tvTitleSpeed, tvTitleDrivingHistory, tvText, tvDetail;
    DrivingResultCircle drivingResultCircle;

    private RecyclerView recyclerView;
    private DrivingDashboardHistoryAdapter drivingDashboardHistoryAdapter;
    private TextView boxNoResult;
    private TextView tvCurTime, tvCurTimeVal;

    /**
     * Drive records for the current VIN. Filled by initData, either from the database or with five
     * guest samples.
     */
    private List<DriveHistoryModel> itemList = new ArrayList<>();
    /**
     * Groups drives by register-date string. Being a LinkedHashMap, it keeps groups in the order
     * their first drive appears in itemList. The same map instance is handed to the adapter.
     */
    private LinkedHashMap<String, List<DriveHistoryModel>> hashMap = new LinkedHashMap<>();

    ConstraintLayout noModuleLayout;


    /**
     * Runs for Integer.MAX_VALUE ms, about 24.8 days, ticking each second, so in practice it only
     * stops through cancel(). Each tick rewrites tvCurTimeVal with the current date and time.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(Integer.MAX_VALUE, 1000) {
        @Override
        public void onTick(long l) {
            // Splits the timestamp on the space into a date part and an HH:mm:ss part. The dashes
            // are then stripped from the date, giving yyyyMMdd as input for the DD_MMM_YYYY
            // conversion.
            String[] currentDateTime = ZDateUtils.getCurrentDateTime("yyyy-MM-dd HH:mm:ss").split(" ");
            String date = currentDateTime[0];
            date = date.replace("-", "");
            date = ZDateUtils.getConvertFormat(date, ZDateUtils.CONVERT_TYPE.DD_MMM_YYYY);

            tvCurTimeVal.setText(String.format(Locale.US, "%s %s", date, currentDateTime[1]));
        }

        @Override
        public void onFinish() {
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initCtrls must run before updateDashInfo and the timer, because both write to the views
        // it binds.
        View view = inflater.inflate(R.layout.fragment_driving_dashboard, container, false);
        initCtrls(view);

        updateDashInfo();
        countDownTimer.start();
        // The receiver is created first so that setBluetoothIntentFilter registers a non-null
        // instance. onDestroyView unregisters this same object.
        setCheckBluetoothStatusReceiver();
        setBluetoothIntentFilter();

        BluetoothAdapter bleAdapter = BluetoothAdapter.getDefaultAdapter();

        // Sets the initial label, since the receiver only reacts to later state changes. ON or
        // TURNING_ON shows "ON", and a missing or disabled adapter shows "OFF".
        if (bleAdapter != null && bleAdapter.isEnabled()) {
            if (bleAdapter.getState() == BluetoothAdapter.STATE_ON || bleAdapter.getState() == BluetoothAdapter.STATE_TURNING_ON) {
                tvBluetooth.setText("ON");
            } else {
                tvBluetooth.setText("OFF");
            }
        } else {
            tvBluetooth.setText("OFF");
        }
        return view;
    }

    @Override
    protected void onSendBTModuleCheck(Context context, Intent msgIntent) {

    }

    @Override
    protected void onSendBluetoothList(Context context, Intent msgIntent) {

    }

    @Override
    protected void onSendBluetoothState(String state) {
        // Null or empty states are ignored, as are calls before initCtrls has bound tvBluetooth.
        if (state == null || state.length() <= 0) return;
        if (tvBluetooth == null) return;

        // Only "bluetooth_state_connect" counts as connected. Any other non-empty state is handled
        // as a disconnect.
        if(state.equalsIgnoreCase("bluetooth_state_connect")) {
            tvBluetooth.setText("ON");
            // On connect, the label switches to real time and the clock restarts. cancel() comes
            // first so that only one timer runs.
            tvCurTime.setText(getString(R.string.text_real_time));
            if(countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer.start();
            }
        } else {
            tvBluetooth.setText("OFF");
            if(countDownTimer != null) {
                countDownTimer.cancel();
            }
            // On disconnect, the frozen clock is replaced by the last saved timestamp for this
            // VIN.
            showLastSaved();
        }

    }

    @Override
    protected void onSendRecoveryUpdate(Context context, Intent msgIntent) {

    }

    @Override
    protected void onSendRecoveryVersionCheck(Context context, Intent msgIntent) {

    }

    @Override
    protected void onSendVehicleStateInfo(VehicleStateInfo vehicleInfo) {

        setReceiveVehicleStateInfo(vehicleInfo);
    }

    @Override
    protected void onSendDriveInfo(DriveInfo driveInfo) {

        setReceiveDriveInfo(driveInfo);
    }

    @Override
    protected void onSendFCSInfo(List<DiagResult> fcsResultList) {

    }

    @Override
    protected void onSendDriveEtcInfo(ETCInfo etcInfo) {

    }

    @Override
    protected void onSendReadVINNumber(Context context, Intent msgIntent) {

    }

    /**
     * Binds all views and sets localized titles. It also adds a divider decoration that leaves out
     * the divider after the last row.
     */
    void initCtrls(View view) {

        ImageView btnSample = view.findViewById(R.id.btn_sample);
        ImageButton btnLogin = view.findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(view1 -> {
            BaseNavigationActivity activity = (BaseNavigationActivity) getActivity();
            activity.gotoLoginPage();
        });
        // The sample and login controls are kept only in guest mode.
        if(!globalValues.isGuestMode()) {
            btnSample.setVisibility(View.GONE);
            btnLogin.setVisibility(View.GONE);
        }

        noModuleLayout = view.findViewById(R.id.cl_information_no_module);
        // A null click listener keeps the overlay hidden until showNoRegregDialog makes it
        // visible.
        noModuleLayout.setOnClickListener(null);
        noModuleLayout.setVisibility(View.GONE);


        tvText = noModuleLayout.findViewById(R.id.tvText);
        tvText.setText(KSALanguagePack.getString("item.dashboard.disconnectMsg"));

        tvDetail = noModuleLayout.findViewById(R.id.tvDetail);
        tvDetail.setText(KSALanguagePack.getString("text.noregmodule.detail"));

        tvTitleSpeed = view.findViewById(R.id.tvTitleSpeed);
        tvTitleDrivingHistory = view.findViewById(R.id.tvTitleDrivingHistory);
        tvOdoMeter = view.findViewById(R.id.tvOdoMeter);

        tvBattery = view.findViewById(R.id.tvBattery);
        tvFuelLevel = view.findViewById(R.id.tvFuelLevel);
        tvBluetooth = view.findViewById(R.id.tvBluetooth);

        tvSpeedMax = view.findViewById(R.id.tvSpeedMax);
        tvSpeedAverage = view.findViewById(R.id.tvSpeedAverage);
        speedGraph = view.findViewById(R.id.speedGraph);

        recyclerView = view.findViewById(R.id.recyclerView);
        tvCurTime = view.findViewById(R.id.tvCurTime);
        tvCurTimeVal = view.findViewById(R.id.tvCurTimeVal);
        boxNoResult = view.findViewById(R.id.boxNoResult);
        boxNoResult.setVisibility(View.GONE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL) {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Returning an empty rect for the last adapter position removes its divider
                // offset. Every other row uses the default divider spacing.
                int position = parent.getChildAdapterPosition(view);
                if (position == parent.getAdapter().getItemCount() - 1) {
                    outRect.setEmpty();
                    return;
                }
                super.getItemOffsets(outRect, view, parent, state);
            }
        });
        // The adapter starts with the shared hashMap. initData later clears it and refills it from
        // the same map.
        drivingDashboardHistoryAdapter = new DrivingDashboardHistoryAdapter(context, null, hashMap);
        recyclerView.setAdapter(drivingDashboardHistoryAdapter);

        drivingResultCircle = view.findViewById(R.id.drivingResultCircle);

        tvTitleSpeed.setText(KSALanguagePack.getString("itm.speed"));
        tvTitleDrivingHistory.setText(KSALanguagePack.getString("mnu.menuDrivingHistory"));
    }

    /**
     * Restarts the clock if connected. If disconnected and not in guest mode, it shows the last
     * saved data. Then, after 500 ms, it fills odometer and fuel from the cached DriveInfo and
     * reloads history and speed data.
     */
    public void updateDashInfo() {
        Log.d("DKLog", "[DrivingDashboard] updateDashInfo");
        if (ObjectUtils.isEmpty(globalValues)) {
            return;
        }
        if(globalValues.isBTConnect()) {
            if(countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer.start();
            }
        } else {
            if(!globalValues.isGuestMode()) {
                showLastSaved();
            }
        }

        // The 500 ms delay runs on a Handler of the calling thread. The lambda reads the view
        // fields directly, so the views must still be bound when it fires.
        new Handler().postDelayed(() -> {
            if (!ObjectUtils.isEmpty(globalValues.getDriveInfo())) {
                String strOdo = String.valueOf(globalValues.getDriveInfo().get_iOdometerTrip());
                // String.valueOf yields the text "null" for a null boxed value, so that case is
                // also skipped before formatting.
                if (!ObjectUtils.isEmpty(strOdo) && !strOdo.equalsIgnoreCase("null")) {
                    String strCommaText = CommonUtils.getCommaText(strOdo);
                    tvOdoMeter.setText(strCommaText);
                }
                String strFuelLevel = String.valueOf(globalValues.getDriveInfo().get_iFuelLevel());

                tvFuelLevel.setText(strFuelLevel);
            }
            initData();
            setDriveSpeedInfo();
        }, 500);

    }

    /**
     * Posts to the UI thread because it replaces adapter data and changes view visibility. It
     * returns early without an activity, without globalValues, or with an empty VIN.
     */
    private void initData() {
        if(getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(globalValues == null) return;

                String vin = globalValues.getUserVin();
                Log.d("DKLog", "[DrivingDashboard] initData 1 - vin= " + vin);
                if(ObjectUtils.isEmpty(vin)) return;

                if(globalValues.isGuestMode()) {
                    itemList.clear();
                    String[] strArrAddr = context.getResources().getStringArray(R.array.india_fake_addr);
                    String[] strArrTimes = context.getResources().getStringArray(R.array.india_fake_time);
                    // Builds five guest entries from the two string arrays, so each array needs at
                    // least five items. Entry 0 is dated one day back, entry 4 three days back and
                    // the rest two days back, which gives three date groups.
                    for(int i=0; i<5; i++) {
                        DriveHistoryModel driveHistoryModel = new DriveHistoryModel();
                        driveHistoryModel.setEndAddress(strArrAddr[i]);
                        driveHistoryModel.setEndTime(strArrTimes[i]);
                        if(i == 0) {
                            driveHistoryModel.setRegisterDate(ZDateUtils.getBeforeDateTime(-1));
                        } else if(i == 4) {
                            driveHistoryModel.setRegisterDate(ZDateUtils.getBeforeDateTime(-3));
                        } else {
                            driveHistoryModel.setRegisterDate(ZDateUtils.getBeforeDateTime(-2));
                        }
                        itemList.add(driveHistoryModel);
                    }


                } else {
                    itemList = DBUtils.getInstance().getLastDriveHistoryList(vin);
                }

                // With no history, the list is hidden and the no-result box is shown instead.
                if (ObjectUtils.isEmpty(itemList)) {
                    drivingDashboardHistoryAdapter.clear();
                    drivingDashboardHistoryAdapter.notifyDataSetChanged();
                    recyclerView.setLayoutManager(new LinearLayoutManager(context));
                    recyclerView.setAdapter(drivingDashboardHistoryAdapter);
                    recyclerView.setVisibility(View.GONE);
                    boxNoResult.setVisibility(View.VISIBLE);
                    return;
                }
                recyclerView.setVisibility(View.VISIBLE);
                boxNoResult.setVisibility(View.GONE);
                Log.d("DKLog", "[DrivingDashboard] initData 2 - itemList = " + itemList.size());

                // 그룹만들기
                drivingDashboardHistoryAdapter.clear();
                // Items sharing the same register-date string go into one list. For example, guest
                // items dated -2, -2 and -2 land under a single key holding three drives.
                for (int i = 0; i < itemList.size(); i++) {
                    DriveHistoryModel item = itemList.get(i);
                    String key = item.getRegisterDate();
                    if (hashMap.containsKey(key)) {
                        hashMap.get(key).add(item);
                    } else {
                        List<DriveHistoryModel> list = new ArrayList<>();
                        list.add(item);
                        hashMap.put(key, list);
                    }
                }
                Log.d("DKLog", "[DrivingDashboard] initData 3 - hashMap = " + hashMap.size());

                drivingDashboardHistoryAdapter.addAll(hashMap);
                drivingDashboardHistoryAdapter.notifyDataSetChanged();
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
                recyclerView.setAdapter(drivingDashboardHistoryAdapter);
                // Guest mode also sets the sample speed graph and result circle here, matching
                // setDriveSpeedInfo.
                if (globalValues.isGuestMode()) {
                    tvSpeedMax.setText(Integer.toString(67));
                    tvSpeedAverage.setText(Integer.toString(48));
                    speedGraph.setPersent01(20);
                    speedGraph.setPersent02(30);
                    speedGraph.setPersent03(30);
                    speedGraph.setPersent04(10);
                    speedGraph.setPersent05(10);
                    drivingResultCircle.setValue(10,30,60);
                }
            }
        });
    }

    /**
     * Returns until initCtrls has run. The trip odometer is rounded to a whole number and grouped
     * with commas, so 12345.6 shows as "12,346". Any DriveInfo arriving here also sets the
     * Bluetooth label to "ON".
     */
    public void setReceiveDriveInfo(DriveInfo driveInfo) {
        if (tvOdoMeter == null) {
            return;
        }

        if (ObjectUtils.isEmpty(driveInfo)) {
            return;
        }

        int load = Math.round(driveInfo.get_iOdometerTrip());
        String result = CommonUtils.getCommaText(String.valueOf(load));
        String strODO = new DecimalFormat("#,###,###").format(load);
        tvOdoMeter.setText(strODO);
        tvFuelLevel.setText(String.valueOf(driveInfo.get_iFuelLevel()));
        tvBluetooth.setText("ON");
    }

    public void setReceiveVehicleStateInfo(VehicleStateInfo vehicleInfo) {
        // Returns on a missing object or empty battery value. Otherwise it formats one decimal in
        // Locale.US, so 12.64 shows as "12.6" with a dot in every locale.
        if (vehicleInfo == null || ObjectUtils.isEmpty(vehicleInfo.get_iBatteryV())) {
            return;
        }
        String str = String.format(Locale.US, "%.1f", vehicleInfo.get_iBatteryV());
        if (!ObjectUtils.isEmpty(tvBattery)) {
            tvBattery.setText(str);
        }
    }

    /**
     * Guest mode shows fixed sample figures. Otherwise it reads a JSON snapshot for the VIN from
     * the database and turns the per-band seconds into integer percentages for the five graph
     * segments.
     */
    private void setDriveSpeedInfo() {
        if(globalValues == null || tvSpeedMax == null) return;
        String vin = globalValues.getUserVin();
        Log.d("DKLog", "[DrivingDashboard] setDriveSpeedInfo - vin = " + vin);
        if(ObjectUtils.isEmpty(vin)) return;

        if(globalValues.isGuestMode()) {
            tvSpeedMax.setText(Integer.toString(67));
            tvSpeedAverage.setText(Integer.toString(48));
            speedGraph.setPersent01(20);
            speedGraph.setPersent02(30);
            speedGraph.setPersent03(30);
            speedGraph.setPersent04(10);
            speedGraph.setPersent05(10);
            drivingResultCircle.setValue(10,30,60);
        } else {
            String strDashboardInfo = DBUtils.getInstance().getDashBoardDriveInfo(vin);
            // Gson returns null for a null or empty string, and the method then stops without
            // touching the graph.
            DBS_DRIVING_INFO dbsDrivingInfo = new Gson().fromJson(strDashboardInfo, DBS_DRIVING_INFO.class);
            if(dbsDrivingInfo == null) return;

            tvSpeedMax.setText(Integer.toString(dbsDrivingInfo.max_speed));
            tvSpeedAverage.setText(Integer.toString(dbsDrivingInfo.avg_speed));


            int totalSeconds = dbsDrivingInfo.totalSeconds;
            LogHelper.getInstance().logDebug("TEST1", "[DrivingDashboard] setDriveSpeedInfo - dbsDrivingInfo.totalSeconds = " + dbsDrivingInfo.totalSeconds);
            int speed0;
            int speed20;
            int speed40;
            int speed60;
            int speed80;

            int sec0 = 0;
            int sec20 = 0;
            int sec40 = 0;
            int sec60 = 0;
            int sec80 = 0;
            // Each band is its seconds times 100 divided by the total, truncated. With a total of
            // 200 and bands of 40, 50, 30, 0 and 80 seconds, this gives 20, 25, 15, 0 and 40.
            if(dbsDrivingInfo.speed0Seconds != 0) {
                sec0 = dbsDrivingInfo.speed0Seconds * 100 / totalSeconds;
            }
            if(dbsDrivingInfo.speed1Seconds != 0) {
                sec20 = dbsDrivingInfo.speed1Seconds * 100 / totalSeconds;
            }
            if(dbsDrivingInfo.speed2Seconds != 0) {
                sec40 = dbsDrivingInfo.speed2Seconds * 100 / totalSeconds;
            }
            if(dbsDrivingInfo.speed3Seconds != 0) {
                sec60 = dbsDrivingInfo.speed3Seconds * 100 / totalSeconds;
            }
            if(dbsDrivingInfo.speed4Seconds != 0) {
                sec80 = dbsDrivingInfo.speed4Seconds * 100 / totalSeconds;
            }

            if(totalSeconds == 0) {
                speed0 = 0;
                speed20 = 0;
                speed40 = 0;
                speed60 = 0;
                speed80 = 0;
            } else {
                // the lowest band takes the remainder so the bands add up to 100
                speed0 = 100 - (sec20 + sec40 + sec60 + sec80);
                speed20 = sec20;
                speed40 = sec40;
                speed60 = sec60;
                speed80 = sec80;
            }

            speedGraph.setPersent01(speed0);
            speedGraph.setPersent02(speed20);
            speedGraph.setPersent03(speed40);
            speedGraph.setPersent04(speed60);
            speedGraph.setPersent05(speed80);

            setDrivingResult(dbsDrivingInfo.drivingResult);
        }

    }

    /**
     * Turns the result counts into three percentages for the circle. Scores of 3 or more count as
     * good, 1 and 2 as normal, and 0 as careful. Entries with -1 are taken out of the denominator.
     */
    void setDrivingResult(List<DBS_DRIVING_RESULT> drivingResultList) {
        if(drivingResultList == null || drivingResultList.size() == 0) {
            drivingResultCircle.setValue(0,0,0);
            return;
        }

        int total = 0;
        boolean isException = true;
        for(int i = 0; i < drivingResultList.size(); i++) {
            if(i == 0) {
                // The denominator comes only from the first entry's resultTotalCnt. Later entries'
                // totals are ignored.
                total = drivingResultList.get(i).resultTotalCnt;
            }
            if(drivingResultList.get(i).drivingResult == -1) {
                total -= drivingResultList.get(i).resultCnt;
                // If a -1 entry accounts for the whole total, every drive is unscored. The circle
                // is then zeroed, which also avoids dividing by the reduced total.
                if(drivingResultList.get(i).resultCnt == drivingResultList.get(i).resultTotalCnt) {
                    isException = false;
                }
            }
        }
        if(!isException) {
            drivingResultCircle.setValue(0,0,0);
            return;
        }

        float valGood = 0;
        float percent_Normal = 0;
        float percent_Careful = 0;

        // Example: total 10 with 2 unscored leaves 8. Counts of 4 good, 2 normal and 2 careful
        // then give 50, 25 and 25.
        for(int i = 0; i < drivingResultList.size(); i++) {
            if(drivingResultList.get(i).drivingResult >= 3) {
                valGood += ((float)drivingResultList.get(i).resultCnt / total) * 100;
            } else if(drivingResultList.get(i).drivingResult == 2 || drivingResultList.get(i).drivingResult == 1) {
                percent_Normal += ((float)drivingResultList.get(i).resultCnt / total) * 100;
            } else if(drivingResultList.get(i).drivingResult == 0) {
                percent_Careful += ((float)drivingResultList.get(i).resultCnt / total) * 100;
            }
        }
        drivingResultCircle.setValue(valGood,percent_Normal,percent_Careful);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("DKLog", "[DrivingDashboard] onResume");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(countDownTimer != null) {
            countDownTimer.cancel();
        }
        if(bleStatusReceiver != null) {
            context.unregisterReceiver(bleStatusReceiver);
        }
    }

    /**
     * Stops the clock and labels the time as last saved. The timestamp comes from the stored entry
     * for the user's VIN and is split on its space into date and time. Battery is then refreshed
     * from the stored VehicleStateInfo for that VIN.
     */
    private void showLastSaved() {
        if(countDownTimer != null) {
            countDownTimer.cancel();
        }
        tvCurTime.setText(getString(R.string.text_last_time));
        HashMap<String, EtcInfoByVIN> list = ExtendApplication.getInstance().getModulePreference().getLastSave();
        if(ObjectUtils.isEmpty(list)) return;
        EtcInfoByVIN info = list.get(globalValues.getUserVin());
        if(!ObjectUtils.isEmpty(info)) {
            // The stored update date must contain a space, because dates[1] is read for the time
            // part.
            String[] dates = info.getUpdateDate().split(" ");
            String date = dates[0];
            date = date.replace("-", "");
            date = ZDateUtils.getConvertFormat(date, ZDateUtils.CONVERT_TYPE.DD_MMM_YYYY);
            tvCurTimeVal.setText(String.format(Locale.US, "%s %s", date, dates[1]));
            setReceiveVehicleStateInfo(ExtendApplication.getInstance().getModulePreference().getVehicleInfo().get(globalValues.getUserVin()));
        }
    }

    private BroadcastReceiver bleStatusReceiver;
    /**
     * Creates the receiver only once, so repeated calls keep the same instance that onDestroyView
     * unregisters.
     */
    private void setCheckBluetoothStatusReceiver() {
        if (bleStatusReceiver == null) {
            bleStatusReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Handles only adapter on/off changes. Turning off also switches the clock to
                    // the last saved timestamp.
                    if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                        final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                        switch (state) {
                            case BluetoothAdapter.STATE_ON:
                            case BluetoothAdapter.STATE_TURNING_ON:
                                tvBluetooth.setText("ON");
                                break;
                            case BluetoothAdapter.STATE_OFF:
                            case BluetoothAdapter.STATE_TURNING_OFF:
                                tvBluetooth.setText("OFF");
                                showLastSaved();
                                break;
                        }
                    }
                }
            };
        }
    }

    private void setBluetoothIntentFilter() {
        IntentFilter filter_av = new IntentFilter();
        filter_av.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        context.registerReceiver(bleStatusReceiver, filter_av);
    }

    /**
     * Takes the VCI serial from the first owned vehicle, ignoring an empty value or "NOT". If a
     * module connection history exists and a serial was found, the overlay is hidden. Otherwise it
     * is shown, and tapping the detail text opens NoModuleActivity and then calls the given
     * listener, if any.
     */
    public void showNoRegregDialog(View.OnClickListener listener) {
        String vciSerial = "";
        if(userPreference.getOwnVehicleInfoList() != null && userPreference.getOwnVehicleInfoList().size() > 0) {
            if(!ObjectUtils.isEmpty(userPreference.getOwnVehicleInfoList().get(0).getVciserialno()) &&
                    !userPreference.getOwnVehicleInfoList().get(0).getVciserialno().equalsIgnoreCase("NOT"))
                vciSerial = userPreference.getOwnVehicleInfoList().get(0).getVciserialno();
        }

        if(ExtendApplication.getInstance().getModulePreference().getConnectionHistory() && !ObjectUtils.isEmpty(vciSerial)) {
            hideNoRegisterModuleDialog();
            return;
        } else {
            noModuleLayout.setVisibility(View.VISIBLE);
            tvDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), NoModuleActivity.class);
                    startActivity(intent);
                    if(listener != null) listener.onClick(view);
                }
            });
        }
    }

    /**
     * Hides the overlay and removes the detail click handler that showNoRegregDialog set.
     */
    public void hideNoRegisterModuleDialog() {
        noModuleLayout.setVisibility(View.GONE);
        tvDetail.setOnClickListener(null);
    }

    /**
     * Reports the overlay as showing only when it is fully VISIBLE.
     */
    public boolean isShowingNoRegisterModuleDialog() {
        return (noModuleLayout.getVisibility() == View.VISIBLE);
    }
    private NoRegisterModuleDialog pNoRegModuleDlg = null;

}
