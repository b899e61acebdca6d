/*
 * Keeps one process-wide BLEManager that forwards every Bluetooth LE call to a chip-specific
 * IBLEManager, starting with DialogApi. Before connecting by address, autoConnect and the address
 * form of connectGatt pick the implementation from the address's first character. They switch
 * between DialogApi and CypressApi and copy over the state callback, raw-data callback, device
 * list and state, so listeners and scan results carry across the switch. All other methods
 * delegate straight to whichever implementation was chosen last, so their behavior follows the
 * most recent address-based connect.
 */
package com.ixrotec.dcsapi.manager;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;

import com.ixrotec.dcsapi.manager.bleApi.CypressApi;
import com.ixrotec.dcsapi.manager.bleApi.DialogApi;
import com.ixrotec.dcsapi.manager.device.BluetoothDeviceWithMsg;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;

import java.util.concurrent.CopyOnWriteArrayList;

public class BLEManager {

    /**
     * Lazily created single instance; it stays null until the first getInstance call.
     */
    private static BLEManager bleManager;
    /**
     * Current chip implementation. The constructor sets it to DialogApi, and only the two
     * address-based connect methods replace it.
     */
    private IBLEManager iBLEManager = null;


    private BLEManager(Context context) {
        iBLEManager = new DialogApi(context);
    }

    /**
     * Only the Context given on the first call builds the instance; later calls return that same
     * instance and ignore their argument.
     */
    public static BLEManager getInstance(Context context) {
        if (bleManager == null) {
            bleManager = new BLEManager(context);
        }

        return bleManager;
    }

    /**
     * Compares the exact runtime class: only DialogApi yields "DIALOG", and any other
     * implementation, not just CypressApi, is reported as "CYPRESS".
     */
    public String getBLEType(){
        String BLEType;

        if(iBLEManager.getClass() == DialogApi.class){
            BLEType = "DIALOG";
        }else{
            BLEType = "CYPRESS";
        }

        return BLEType;
    }

    public void release() {
        iBLEManager.release();
    }

    public void setBluetoothStateCallback(IBluetoothStateCallback iBluetoothStateCallback) {
        iBLEManager.setBluetoothStateCallback(iBluetoothStateCallback);
    }

    public void setByPassseCallBack(IRawDataCallBack iRawDataCallBack) {
        iBLEManager.setByPassseCallBack(iRawDataCallBack);
    }

    public void scanBLEDevice(boolean on, int nScanDuration) {
        iBLEManager.scanBLEDevice(on, nScanDuration);
    }

    /**
     * Selects the chip implementation from the address, then starts auto-connect on it. The check
     * is case-sensitive on the first character. For example, "D0:12:..." with DialogApi current
     * switches to CypressApi, "00:1A:..." with CypressApi current switches back to DialogApi, and
     * an address that already matches the current class keeps the existing instance.
     */
    public void autoConnect(Context context, String address){
        // Snapshot the shared state from the current implementation before it may be replaced, so
        // the new one can be seeded with the same values.
        IBluetoothStateCallback bluetoothStateCallback = iBLEManager.getBluetoothStateCallback();
        IRawDataCallBack byPassesCallBack = iBLEManager.getByPassesCallBack();
        CopyOnWriteArrayList<BluetoothDeviceWithMsg> deviceList = iBLEManager.getDeviceList();
        int state = iBLEManager.getState();

        // Scanning is stopped on the implementation that is current now, before a swap replaces
        // the reference to it.
        iBLEManager.stopScanning();

        if((address.startsWith("F") || address.startsWith("D")) &&  iBLEManager.getClass() == DialogApi.class){
            LogHelper.getInstance().logDebug("BLEManager", "Check - AutoConnect with DialogAPI");

            // The new implementation is built with the Context passed to this method, not the one
            // given to getInstance, and then receives the four snapshotted values.
            iBLEManager = new CypressApi(context);
            iBLEManager.setBluetoothStateCallback(bluetoothStateCallback);
            iBLEManager.setByPassseCallBack(byPassesCallBack);
            iBLEManager.setDeviceList(deviceList);
            iBLEManager.setState(state);
        } else if((address.startsWith("F") || address.startsWith("D")) == false &&  iBLEManager.getClass() == CypressApi.class){
            LogHelper.getInstance().logDebug("BLEManager", "Check - AutoConnect with CypressAPI");

            iBLEManager = new DialogApi(context);
            iBLEManager.setBluetoothStateCallback(bluetoothStateCallback);
            iBLEManager.setByPassseCallBack(byPassesCallBack);
            iBLEManager.setDeviceList(deviceList);
            iBLEManager.setState(state);
        }

        LogHelper.getInstance().logDebug("BLEManager", "Chip Name : " + iBLEManager.getClass().getName());
        iBLEManager.autoConnect(address);
    }

    /**
     * Uses the same chip selection and state transfer as autoConnect, then returns the connect
     * result of whichever implementation was chosen.
     */
    public boolean connectGatt(Context context, boolean isRetry, final String address) {
        IBluetoothStateCallback bluetoothStateCallback = iBLEManager.getBluetoothStateCallback();
        IRawDataCallBack byPassesCallBack = iBLEManager.getByPassesCallBack();
        CopyOnWriteArrayList<BluetoothDeviceWithMsg> deviceList = iBLEManager.getDeviceList();
        int state = iBLEManager.getState();

        iBLEManager.stopScanning();

        if((address.startsWith("F") || address.startsWith("D")) &&  iBLEManager.getClass() == DialogApi.class){
            iBLEManager = new CypressApi(context);
            iBLEManager.setBluetoothStateCallback(bluetoothStateCallback);
            iBLEManager.setByPassseCallBack(byPassesCallBack);
            iBLEManager.setDeviceList(deviceList);
            iBLEManager.setState(state);
        } else if((address.startsWith("F") || address.startsWith("D")) == false &&  iBLEManager.getClass() == CypressApi.class){
            iBLEManager = new DialogApi(context);
            iBLEManager.setBluetoothStateCallback(bluetoothStateCallback);
            iBLEManager.setByPassseCallBack(byPassesCallBack);
            iBLEManager.setDeviceList(deviceList);
            iBLEManager.setState(state);
        }

        LogHelper.getInstance().logDebug("BLEManager", "Chip Name : " + iBLEManager.getClass().getName());

        return iBLEManager.connectGatt(context, isRetry, address);
    }

    /**
     * Does no chip selection. The device goes to the current implementation, which is the one
     * picked by the latest address-based call, or DialogApi if there has been none.
     */
    public boolean connectGatt(Context context, boolean isRetry, final BluetoothDeviceWithMsg deviceWithMsg) {
        return iBLEManager.connectGatt(context, isRetry, deviceWithMsg);
    }

    /**
     * This and the remaining methods forward unchanged to the current implementation, so after an
     * address-based switch they act on the new chip object.
     */
    public void disconnect() {
        iBLEManager.disconnect();
    }

    public void disConnectAndNothingAutoConnect() {
        iBLEManager.disConnectAndNothingAutoConnect();
    }

    public void disConnectAndAgainAutoConnect() {
        iBLEManager.disConnectAndAgainAutoConnect();
    }

    public void connectPrevDevice() {
        iBLEManager.connectPrevDevice();
    }

    public boolean write(BluetoothGattCharacteristic characteristic, byte[] txSendBytes) {
        return iBLEManager.write(characteristic, txSendBytes);
    }

    public int getBleState() {
        return iBLEManager.getBleState();
    }

    public void setBleState(int bleState) {
        iBLEManager.setBleState(bleState);
    }

    public void getRSSI() {
        iBLEManager.getRSSI();
    }

    public void setIsBackground(boolean isBackground) {
        iBLEManager.setIsBackground(isBackground);
    }

    public int getMTUSize() {
        return iBLEManager.getMTUSize();
    }

    public int getMTUSize4BLEUpdate() {
        return iBLEManager.getMTUSize4BLEUpdate();
    }

    public boolean read(BluetoothGattCharacteristic characteristic) {
        return iBLEManager.read(characteristic);
    }

    public BluetoothGattCharacteristic getCharacteristicManufacturerName() {
        return iBLEManager.getCharacteristicManufacturerName();
    }

    public BluetoothGattCharacteristic getCharacteristicModelNumber() {
        return iBLEManager.getCharacteristicModelNumber();
    }

    public BluetoothGattCharacteristic getCharacteristicFirmwareRevision() {
        return iBLEManager.getCharacteristicFirmwareRevision();
    }

    public BluetoothGattCharacteristic getCharacteristicSoftwareRevision() {
        return iBLEManager.getCharacteristicSoftwareRevision();
    }

    public BluetoothGattCharacteristic getCharacteristicSpotaMemInfo() {
        return iBLEManager.getCharacteristicSpotaMemInfo();
    }

    public BluetoothGattCharacteristic getCharacteristicOTAControl() {
        return iBLEManager.getCharacteristicOTAControl();
    }

    public void sendDataForHWChipSetUpdateMode(String data, Object obj) {
        iBLEManager.sendDataForHWChipSetUpdateMode(data, obj);
    }

    public boolean isUpdatableHwBtChipSet() {
        return iBLEManager.isUpdatableHwBtChipSet();
    }

    public void resetTest() {
        iBLEManager.resetTest();
    }

    public void setInterval() {
        iBLEManager.setInterval();
    }

}
