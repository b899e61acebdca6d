/*
 * Keeps one shared GlobalValues with the preference objects taken from ExtendApplication and
 * serves them to the rest of the app. Per-VIN drive, vehicle-state and last-save maps live in
 * memory, and each setter writes the whole map back to ModulePreference. Every per-VIN read and
 * write is keyed by the user VIN that UserPreference holds at that moment. That VIN comes from the
 * first entry of the owned-vehicle list, so setOwnVehicleInfoList should run before the per-VIN
 * setters. Vehicle-state writes are also gated on that VIN matching the one stored in
 * RbPreference.
 */
package com.tormefen.global.mykia.service.customer.Common;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.util.Log;

import com.ixrotec.dcsapi.model.drivegauge.DriveInfo;
import com.ixrotec.dcsapi.model.drivegauge.VehicleStateInfo;
import com.ixrotec.modulelib.common.manager.AppInformationManager;
import com.ixrotec.modulelib.utils.RbPreference;
import com.google.gson.Gson;
import com.tormefen.global.mykia.service.customer.APIStructer.AS_LANGUAGE;
import com.tormefen.global.mykia.service.customer.APIStructer.AS_LOGIN_DEALER_INFO;
import com.tormefen.global.mykia.service.customer.APIStructer.AS_LOGIN_USER_INFO;
import com.tormefen.global.mykia.service.customer.APIStructer.AS_LOGIN_VHC_INFO;
import com.tormefen.global.mykia.service.customer.APIStructer.AS_MENULIST;
import com.tormefen.global.mykia.service.customer.APIStructer.AS_VIN_INFO;
import com.tormefen.global.mykia.service.customer.Base.BaseNavigationActivity;
import com.tormefen.global.mykia.service.customer.Common.utils.ObjectUtils;
import com.tormefen.global.mykia.service.customer.Common.utils.ZDateUtils;
import com.tormefen.global.mykia.service.customer.model.DoorStateInfo;
import com.tormefen.global.mykia.service.customer.model.EtcInfoByVIN;
import com.tormefen.global.mykia.service.customer.model.OwnVehicleInfo;
import com.tormefen.global.mykia.service.customer.model.PushInfo;
import com.tormefen.global.mykia.service.customer.preference.LanguagePreference;
import com.tormefen.global.mykia.service.customer.preference.ModulePreference;
import com.tormefen.global.mykia.service.customer.preference.SettingPreference;
import com.tormefen.global.mykia.service.customer.preference.UserPreference;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Process-wide holder of login, vehicle, language and Bluetooth state; per-VIN drive, vehicle state
 * and last-save maps are reloaded from ModulePreference when the instance is first built.
 */
public class GlobalValues {
    /**
     * Created lazily by getInstance on first use. The constructor is public, so a separately built
     * instance would load its own copies of the maps.
     */
    private static GlobalValues instance = null;
    public static ArrayList<AS_MENULIST> mUserMenuList = new ArrayList<>();
    public static ArrayList<AS_LANGUAGE> mListLanguage;
    public static boolean needGotoMainHome = false;
    private String fwVersion = "";

    /**
     * Code-to-text map for the selected language. KSALanguagePack.setLanguagePack replaces it with
     * its own static map object, and setDefaultLanguagePack fills the default map below in the
     * same way.
     */
    private HashMap< String, String> selLangMap = new HashMap<>();
    private HashMap< String, String> selDefaultLangMap = new HashMap<>();
    private String selectCountry;
    private String selectLanguge;
    private BluetoothDevice connectedBluetoothDevice;
    private boolean isLangDown = true;
    /**
     * Raw status string. Only "bluetooth_state_connect", in any letter case, counts as connected
     * in getBluetoothStatus and isBTConnect.
     */
    private String bluetoothStatus;
    private List<OwnVehicleInfo> ownVehicleInfoList = new ArrayList<>();
    private DoorStateInfo doorStateInfo = new DoorStateInfo();

    /**
     * All three maps are keyed by user VIN. Each setter puts one entry and then persists the whole
     * map, so entries for other VINs survive a vehicle switch.
     */
    private HashMap<String, DriveInfo> driveInfoMap = new HashMap<>();
    private HashMap<String, VehicleStateInfo> vehicleInfoMap = new HashMap<>();
    private HashMap<String, EtcInfoByVIN> etcInfoMap = new HashMap<>();
    /**
     * Holds the VIN last read from RbPreference by isEqualServiceVin. It is refreshed on every
     * call and only used there.
     */
    private String serviceVIN = "";

    private UserPreference userPreference;
    private ModulePreference modulePreference;
    private SettingPreference settingPreference;
    private LanguagePreference langguagePreference;

    private boolean isLogin = false;
    /**
     * Starts true and is recomputed only by setUserTotalInfo, from the user code.
     */
    private boolean isGuestMode = true;

    private boolean isDTCMode = false;

    private boolean canUseingBluetooth;

    private PushInfo pushInfo;

    /**
     * Needs ExtendApplication to be initialised first. When ModulePreference returns a null map,
     * the empty map stays in place, so later put calls still have a target.
     */
    public GlobalValues() {
        userPreference = ExtendApplication.getInstance().getUserPreference();
        modulePreference = ExtendApplication.getInstance().getModulePreference();
        settingPreference = ExtendApplication.getInstance().getSettingPreference();
        langguagePreference= ExtendApplication.getInstance().getLanguagePreference();

        if (modulePreference.getDriveInfo() != null) {
            driveInfoMap = modulePreference.getDriveInfo();
        }

        if (modulePreference.getVehicleInfo() != null) {
            vehicleInfoMap = modulePreference.getVehicleInfo();
        }

        if (modulePreference.getLastSave() != null) {
            etcInfoMap = modulePreference.getLastSave();
        }

    }

    public static GlobalValues getInstance() {
        if (instance == null) {
            instance = new GlobalValues();
        }
        return instance;
    }

    public HashMap< String, String> getSelLangMap() {
        return selLangMap;
    }

    public void setSelLangMap( HashMap< String, String> selLangMap) {
        this.selLangMap = selLangMap;
    }

    public HashMap< String, String> getSelDefaultLangMap() { return selDefaultLangMap; }

    public void setSelDefaultLangMap( HashMap< String, String> selDefaultLangMap){ this.selDefaultLangMap = selDefaultLangMap; }

    public String getSelectCountry() {
        return selectCountry;
    }

    public void setSelectCountry(String selectCountry) {
        this.selectCountry = selectCountry;
    }

    public String getSelectLanguge() {
        return selectLanguge;
    }

    public void setSelectLanguge(String selectLanguge) {
        this.selectLanguge = selectLanguge;
    }

    //bluetooth
    public BluetoothDevice getConnectedBluetoothDevice() {
        // The device held in memory wins. Until a set call in this process stores one, the device
        // persisted in ModulePreference is returned instead.
        if (connectedBluetoothDevice != null)
            return connectedBluetoothDevice;
        else
            return ExtendApplication.getInstance().getModulePreference().getBTDevice();
    }

    public void setConnectedBluetoothDevice(BluetoothDevice connectedBluetoothDevice) {
        // An empty device is ignored, so the previous device and its stored name stay in place.
        if (!ObjectUtils.isEmpty(connectedBluetoothDevice)) {
            ExtendApplication.getInstance().getModulePreference().setBTName(connectedBluetoothDevice.getName());
            ExtendApplication.getInstance().getModulePreference().setBTDevice(connectedBluetoothDevice);
            this.connectedBluetoothDevice = connectedBluetoothDevice;
        }
    }

    public boolean isLangDown() {
        return isLangDown;
    }

    public void setLangDown(boolean langDown) {
        isLangDown = langDown;
    }

    public String getFwVersion() {
        return fwVersion;
    }

    public void setFwVersion(String fwVersion) {
        this.fwVersion = fwVersion;
    }

    public List<OwnVehicleInfo> getOwnVehicleInfoList() {
        return ownVehicleInfoList;
    }

    /**
     * The old list is cleared before the reference is replaced, unless the same list is passed
     * back, so callers still holding a different previous list see it empty. The first entry's
     * VIN becomes the user VIN in both
     * UserPreference and AppInformationManager.
     */
    public void setOwnVehicleInfoList(List<OwnVehicleInfo> ownVehicleInfoList) {
        if (this.ownVehicleInfoList != ownVehicleInfoList) {
            this.ownVehicleInfoList.clear();
        }
        this.ownVehicleInfoList = ownVehicleInfoList;
        // A null or empty list is still stored as the reference, but the user VIN stays unchanged
        // in both stores.
        if (ownVehicleInfoList != null && ownVehicleInfoList.size() > 0) {
            String userVin = ownVehicleInfoList.get(0).getUserVin();
            userPreference.setUserVin(userVin);
            AppInformationManager.getInstance().setVinNumber(userVin);
        }
    }

    /**
     * index must lie within the current list. Only index 0 updates the user VIN, and only in
     * UserPreference, not in AppInformationManager.
     */
    public void setOwnVehicleInfo(int index, OwnVehicleInfo mOwnVehicleInfo) {
        if (ownVehicleInfoList != null && ownVehicleInfoList.size() > 0) {
            ownVehicleInfoList.set(index, mOwnVehicleInfo);
            if (index == 0) {
                String userVin = ownVehicleInfoList.get(0).getUserVin();
                userPreference.setUserVin(userVin);
            }
        }
    }

    public OwnVehicleInfo getActiveVehicleInfo() {
        OwnVehicleInfo tmpOwnVehicleInfo = null;

        // Returns null for an empty list. Otherwise it returns the first entry, the same one whose
        // VIN became the user VIN.
        if (ownVehicleInfoList.size() <= 0) {
            return tmpOwnVehicleInfo;
        }
        tmpOwnVehicleInfo = ownVehicleInfoList.get(0);
        return tmpOwnVehicleInfo;
    }

    /**
     * Expects at least three entries, in the order user, dealer, vehicle. A null or empty list is
     * ignored and the login state stays as it was.
     */
    public void setUserTotalInfo(List<Object> objects) {
        if (objects == null || objects.size() == 0)
            return;

        Gson gson = new Gson();
        String jsonString = null;

        // Each entry goes through a Gson serialise-then-parse round trip, which turns the untyped
        // object into the matching typed login class.
        jsonString = gson.toJson(objects.get(0));
        AS_LOGIN_USER_INFO user = gson.fromJson(jsonString, AS_LOGIN_USER_INFO.class);
        userPreference.setUserLoginInfo(user);

        jsonString = gson.toJson(objects.get(1));
        userPreference.setDealerLoginInfo(gson.fromJson(jsonString, AS_LOGIN_DEALER_INFO.class));

        jsonString = gson.toJson(objects.get(2));
        userPreference.setVhcLoginInfo(gson.fromJson(jsonString, AS_LOGIN_VHC_INFO.class));
        setLogin(true);

        // Push is switched on only for "Y", in any letter case; every other value switches it off.
        if (user.userPushYn.equalsIgnoreCase("Y"))
            settingPreference.setPush(true);
        else
            settingPreference.setPush(false);

        // Guest mode follows the user code, so a later non-guest login clears it.
        isGuestMode = user.userCode.equalsIgnoreCase("guest");
    }

    public String getUserVin() {

        return userPreference.getUserVin();
    }

    public AS_VIN_INFO getVINInfo() {
        return modulePreference.getVinInfo();
    }

    public void setVINInfo(AS_VIN_INFO vinInfo) {
        modulePreference.setVinInfo(vinInfo);
    }

    public DriveInfo getDriveInfo() {

        // Reads from ModulePreference, not from driveInfoMap. It returns null when nothing is
        // stored or when the current VIN has no entry.
        if (modulePreference.getDriveInfo() == null)
            return null;

        Log.d("DKLog", ">>>>> GlobalValues userVin = " + getUserVin());
        DriveInfo info = modulePreference.getDriveInfo().get(getUserVin());
        return info;
    }

    public void setDriveInfo(DriveInfo mDriveInfo) {

        // Example: with user VIN A this stores A -> info and saves the map. After the user VIN
        // changes to B, another call adds B and keeps A.
        driveInfoMap.put(getUserVin(), mDriveInfo);

        modulePreference.setDriveInfo(driveInfoMap);
    }

    public VehicleStateInfo getVehicleStateInfo() {
        if (modulePreference.getVehicleInfo() == null)
            return null;

        Log.d("DKLog", ">>>>> GlobalValues userVin = " + getUserVin());
        VehicleStateInfo info = modulePreference.getVehicleInfo().get(getUserVin());
        return info;
    }

    public void setVehicleStateInfo(VehicleStateInfo mVehicleStateInfo) {
        // When isEqualServiceVin is false the call returns here, so neither the state nor its
        // timestamp is saved.
        if (!isEqualServiceVin())
            return;

        vehicleInfoMap.put(getUserVin(), mVehicleStateInfo);

        modulePreference.setVehicleInfo(vehicleInfoMap);

        // A new EtcInfoByVIN replaces any earlier entry for this VIN and carries only the save
        // time, formatted as yyyy-MM-dd HH:mm:ss.
        EtcInfoByVIN etcInfoByVIN = new EtcInfoByVIN();
        etcInfoByVIN.setUpdateDate(String.format(Locale.US, ZDateUtils.getCurrentDateTime("yyyy-MM-dd HH:mm:ss")));

        etcInfoMap.put(getUserVin(), etcInfoByVIN);
        modulePreference.setLastSave(etcInfoMap);
    }

    /**
     * Same test as isBTConnect.
     */
    public boolean getBluetoothStatus() {
        if (bluetoothStatus != null && bluetoothStatus.equalsIgnoreCase("bluetooth_state_connect"))
            return true;
        return false;
    }

    public void setBluetoothStatus(String bluetoothStatus) {
        this.bluetoothStatus = bluetoothStatus;
    }

    public boolean isCanUsingBluetooth() {
        return canUseingBluetooth;
    }

    public void setCanUsingBluetooth(boolean canUseingBluetooth) {
        this.canUseingBluetooth = canUseingBluetooth;
    }

    /**
     * Returns false only when the device has no Bluetooth adapter. When Bluetooth is off, it
     * starts the system enable request with request code 2 and returns true at once; the user's
     * answer arrives later in the activity's onActivityResult.
     */
    public boolean checkBluetooth(BaseNavigationActivity mNavigationActivity) {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            return false;
        }
        if (mBluetoothAdapter.isEnabled()) {
            return true;
        } else {
            Intent enableBtIntent = new Intent(
                    BluetoothAdapter.ACTION_REQUEST_ENABLE);
            mNavigationActivity.startActivityForResult(enableBtIntent,
                    2);
            return true;
        }
    }

    public DoorStateInfo getDoorStateInfo() {
        return doorStateInfo;
    }

    public void setDoorStateInfo(DoorStateInfo doorStateInfo) {
        this.doorStateInfo = doorStateInfo;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    public boolean isBTConnect() {
        if (bluetoothStatus != null && bluetoothStatus.equalsIgnoreCase("bluetooth_state_connect"))
            return true;
        return false;
    }

    public boolean isGuestMode() {
        return isGuestMode;
    }

    public boolean isDTCMode() {
        return isDTCMode;
    }

    public void setDTCMode(boolean DTCMode) {
        isDTCMode = DTCMode;
    }

    public PushInfo getPushInfo() {
        return pushInfo;
    }

    public void setPushInfo(PushInfo pushInfo) {
        this.pushInfo = pushInfo;

        if (ObjectUtils.isEmpty(pushInfo))
            Log.d("DKLog", ">>>>> no message !!!!!");
        else
            Log.d("DKLog", ">>>>> have a message !!!!!");
    }


    /**
     * Reads the VIN from RbPreference on each call and compares it with the user VIN, ignoring
     * case. On a mismatch both values are logged and false is returned.
     */
    public boolean isEqualServiceVin() {
        RbPreference rbPreference = new RbPreference(ExtendApplication.getInstance());
        serviceVIN = rbPreference.getVinNumber();

        if (!getUserVin().equalsIgnoreCase(serviceVIN)) {
            Logger.d("[isEqualServiceVin] getUserVin() ===>" + getUserVin());
            Logger.d("[isEqualServiceVin] preference ===>" + serviceVIN);
            return false;
        } else {
            return true;
        }
    }
}
