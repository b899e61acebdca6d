/*
 * Base screen for the app's activities: every instance adds itself to a shared static stack in
 * onCreate and removes itself in onDestroy. The static Goto methods walk that stack from the top
 * down and finish screens until they reach a target. Every start and finish goes through overrides
 * that apply the slide or fade animation chosen for the screen. Module broadcasts reach every
 * screen in the stack, so handlers that open popups or save vehicle state act only on the top one.
 * Server responses are checked for status fields, and errors are posted to a handler that shows an
 * alert on the main thread.
 */
package com.tormefen.global.mykia.service.customer.Base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.ixrotec.dcsapi.manager.device.BluetoothDeviceWithMsg;
import com.ixrotec.dcsapi.model.diagnosis.DiagResult;
import com.ixrotec.dcsapi.model.drivegauge.DriveInfo;
import com.ixrotec.dcsapi.model.drivegauge.ETCInfo;
import com.ixrotec.dcsapi.model.drivegauge.VehicleStateInfo;
import com.ixrotec.modulelib.utils.DcsModulePath;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tormefen.global.mykia.service.customer.APIStructer.APIS_RESULT;
import com.tormefen.global.mykia.service.customer.Common.Dialog.ActionSheetDialog;
import com.tormefen.global.mykia.service.customer.Common.Dialog.CommonAlertDlg;
import com.tormefen.global.mykia.service.customer.Common.Dialog.DialogAlert2Btn;
import com.tormefen.global.mykia.service.customer.Common.Dialog.ModuleProgressDialog;
import com.tormefen.global.mykia.service.customer.Common.Dialog.NoRegisterModuleDialog;
import com.tormefen.global.mykia.service.customer.Common.ExtendApplication;
import com.tormefen.global.mykia.service.customer.Common.GlobalValues;
import com.tormefen.global.mykia.service.customer.Common.utils.ObjectUtils;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.model.OwnVehicleInfo;
import com.tormefen.global.mykia.service.customer.model.PushInfo;
import com.tormefen.global.mykia.service.customer.model.UpdateViewInfo;
import com.tormefen.global.mykia.service.customer.net.RetrofitCallback;
import com.tormefen.global.mykia.service.customer.net.RetrofitClient;
import com.tormefen.global.mykia.service.customer.view.ConnectModule.ModuleHaveAskActivity;
import com.tormefen.global.mykia.service.customer.view.Etc.DoorStatusActivity;
import com.tormefen.global.mykia.service.customer.view.Etc.FCSNotifyActivity;
import com.tormefen.global.mykia.service.customer.view.Etc.HelpActivity;
import com.tormefen.global.mykia.service.customer.view.Etc.NoModuleActivity;
import com.tormefen.global.mykia.service.customer.view.Etc.TirePressureActivity;
import com.tormefen.global.mykia.service.customer.view.IntroActivity;
import com.tormefen.global.mykia.service.customer.view.Login.LoginActivity;
import com.tormefen.global.mykia.service.customer.view.Main.MainActivity;
import com.tormefen.global.mykia.service.customer.view.common.PinchZoomActivity;
import com.tormefen.global.mykia.service.customer.view.push.MessageBoxDetailActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Response;

/**
 * Subclasses get the stack bookkeeping, the transition animations and the shared dialogs, and
 * override the empty on* hooks and updateView to react to module events and back-navigation
 * updates.
 */
public class BaseNavigationActivity extends BaseActivity {

    /**
     * Request codes are distinct, from 1000 to 1006, so one result callback can tell the
     * permission requests and the guide or settings screens apart.
     */
    public static final int PERMISSION_GROUP_1_REQ_CODE =           1005;
    public static final int PERMISSION_FOREGROUND_REQ_CODE =        1006;

    public static final int GUIDE_REQ_CODE =                        1000;
    public static final int FOREGROUND_REQ_CODE =                   1001;
    public static final int BACKGROUND_REQ_CODE =                   1002;
    public static final int APP_SETTING_REQ_CODE =                  1003;
    public static final int BACKGROUND_APP_SETTING_REQ_CODE =       1004;

    /**
     * Holds the same seven permissions as PERMISSIONS_Q_OVER, in a different order.
     */
    public static final String[] PERMISSIONS = {
            Manifest.permission.CALL_PHONE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    /**
     * GROUP_1 lists are the full lists minus the two location permissions, which
     * PERMISSIONS_LOCATION holds on their own so they can be requested separately.
     */
    public static final String[] PERMISSIONS_GROUP_1 = {
            Manifest.permission.CALL_PHONE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE
    };
    public static final String[] PERMISSIONS_LOCATION = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    public static final String[] PERMISSIONS_Q_OVER = {
            Manifest.permission.CALL_PHONE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE
    };

    public static final String[] PERMISSIONS_Q_OVER_GROUP_1 = {
            Manifest.permission.CALL_PHONE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE
    };


    /**
     * App-wide stack of every live screen in creation order, so index 0 is the bottom and the last
     * element is the top. Entries are added only in onCreate and removed only in onDestroy, so
     * calling finish() while iterating does not shift the indices.
     */
    private static ArrayList<BaseNavigationActivity> sglistActivity = null;
    /**
     * Set to the screen that first creates the stack.
     */
    private static AppCompatActivity sgMainActivity = null;

    /**
     * Always this activity; the dialog helpers build their dialogs on it and cast it to Activity
     * or MainActivity.
     */
    Context context;

    /**
     * Stack size at creation, so the third screen opened gets 2; it is not updated when screens
     * below it are destroyed.
     */
    private int index_activity;
    /**
     * Read by every start and finish; onCreate sets it to OPT_SIDE_RIGHT, so a subclass that wants
     * another animation must call setOverridePendingTransitionType after super.onCreate.
     */
    private OVERRIDE_PENDING_TRANSITION_TYPE overridePendingTransitionType;
    public enum OVERRIDE_PENDING_TRANSITION_TYPE {
        OPT_NONE,
        OPT_SIDE_LEFT,
        OPT_SIDE_RIGHT,
        OPT_SIDE_TOP,
        OPT_SIDE_BOTTOM,
        OPT_SIDE_FADE
    }

    public enum GOTOSCREEN {
        NEW_JOIN,
        CONFIG,
        ADD_CAR,
        MAIN,
        PUSH_MSG
    }
    protected GlobalValues globalValues;

    /**
     * Progress dialog shared by overlapping requests; a processing count inside it decides when it
     * really closes.
     */
    protected ModuleProgressDialog pDialog = null;
    /**
     * Module progress dialog with no count; one hide closes it.
     */
    protected ModuleProgressDialog moduleProgressDialog = null;
    protected ActionSheetDialog pActionDlg = null;
    protected NoRegisterModuleDialog pNoRegModuleDlg = null;
    /**
     * Database path from DcsModulePath, read once for each screen instance.
     */
    public final String DB_NAME = DcsModulePath.getDcsDB();

    /**
     * Extra key paired with the ACTIVITY_INTENT_RESULT_* values 0 to 3 below.
     */
    public static final String ACTIVITY_INTENT_RESULT_WHERE = "PERMISSION_RESULT_WHERE";
    public static final int ACTIVITY_INTENT_RESULT_NONE = 0;
    public static final int ACTIVITY_INTENT_RESULT_PERMISSION_GUIDE = 1;
    public static final int ACTIVITY_INTENT_RESULT_BACKGROUND_GUIDE = 2;
    public static final int ACTIVITY_INTENT_RESULT_APP_SETTING = 3;

    /**
     * Screen to return to after the module flow; gotoModule sends it to the next screen as
     * "backto_call_screen".
     */
    protected GOTOSCREEN gotoscreen = GOTOSCREEN.NEW_JOIN;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        globalValues = GlobalValues.getInstance();

        Intent intent = getIntent();
        if(intent!=null){
            // Replaces the NEW_JOIN default with whatever the extra holds, so a screen started
            // without the extra ends up with null here.
            gotoscreen = (GOTOSCREEN) intent.getSerializableExtra("backto_call_screen");
        }
        context = this;

        try {
            // 화면 세로 고정
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (IllegalStateException e) {
        }

        // The first screen ever created makes the stack and becomes sgMainActivity; later screens
        // only append.
        if (sglistActivity == null) {
            sglistActivity = new ArrayList<BaseNavigationActivity>();
            sgMainActivity = this;
        }
        index_activity = sglistActivity.size();
        sglistActivity.add(sglistActivity.size(), this);
        // Set after registration so every later startActivity or finish uses the right-slide pair
        // unless a subclass changes it.
        overridePendingTransitionType = OVERRIDE_PENDING_TRANSITION_TYPE.OPT_SIDE_RIGHT;

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * All four start overrides call super first and then set the animation, because
     * overridePendingTransition affects the transition that was just requested.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        setOverridePendingTransitionIn();
    }
    @Override
    public void startActivity(Intent intent, @Nullable Bundle options) {
        super.startActivity(intent, options);
        setOverridePendingTransitionIn();
    }


    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        setOverridePendingTransitionIn();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        setOverridePendingTransitionIn();
    }


    @Override
    public void onBackPressed() {
        // Only one screen is left, so back would leave the app; a two-button confirm is shown
        // instead, and its Yes listener logs out and finishes.
        if(sglistActivity.size() == 1) {
            final String exit_msg = ksaLanguagePack.getString("m.msg.exitProgram");
            View.OnClickListener listener1 = AlertDlgOnClickListenerYes;
            View.OnClickListener listener2 = AlertDlgOnClickListenerCancel;
            new DialogAlert2Btn(BaseNavigationActivity.this, exit_msg, listener1, listener2).show();

        } else {

            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation is set after super.finish(), for the same reason as in the start
        // overrides.
        setOverridePendingTransitionOut();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pausing because of a finish gets the exit animation again here as well, so exits that
        // reach onPause while finishing also animate.
        if(isFinishing()) {
            setOverridePendingTransitionOut();
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {

        try {
            // Removed under the list's lock; removal by identity leaves other instances of the
            // same class in place.
            synchronized (sglistActivity){
                sglistActivity.remove(this);
            }
        } catch (Exception e) {
            Log.d("BP","[ERROR] " + e.getMessage());
        }

        // Each dialog is dismissed and cleared only if it is still showing, so it does not stay
        // attached to a destroyed window.
        if( pDialog != null &&  pDialog.isShowing() ) {
            pDialog.dismiss();
            pDialog = null;
        }
        if( pActionDlg != null &&  pActionDlg.isShowing() ) {
            pActionDlg.dismiss();
            pActionDlg = null;
        }
        if( pNoRegModuleDlg != null &&  pNoRegModuleDlg.isShowing() ) {
            pNoRegModuleDlg.dismiss();
            pNoRegModuleDlg = null;
        }

        super.onDestroy();
    }

    @Override
    protected void onActionPopupDTCState(Context context, Intent intent) {
        showPopupScreen(FCSNotifyActivity.class);
    }

    @Override
    protected void onActionPopupRecoveryUpdate(Context context, Intent intent) {

    }

    @Override
    protected void onActionPopupDoorState(Context context, Intent intent) {
        showPopupScreen(DoorStatusActivity.class);
    }

    @Override
    protected void onActionPopupTMPSState(Context context, Intent intent) {
        showPopupScreen(TirePressureActivity.class);
    }

    /**
     * Every screen in the stack hears the module's popup broadcasts; only the top one opens the
     * popup screen.
     */
    private void showPopupScreen(Class<?> cls) {
        if (this == getTopActivity()) {
            startActivity(new Intent(this, cls));
        }
    }

    @Override
    protected void onUpdateOwnVehicleList(Context context, Intent intent) {

    }

    @Override
    protected void onUpdateLanguagePack(Context context, Intent intent) {

    }

    @Override
    protected void onSendReadVINNumber(String value) {
    }

    @Override
    protected void onSendBTModuleCheck(String value) {
    }

    @Override
    protected void onSendBluetoothState(String value) {
        // Null clears the stored status to an empty string, an empty value leaves the previous
        // status unchanged, and anything else is stored.
        if (value == null) {
            globalValues.setBluetoothStatus("");
        }
        else if ( value.length() > 0 ) {
            globalValues.setBluetoothStatus(value);
        }
    }

    @Override
    protected void onSendBluetoothList(List<BluetoothDeviceWithMsg> list) {
    }

    @Override
    protected void onSendRecoveryVersionCheck(String value) {
        // Only a non-empty version replaces the stored firmware version.
        if (!ObjectUtils.isEmpty(value)) {
            globalValues.setFwVersion(value);
            Log.d("DKLog", "SEND_RECOVERY_VERSION_CHECK = " + value);
        }
    }

    @Override
    protected void onSendRecoveryUpdate(String value) {

    }

    @Override
    protected void onSendFCSInfo(List<DiagResult> results) {

    }

    @Override
    protected void onSendDriveInfo(DriveInfo info) {

    }

    @Override
    protected void onSendDriveEtcInfo(ETCInfo info) {

    }

    @Override
    protected void onSendVehicleStateInfo(VehicleStateInfo info) {
        // Saved once per report, by the top screen, for the screens that show the last saved state.
        if (this == getTopActivity()) {
            globalValues.setVehicleStateInfo(info);
        }
    }

    @Override
    protected void onSendDrivelogSaved(String value) {

    }


    /**
     * Throws if the stack is empty, so it must be called only while at least one screen is alive.
     */
    public static BaseNavigationActivity getTopActivity() {
        return sglistActivity.get(sglistActivity.size()-1);
    }

    public static void GotoActivity(BaseNavigationActivity act) {
        // Walks from the top down and stops at act, finishing everything above it. The loop ends
        // at i > 0, so the bottom screen is never finished or matched; if act is not in the stack,
        // every screen but the bottom one closes.
        for(int i= sglistActivity.size()-1 ; i > 0 ; i--){
            if(act == sglistActivity.get(i)) {
                return;
            }
            sglistActivity.get(i).finish();
        }
    }

    public static void GotoActivity(Class<?> cls) {
        // Same walk as above, but it stops at the first screen of class cls found from the top.
        for(int i= sglistActivity.size()-1 ; i > 0 ; i--){
            if(cls == sglistActivity.get(i).getClass()) {
                return;
            }
            sglistActivity.get(i).finish();
        }
    }

    /**
     * Besides stopping at the first screen of class cls, it hands info to that screen's updateView
     * before returning, so the target can refresh what it shows.
     */
    public static void GotoActivity(Class<?> cls, UpdateViewInfo info) {
        for(int i= sglistActivity.size()-1 ; i > 0 ; i--){
            if(cls == sglistActivity.get(i).getClass()) {
                BaseNavigationActivity targetActivity = sglistActivity.get(i);
                targetActivity.updateView(info);
                return;
            }
            sglistActivity.get(i).finish();
        }
    }

    /**
     * Empty hook; screens reached through GotoActivity(cls, info) override it.
     */
    protected void updateView(UpdateViewInfo info) {
        //inherit
    }


    /**
     * If the top is already MainActivity it only switches to tab 1. Otherwise, for [Intro, Main,
     * A] only A is finished and the loop returns at Main. For [Main, A, B] the bottom is never
     * checked, so A and B are finished, the loop ends without a match and needGotoMainHome is set
     * for the remaining screen to act on.
     */
    public static void GotoMainHome() {
        Class<?> cls;
        int idx;
        idx = sglistActivity.size() - 1;
        cls = sglistActivity.get(idx).getClass();   // Top
        if( MainActivity.class == cls ) {
            // 이미 Main 이라면 그냥 메인의 Home 탭으로만 이동!
            ((MainActivity)getTopActivity()).changeTab(1);
            return;
        }

        // MainActivity 바로 상위까지 제거!
        for(int i= sglistActivity.size()-1 ; i > 0 ; i--){
            cls = sglistActivity.get(i).getClass();
            if(MainActivity.class == cls) {
                return;
            }
            sglistActivity.get(i).finish();
        }
        // Main 이 없이 single activity 인 경우 global value 로 app main 에서의 자식화면 체크할 수 있도록 지시!
        GlobalValues.needGotoMainHome = true;
    }

    /**
     * Each screen finished on the way down gets setResult first, so whatever started it for a
     * result receives resultCode and data.
     */
    public static void GotoActivityResult(Class<?> cls, int resultCode, Intent data) {
        for(int i= sglistActivity.size()-1 ; i > 0 ; i--){
            if(cls == sglistActivity.get(i).getClass()) {
                return;
            }

            BaseNavigationActivity act = sglistActivity.get(i);
            act.setResult(resultCode, data);
            act.finish();
        }
    }

    /**
     * Same as GotoActivity on the screen stored at that index; an index outside the stack does
     * nothing.
     */
    public static void GotoActivity(int index) {
        for(int i= sglistActivity.size()-1 ; i >= 0 ; i--){
            if(index == i) {
                GotoActivity(sglistActivity.get(i));
                break;
            }
        }
    }

    /**
     * The stack is trimmed back to the main screen first, and the flags make the system reuse an
     * existing cls screen instead of stacking a second one.
     */
    public void gotoTargetActivity(Class<?> cls){
        GotoMainHome();
        Intent intent = new Intent(this, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    /**
     * Returns the creation-time position, not the current one.
     */
    public int getIndexActivity() {
        return index_activity;
    }

    public void setOverridePendingTransitionType(OVERRIDE_PENDING_TRANSITION_TYPE overridePendingTransitionType) {
        this.overridePendingTransitionType = overridePendingTransitionType;
    }
    /**
     * Entry pairs slide the new screen in from the named side and the old one out the opposite
     * way; OPT_NONE falls to the default and turns the animation off.
     */
    protected void setOverridePendingTransitionIn() {
        switch(overridePendingTransitionType) {
            case OPT_SIDE_LEFT :
                overridePendingTransition(R.anim.anim_side_in_left, R.anim.anim_side_out_right);
                break;
            case OPT_SIDE_RIGHT :
                overridePendingTransition(R.anim.anim_side_in_right, R.anim.anim_side_out_left);
                break;
            case OPT_SIDE_TOP :
                overridePendingTransition(R.anim.anim_side_in_top, R.anim.anim_side_out_bottom);
                break;
            case OPT_SIDE_BOTTOM :
                overridePendingTransition(R.anim.anim_side_in_bottom, R.anim.anim_side_out_top);
                break;
            case OPT_SIDE_FADE :
                overridePendingTransition(R.anim.anim_side_in_fade, R.anim.anim_side_out_fade);
                break;
            default:
                overridePendingTransition(0,0);
        }
    }
    /**
     * Exit pairs pass 0 as the enter animation, so the screen below appears in place while the
     * closing one slides out toward the named side.
     */
    protected void setOverridePendingTransitionOut() {
        switch(overridePendingTransitionType) {
            case OPT_SIDE_LEFT :
                overridePendingTransition(0, R.anim.anim_side_out_left);
                break;
            case OPT_SIDE_RIGHT :
                overridePendingTransition(0, R.anim.anim_side_out_right);
                break;
            case OPT_SIDE_TOP :
                overridePendingTransition(0, R.anim.anim_side_out_top);
                break;
            case OPT_SIDE_BOTTOM :
                overridePendingTransition(0, R.anim.anim_side_out_bottom);
                break;
            case OPT_SIDE_FADE :
                overridePendingTransition(0, R.anim.anim_side_out_fade);
                break;
            default:
                overridePendingTransition(0,0);
        }
    }

    /**
     * Can be called from a network thread, because the alert goes through
     * handlerShowSimpleErrorAlertDialog, which runs on the thread that built this screen. Unlike
     * the String overload, it leaves the progress dialogs open.
     */
    public void HttpConnectResultOnFailure(Context context, IOException e) {
        String errorMsg = e.getMessage();
        Log.d("KSA", "ERROR Message : " + errorMsg);
        if (!TextUtils.isEmpty(errorMsg)) {
            // A raw connect failure such as "Failed to connect to host" is replaced by the
            // localized network error text; other messages are shown unchanged.
            if (errorMsg.startsWith("Failed to connect to")) {
                errorMsg = ksaLanguagePack.getString("m.mp_network_connection_error");
            }
        }

        Message msg = new Message();
        msg.obj = errorMsg;
        handlerShowSimpleErrorAlertDialog.sendMessage(msg);
    }
    /**
     * Closes every progress dialog, whatever its count, before the alert appears.
     */
    public void HttpConnectResultOnFailure(Context context, String errorMessage) {
        Log.d("KSA", "ERROR Message : " + errorMessage);
        hideAllProgressDlg();   // global message pop 이 뜨므로 하위 progress 는 모두 닫자!

        Message msg = new Message();
        msg.obj = errorMessage;
        handlerShowSimpleErrorAlertDialog.sendMessage(msg);
    }

    /**
     * Returns the parsed object, or null when the server reports a failure, when the status is
     * missing, or when the body does not parse as a JSON object. Only the failure cases that carry
     * STATUS_MSG and parse errors show an alert; a missing or "F" top-level status returns null
     * with no alert.
     */
    public <T> T HttpconnectResultOnResponse(Context context, Response response, Class<T> classOfT) throws IOException {
        Gson gson = new Gson();
        // The OkHttp body can be read only once, so the text is kept in strJson and used for both
        // the typed parse and the status check.
        String strJson = response.body().string();
        T t = gson.fromJson( strJson, classOfT );
        JsonObject root = null;

        try {
            root = new JsonParser().parse(strJson).getAsJsonObject();
            // root 가 정상인지 결과 상태를 체크한다. 상태에 따라 메시지를 보여주는 처리를 한다!
            // error 인 경우 null 을 return 한다!
            if( root.has( "result" ) == true && root.get("result").isJsonNull() == false ) {
                JsonObject jobj =  root.getAsJsonObject("result");
                // With {"result":{"PROCESS_STATUS":"F","STATUS_MSG":"x"}} the alert shows x and
                // the method returns null. A result object without PROCESS_STATUS throws here, and
                // the catch below shows that exception's message instead.
                if( jobj.get("PROCESS_STATUS").getAsString().compareTo( "F" ) == 0 ) {
                    String error_msg = jobj.get("STATUS_MSG").getAsString();
                    Message msg = new Message();
                    msg.obj = error_msg;
                    handlerShowSimpleErrorAlertDialog.sendMessage(msg);
                    return null;
                }

                // PROCESS_CODE is optional; only the value "N" rejects the response, using
                // STATUS_MSG as the alert text.
                if( jobj.has( "PROCESS_CODE" ) == true && jobj.get("PROCESS_CODE").isJsonNull() == false ) {
                    if( jobj.get("PROCESS_CODE").getAsString().compareTo( "N" ) == 0 ) {
                        String error_msg = jobj.get("STATUS_MSG").getAsString();
                        Message msg = new Message();
                        msg.obj = error_msg;
                        handlerShowSimpleErrorAlertDialog.sendMessage(msg);
                        return null;
                    }

                }
            } else {
                // With no result object, the status must sit at the top level: missing or null
                // gives null, "F" gives null, and any other value such as "S" lets the parsed
                // object through.
                if( root.has( "PROCESS_STATUS" ) == false || root.get("PROCESS_STATUS").isJsonNull() == true ) {
                    return null;
                }
                if( root.get("PROCESS_STATUS").getAsString().compareTo( "F" ) == 0 ) {
                    return (T) null;
                }
            }
        } catch (Exception e) {
            // Parse and lookup errors end here, and the exception message is shown in an alert.
            Message msg = new Message();
            msg.obj = e.getMessage();
            handlerShowSimpleErrorAlertDialog.sendMessage(msg);
            return null;
        }

        return t;
    }

    /**
     * Only msg reaches the dialog text. Context must be an Activity because of the cast, and any
     * exception while building or showing the dialog is swallowed.
     */
    public void ShowSimpleAlertdialog(final Context context, final String title, final String msg, DialogInterface.OnClickListener listener) {
        try {

            CommonAlertDlg dlg = new CommonAlertDlg(context, CommonAlertDlg.DLG_TYPE.ONE_BTN, msg, null);
            // No dialog is shown for a finishing activity, because showing a window on a closing
            // activity fails.
            if( ((Activity)context).isFinishing() == false ) {
                dlg.show();
            }
        } catch(Exception e) {
        }

    }

    /**
     * Despite its name, title becomes the dialog's message text, and listener gets the OK and
     * cancel callbacks.
     */
    public void ShowSimpleAlertdialog(final Context context, final String title, CommonAlertDlg.CommonAlertDlgListener listener) {
        try {
            CommonAlertDlg dlg = new CommonAlertDlg(context, CommonAlertDlg.DLG_TYPE.ONE_BTN, title, listener);
            if( ((Activity)context).isFinishing() == false ) {
                dlg.show();
            }
        } catch(Exception e) {
        }
    }


    public void ShowSimpleAlertdialog(final Context context, final String title, final String msg) {
        ShowSimpleAlertdialog(context, title, msg, null);
    }
    /**
     * Both resource ids are resolved against context before delegating, so both must be valid
     * string ids.
     */
    public void ShowSimpleAlertdialog(final Context context,final int title_id, final int msg_id) {
        ShowSimpleAlertdialog(context, context.getText(title_id).toString(), context.getText(msg_id).toString());
    }

    /**
     * A missing extra comes back as "" rather than null.
     */
    public String getStringExtraCheckNull(String idx) {
        String retStr = getIntent().getStringExtra(idx);
        if(retStr == null) retStr = "";
        return retStr;
    }

    /**
     * The first call only creates and shows the dialog; each later call adds one to its processing
     * count, reshowing it if it was hidden. hideProgressDlg takes one off per call and dismisses
     * only once the count is no longer positive, so every show needs a matching hide.
     */
    public void showProgressDlg() {
        if (pDialog == null) {
            // new
            pDialog = new ModuleProgressDialog(context, null);
            pDialog.findViewById(R.id.btnClose).setVisibility(View.GONE);
            pDialog.setCancelable(false);
            pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    hideProgressDlg();
                }
            });
            if( ((Activity)context).isFinishing() == false ) {
                pDialog.show();
            }
        }
        else {
            if (!pDialog.isShowing()) {
                // reshow
                if( ((Activity)context).isFinishing() == false ) {
                    pDialog.show();
                }
            }
            // Counted even when the dialog was just reshown, so the count always tracks calls
            // beyond the first.
            pDialog.increaseProcessing();
        }
    }

    /**
     * Safe to call with no dialog; an exception from the dialog is printed and the reference is
     * kept.
     */
    public void hideProgressDlg() {
        if (pDialog == null) {
            return;
        }
        try {
            if (pDialog.getProcessing() > 0) {
                pDialog.decreaseProcessing();
            }
            else {
                pDialog.dismiss();
                pDialog = null;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Ignores the processing count and closes the dialog in one call.
     */
    public void hideAllProgressDlg() {
        if (pDialog == null) {
            return;
        }
        try {
            pDialog.dismiss();
            pDialog = null;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The context passed in must be an Activity. If the dialog is already showing, this call does
     * nothing and the new listener is not applied.
     */
    public void showModuleProgressDlg(Context context, ModuleProgressDialog.moduleProgressListener listener) {
        if (moduleProgressDialog == null) {
            // new
            moduleProgressDialog = new ModuleProgressDialog(context, listener);
            moduleProgressDialog.setCancelable(false);
            moduleProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    hideModuleProgressDlg();
                }
            });
            if( ((Activity)context).isFinishing() == false ) {
                moduleProgressDialog.show();
            }
        }
        else {
            if (!moduleProgressDialog.isShowing()) {
                // reshow
                if( ((Activity)context).isFinishing() == false ) {
                    // The listener is replaced only when a hidden dialog is shown again.
                    moduleProgressDialog.setListenen(listener);
                    moduleProgressDialog.show();
                }
            }
        }
    }

    public void hideModuleProgressDlg() {
        if (moduleProgressDialog == null) {
            return;
        }
        try {
            // ModuleProgressDialog 는 중첩 카운트 없이 바로 닫는다!
            moduleProgressDialog.dismiss();
            moduleProgressDialog = null;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTextModuleProgressDialog(String text) {
        if (moduleProgressDialog == null) {
            return;
        }
        moduleProgressDialog.setText(text);
    }

    /**
     * Only the first call uses listener, actions and resString; while the dialog exists, later
     * calls just reshow it, so call hideActionDlg before showing different actions.
     */
    public void showActionDlg(ActionSheetDialog.ActionSheetDlgListener listener, LinkedHashMap<Integer, String> actions, int resString){
        if (pActionDlg == null) {
            // new
            pActionDlg = new ActionSheetDialog(context, listener, actions, resString);
            pActionDlg.setCancelable(true);
            pActionDlg.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            pActionDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    hideActionDlg();
                }
            });
            pActionDlg.show();
        }
        else {
            if (!pActionDlg.isShowing()) {
                pActionDlg.show();
            }
        }
    }

    public void hideActionDlg() {
        if (pActionDlg == null) {
            return;
        }
        try {
            pActionDlg.dismiss();
            pActionDlg = null;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first vehicle's module serial decides if the prompt is needed. The prompt is skipped
     * only when there is a connection history and the serial is non-empty and not "NOT".
     */
    public void showNoRegModuleDlg() {
        String vciserialno = "";
        if (userPreference != null && userPreference.getOwnVehicleInfoList() != null && userPreference.getOwnVehicleInfoList().size() > 0) {
            vciserialno = userPreference.getOwnVehicleInfoList().get(0).getVciserialno();
        }
        if (ExtendApplication.getInstance().getModulePreference().getConnectionHistory() && !ObjectUtils.isEmpty(vciserialno) && !vciserialno.equalsIgnoreCase("NOT")) {
            // 연결 이력이 있고 모듈이 등록된 경우는 띄우지 않는다.
            return;
        }

        if (pNoRegModuleDlg == null) {
            // new
            pNoRegModuleDlg = new NoRegisterModuleDialog(context);
            pNoRegModuleDlg.setCancelable(false);
            pNoRegModuleDlg.setOnClickListener(navigationClickListener);
            pNoRegModuleDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    hideActionDlg();
                }
            });
            pNoRegModuleDlg.show();
        }
        else {
            if (!pNoRegModuleDlg.isShowing()) {
                pNoRegModuleDlg.show();
            }
        }
    }

    public void hideNoRegModuleDlg() {
        if (pNoRegModuleDlg == null) {
            return;
        }
        try {
            pNoRegModuleDlg.dismiss();
            pNoRegModuleDlg = null;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The screen value travels as "backto_call_screen" and lands in the next screen's gotoscreen
     * field in onCreate. The flags reuse a module screen already in the task instead of stacking
     * another.
     */
    public void gotoModule(Context context, GOTOSCREEN screen) {
        Intent intent = new Intent(context, ModuleHaveAskActivity.class);
        intent.putExtra("backto_call_screen", screen);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity( intent );
    }

    public void gotoPhotoZoom( String imageUrl, String topbarTitle ) {
        Intent intent = new Intent(context, PinchZoomActivity.class);
        intent.putExtra("imageUrl", imageUrl);
        intent.putExtra("topbarTitle", topbarTitle);
        startActivity( intent );
    }

    public void gotoPushDetail( Context context, PushInfo info ) {
        Intent intent = new Intent( context, MessageBoxDetailActivity.class );
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("push_etc", info);
        context.startActivity( intent );
    }

    /**
     * Login is started before the whole stack, this screen included, is finished; the list entries
     * stay until each onDestroy runs, so the loop indices stay valid.
     */
    public void gotoLoginPage() {

        startActivity(new Intent(this, LoginActivity.class));
        for(int i= sglistActivity.size()-1 ; i >= 0 ; i--){
            sglistActivity.get(i).finish();
        }
    }

    public void gotoLoginPage(String pushinfo) {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("push_etc_seq", pushinfo);
        startActivity(intent);
        for(int i= sglistActivity.size()-1 ; i >= 0 ; i--){
            sglistActivity.get(i).finish();
        }
    }

    /**
     * Unlike the login variant, every screen is finished first and the intro is started afterward
     * from this finishing screen.
     */
    public void gotoIntroPage() {
        for(int i= sglistActivity.size()-1 ; i >= 0 ; i--){
            sglistActivity.get(i).finish();
        }
        startActivity(new Intent(this, IntroActivity.class));
    }

    public void gotoIntroPage(String pushinfo) {
        for(int i= sglistActivity.size()-1 ; i >= 0 ; i--){
            sglistActivity.get(i).finish();
        }
        Intent intent = new Intent(this, IntroActivity.class);
        intent.putExtra("push_etc_seq", pushinfo);
        startActivity(intent);
    }

    /**
     * type must not be null; values other than VIN or SETUP, in any letter case, open the help
     * screen with no HELP_TYPE extra.
     */
    public void gotoHelpWebViewPage(String type) {
        Intent intent = new Intent(this, HelpActivity.class);
        if (type.equalsIgnoreCase("VIN")) {
            intent.putExtra("HELP_TYPE", "VIN");
        } else if (type.equalsIgnoreCase("SETUP")) {
            intent.putExtra("HELP_TYPE", "SETUP");
        }
        startActivity(intent);
    }



    // 공통으로 사용
    public void reqLogout(){
        // The progress dialog is hidden on both outcomes, so a caller can show it before this
        // request. On success the stored password is cleared, auto login is turned off and the
        // stack is replaced by the login page. On failure the user stays where they are.
        RetrofitClient.getInstance().create().logout(userPreference.getUserAccessToken())
                .enqueue(new RetrofitCallback<APIS_RESULT<Object, Object>>(this) {
            @Override
            protected void onSuccess(APIS_RESULT<Object, Object> result) {
                hideProgressDlg();

                Log.d("TEST1", "reqLogout() -> set User Pass Empty");
                userPreference.setAutoLogin(false);
                userPreference.setUserPassword("");

                if (userPreference.isAutoLogin() == true) {
                    userPreference.setUserId("");
                }

                gotoLoginPage();
            }

            @Override
            protected void onFail(String code, String error) {
                hideProgressDlg();

            }
        });

    }

    // 공통으로 사용
    public void reqLogoutWithExitProgram() {
        // Fire-and-forget logout used when leaving the app; nothing but the progress dialog is
        // touched when the answer arrives.
        RetrofitClient.getInstance().create().logout(userPreference.getUserAccessToken())
                .enqueue(new RetrofitCallback<APIS_RESULT<Object, Object>>(this) {
            @Override
            protected void onSuccess(APIS_RESULT<Object, Object> result) {
                hideProgressDlg();

            }

            @Override
            protected void onFail(String code, String error) {
                hideProgressDlg();

            }
        });
    }


    /**
     * The argument is the message text; OK restarts the app from the intro screen.
     */
    public void showTimeoutDialog(String ok) {
        ShowSimpleAlertdialog(context, ok, new CommonAlertDlg.CommonAlertDlgListener() {
            @Override
            public void onOk() {
                gotoIntroPage();
            }

            @Override
            public void onCancel() {

            }
        });
    }


    /**
     * OK starts a full logout, which leads to the login page once the server answers.
     */
    public void showLoginMessageOnGuestMode() {
        CommonAlertDlg dialog = new CommonAlertDlg(context, CommonAlertDlg.DLG_TYPE.TWO_BTN, getString(R.string.msg_login_guest_mode), new CommonAlertDlg.CommonAlertDlgListener() {
            @Override
            public void onOk() {
                reqLogout();
            }

            @Override
            public void onCancel() {

            }
        });

        dialog.show();
    }

    /**
     * OK closes the app on the intro screen, does nothing on the login screen, which is already
     * there, and replaces the stack with the login page anywhere else.
     */
    public void showHttpConnectionTimeoutDialog() {
        ShowSimpleAlertdialog(context, ksaLanguagePack.getString("m.mp_network_connection_error"),
                new CommonAlertDlg.CommonAlertDlgListener() {
                    @Override
                    public void onOk() {
                        if (BaseNavigationActivity.this instanceof IntroActivity) {
                            finish();
                        } else if (BaseNavigationActivity.this instanceof LoginActivity){

                        } else {
                            gotoLoginPage();
                        }

                    }

                    @Override
                    public void onCancel() {
                    }
                }
        );
    }

    /**
     * OK closes only the intro screen; on other screens it just dismisses.
     */
    public void showHttpErrorPopup(String message) {
        CommonAlertDlg dialog = new CommonAlertDlg(context, CommonAlertDlg.DLG_TYPE.ONE_BTN, message, new CommonAlertDlg.CommonAlertDlgListener() {
            @Override
            public void onOk() {
                if (BaseNavigationActivity.this instanceof IntroActivity) {
                    finish();
                }
            }

            @Override
            public void onCancel() {

            }
        });

        dialog.show();
    }

    public void showFailPopup(String message) {
        ShowSimpleAlertdialog(this, ksaLanguagePack.getString("m.pop.alerTitle"), message, null);
    }

    /**
     * OK always replaces the whole stack with the login page.
     */
    public void showNotRegisteredVinPopup( String message ) {
        CommonAlertDlg dialog = new CommonAlertDlg(context, CommonAlertDlg.DLG_TYPE.ONE_BTN, message, new CommonAlertDlg.CommonAlertDlgListener() {
            @Override
            public void onOk() {
                gotoLoginPage();
            }

            @Override
            public void onCancel() {

            }
        });

        dialog.show();
    }


    /**
     * Created with the looper of the thread that builds the screen, so messages from network
     * callbacks are shown as alerts on that thread; msg.obj must be a String.
     */
    public Handler handlerShowSimpleErrorAlertDialog = new Handler() {
        public void handleMessage(Message msg) {
            ShowSimpleAlertdialog(BaseNavigationActivity.this, ksaLanguagePack.getString("m.pop.alerTitle"), (String)msg.obj);
        }
    };


    /**
     * Yes on the exit confirm: marks the user logged out, sets the emergency flag, sends the
     * logout without waiting and closes this last screen.
     */
    View.OnClickListener AlertDlgOnClickListenerYes = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            globalValues.setLogin(false);
            modulePreference.setEmergency(true);
            reqLogoutWithExitProgram();
            finish();

        }
    };
    View.OnClickListener AlertDlgOnClickListenerCancel = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };


    /**
     * Handles the no-module dialog's detail button: it opens the no-module screen and closes the
     * dialog, then either switches MainActivity to tab 1 after 500 ms or finishes this screen.
     */
    protected View.OnClickListener navigationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if( id == R.id.tvDetail) {
                Intent intent = new Intent(BaseNavigationActivity.this, NoModuleActivity.class);
                startActivity(intent);
                hideNoRegModuleDlg();
                // The main screen stays under the new screen and only changes tab; any other
                // screen is finished so it does not remain under the new one.
                if (context instanceof MainActivity) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((MainActivity)context).changeTab(1);
                        }
                    }, 500);
                } else {
                    finish();
                }

            }
        }
    };

}
