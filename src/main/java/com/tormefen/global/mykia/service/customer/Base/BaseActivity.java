/*
 * Base activity that links its screens to a broadcast-based vehicle connection component. onCreate
 * takes the shared network client, preference stores and language pack, registers one receiver for
 * a fixed set of actions, and locks the screen to portrait. Each incoming broadcast is matched by
 * action and handed to one abstract callback, some after their JSON extras are parsed with Gson.
 * The protected send methods go the other way, broadcasting request actions with at most one
 * extra. The receiver stays registered from onCreate until onDestroy.
 */
package com.tormefen.global.mykia.service.customer.Base;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.ixrotec.dcsapi.manager.device.BluetoothDeviceWithMsg;
import com.ixrotec.dcsapi.model.diagnosis.DiagResult;
import com.ixrotec.dcsapi.model.drivegauge.DriveInfo;
import com.ixrotec.dcsapi.model.drivegauge.ETCInfo;
import com.ixrotec.dcsapi.model.drivegauge.VehicleStateInfo;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.modulelib.common.manager.GsonManager;
import com.tormefen.global.mykia.service.customer.Common.ExtendApplication;
import com.tormefen.global.mykia.service.customer.Common.KSALanguagePack;
import com.tormefen.global.mykia.service.customer.net.RetrofitClient;
import com.tormefen.global.mykia.service.customer.preference.ModulePreference;
import com.tormefen.global.mykia.service.customer.preference.SettingPreference;
import com.tormefen.global.mykia.service.customer.preference.UserPreference;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity {
    private static final String[] PERMISSIONS = {Manifest.permission.CALL_PHONE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    protected KSALanguagePack ksaLanguagePack;
    protected Context context;
    /**
     * These four fields and the language pack are filled in onCreate, so subclasses may read them
     * only after calling super.onCreate.
     */
    protected RetrofitClient retrofitClient;
    protected UserPreference userPreference;
    protected ModulePreference modulePreference;
    protected SettingPreference settingPreference;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        retrofitClient = RetrofitClient.getInstance();
        userPreference = ExtendApplication.getInstance().getUserPreference();
        modulePreference = ExtendApplication.getInstance().getModulePreference();
        settingPreference = ExtendApplication.getInstance().getSettingPreference();

        // RECEIVER_NOT_EXPORTED means only broadcasts from this app or the system reach the
        // receiver. ContextCompat applies the flag on newer Android releases and drops it on older
        // ones. The registration is undone in onDestroy.
        ContextCompat.registerReceiver(this, broadcastReceiver, getIntentFilter(), ContextCompat.RECEIVER_NOT_EXPORTED);

        this.ksaLanguagePack = KSALanguagePack.getInstance();

        // Applied on every creation, so recreated activities also open in portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate. Android throws IllegalArgumentException for a
        // receiver that is not registered, so the two calls must stay paired.
        unregisterReceiver(broadcastReceiver);
    }

    /**
     * Built by a field initializer at construction, so it already exists when onCreate registers
     * it.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Exact string match on the action; only the actions added in getIntentFilter can
            // arrive here. Each branch ends in one abstract callback.
            if ("com.ixrotec.autolink.send.BLUETOOTH_LIST".equals(intent.getAction())) {
                LogHelper.getInstance().logDebug("TEST1", "BLE LIST = " + intent.getParcelableArrayListExtra("extra_bluetooth_list"));
                ArrayList<BluetoothDevice> bluetoothList = intent.getParcelableArrayListExtra("extra_bluetooth_list");

                // Read as a list parallel to the device list. Index i of each list forms one pair,
                // so this list must hold at least as many entries as the device list.
                ArrayList<Boolean> engineList = (ArrayList<Boolean>) intent.getSerializableExtra("extra_bluetooth_engine_list");
                List<BluetoothDeviceWithMsg> msgList = new ArrayList<>();

                // A null or empty device list skips the callback entirely, so subclasses get no
                // call for an empty scan. Two devices with engine flags [true, false] give two
                // paired entries.
                if (bluetoothList != null && bluetoothList.size() > 0) {
                    for (int i = 0; i < bluetoothList.size(); i++) {
                        msgList.add(new BluetoothDeviceWithMsg(bluetoothList.get(i), engineList.get(i)));
                    }

                    onSendBluetoothList(msgList);
                }
            } else if ("com.ixrotec.autolink.send.READ_VIN_NUMBER".equals(intent.getAction())) {
                onSendReadVINNumber(intent.getStringExtra("extra_vin_number"));
            } else if ("com.ixrotec.autolink.send.BLUETOOTH_STATE".equals(intent.getAction())) {
                onSendBluetoothState(intent.getStringExtra("extra_bluetooth_state"));
            } else if ("com.ixrotec.autolink.send.VEHICLE_STATE_INFO".equals(intent.getAction())) {
                // The state, drive and ETC extras arrive as JSON strings and are turned into their
                // model classes before the callback runs.
                onSendVehicleStateInfo(GsonManager.getJsonObject(intent.getStringExtra("extra_vehicle_state_info"), VehicleStateInfo.class));
            } else if ("com.ixrotec.autolink.send.DRIVE_INFO".equals(intent.getAction())) {
                onSendDriveInfo(GsonManager.getJsonObject(intent.getStringExtra("extra_drive_info"), DriveInfo.class));
            } else if ("com.ixrotec.autolink.send.DRIVE_ETC_INFO".equals(intent.getAction())) {
                onSendDriveEtcInfo(GsonManager.getJsonObject(intent.getStringExtra("extra_drive_etc_info"), ETCInfo.class));
            } else if ("com.ixrotec.autolink.send.FCS_INFO".equals(intent.getAction())) {

                Log.d("DKLog", ">>>>> Base SEND_FCS_INFO");

                // Every FCS message, whatever its content, first broadcasts the start-drive-info
                // request and only then delivers the results.
                sendStartDriveInfo();

                String fcsInfo = intent.getStringExtra("extra_fcs_info");

                // Three cases count as no data: a null extra, an empty string, and the text "null"
                // in any letter case (for example "NULL"). All three call onSendFCSInfo with null.
                if (fcsInfo != null && fcsInfo.isEmpty() == false && !fcsInfo.equalsIgnoreCase("null")) {
                    DiagResult[] diagResultArray = GsonManager.getInstance().fromJson(fcsInfo, DiagResult[].class);
                    // Arrays.asList returns a fixed-size list backed by the parsed array, so
                    // callers that add or remove entries get UnsupportedOperationException.
                    List<DiagResult> diagResultList = Arrays.asList(diagResultArray);
                    onSendFCSInfo(diagResultList);
                } else {
                    onSendFCSInfo(null);
                }

            } else if ("com.ixrotec.autolink.send.RECOVERY_VERSION_CHECK".equals(intent.getAction())) {
                // The four result actions below all read the same "extra_string" key.
                String result = intent.getStringExtra("extra_string");
                onSendRecoveryVersionCheck(result);
            } else if ("com.ixrotec.autolink.send.RECOVERY_UPDATE".equals(intent.getAction())) {
                String result = intent.getStringExtra("extra_string");
                onSendRecoveryUpdate(result);
            } else if ("com.ixrotec.autolink.send.BT_MODULE_CHECK".equals(intent.getAction())) {
                String result = intent.getStringExtra("extra_string");
                onSendBTModuleCheck(result);
            } else if ("com.ixrotec.autolink.action.SEND_DRIVELOG_SAVED".equals(intent.getAction())) {
                String result = intent.getStringExtra("extra_string");
                onSendDrivelogSaved(result);
            } else if ("com.ixrotec.autolink.action.POPUP_RECOVERY_UPDATE".equals(intent.getAction())) {
                // The popup, language and vehicle actions pass the receiver's own context and the
                // raw intent, and the subclass reads any extras itself.
                onActionPopupRecoveryUpdate(context, intent);
            } else if ("com.ixrotec.autolink.action.POPUP_DOOR_STATE".equals(intent.getAction())) {
                Log.d("DKLog", "ACTION_POPUP_DOOR_STATE");
                onActionPopupDoorState(context, intent);
            } else if ("com.ixrotec.autolink.action.POPUP_DTC_STATE".equals(intent.getAction())) {
                Log.d("DKLog", "ACTION_POPUP_DTC_STATE");
                onActionPopupDTCState(context, intent);
            } else if ("com.ixrotec.autolink.action.POPUP_TPMS_STATE".equals(intent.getAction())) {
                Log.d("DKLog", "ACTION_POPUP_TPMS_STATE");
                onActionPopupTMPSState(context, intent);
            } else if ("com.tormefen.global.mykia.service.customer.LANGUAGE_UPDATE".equals(intent.getAction())) {
                onUpdateLanguagePack(context, intent);
            } else if ("com.tormefen.global.mykia.service.customer.VEHICLE_UPDATE".equals(intent.getAction())) {
                onUpdateOwnVehicleList(context, intent);
            }
        }
    };

    /**
     * Holds exactly the 17 actions the receiver handles. A new branch in onReceive needs its
     * action added here too, or it never fires.
     */
    private IntentFilter getIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ixrotec.autolink.send.BLUETOOTH_LIST");
        intentFilter.addAction("com.ixrotec.autolink.send.READ_VIN_NUMBER");
        intentFilter.addAction("com.ixrotec.autolink.send.BLUETOOTH_STATE");
        intentFilter.addAction("com.ixrotec.autolink.send.VEHICLE_STATE_INFO");
        intentFilter.addAction("com.ixrotec.autolink.send.DRIVE_INFO");
        intentFilter.addAction("com.ixrotec.autolink.send.DRIVE_ETC_INFO");
        intentFilter.addAction("com.ixrotec.autolink.send.FCS_INFO");

        intentFilter.addAction("com.ixrotec.autolink.send.RECOVERY_VERSION_CHECK");
        intentFilter.addAction("com.ixrotec.autolink.send.RECOVERY_UPDATE");
        intentFilter.addAction("com.ixrotec.autolink.send.BT_MODULE_CHECK");
        intentFilter.addAction("com.ixrotec.autolink.action.SEND_DRIVELOG_SAVED");

        intentFilter.addAction("com.ixrotec.autolink.action.POPUP_RECOVERY_UPDATE");
        intentFilter.addAction("com.ixrotec.autolink.action.POPUP_DTC_STATE");
        intentFilter.addAction("com.ixrotec.autolink.action.POPUP_DOOR_STATE");
        intentFilter.addAction("com.ixrotec.autolink.action.POPUP_TPMS_STATE");

        intentFilter.addAction("com.tormefen.global.mykia.service.customer.LANGUAGE_UPDATE");
        intentFilter.addAction("com.tormefen.global.mykia.service.customer.VEHICLE_UPDATE");

        return intentFilter;
    }


    /**
     * Subclasses must implement all 17 callbacks. Because the receiver is registered without a
     * Handler, they run on the main thread.
     */
    abstract protected void onSendBluetoothList(List<BluetoothDeviceWithMsg> bluetoothList);

    abstract protected void onSendBluetoothState(String bleState);

    abstract protected void onSendReadVINNumber(String vinNumber);

    abstract protected void onSendBTModuleCheck(String btCheckResultMsg);

    abstract protected void onSendDriveInfo(DriveInfo driveInfo);

    abstract protected void onSendDriveEtcInfo(ETCInfo etcInfo);

    /**
     * diagResultList is null when the FCS extra was missing, empty or the text "null".
     */
    abstract protected void onSendFCSInfo(List<DiagResult> diagResultList);

    abstract protected void onSendRecoveryVersionCheck(String recoveryVersion);

    abstract protected void onSendRecoveryUpdate(String updateMessage);

    abstract protected void onSendVehicleStateInfo(VehicleStateInfo vehicleStateInfo);

    abstract protected void onActionPopupDoorState(Context context, Intent intent);

    abstract protected void onActionPopupRecoveryUpdate(Context context, Intent intent);

    abstract protected void onActionPopupDTCState(Context context, Intent intent);

    abstract protected void onActionPopupTMPSState(Context context, Intent intent);

    abstract protected void onSendDrivelogSaved(String driveLogCheckResultMsg);

    abstract protected void onUpdateLanguagePack(Context context, Intent intent);

    abstract protected void onUpdateOwnVehicleList(Context context, Intent intent);


    /**
     * The outgoing requests are implicit broadcasts that carry at most one extra, the device name
     * used here and in the direct variant.
     */
    protected void sendBluetoothConnect(String bleName) {
        Intent intent = new Intent("com.ixrotec.autolink.action.BLUETOOTH_CONNECT");
        intent.putExtra("extra_bluetooth_name", bleName);
        sendBroadcast(intent);
    }

    protected void sendBluetoothConnectDirect(String bleName) {
        Intent intent = new Intent("com.ixrotec.autolink.action.BLUETOOTH_CONNECT_DIRECT");
        intent.putExtra("extra_bluetooth_name", bleName);
        sendBroadcast(intent);

    }

    protected void sendBluetoothDisConnect() {
        Intent intent = new Intent("com.ixrotec.autolink.action.BLUETOOTH_DISCONNECT");
        sendBroadcast(intent);
    }

    /**
     * This request uses the action prefix, while the receiver listens on the send prefix, so the
     * activity does not receive its own request.
     */
    protected void sendBluetoothList() {
        Intent intent = new Intent("com.ixrotec.autolink.action.BLUETOOTH_LIST");
        sendBroadcast(intent);
    }

    protected void sendReadVinNumber() {
        Intent intent = new Intent("com.ixrotec.autolink.action.READ_VIN_NUMBER");
        sendBroadcast(intent);
    }

    protected void sendRecoveryUpdate() {
        Intent intent = new Intent("com.ixrotec.autolink.action.RECOVERY_UPDATE");
        sendBroadcast(intent);
    }

    /**
     * Called by subclasses and also by the receiver each time FCS info arrives.
     */
    protected void sendStartDriveInfo() {
        Intent intent = new Intent("com.ixrotec.autolink.action.START_DRIVE_INFO");
        sendBroadcast(intent);
    }

    protected void sendStopDriveInfo() {
        Intent intent = new Intent("com.ixrotec.autolink.action.STOP_DRIVE_INFO");
        sendBroadcast(intent);
    }

    protected void sendStartFCSInfo() {
        Intent intent = new Intent("com.ixrotec.autolink.action.START_FCS");
        sendBroadcast(intent);
    }

    protected void sendBTModuleCheck() {
        Intent intent = new Intent("com.ixrotec.autolink.action.BT_MODULE_CHECK");
        sendBroadcast(intent);
    }

    protected void sendRecoveryVesionCheck() {
        Intent intent = new Intent("com.ixrotec.autolink.action.RECOVERY_VERSION_CHECK");
        sendBroadcast(intent);
    }

    /**
     * Fetched from the application on each call; it is the same source that fills the
     * modulePreference field in onCreate.
     */
    protected ModulePreference getModulePreference() {
        return ExtendApplication.getInstance().getModulePreference();
    }

    /**
     * Depends on ksaLanguagePack, which is set in onCreate, so it must not be called before
     * onCreate runs.
     */
    protected void setLangugePackText(View targetView, String text) {
        ksaLanguagePack.setText(targetView, text);
    }
}
