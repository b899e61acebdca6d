/*
 * Runs LE scanning for the chip-specific subclasses and passes events to two separate listeners.
 * scanBLEDevice clears the device list and starts an unfiltered scan. Each result passes through
 * addScanResult, which drops known addresses, records an engine flag, reports the whole list to
 * the state callback and may start an auto-connect. A main-thread timer or stopScanning ends the
 * scan. mBluetoothAdapter is never assigned in this class, so scanning does nothing until it is
 * set.
 */
package com.ixrotec.dcsapi.manager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.ixrotec.dcsapi.manager.device.BluetoothDeviceWithMsg;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.dcsapi.util.SharedPreferencesHelper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Common part of the chip implementations: the shared BLE state, the callbacks to the device
 * control (IBluetoothStateCallback) and to CommManager (IRawDataCallBack), and LE scanning with
 * auto-connect. mState: 0 init, 1 idle, 2 scanning, 16 connected.
 */
public abstract class BLEApiManager implements IBLEManager {
    private static final String TAG = "bletrace";

    protected BluetoothManager mBluetoothManager = null;
    protected BluetoothAdapter mBluetoothAdapter = null;
    protected BluetoothLeScanner mBLEScanner = null;
    protected BluetoothGatt mBluetoothGatt = null;
    protected BluetoothGattCharacteristic mDefaultChar = null;
    protected BluetoothDevice mDefaultDevice = null;
    /**
     * Copy-on-write, so the loops here walk a snapshot and an add during a loop cannot throw.
     * Callbacks receive this same list object and see later additions.
     */
    protected CopyOnWriteArrayList<BluetoothDeviceWithMsg> mDeviceList = new CopyOnWriteArrayList<BluetoothDeviceWithMsg>();
    /**
     * The scanning code here only moves between 2 and 1, and only leaves 2 while still scanning,
     * so a state set elsewhere, such as 16, is never overwritten by it.
     */
    protected int mState = 0;

    protected boolean isAutoConnectMode = false;
    protected boolean isAutoConnectAfterDisConnect = true;
    /**
     * Set on the first auto-connect and never cleared in this class, so at most one auto-connect
     * is attempted until something resets it.
     */
    protected boolean isAlreadyConnect = false;
    protected boolean isBackground = false;

    /**
     * Bound to the main looper, so the scan timeout runs stopScanning on the main thread, whatever
     * thread started the scan.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Stored by every scan start, even one that then fails, and later used by checkAutoConnect to
     * read preferences; while it is null, auto-connect stays off.
     */
    private Context scanContext = null;
    private IBluetoothStateCallback bluetoothStateCallback = null;
    private IRawDataCallBack rawDataCallBack = null;

    /**
     * One fixed instance, so removeCallbacks cancels exactly the pending timeout.
     */
    private final Runnable scanTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            stopScanning();
        }
    };

    /**
     * The same object must go to stopScan as to startScan, because the scanner identifies a scan
     * by its callback.
     */
    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            addScanResult(result);
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            for (ScanResult result : results) {
                addScanResult(result);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            LogHelper.getInstance().logError(TAG, "# [BLEApiManager] [onScanFailed] errorCode = " + errorCode);
            if (mState == 2) {
                mState = 1;
            }
        }
    };

    /**
     * Starts or stops an LE scan. A period above 0 stops the scan after that many seconds; -1
     * scans until stopped. Every new device is reported as STATE_DISCONVERED with the whole list.
     */
    public void scanBLEDevice(Context context, boolean on, int period) {
        if (!on) {
            stopScanning();
            return;
        }

        scanContext = context;
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            LogHelper.getInstance().logError(TAG, "# [BLEApiManager] [scanBLEDevice] Bluetooth is not available !!!");
            return;
        }
        mBLEScanner = mBluetoothAdapter.getBluetoothLeScanner();
        if (mBLEScanner == null) {
            LogHelper.getInstance().logError(TAG, "# [BLEApiManager] [scanBLEDevice] mBLEScanner is null !!!");
            return;
        }

        mDeviceList.clear();
        mState = 2;
        ScanSettings settings = new ScanSettings.Builder()
                .setScanMode(isBackground ? ScanSettings.SCAN_MODE_LOW_POWER : ScanSettings.SCAN_MODE_LOW_LATENCY)
                .build();
        mBLEScanner.startScan(null, settings, scanCallback);

        // Cancels a timer left from an earlier scan, so a rescan restarts it; a period of 0 or
        // below, such as -1, sets none. The long multiply avoids int overflow: 3,000,000 s is 3e9
        // ms, which is past the int range.
        handler.removeCallbacks(scanTimeoutRunnable);
        if (period > 0) {
            handler.postDelayed(scanTimeoutRunnable, period * 1000L);
        }
    }

    public void stopScanning() {
        handler.removeCallbacks(scanTimeoutRunnable);
        // If the adapter is off, stopScan is not called, yet the state still returns to idle.
        if (mBLEScanner != null && mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
            mBLEScanner.stopScan(scanCallback);
        }
        if (mState == 2) {
            mState = 1;
        }
    }

    /**
     * In auto-connect mode, connects once to the scanned device named like the saved
     * VciDeviceName/DeviceName preference.
     */
    public void checkAutoConnect() {
        if (!isAutoConnectMode || isAlreadyConnect || scanContext == null) {
            return;
        }

        String deviceName = SharedPreferencesHelper.getValue(scanContext, "VciDeviceName", "DeviceName", "");
        for (BluetoothDeviceWithMsg deviceWithMsg : mDeviceList) {
            // getName may be null for unnamed devices, and equalsIgnoreCase(null) is false, so
            // such devices never match. A saved "VCI-01" matches an advertised "vci-01".
            if (deviceName.length() > 0 && deviceName.equalsIgnoreCase(deviceWithMsg.getBluetoothDevice().getName())) {
                // Set before connecting, so a scan result that arrives during connectGatt cannot
                // start a second connect; the first match in list order wins.
                isAlreadyConnect = true;
                connectGatt(scanContext, false, deviceWithMsg);
                return;
            }
        }
    }

    private void addScanResult(ScanResult result) {
        BluetoothDevice device = result.getDevice();
        // Devices are told apart by address, and a repeat advertisement is ignored, so a device's
        // engine flag is not refreshed during the scan.
        for (BluetoothDeviceWithMsg deviceWithMsg : mDeviceList) {
            if (deviceWithMsg.getBluetoothDevice().getAddress().equals(device.getAddress())) {
                return;
            }
        }

        mDeviceList.add(new BluetoothDeviceWithMsg(device, isEngineOff(result.getScanRecord())));
        // Receivers get the whole list, not just the new device, and compare against this exact
        // state string.
        onDeviceCtrlUpdate("STATE_DISCONVERED", mDeviceList);
        checkAutoConnect();
    }

    /**
     * The module's advertising format is not in this code: here the engine counts as off when the
     * first byte of the first manufacturer-specific data block is 0x00 (as in the 0xF045 engine
     * status frame), and on when there is no such data.
     */
    private boolean isEngineOff(ScanRecord scanRecord) {
        // SparseArray keeps its keys sorted, so valueAt(0) is the block with the lowest company
        // id, not the first one in the packet. Data {0x00, 0x12} gives true, {0x01} gives false,
        // and no data gives false.
        SparseArray<byte[]> data = (scanRecord == null) ? null : scanRecord.getManufacturerSpecificData();
        if (data == null || data.size() == 0 || data.valueAt(0) == null || data.valueAt(0).length == 0) {
            return false;
        }
        return data.valueAt(0)[0] == 0x00;
    }

    /**
     * Like the forwarders below, drops the event silently when no listener is set.
     */
    protected void onDeviceCtrlUpdate(String state, Object obj) {
        if (bluetoothStateCallback != null) {
            bluetoothStateCallback.onBluetoothStateUpdate(state, obj);
        }
    }

    protected void onBTStateUpdate(String state) {
        if (rawDataCallBack != null) {
            rawDataCallBack.onBTStateUpdate(state);
        }
    }

    protected void onRawDataUpdate(byte[] data) {
        if (rawDataCallBack != null) {
            rawDataCallBack.onRawDataUpdate(data);
        }
    }

    protected void onReadDataUpdate(byte[] data) {
        if (rawDataCallBack != null) {
            rawDataCallBack.onReadDataUpdate(data);
        }
    }

    protected void onCharacteristicWriteUpdate(BluetoothGattCharacteristic characteristic) {
        if (rawDataCallBack != null) {
            rawDataCallBack.onCharacteristicWriteUpdate(characteristic);
        }
    }

    protected void onDescriptorWriteUpdate() {
        if (rawDataCallBack != null) {
            rawDataCallBack.onDescriptorWriteUpdate();
        }
    }

    @Override
    public void setBluetoothStateCallback(IBluetoothStateCallback bluetoothStateCallback) {
        this.bluetoothStateCallback = bluetoothStateCallback;
    }

    @Override
    public IBluetoothStateCallback getBluetoothStateCallback() {
        return bluetoothStateCallback;
    }

    @Override
    public void setByPassseCallBack(IRawDataCallBack rawDataCallBack) {
        this.rawDataCallBack = rawDataCallBack;
    }

    @Override
    public IRawDataCallBack getByPassesCallBack() {
        return rawDataCallBack;
    }

    @Override
    public int getState() {
        return mState;
    }

    @Override
    public void setState(int state) {
        mState = state;
    }

    @Override
    public CopyOnWriteArrayList<BluetoothDeviceWithMsg> getDeviceList() {
        return mDeviceList;
    }

    @Override
    public void setDeviceList(CopyOnWriteArrayList<BluetoothDeviceWithMsg> deviceList) {
        mDeviceList = deviceList;
    }
}
