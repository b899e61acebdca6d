/*
 * Hosts two tabbed pages, a live trouble code check and the code history, and uploads fresh
 * diagnostic results to the server. onCreate reads an optional pageNo extra to pick the opening
 * tab. Opening on history loads it at once; opening on the check tab instead makes each later
 * switch to history reset it to page 1 and reload. Bluetooth results arrive in onSendFCSInfo and
 * are forwarded to the check page. Unless that page is still READY, they are turned into JSON by
 * settingDTC and sent by reqDTCcheck. onResume and onDestroy bracket the screen with the global
 * DTC mode flag.
 */
package com.tormefen.global.mykia.service.customer.view.VehicleDiagnostic;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import androidx.viewpager.widget.ViewPager;

import com.ixrotec.dcsapi.model.diagnosis.DiagResult;
import com.ixrotec.dcsapi.model.diagnosis.FFInfo;
import com.ixrotec.dcsapi.model.drivegauge.DriveInfo;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.google.android.material.tabs.TabLayout;
import com.tormefen.global.mykia.service.customer.APIStructer.APIS_RESULT;
import com.tormefen.global.mykia.service.customer.Base.BaseNavigationActivity;
import com.tormefen.global.mykia.service.customer.Common.BottombarView;
import com.tormefen.global.mykia.service.customer.Common.KSALanguagePack;
import com.tormefen.global.mykia.service.customer.Common.TopbarView;
import com.tormefen.global.mykia.service.customer.Common.utils.ObjectUtils;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.model.DTCInfo;
import com.tormefen.global.mykia.service.customer.model.OwnVehicleInfo;
import com.tormefen.global.mykia.service.customer.model.PageDataInfo;
import com.tormefen.global.mykia.service.customer.net.RetrofitCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VehicleDiagnosticActivity extends BaseNavigationActivity{

    TabLayout mTablayout;
    AdapterVecicleDiagnosticPageView mAdapterPageView;
    ViewPager mViewPager;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_vehicle_diagnostic);

        context = this;
        // 0 opens the check tab; any other value opens the history tab.
        int pageNo = 0;
        if(getIntent() != null && getIntent().hasExtra("pageNo")){
            pageNo = getIntent().getIntExtra("pageNo",0);
        }


        TopbarView topbarView = (TopbarView) findViewById(R.id.topbarView);
        topbarView.setParentActivity(this);

        BottombarView bottombarView = (BottombarView) findViewById(R.id.bottombarView);
        bottombarView.setParentActivity(this);


        // Copied into an effectively final local so the anonymous tab listener can read it.
        int finalPageNo = pageNo;

        mTablayout = (TabLayout) findViewById(R.id.tabLayout);

        // The listener reads mAdapterPageView only when a tab is chosen, so the adapter needs to
        // be assigned by then, not at registration.
        mTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                mViewPager.setCurrentItem(position);

                if(position == 1) {
                    FragmentDTCHistory fragmentDTCHistory = (FragmentDTCHistory)mAdapterPageView.getItem(position);
                    // Only screens opened on the check tab reload here. When the screen opens
                    // straight on history, the load in onCreate is the only one, so the select()
                    // below does not fetch a second time.
                    if(finalPageNo == 0) {
                        fragmentDTCHistory.resetCurrentPage();
                        fragmentDTCHistory.requestSelectReportList();
                    }
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Relies on the layout defining two tabs: index 0 is the check page and index 1 the
        // history page, matching the getItem casts.
        mTablayout.getTabAt(0).setText(KSALanguagePack.getString("itm.DtcCheck"));
        mTablayout.getTabAt(1).setText(KSALanguagePack.getString("mnu.dtcHistory"));

        mAdapterPageView = new AdapterVecicleDiagnosticPageView(this.getSupportFragmentManager());

        mViewPager = (ViewPager) findViewById(R.id.viewPager);

        if(pageNo == 0){
            mViewPager.setCurrentItem(0);
            mViewPager.setAdapter(mAdapterPageView); // set the pageradapter to view pager
        } else {
            mViewPager.setCurrentItem(1);
            mViewPager.setAdapter(mAdapterPageView); // set the pageradapter to view pager
            // Selecting tab 1 runs the listener, which moves the pager but skips loading because
            // finalPageNo is nonzero. The explicit request below does the load.
            mTablayout.getTabAt(1).select();
            FragmentDTCHistory fragmentDTCHistory = (FragmentDTCHistory)mAdapterPageView.getItem(1);
            fragmentDTCHistory.requestSelectReportList();
        }

        showNoRegModuleDlg();
    }

    @Override
    protected void onSendFCSInfo(List<DiagResult> diagResultList) {
        super.onSendFCSInfo(diagResultList);
        LogHelper.getInstance().logDebug("TEST1", ">>>>> [onSendFCSInfo] diagResultList");
        // Results are acted on only while the check page is showing; on the history page only the
        // superclass handles them.
        int currentPosition = mViewPager.getCurrentItem();
        if(currentPosition == 0){ // DTC Fragment에서 경유

            FragmentDTCCheck fragmentDTCCheck = (FragmentDTCCheck) mAdapterPageView.getItem(currentPosition);
            fragmentDTCCheck.onSendFCSInfo(diagResultList);

            LogHelper.getInstance().logDebug("TEST1", "DTC Activity onSendFCSInfo() Status = "+ fragmentDTCCheck.getStatus().toString());

            // READY means no diagnosis was started from the check page, so results that arrive
            // then are not uploaded.
            if( fragmentDTCCheck.getStatus() == FragmentDTCCheck.STATUS.READY)  {
                // 아무것도 하지 않음.
            } else {

                JSONObject jsonObject;
                // With results, "dtcinf" holds a JSON array, and its text is sent unchanged.
                if (!ObjectUtils.isEmpty(diagResultList) && diagResultList.size() > 0) {
                    jsonObject = settingDTC(diagResultList);
                    LogHelper.getInstance().logDebug("TEST1", ">>>>> [onSendFCSInfo] jsonObject = " + jsonObject.toString());

                    // Only a top-level fCSTime is checked. A time 30 or more days old, or later
                    // than now, stops the upload. A failure to read or parse it is swallowed, and
                    // the upload goes ahead.
                    if(jsonObject.has("fCSTime")) {
                        try {
                            if(checkFcsTimeValue(jsonObject.getString("fCSTime")))
                            {
                                LogHelper.getInstance().logDebug("TEST1", "[1] FcsTime is before than 30days or over than NowTime --> return");
                                return;
                            }
                        } catch(Exception e) {

                        }
                    }

                    if (jsonObject.has("dtcinf")) {
                        String dtcinf = null;
                        try {
                            dtcinf = jsonObject.getString("dtcinf");
                            reqDTCcheck(dtcinf);
                        } catch (JSONException e) {

                        }
                    }
                } else {
                    // An empty or null list means the diagnosis found no faults, so settingDTC
                    // builds a single OK record stamped with the current time.
                    jsonObject = settingDTC(null);
                    LogHelper.getInstance().logDebug("TEST1", ">>>>> [onSendFCSInfo] jsonObject = " + jsonObject.toString());

                    if(jsonObject.has("fCSTime")) {
                        try {
                            if(checkFcsTimeValue(jsonObject.getString("fCSTime")))
                            {
                                LogHelper.getInstance().logDebug("TEST1", "[2] FcsTime is before than 30days or over than NowTime --> return");
                                return;
                            }
                        } catch(Exception e) {

                        }
                    }

                    if (jsonObject.has("dtcinf")) {
                        String dtcinf = null;
                        try {
                            dtcinf = jsonObject.getString("dtcinf");

                            LogHelper.getInstance().logDebug("TEST1", ">>>>> 2 [onSendFCSInfo] jsonObject = " + jsonObject.toString());

                            // Here "dtcinf" is one object, so its text is wrapped in brackets to
                            // give the same array shape as the faults path; {...} becomes [{...}].
                            String strArr = "[" + dtcinf + "]";
                            reqDTCcheck(strArr);
                        } catch (JSONException e) {

                        }
                    }

                }
            }
        }

    }

    /**
     * Waits 500 ms, then starts the FCS request through the base class. The delay runs on the
     * calling thread's looper.
     */
    public void sendFCSInfo(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sendStartFCSInfo();
                LogHelper.getInstance().logDebug("TEST1",">>>>> send Start FCS");
            }
        }, 500);
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Set on every resume and cleared only in onDestroy, so the flag stays on while the screen
        // is paused.
        globalValues.setDTCMode(true);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        globalValues.setDTCMode(false);
        // Switches back to drive info once this screen is gone.
        sendStartDriveInfo();
    }

    /**
     * Uses the VIN of the first registered vehicle, or an empty string when none is stored. The
     * progress dialog shown here is hidden in both callbacks.
     */
    private void reqDTCcheck(String dtcinf) {
        String userVin = "";
        if(userPreference.getOwnVehicleInfoList() != null && userPreference.getOwnVehicleInfoList().size() > 0){
            OwnVehicleInfo ownVehicleInfo = userPreference.getOwnVehicleInfoList().get(0);
            userVin = ownVehicleInfo.getUserVin();
        }

        showProgressDlg();
        retrofitClient.create().updateDtc( userPreference.getUserAccessToken(),dtcinf, userVin, "N").enqueue(new RetrofitCallback<APIS_RESULT<DTCInfo, PageDataInfo>>(context) {
            @Override
            protected void onSuccess(APIS_RESULT<DTCInfo, PageDataInfo> response) {
                hideProgressDlg();
                try {
                    // Only a PROCESS_STATUS of "S" is logged as success, and any other status is
                    // silent. An exception, such as from a null result, is caught and logged.
                    if (response.getResult().getPROCESS_STATUS().equalsIgnoreCase("S")) {
                        LogHelper.getInstance().logDebug("TEST1", "[DTC onResponse] success");
                    }
                } catch (Exception e) {
                    LogHelper.getInstance().logDebug("TEST1", "[DTC onResponse] " + e.getMessage());
                }
            }
            @Override
            protected void onFail(String statusCode, String message) {
                hideProgressDlg();
                showFailPopup(message);

            }
        });



    }


    /**
     * Maps each DiagResult to an object with its function type, ECU id, FCS time, protocol,
     * result, system and odometer. Each result's DTC entries are nested under "dtcinf", and each
     * DTC's FFInfo index/data pairs under "ffInfo"; null or empty lists are left out. The returned
     * object's only key is "dtcinf". On JSONException the stack trace is printed and the partly
     * built object is returned.
     */
    private JSONObject settingDTC(List<DiagResult> diagResultList)
    {
        JSONArray dtcArray = new JSONArray();
        JSONObject objectBodyResult = new JSONObject();
        try
        {
            if( diagResultList != null && diagResultList.size() > 0 )
            {
                for ( int i = 0; i < diagResultList.size(); i++ )
                {
                    JSONObject object = new JSONObject();
                    DiagResult diagResult = diagResultList.get(i);
                    object.put("cDFunctionType", diagResultList.get(i).get_strCDFunctionType());
                    object.put("ecuid", diagResultList.get(i).get_strEcuID());
                    object.put("fCSTime", diagResultList.get(i).get_strFCSTime());
                    object.put("protocolID", diagResultList.get(i).get_strProtocolID());
                    object.put("result", diagResultList.get(i).get_strResult());
                    object.put("system", diagResultList.get(i).get_strSystem());
                    object.put("odo", diagResultList.get(i).get_sttOdo());

                    ArrayList<com.ixrotec.dcsapi.model.diagnosis.DTCInfo> DTCInfoArr = diagResultList.get(i).get_arrDTCInfo();

                    if( DTCInfoArr != null && DTCInfoArr.size() > 0 )
                    {
                        JSONArray arrDtc = new JSONArray();
                        for(int j = 0; j < DTCInfoArr.size(); j++)
                        {
                            com.ixrotec.dcsapi.model.diagnosis.DTCInfo dtcInfo = DTCInfoArr.get(j);
                            JSONObject objecDtc = new JSONObject();
                            objecDtc.put("dtc", dtcInfo.get_strDTC());
                            objecDtc.put("desckey", dtcInfo.get_strDescKey());
                            objecDtc.put("status", dtcInfo.get_strStatus());
                            objecDtc.put("_class", dtcInfo.get_strClass());
                            objecDtc.put("tmsid", dtcInfo.get_strTmsMsg());

                            ArrayList<FFInfo> ffArr = dtcInfo.get_arrFFInfo();
                            if( ffArr != null && ffArr.size() > 0 )
                            {
                                JSONArray arrFF = new JSONArray();
                                for (int k = 0; k < ffArr.size(); k++)
                                {
                                    FFInfo ffInfo = ffArr.get(k);
                                    JSONObject objectFf = new JSONObject();
                                    objectFf.put("index", ffInfo.get_strIndex());
                                    objectFf.put("data", ffInfo.get_strData());
                                    arrFF.put(objectFf);
                                }
                                objecDtc.put("ffInfo", arrFF);
                            }
                            arrDtc.put(objecDtc);
                        }
                        object.put("dtcinf", arrDtc);
                    }
                    dtcArray.put(object);
                    // Written on every pass with the same array, so the key ends up holding all
                    // results.
                    objectBodyResult.put("dtcinf", dtcArray);
                }
            }
            else
            {

                //diag을 수행하였지만, 고장 부품이 없을때 보내야 할 json
                String fcsTime;

                Date date = new Date();
                // Fourteen-digit timestamp of the current moment, in the same pattern that
                // checkFcsTimeValue parses.
                SimpleDateFormat dataFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                fcsTime = dataFormat.format(date);

                JSONObject object = new JSONObject();
                object.put("cDFunctionType", "");
                object.put("ecuid", "");
                object.put("fCSTime", fcsTime);
                object.put("protocolID", "");
                object.put("result", "OK");
                object.put("system", "");
                object.put("odo", "0");

                objectBodyResult.put("dtcinf", object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return objectBodyResult;
    }

    @Override
    protected void onSendBluetoothState(String state) {
        super.onSendBluetoothState(state);
        int currentPosition = mViewPager.getCurrentItem();

        // Forwarded to the check page at index 0 whichever page is showing, so that page tracks
        // the connection state even while history is open.
        FragmentDTCCheck fragmentDTCCheck = (FragmentDTCCheck) mAdapterPageView.getItem(0);

        if(fragmentDTCCheck != null ) {
            fragmentDTCCheck.onSendBluetoothState(state);
        }

    }

    @Override
    protected void onSendDriveInfo(DriveInfo driveInfo) {
        // The superclass is not called; drive info goes only to the check page.
        FragmentDTCCheck fragmentDTCCheck = (FragmentDTCCheck) mAdapterPageView.getItem(0);

        if(fragmentDTCCheck != null) {
            fragmentDTCCheck.onSendDriveInfo(driveInfo);
        }
    }

    private boolean checkFcsTimeValue(String fcsTime)
    {
        // true if fcsTime is 30 or more days old or later than now; false if it cannot be parsed
        SimpleDateFormat dataFormat = null;
        Calendar mCal = null;
        Date CurrentDay = null;
        Date fcsTimeDay = null;
        long difference = 0;

        dataFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        try
        {
            mCal = Calendar.getInstance();
            // The current time is formatted and parsed again so both values share the pattern's
            // whole-second precision.
            CurrentDay = dataFormat.parse(dataFormat.format(mCal.getTime()));
            fcsTimeDay = dataFormat.parse(fcsTime);
            long timeSubtraction = CurrentDay.getTime() - fcsTimeDay.getTime();
            // Integer division truncates: 29 days 23 hours gives 29 and returns false, while
            // exactly 30 days gives 30 and returns true.
            difference = timeSubtraction / (24 * 60 * 60 * 1000);
        }
        catch ( Exception e )
        {
            return false;
        }
        return (difference >= 30 || fcsTimeDay.getTime() > CurrentDay.getTime()) ? true : false;
    }

}
