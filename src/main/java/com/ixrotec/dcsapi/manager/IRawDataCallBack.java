/*
 * Receives raw incoming bytes, Bluetooth state text, read results, and completed characteristic
 * and descriptor writes.
 */
package com.ixrotec.dcsapi.manager;

import android.bluetooth.BluetoothGattCharacteristic;

public interface IRawDataCallBack{
    void onRawDataUpdate(byte[] data);
    void onBTStateUpdate(String state);
    void onReadDataUpdate(byte[] data);
    void onCharacteristicWriteUpdate(BluetoothGattCharacteristic characteristic);
    void onDescriptorWriteUpdate();
}
