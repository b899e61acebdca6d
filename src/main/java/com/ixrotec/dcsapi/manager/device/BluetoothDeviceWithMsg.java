/*
 * Pairs an Android BluetoothDevice with an engine-off flag, both fixed at construction; no setters
 * exist, so afterwards they can only be read.
 */
package com.ixrotec.dcsapi.manager.device;

import android.bluetooth.BluetoothDevice;

public class BluetoothDeviceWithMsg {
    private BluetoothDevice bluetoothDevice = null;
    private boolean isEngineOff = false;

    public BluetoothDeviceWithMsg(BluetoothDevice bluetoothDevice, boolean isEngineOff) {
        this.bluetoothDevice = bluetoothDevice;
        this.isEngineOff = isEngineOff;
    }

    public BluetoothDevice getBluetoothDevice() { return bluetoothDevice; }
    public boolean isEngineOff() { return isEngineOff; }
}
