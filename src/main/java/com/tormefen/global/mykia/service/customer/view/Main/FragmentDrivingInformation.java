/*
 * A dashboard screen that shows live gauges (trip odometer, fuel, speed, RPM, gear, coolant) and
 * hard-braking and rapid-acceleration counters, fed through the overridden onSend callbacks.
 * onCreateView binds every view in initCtrl and then zeroes the gauges in initCarMeters; later
 * drive data is posted through a Handler to the setters. Today's distance and time come from sums
 * over the drive_hist table, and while connected the live run values are added to those sums. The
 * shared isBTConnect flag picks the query variant and decides whether curDistTime and the counter
 * reset in updateDrivingInfo run. An overlay layout acts as the no-module prompt, shown or hidden
 * by showNoRegregDialog and hideNoRegisterModuleDialog.
 */
package com.tormefen.global.mykia.service.customer.view.Main;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixrotec.dcsapi.model.diagnosis.DiagResult;
import com.ixrotec.dcsapi.model.drivegauge.DriveInfo;
import com.ixrotec.dcsapi.model.drivegauge.ETCInfo;
import com.ixrotec.dcsapi.model.drivegauge.VehicleStateInfo;
import com.ixrotec.modulelib.common.manager.AppInformationManager;
import com.ixrotec.modulelib.db.HmDBHelper;
import com.ixrotec.modulelib.utils.DcsModulePath;
import com.ixrotec.modulelib.utils.HmDateUtil;
import com.tormefen.global.mykia.service.customer.Base.BTBaseFragment;
import com.tormefen.global.mykia.service.customer.Base.BaseNavigationActivity;
import com.tormefen.global.mykia.service.customer.Common.Dialog.NoRegisterModuleDialog;
import com.tormefen.global.mykia.service.customer.Common.ExtendApplication;
import com.tormefen.global.mykia.service.customer.Common.KSALanguagePack;
import com.tormefen.global.mykia.service.customer.Common.utils.ObjectUtils;
import com.tormefen.global.mykia.service.customer.Common.widgets.CircleTextView;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.view.Etc.NoModuleActivity;
import com.tormefen.global.mykia.service.customer.view.Main.CarMeters.CarMeters;
import com.tormefen.global.mykia.service.customer.view.Main.CarMeters.SpeedMeter;

import java.util.List;
import java.util.Locale;

/**
 * Every view field is null until onCreateView has run initCtrl, and most methods assume it has.
 */
public class FragmentDrivingInformation extends BTBaseFragment {
    CarMeters mCarMeters;
    private CircleTextView mHardbraking;
    private CircleTextView mRapidaccel;
    private CircleTextView tvHardbraking;
    private CircleTextView tvRapidaccel;
    private TextView textView13;
    private TextView textView12;
    private TextView textView11;
    private TextView tvCurrent;
    private TextView tvToday;
    /**
     * The "current" pair shows the ongoing run from the live DriveInfo; the "today" pair adds that
     * run to the database totals.
     */
    TextView mtvCurrentDistance;
    TextView mtvCurrentDriveTime;
    TextView mtvTodayDistance;
    TextView mtvTodayDriveTime;
    ConstraintLayout noModuleLayout;
    TextView tvText;
    TextView tvDetail;

    private float efficiency = 0f;
    private int hardBraking = 0;
    private int rapidAcceleration = 0;

    /**
     * Set true by a connect state or by any non-null DriveInfo, and false by any other non-empty
     * state string; it switches the drive_hist queries between excluding and including the current
     * driving key.
     */
    private boolean isBTConnect = false;


    private NoRegisterModuleDialog pNoRegModuleDlg = null;

    @Override
    protected void onSendRecoveryVersionCheck(Context context, Intent intent) {
    }

    @Override
    protected void onSendRecoveryUpdate(Context context, Intent intent) {
    }

    @Override
    protected void onSendReadVINNumber(Context context, Intent intent) {
    }

    @Override
    protected void onSendFCSInfo(List<DiagResult> receiveFCSInfoList) {

    }

    @Override
    protected void onSendVehicleStateInfo(VehicleStateInfo pVehicleStateInfo) {
    }

    @Override
    protected void onSendBluetoothList(Context context, Intent intent) {
    }

    /**
     * A null or empty state is ignored. Only "bluetooth_state_connect", in any letter case, counts
     * as connected; any other value resets the gauges and counters and shows "0.0" and "00:00" for
     * the current run.
     */
    @Override
    protected void onSendBluetoothState(String state) {
        Log.d("DKLog","[DrivingInfo] onSendBluetoothState 1");
        if (state != null) {
            if (state.length() > 0) {
                Log.d("DKLog","[DrivingInfo] onSendBluetoothState 2");
                if (state.equalsIgnoreCase("bluetooth_state_connect")) {
                    isBTConnect = true;
                } else {
                    // With the flag cleared, later curDistTime calls recompute today's totals from
                    // the database alone, counting the current key's rows too.
                    isBTConnect = false;
                    initCarMeters();
                    setCurrentDistanceTime(null);
                }
            }
        }
    }

    @Override
    protected void onSendBTModuleCheck(Context context, Intent intent) {
    }

    @Override
    protected void onSendDriveInfo(DriveInfo driveInfo) {
        Log.d("DKLog", "[FragmentDrivingInformation] onSendDriveInfo");

        // The gauge update is posted rather than run inline. When the callback runs on the
        // Handler's own looper thread, the flag set just below is already true by the time the
        // posted Runnable queries today's totals, so those queries leave out the current driving
        // key.
        setReceiveDriveInfo(driveInfo);
        if (driveInfo != null) {
           isBTConnect = true;
        }
    }

    @Override
    protected void onSendDriveEtcInfo(ETCInfo pETCInfo) {
        Log.d("DKLog", "[FragmentDrivinInformation] onSendDriveEtcInfo");

        // Passes the object straight through; setReceiveDriveEtcInfo reads from it without a null
        // check, so callers must supply a non-null ETCInfo.
        setReceiveDriveEtcInfo(pETCInfo);
    }

    /**
     * Binds all view fields, hides the sample badge and login button unless in guest mode, fills
     * labels from KSALanguagePack and puts every gauge at zero with gear P.
     */
    void initCtrl(View pRootView) {

        ImageView iv_sample = pRootView.findViewById(R.id.btn_sample);
        ImageButton ib_login = pRootView.findViewById(R.id.btn_login);
        ib_login.setOnClickListener(v -> {
            ((BaseNavigationActivity)getActivity()).gotoLoginPage();
        });
        if (!globalValues.isGuestMode()) {
            iv_sample.setVisibility(View.GONE);
            ib_login.setVisibility(View.GONE);
        }

        noModuleLayout = pRootView.findViewById(R.id.cl_information_no_module);
        // setOnClickListener makes the view clickable even with a null listener, so the visible
        // overlay takes taps instead of the gauges beneath it.
        noModuleLayout.setOnClickListener(null);
        noModuleLayout.setVisibility(View.GONE);
        tvText = pRootView.findViewById(R.id.tvText);
        tvText.setText(KSALanguagePack.getString("item.dashboard.disconnectMsg"));
        tvDetail = pRootView.findViewById(R.id.tvDetail);
        tvDetail.setText(KSALanguagePack.getString("text.noregmodule.detail"));

        mCarMeters = pRootView.findViewById(R.id.carMeters);
        mtvCurrentDistance = pRootView.findViewById(R.id.tvCurrentDistance);
        mtvCurrentDriveTime = pRootView.findViewById(R.id.tvCurrentDriveTime);
        mtvTodayDistance = pRootView.findViewById(R.id.tvTodayDistance);
        mtvTodayDriveTime = pRootView.findViewById(R.id.tvTodayDriveTime);
        mHardbraking = pRootView.findViewById(R.id.cvHardbraking);
        mRapidaccel = pRootView.findViewById(R.id.cvRapidaccel);
        tvHardbraking = pRootView.findViewById(R.id.tvHardbraking);
        tvRapidaccel = pRootView.findViewById(R.id.tvRapidaccel);
        textView11 = pRootView.findViewById(R.id.textView11);
        textView12 = pRootView.findViewById(R.id.textView12);
        textView13 = pRootView.findViewById(R.id.textView13);
        tvCurrent = pRootView.findViewById(R.id.tvCurrent);
        tvToday = pRootView.findViewById(R.id.tvToday);

        mCarMeters.setODO(0f);
        mCarMeters.setFuel(0f);
        mCarMeters.setGearType(SpeedMeter.GEAR_TYPE.P);
        mCarMeters.setRPM(0f);
        mCarMeters.setSpeed(0f);
        mCarMeters.setmCoolantTemperature(0f);

        textView11.setText(KSALanguagePack.getString("itm.FuelEfficiency"));
        textView12.setText(KSALanguagePack.getString("itm.hardBraking"));
        textView13.setText(KSALanguagePack.getString("itm.rapidAcceleration"));
        tvCurrent.setText(KSALanguagePack.getString("itm.current"));
        tvToday.setText(KSALanguagePack.getString("itm.today"));
    }

    /**
     * Refreshes today's totals from the database only while disconnected and only once the views
     * are bound. The time is shown as HH:MM, for example 3725 s gives 1 hour and (3725 - 3600) /
     * 60 = 2 minutes, "01:02"; past 99 hours the hour part simply grows to three digits.
     */
    public void curDistTime() {

        if (!isBTConnect) {
            if (mtvTodayDistance != null && mtvTodayDriveTime != null) {
                String pWkDate = HmDateUtil.getToDay();

                float nTodayDistancePbx = getTodayDistance(pWkDate);
                // Rounds to one decimal by formatting then parsing, e.g. 12.34 becomes "12.3"; the
                // English locale keeps '.' as the separator so parseDouble accepts it.
                float distance_pbx = (float) Double.parseDouble(String.format(Locale.ENGLISH, "%.1f", nTodayDistancePbx));
                mtvTodayDistance.setText(String.valueOf(distance_pbx));

                int today_dt = getTodayTime(pWkDate);
                // today_dt / 3600 is integer division, so seconds are truncated before floor sees
                // them.
                int iHours = (int) Math.floor(today_dt / 3600);
                int iMinutes = (int) Math.floor((today_dt - iHours * 3600) / 60);
                String pTodayTime = ((iHours >= 10) ? "" : "0") + iHours + ":"
                        + ((iMinutes < 10) ? "0" : "") + iMinutes;
                mtvTodayDriveTime.setText(String.valueOf(pTodayTime));
            }
        }
    }

    /**
     * Returns without doing anything on null data or before initCtrl has bound the gauges. The
     * trip odometer is rounded to the nearest whole number, e.g. 1234.6 shows 1235.
     */
    public void setReceiveDriveInfo(DriveInfo driveInfo) {

        if (driveInfo == null) {
            return;
        }
        if (mCarMeters == null) {
            return;
        }

        Log.d("DKLog", "speed = " + String.valueOf(driveInfo.get_iSpeed()));
        Log.d("DKLog", "odo = " + String.valueOf(driveInfo.get_iOdometerTrip()));
        Log.d("DKLog", "fuel level = " + String.valueOf(driveInfo.get_iFuelLevel()));

        new Handler().post(new Runnable() {
            @Override
            public void run() {

                int mOdometer = Math.round(driveInfo.get_iOdometerTrip());
                mCarMeters.setODO(mOdometer);
                mCarMeters.setSpeed(driveInfo.get_iSpeed());
                mCarMeters.setRPM(driveInfo.get_iRPM());
                setGearType(driveInfo.get_strGearMode());
                mCarMeters.setFuel(driveInfo.get_iFuelLevel());

                // The current run is written first; the today totals then add that same run to the
                // database sums.
                setCurrentDistanceTime(driveInfo);
                setTodayDistanceTime(driveInfo);

            }
        });
    }

    /**
     * ODO and fuel come from the cached drive info in globalValues (or zero), speed and RPM drop
     * to zero, gear goes to P and both counters show 0 as excellent; needs initCtrl to have run.
     */
    public void initCarMeters() {
        changeOdoData();
        mCarMeters.setSpeed(0f);
        mCarMeters.setRPM(0f);
        setGearType("P");

        setCircleData(mHardbraking, tvHardbraking, 0);
        setCircleData(mRapidaccel, tvRapidaccel, 0);
    }

    public void setReceiveVehicleStateInfo(VehicleStateInfo vehicleStateInfo) {
        if (ObjectUtils.isEmpty(vehicleStateInfo)) return;

        setCoolantTemperature(vehicleStateInfo.get_iCoolant_Temp());
    }

    /**
     * Only positive counts update the circles, so a zero or negative reading leaves the last shown
     * value in place; the circles go back to 0 only through initCarMeters or a disconnected
     * updateDrivingInfo.
     */
    public void setReceiveDriveEtcInfo(ETCInfo pEtcInfo) {
        int nDecelerationValue = pEtcInfo.get_iSpd_Retardation_t();
        if (nDecelerationValue > 0) {
            setCircleData(mHardbraking, tvHardbraking, nDecelerationValue);
        }

        int nAccelerationValue = pEtcInfo.get_iSpd_Acceleration_t();
        if (nAccelerationValue > 0) {
            setCircleData(mRapidaccel, tvRapidaccel, nAccelerationValue);
        }
    }

    /**
     * Null or empty data shows "0.0" and "00:00". Otherwise the run distance is rounded to one
     * decimal. The drive time changes only when the engine-run seconds are positive, so a zero
     * reading keeps the previous text; 7260 s shows "02:01" and 45 s shows "00:00".
     */
    void setCurrentDistanceTime(DriveInfo driveInfo) {

        if (!ObjectUtils.isEmpty(driveInfo)) {
            float distance = Float.parseFloat(String.format(Locale.US, "%.1f", driveInfo.get_iOdometerRun()));
            mtvCurrentDistance.setText(String.valueOf(distance));

            if (driveInfo.get_iEngineRun() > 0) {
                int iHours = (int) Math.floor(driveInfo.get_iEngineRun() / 3600);
                int iMinutes = (int) Math.floor((driveInfo.get_iEngineRun() - iHours * 3600) / 60);
                String pTodayTime = ((iHours >= 10) ? "" : "0") + iHours + ":"
                        + ((iMinutes < 10) ? "0" : "") + iMinutes;
                mtvCurrentDriveTime.setText(String.valueOf(pTodayTime));
            }
        } else {
            mtvCurrentDistance.setText("0.0");
            mtvCurrentDriveTime.setText("00:00");
        }

        return;
    }

    /**
     * Expects non-null DriveInfo. Adds the live run to the database totals, e.g. 10.2 stored plus
     * 3.4 live shows "13.6", and 1800 s stored plus 900 s live gives 2700 s, shown as "00:45".
     */
    void setTodayDistanceTime(DriveInfo driveInfo) {
        String pWkDate = HmDateUtil.getToDay();

        float nTodayDistancePbx = getTodayDistance(pWkDate);

        nTodayDistancePbx = nTodayDistancePbx + driveInfo.get_iOdometerRun();

        float distance_pbx = (float) Double.parseDouble(String.format(Locale.US, "%.1f", nTodayDistancePbx));
        mtvTodayDistance.setText(String.valueOf(distance_pbx));

        int today_dt = getTodayTime(pWkDate);

        if (driveInfo.get_iEngineRun() > 0) {
            int StopTime = driveInfo.get_iEngineRun();
            today_dt = today_dt + StopTime;
        }

        int iHours = (int) Math.floor(today_dt / 3600);
        int iMinutes = (int) Math.floor((today_dt - iHours * 3600) / 60);

        String pTodayTime = ((iHours >= 10) ? "" : "0") + iHours + ":"
                + ((iMinutes < 10) ? "0" : "") + iMinutes;
        mtvTodayDriveTime.setText(String.valueOf(pTodayTime));
    }

    /**
     * Sums d_mile over rows whose key starts with the given date string and whose vin matches the
     * user's VIN. While connected, the row holding the current driving key is left out because
     * setTodayDistanceTime adds the live run separately. Any exception is logged and 0 is
     * returned.
     */
    public float getTodayDistance(String in_date) {

        String pWkQuery = "";
        String[] pWkArgs;
        float nTotalDistance = 0f;
        String mVin = userPreference.getUserVin();

        String pCurrentKey = AppInformationManager.getInstance().getDrivingKey();

        if (isBTConnect) {
            pWkQuery = "select sum(d_mile) driveodo from drive_hist where key like ?" +
                    " AND key != ? AND vin = ? ";
            // String.valueOf turns a null key or VIN into the literal text "null", which is then
            // bound as the argument.
            pWkArgs = new String[]{in_date + "%", String.valueOf(pCurrentKey), String.valueOf(mVin)};
        } else {
            pWkQuery = "select sum(d_mile) driveodo from drive_hist where key like ?" +
                    " AND vin = ? ";
            pWkArgs = new String[]{in_date + "%", String.valueOf(mVin)};
        }

        Log.d("DKLog", "[DrivingInfo] getTodayDistance - isBTConnect = " + isBTConnect);
        Log.d("DKLog", "[DrivingInfo] getTodayDistance - wkQuery = " + pWkQuery);

        DcsModulePath.getDcsDB();
        HmDBHelper mDbHelper = HmDBHelper.getInstance(context);
        Cursor pCursor = null;
        try {
            pCursor = mDbHelper.getWritableDatabase().rawQuery(pWkQuery, pWkArgs);
            if (pCursor != null) {
                pCursor.moveToFirst();
                nTotalDistance += pCursor.getFloat(0);
            }
            return nTotalDistance;
        } catch (Exception e) {
            Log.d("DKLog", "[DrivingInfo] exTodayDistance Exception occured : " + e.getMessage());
            return nTotalDistance;
        } finally {
            // The cursor is closed in finally, so it is released on both the normal path and the
            // exception path.
            if (pCursor != null) {
                pCursor.close();
                pCursor = null;
            }
        }
    }

    /**
     * Works like getTodayDistance but sums d_time in seconds, and its rows are not filtered by
     * VIN. Exceptions return 0 without logging.
     */
    public int getTodayTime(String in_date) {

        String pWkQuery = "";
        String[] pWkArgs;
        int nTotalDrivingTime = 0;

        String pCurrentKey = AppInformationManager.getInstance().getDrivingKey();

        if (isBTConnect) {
            pWkQuery = "select sum(d_time) drivetime from drive_hist where key like ?" +
                    " AND key != ?";
            pWkArgs = new String[]{in_date + "%", String.valueOf(pCurrentKey)};

        } else {
            pWkQuery = "select sum(d_time) drivetime from drive_hist where key like ? ";
            pWkArgs = new String[]{in_date + "%"};
        }

        Log.d("DKLog", "[DrivingInfo] getTodayTime - isBTConnect = " + isBTConnect);
        Log.d("DKLog", "[DrivingInfo] getTodayTime - wkQuery = " + pWkQuery);

        DcsModulePath.getDcsDB();
        HmDBHelper mDbHelper = HmDBHelper.getInstance(context);
        Cursor pCursor = null;
        try {
            pCursor = mDbHelper.getWritableDatabase().rawQuery(pWkQuery, pWkArgs);
            if (pCursor != null) {

                pCursor.moveToFirst();
                nTotalDrivingTime += pCursor.getInt(0);
            }
            return nTotalDrivingTime;
        } catch (Exception e) {
            return nTotalDrivingTime;
        } finally {
            if (pCursor != null) {
                pCursor.close();
                pCursor = null;
            }
        }
    }

    /**
     * Only exact upper-case "P", "R", "N", "D" or "L" map to a gear; any other string, including
     * lower case, shows P.
     */
    void setGearType(String in_sGear) {
        SpeedMeter.GEAR_TYPE tmpGear = SpeedMeter.GEAR_TYPE.P;

        if (in_sGear.compareTo("P") == 0) {
            tmpGear = SpeedMeter.GEAR_TYPE.P;
        } else if (in_sGear.compareTo("R") == 0) {
            tmpGear = SpeedMeter.GEAR_TYPE.R;
        } else if (in_sGear.compareTo("N") == 0) {
            tmpGear = SpeedMeter.GEAR_TYPE.N;
        } else if (in_sGear.compareTo("D") == 0) {
            tmpGear = SpeedMeter.GEAR_TYPE.D;
        } else if (in_sGear.compareTo("L") == 0) {
            tmpGear = SpeedMeter.GEAR_TYPE.L;
        }
        mCarMeters.setGearType(tmpGear);
    }

    void setCoolantTemperature(int CoolantTemp) {
        Log.d("KSA", "CooleantTemperature : " + CoolantTemp);

        // Shift the capped reading by 40 and scale it to a 0..100 gauge value
        if (CoolantTemp > 143) {
            CoolantTemp = 143;
        }
        CoolantTemp = CoolantTemp + 40;
        // Example: a reading of 50 becomes 90, and 90 / 183 * 100 is about 49.2; the cap at 143
        // makes 100 the highest value, while readings below -40 give a negative value.
        float percent = (float) CoolantTemp / 183 * 100;
        if (!ObjectUtils.isEmpty(mCarMeters)) {
            mCarMeters.setmCoolantTemperature(percent);
        }

    }

    /**
     * Writes the count into the value circle, then colours both circles: 3 or more is bad in dark
     * red, 1 or 2 is normal in black, and 0 or less is excellent with green borders and black
     * grade text. Skips everything if either view is missing.
     */
    private void setCircleData(CircleTextView tvGrade, CircleTextView tvValue, int value) {

        if (ObjectUtils.isEmpty(tvGrade) || ObjectUtils.isEmpty(tvValue)) return;

        tvValue.setText(String.valueOf(value));

        if (value >= 3) {
            tvGrade.setText(getResources().getString(R.string.text_bad));
            tvGrade.setBorderColor(getResources().getColor(R.color.colorDarkRed));
            tvGrade.setTextColor(getResources().getColor(R.color.colorDarkRed));

            tvValue.setBorderColor(getResources().getColor(R.color.colorDarkRed));
            tvValue.setCircleColor(getResources().getColor(R.color.colorDarkRed));

        } else if (value == 1 || value == 2) {
            tvGrade.setText(getResources().getString(R.string.text_normal));
            tvGrade.setBorderColor(getResources().getColor(R.color.colorBlack));
            tvGrade.setTextColor(getResources().getColor(R.color.colorBlack));

            tvValue.setBorderColor(getResources().getColor(R.color.colorBlack));
            tvValue.setCircleColor(getResources().getColor(R.color.colorBlack));
        } else {
            tvGrade.setText(getResources().getString(R.string.text_excellent));
            tvGrade.setBorderColor(getResources().getColor(R.color.color_green));
            tvGrade.setTextColor(getResources().getColor(R.color.colorBlack));

            tvValue.setBorderColor(getResources().getColor(R.color.color_green));
            tvValue.setCircleColor(getResources().getColor(R.color.color_green));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("DKLog", "[DrivingInfo] onResume");

    }

    public void updateDrivingInfo() {
        Log.d("DKLog", "[DrivingInfo] updateDrivingInfo");

        Handler mHandler = new Handler();
        // After 500 ms, refreshes ODO and fuel from the cached drive info; while disconnected it
        // also recomputes today's totals and resets both counters to 0.
        mHandler.postDelayed(() -> {
            changeOdoData();

            curDistTime();

            if (!isBTConnect) {

                setCircleData(mHardbraking, tvHardbraking, 0);
                setCircleData(mRapidaccel, tvRapidaccel, 0);
            }
        }, 500);
    }

    /**
     * Does nothing before the gauges are bound; with no cached drive info it zeroes ODO and fuel.
     */
    private void changeOdoData() {
        if (mCarMeters == null) return;

        if(ObjectUtils.isEmpty(globalValues) ||
           ObjectUtils.isEmpty(globalValues.getDriveInfo())) {
            mCarMeters.setODO(0f);
            mCarMeters.setFuel(0f);
            return;
        }

        // The cast truncates, e.g. 1234.6 shows 1234, unlike the rounding in setReceiveDriveInfo.
        int mOdometer = (int) globalValues.getDriveInfo().get_iOdometerTrip();

        if (!ObjectUtils.isEmpty(mOdometer)) {
            mCarMeters.setODO(mOdometer);
        } else {
            mCarMeters.setODO(0f);
        }

        if (!ObjectUtils.isEmpty(globalValues.getDriveInfo().get_iFuelLevel())) {
            mCarMeters.setFuel(globalValues.getDriveInfo().get_iFuelLevel());
        } else {
            mCarMeters.setFuel(0f);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_driving_information, container, false);
        // initCtrl must come first because initCarMeters writes to the gauge and circle views it
        // binds.
        initCtrl(view);

        initCarMeters();

        Log.d("DKLog", "<<<<<<<<<<<<<<< FragmentDrivingInformation onCreateView >>>>>>>>>>>>>>>>");
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d("DKLog", "<<<<<<<<<<<<<<< onSaveInstanceState >>>>>>>>>>>>>>>>");
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        Log.d("DKLog", "<<<<<<<<<<<<<<< onViewStateRestored >>>>>>>>>>>>>>>>");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("DKLog", "<<<<<<<<<<<<<<< setUserVisibleHint >>>>>>>>>>>>>>>>");
    }

    /**
     * Takes the VCI serial of the first owned vehicle unless it is empty or "NOT" in any case. If
     * the module preference reports a connection history and a serial exists, the overlay is
     * hidden instead. Otherwise the overlay is shown and the detail text opens NoModuleActivity,
     * then forwards the click to the optional listener. Needs initCtrl to have run.
     */
    public void showNoRegregDialog(View.OnClickListener navigationClickListener) {

        String vciSerialNum = "";
        if (userPreference.getOwnVehicleInfoList() != null && userPreference.getOwnVehicleInfoList().size() > 0 &&
                !ObjectUtils.isEmpty(userPreference.getOwnVehicleInfoList().get(0).getVciserialno()) &&
                !userPreference.getOwnVehicleInfoList().get(0).getVciserialno().equalsIgnoreCase("NOT")) {
            vciSerialNum = userPreference.getOwnVehicleInfoList().get(0).getVciserialno();
        }

        if (ExtendApplication.getInstance().getModulePreference().getConnectionHistory() && !ObjectUtils.isEmpty(vciSerialNum)) {
            hideNoRegisterModuleDialog();
            return;
        }

        noModuleLayout.setVisibility(View.VISIBLE);

        tvDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), NoModuleActivity.class);
                startActivity(intent);

                if (navigationClickListener != null)
                    navigationClickListener.onClick(v);
            }
        });
    }

    /**
     * Clearing the listener keeps the hidden detail text from opening NoModuleActivity.
     */
    public void hideNoRegisterModuleDialog() {
        noModuleLayout.setVisibility(View.GONE);
        tvDetail.setOnClickListener(null);
    }

    /**
     * Reports only the overlay's visibility; it does not check whether a module is actually
     * registered.
     */
    public boolean isShowingNoRegisterModuleDialog() {
        if (noModuleLayout.getVisibility() != View.VISIBLE) {
            return false;
        }

        return true;
    }

}
