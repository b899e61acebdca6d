/*
 * Runs startup: the app closes on a rooted device and stops at an offline popup when there is no
 * internet. A push sequence number is taken from the launch intent and forwarded to the main
 * screen. Missing permissions lead through a chain of request codes: guide screen (1000), first
 * permission group (1005), location (1006), background guide (1002), then the app settings screen
 * (1003), which rechecks everything. Once permissions are settled, the app version is fetched and
 * stored. The flow then either hands a stored auto-login user to gotoLoginPage or logs in as guest
 * and opens MainActivity.
 */
package com.tormefen.global.mykia.service.customer.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.tormefen.global.mykia.service.customer.APIStructer.APIS_RESULT;
import com.tormefen.global.mykia.service.customer.Base.BaseNavigationActivity;
import com.tormefen.global.mykia.service.customer.Common.Dialog.CommonAlertDlg;
import com.tormefen.global.mykia.service.customer.Common.Dialog.DialogAlert2Btn;
import com.tormefen.global.mykia.service.customer.Common.ExtendApplication;
import com.tormefen.global.mykia.service.customer.Common.ManagementMainMenuButton;
import com.tormefen.global.mykia.service.customer.Common.utils.NetUtils;
import com.tormefen.global.mykia.service.customer.Common.utils.ObjectUtils;
import com.tormefen.global.mykia.service.customer.Common.utils.RootingChecker;
import com.tormefen.global.mykia.service.customer.Common.utils.VersionUtils;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.model.AppVersionInfo;
import com.tormefen.global.mykia.service.customer.net.RetrofitCallback;
import com.tormefen.global.mykia.service.customer.net.RetrofitClient;
import com.tormefen.global.mykia.service.customer.preference.SettingPreference;
import com.tormefen.global.mykia.service.customer.view.Guide.BackgroundGuideActivity;
import com.tormefen.global.mykia.service.customer.view.Guide.PermissionGuideActivity;
import com.tormefen.global.mykia.service.customer.view.Main.MainActivity;

import java.util.ArrayList;

public class IntroActivity extends BaseNavigationActivity {


    private Context context;

    /**
     * Push sequence number from the launch intent; it stays null when the app was not opened from
     * a push, and gotoMain forwards it only when it is not empty.
     */
    private String pushSeqNo;


    ArrayList<String> deniedPermissionList = new ArrayList<String> ();
    ArrayList<String> deniedPermissionQList = new ArrayList<String> ();

    /**
     * Controls what happens when permissions are refused: true sends the user to the permission
     * guide, and the settings dialog's cancel then ends the app; false goes straight on to the
     * version check.
     */
    private boolean isRequestForegroundLocationPermission = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);


        // The rooted-device check runs before anything else, so a rooted device never reaches the
        // network or permission steps.
        if(RootingChecker.isRooted()) {
            finish();
            return;
        }


        context = this;

        // When offline, the popup's OK ends the activity and the rest of startup is skipped.
        if ( !NetUtils.isConnectedOnInternet(this)) {
            showOfflinePopup();
            return;
        }


        //푸시 딥링크 처리.
        if(getIntent()!=null && getIntent().hasExtra("push_etc_seq")) {
            pushSeqNo = getIntent().getStringExtra("push_etc_seq");
        }
        else if(getIntent()!=null && getIntent().getExtras()!=null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                for (String key : extras.keySet()) {
                    if(key.equals("EXT")) {
                        // The EXT extra is split on "|" and the third field on "=", so
                        // "a|b|seq=42" gives pushSeqNo "42"; fewer than three fields leaves it
                        // null.
                        String[] arJob = extras.get(key).toString().split("\\|");
                        if (arJob.length >= 3) {
                            pushSeqNo = arJob[2].split("=")[1];
                        }
                    }
                    // click_action is only logged; it does not change the flow.
                    if(key.equals("click_action")) {
                        final String click_action = extras.get(key).toString();
                        LogHelper.getInstance().logDebug("TEST1", "Click_Action Value [Intro] = " + click_action);
                    }
                }
            }
        }

        // Main menu buttons are prepared here, before any later step can leave this screen.
        ManagementMainMenuButton.getInstance().initArrayMainmenuButton(this);

        checkPermissionStatus();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    private void showOfflinePopup() {
        new CommonAlertDlg(context, CommonAlertDlg.DLG_TYPE.ONE_BTN, getString(R.string.text_not_connected_internet), new CommonAlertDlg.CommonAlertDlgListener() {
            @Override
            public void onOk() {
                finish();
            }

            @Override
            public void onCancel() {
            }
        }).show();
    }

    private void checkPermissionStatus() {

        // One ungranted permission is enough to make the result false; devices on Q or later are
        // checked against the PERMISSIONS_Q_OVER list.
        boolean isAllAllowed= true;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            for (String permission : PERMISSIONS_Q_OVER) {
                if ( ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED ) {
                    isAllAllowed = false;
                }
            }
        }
        else {
            for (String permission : PERMISSIONS) {
                if ( ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED ) {
                    isAllAllowed = false;
                }
            }
        }

        gotoNextStep(isAllAllowed);
    }

    /**
     * Everything granted goes straight to the version check; otherwise
     * isRequestForegroundLocationPermission picks between the guide screen and going on.
     */
    private void gotoNextStep(boolean isAllApproved) {
        if( !isAllApproved) {
            if(isRequestForegroundLocationPermission) {
                showPermissionPopup();
            }
            else {
                reqAppVersion();
            }

        }
        else {
            reqAppVersion();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Whatever the first group's results are, the location permissions are requested next
        // under 1006.
        if (requestCode == 1005)  {
            requestForegroundLocationPermission();
        }
        else if (requestCode == 1006)  {
            // A refused location permission goes through the background-collection guide (1002 ->
            // settings dialog) before the app goes on.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    showBackgroundCollectionPopup();
                    return;
                }
            }
            reqAppVersion();
        }
    }

    private void requestForegroundLocationPermission() {

        ActivityCompat.requestPermissions(this,
                PERMISSIONS_LOCATION,
                1006
        );
    }

    private void showPermissionPopup() {
        // The guide's result code is ignored; its return as 1000 only starts the actual permission
        // request in onActivityResult.
        startActivityForResult(new Intent(this, PermissionGuideActivity.class), 1000);
    }

    private void showBackgroundCollectionPopup() {
        // Returning from the background guide (1002) opens the settings dialog after a short
        // delay.
        startActivityForResult(new Intent(this, BackgroundGuideActivity.class), 1002);
    }


    private void showPackagePermissionScreen() {

        try {
            // The dialog is not shown on an activity that is already finishing; exceptions while
            // building it are swallowed.
            if( !isFinishing()) {

                new DialogAlert2Btn(this, getString(R.string.msg_Permissions_Path), "2"
                        ,(View.OnClickListener)(view) -> {
                    Intent intent = new Intent();
                    intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    // Returning from settings comes back as 1003, which reruns
                    // checkPermissionStatus, so the guide loop repeats until permissions are
                    // granted or the user cancels.
                    startActivityForResult(intent, 1003);

                }, (View.OnClickListener)(view) -> {

                    // Cancel ends the app while foreground location is being requested; otherwise
                    // startup goes on without the permissions.
                    if(isRequestForegroundLocationPermission) {
                        finish();
                    }
                    else {
                        reqAppVersion();
                    }

                }).show();
            }

        }catch (Exception e) {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == 1000) {

            // Devices on Q or later get their own first permission group; both paths report back
            // as 1005.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ActivityCompat.requestPermissions(this,
                        PERMISSIONS_Q_OVER_GROUP_1,
                        1005
                );
            }
            else {
                ActivityCompat.requestPermissions(this,
                        PERMISSIONS_GROUP_1,
                        1005
                );
            }
        }
        else if(requestCode == 1002) {
            // The dialog waits 500 ms after the guide screen returns.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showPackagePermissionScreen();
                }
            }, 500);
        }
        else if(requestCode == 1003) {
            // Returning from app settings rechecks every permission from scratch.
            checkPermissionStatus();
        }
    }



    private void gotoMain() {
        Intent intent = new Intent(this, MainActivity.class);
        // The push number rides along so MainActivity can handle the deep link.
        if(!ObjectUtils.isEmpty(pushSeqNo)) {
            intent.putExtra("push_etc_seq", pushSeqNo);
        }

        startActivity(intent);
        // The intro screen is closed so Back does not return to it.
        finish();
    }

    private void reqAppVersion() {
        // Both callbacks hide the progress dialog, and a failure shows a popup whose OK ends the
        // app.
        RetrofitClient.getInstance().create().checkAppVersion("Android")
                .enqueue(new RetrofitCallback<APIS_RESULT< Object, AppVersionInfo>>( this) {
                    @Override
                    protected void onSuccess(APIS_RESULT<Object, AppVersionInfo> result ) {
                        hideProgressDlg();


                        AppVersionInfo appVersionInfo = result.getPAGE_DATA();


                        SettingPreference settingPreference = ExtendApplication.getInstance().getSettingPreference();
                        String latestVersion = appVersionInfo.getLatestVersion();
                        // The server's latest version is stored in settings before comparing.
                        settingPreference.setAppLatestVersion(latestVersion);

                        compareVersion(latestVersion);
                    }

                    @Override
                    protected void onFail(String resultCode, String resultMessage ) {
                        hideProgressDlg();

                        showLoginFailPopup(resultMessage);

                    }
                });
    }

    private void compareVersion(String latestVersion) {
        // The comparison ignores case, and either outcome goes on to checkReqLogin.
        if(VersionUtils.getAppVersion().equalsIgnoreCase(latestVersion)) {
            checkReqLogin();

        }
        else {
            checkReqLogin();
        }

    }

    /**
     * Opens the store page through a market: URI and falls back to the web store page when no app
     * handles it; both buttons then end this activity.
     */
    CommonAlertDlg.CommonAlertDlgListener updateDlgListener = new CommonAlertDlg.CommonAlertDlgListener() {
        @Override
        public void onOk() {
            String appPackageName = getPackageName();
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (android.content.ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }

            finish();
        }

        @Override
        public void onCancel() {
            finish();
        }
    };


    private void checkReqLogin() {

        // Only an auto-login user with a non-empty id other than "guest" (any case) goes to the
        // login page with the push number; everyone else gets a guest login.
        if(userPreference!=null && userPreference.isAutoLogin() && !ObjectUtils.isEmpty(userPreference.getUserId()) && !userPreference.getUserId().equalsIgnoreCase("guest")) {
            gotoLoginPage(pushSeqNo);
        }
        else {
            //게스트 로그인.
            requestGuestLogin();
        }
    }

    private void requestGuestLogin() {
        showProgressDlg();


        // The guest login uses the id "Guest" with an empty password.
        RetrofitClient.getInstance().create().login("Guest" ,"")
                .enqueue(new RetrofitCallback<APIS_RESULT< Object, Object>>( this) {
                    @Override
                    protected void onSuccess(APIS_RESULT<Object, Object> result ) {

                        // User info is stored first, so a failure while reading the token below
                        // does not lose it.
                        globalValues.setUserTotalInfo(result.getLIST_DATA());

                        try{
                            String accesstoken = result.getAccessToken();
                            LogHelper.getInstance().logDebug("TEST1", "UserTotalInfo set AccessToken");

                            // An empty token leaves the stored one unchanged, and an exception is
                            // only logged, so the flow still reaches the main screen.
                            if(!ObjectUtils.isEmpty(accesstoken)) {
                                userPreference.setUserAccessToken(accesstoken);
                            }
                        }
                        catch (Exception e) {
                            LogHelper.getInstance().logError("TEST1", "Access Token Exception --> "+e.getMessage());
                        }

                        // The push token is registered only when the session is not in guest mode.
                        if( !globalValues.isGuestMode() ) {
                            regFCMToken(userPreference.getUserId());
                        }

                        hideProgressDlg();

                        gotoMain();
                    }

                    @Override
                    protected void onFail(String resultCode, String resultMessage ) {
                        hideProgressDlg();
                        showLoginFailPopup(resultMessage);
                    }
                });
    }

    private void showLoginFailPopup(String resultMessage) {
        new CommonAlertDlg(context, CommonAlertDlg.DLG_TYPE.ONE_BTN, resultMessage, new CommonAlertDlg.CommonAlertDlgListener() {
            @Override
            public void onOk() {
                finish();
            }

            @Override
            public void onCancel() {
            }
        }).show();
    }



    private void regFCMToken(String userId) {

        //Fcm token 서버에 업데이트
        SettingPreference settingPreference = ExtendApplication.getInstance().getSettingPreference();
        // The push token comes from settings and is sent with the given user id; both callbacks
        // only log.
        String push_token = settingPreference.getPushToken();

        RetrofitClient.getInstance().create().updatePushToken(userId, push_token)
                .enqueue(new RetrofitCallback<APIS_RESULT< Object, Object>>(this) {
                    @Override
                    protected void onSuccess(APIS_RESULT<Object, Object> result ) {
                        Log.d("DKLog", "regFCMToken : success ");
                    }

                    @Override
                    protected void onFail(String resultCode, String resultMessage ) {
                        Log.d("DKLog", ">>>>> regFCMToken Error : "+resultMessage);
                    }
                });

    }
}
