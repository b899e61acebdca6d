/*
 * Declares the operations a chip-specific Bluetooth LE implementation must supply: scanning,
 * connecting and disconnecting, characteristic reads and writes, MTU and RSSI queries, and a
 * firmware update mode. Besides the calls BLEManager forwards, it has getters and setters for
 * state, device list and both callbacks. BLEManager uses these to move that state from one
 * implementation to a freshly built one when it switches chips.
 */
package com.ixrotec.dcsapi.manager;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;

import com.ixrotec.dcsapi.manager.device.BluetoothDeviceWithMsg;

import java.util.concurrent.CopyOnWriteArrayList;

public interface IBLEManager {
    public void release();
    public void setBluetoothStateCallback(IBluetoothStateCallback bluetoothStateCallback);
    public void setByPassseCallBack(IRawDataCallBack rawDataCallBack);
    public void scanBLEDevice(boolean on, int nScanDuration);
    public void autoConnect(String address);
    /**
     * Of the two connect forms, BLEManager chooses the chip from the address only for the String
     * form; the device form goes to the current implementation as is.
     */
    public boolean connectGatt(Context context, boolean isRetry, final BluetoothDeviceWithMsg deviceWithMsg);
    public boolean connectGatt(Context context, boolean isRetry, final String address);
    public void disconnect();
    public void disConnectAndNothingAutoConnect();
    public void disConnectAndAgainAutoConnect();
    public void connectPrevDevice();
    public boolean write(BluetoothGattCharacteristic characteristic, byte[] txSendBytes);
    public int getBleState();
    public void setBleState(int bleState);
    public void getRSSI();
    public void setIsBackground(boolean isBackground);
    public int getMTUSize();
    public int getMTUSize4BLEUpdate();
    public boolean read(BluetoothGattCharacteristic characteristic);
    public BluetoothGattCharacteristic getCharacteristicManufacturerName();
    public BluetoothGattCharacteristic getCharacteristicModelNumber();
    public BluetoothGattCharacteristic getCharacteristicFirmwareRevision();
    public BluetoothGattCharacteristic getCharacteristicSoftwareRevision();
    public BluetoothGattCharacteristic getCharacteristicSpotaMemInfo();
    public BluetoothGattCharacteristic getCharacteristicOTAControl();
    /**
     * BLEManager reads these four values from the outgoing implementation and passes them to the
     * matching setters of the incoming one.
     */
    public int getState();
    public void setState(int state);
    public CopyOnWriteArrayList<BluetoothDeviceWithMsg> getDeviceList();
    public void setDeviceList(CopyOnWriteArrayList<BluetoothDeviceWithMsg> deviceList);
    public IBluetoothStateCallback getBluetoothStateCallback();
    public IRawDataCallBack getByPassesCallBack();
    public void sendDataForHWChipSetUpdateMode(String data, Object obj);
    public boolean isUpdatableHwBtChipSet();
    public void resetTest();
    /**
     * During an address-based connect, BLEManager calls this on the current implementation before
     * any chip switch.
     */
    public void stopScanning();
    public void setInterval();
}
