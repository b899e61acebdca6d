/*
 * Drives one BLE GATT link for the BLEApiManager base class. It scans for and reconnects to a
 * device name kept in shared preferences, connects by address and discovers services. Data is sent
 * in 20-byte writes, and each write-completion callback sends one more leftover chunk. Control
 * goes from connectGatt to gattCallback: its connected branch sets mState to 16 and starts
 * discovery, which runs checkGattServices to pick the default characteristic and record the
 * device-information characteristics. A disconnect is cleaned up in that callback, which closes
 * the GATT object and, when isAutoConnectAfterDisConnect is set, schedules autoConnect two seconds
 * later. Firmware update is a separate command path, sendDataForHWChipSetUpdateMode, whose
 * completions return through onCharacteristicWriteUpdate and onDescriptorWriteUpdate.
 */
package com.ixrotec.dcsapi.manager.bleApi;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.text.TextUtils;

import com.ixrotec.dcsapi.manager.BLEApiManager;
import com.ixrotec.dcsapi.manager.BLEConstants;
import com.ixrotec.dcsapi.manager.device.BluetoothDeviceWithMsg;
import com.ixrotec.dcsapi.model.system.temp.HWUpdateFile;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.dcsapi.util.SharedPreferencesHelper;
import com.ixrotec.dcsapi.util.StructureConvertHelper;

import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps all per-connection state in fields shared between caller threads and the GATT callback
 * thread. The inherited mState is 0 before any connection, 1 when idle or disconnected, 2 while
 * scanning (the value release logs as scanning) and 16 once the link reports connected.
 */
public class DialogApi extends BLEApiManager {
    private static final String TAG = "bletrace";

    /**
     * Payload per write. With the 23-byte default ATT MTU that getMTUSize reports, 3 bytes go to
     * the ATT header, which leaves 20. Longer values are split by
     * buildByteBufferQueueFromByteArray.
     */
    private static final int BLE_MAX_WRITE_SIZE = 20;

    /**
     * Writable characteristics of the matched service, filled by checkGattServices and cleared on
     * each new connection, on disconnect and on release. write() falls back to this list when no
     * default characteristic is known. Copy-on-write lets write() iterate it while a callback
     * thread adds to it or clears it.
     */
    private CopyOnWriteArrayList<BluetoothGattCharacteristic> mWritableCharacteristics
            = new CopyOnWriteArrayList<BluetoothGattCharacteristic>();

    /**
     * Device-information and memory-info characteristics found anywhere in the GATT table. Only
     * checkGattServices assigns them, so they keep their last match across a disconnect, and the
     * getters return them as they stand (null before the first discovery).
     */
    private BluetoothGattCharacteristic characteristicManufacturerName = null;
    private BluetoothGattCharacteristic characteristicModelNumber = null;
    private BluetoothGattCharacteristic characteristicFirmwareRevision = null;
    private BluetoothGattCharacteristic characteristicSoftwareRevision = null;
    private BluetoothGattCharacteristic characteristicSpotaMemInfo = null;



    /**
     * Last update descriptor passed to a firmware command; onCharacteristicChanged reads its chunk
     * counter to decide whether a patch-data notification belongs to the update.
     */
    private HWUpdateFile hwUpdateFile = null;

    /**
     * Remaining chunks of a value longer than BLE_MAX_WRITE_SIZE; null or empty when nothing is
     * pending. write() fills it and sends the head, onCharacteristicWrite sends one more chunk per
     * completion and sets it to null once drained.
     */
    private Queue<byte[]> mWriteByteBufferQueue;

    /**
     * Application context kept for shared-preference access and for starting scans through the
     * base class.
     */
    private Context context = null;


    /**
     * Separate locks: sendWriteSyncObj serializes write() callers, including the queued-chunk
     * sends made from onCharacteristicWrite, while the other three each serialize one kind of GATT
     * callback and do not exclude one another.
     */
    private Object sendWriteSyncObj = new Object();
    private Object readSyncObj = new Object();
    private Object changedSyncObj = new Object();
    private Object writeSyncObj = new Object();


    /**
     * Needs a context that can return BLUETOOTH_SERVICE, since the adapter is taken from the
     * manager here. Starts in state 0, outside auto-connect mode, with reconnection after a
     * disconnect enabled.
     */
    public DialogApi(Context context) {
        mBluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = mBluetoothManager.getAdapter();

        mState = 0;
        this.context = context;
        isAutoConnectMode = false;
        isAutoConnectAfterDisConnect = true;
    }

    /**
     * Tears everything down. stopScanning can run twice: first because the state says scanning,
     * and again when a scanner exists and the adapter is on. Adapter, scanner, device and GATT
     * references are dropped, so a later connectGatt has to fetch the adapter again, which it
     * does.
     */
    @Override
    public void release(){

        LogHelper.getInstance().logDebug(TAG, "# [DialogApi] [release] release start ~~~");

        if(mState == 2) {
            LogHelper.getInstance().logDebug(TAG, "# [DialogApi] [release] mState == STATE_SCANNING and then stopScanning() ~~~");
            stopScanning();
        }

        // BLE Adapter close
        if( mBluetoothAdapter != null ) {
            LogHelper.getInstance().logDebug(TAG, "# [DialogApi] [release] mBluetoothAdapter release start ~~~");

            mState = 1;

            // Stop Scanning...
            if (mBLEScanner == null) {
                LogHelper.getInstance().logDebug(TAG, "# [DialogApi] [release] stopscan / mBLEScanner is null !!! / mBLEScanner= " + mBLEScanner);
            } else {
                if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
                    stopScanning();
                }
            }


            // Disconnect
            isAutoConnectAfterDisConnect = false;
            // The flag cleared just above makes the DISCONNECTED callback, if it still arrives,
            // only clean up and report instead of scheduling autoConnect.
            disconnect();
            if (mBluetoothGatt != null) {
                // Closed here as well, because the callback only closes the object it still finds
                // in mBluetoothGatt, which is nulled below.
                mBluetoothGatt.close();
            }




            mBLEScanner = null;
            mBluetoothAdapter = null;
        }


        mDefaultDevice = null;
        mBluetoothGatt = null;
        // Cleared outside the adapter check so the writable list is empty even when the adapter
        // was already gone.
        mWritableCharacteristics.clear();
    }

    /**
     * Runs from onServicesDiscovered in three passes. The first finds the service whose UUID
     * matches the fixed string and records its writable characteristics. It starts a read on each
     * readable one and turns on local notification for each notifying one. One that notifies,
     * reads and writes becomes mDefaultChar. The second pass may swap that default for a
     * write-only sibling. The third scans all services for device-information characteristics.
     * Returns the writable count, or -1 without adapter or GATT.
     */
    private int checkGattServices(List<BluetoothGattService> gattServices) {
        // Check Bluetooth Adapter
        if( mBluetoothAdapter == null ) {
            LogHelper.getInstance().logError(TAG, "# [DialogApi] [checkGattServices] mBluetoothAdapter is null !!!");
            return -1;
        }

        if(mBluetoothGatt == null){
            LogHelper.getInstance().logError(TAG, "# [DialogApi] [checkGattServices] mBluetoothGatt is null !!!");
            return -1;
        }

        List<BluetoothGattCharacteristic>   gattCharacteristics;
        Iterator<BluetoothGattService>      serviceIter = gattServices.iterator();

        String SDACUUID = "0783B03E-8535-B5A0-7140-A304D2495CB7";

        while (serviceIter.hasNext()) {
            BluetoothGattService gattService = serviceIter.next();
            String serviceUUID = gattService.getUuid().toString();
            // UUID.toString() gives lowercase hex, so the uppercase constant only matches through
            // equalsIgnoreCase.
            if (serviceUUID.equalsIgnoreCase(SDACUUID) == false) {
                continue;
            }

            LogHelper.getInstance().logDebug(TAG, "# [DialogApi] [checkGattServices] GATT Service UUID : " + gattService.getUuid().toString());

            gattCharacteristics = gattService.getCharacteristics();
            Iterator<BluetoothGattCharacteristic> charsIter = gattCharacteristics.iterator();

            LogHelper.getInstance().logDebug(TAG, "# [DialogApi] [checkGattServices] GATT Char Found -> Count : " + gattCharacteristics.size());

            while(charsIter.hasNext()){
                BluetoothGattCharacteristic gattCharacteristic = charsIter.next();

                LogHelper.getInstance().logDebug(TAG, "  # [DialogApi] [checkGattServices] GATT Char UUID : " + gattCharacteristic.getUuid().toString());

                boolean bWriteProperty = isWritableCharacteristic(gattCharacteristic);
                if(bWriteProperty) {
                    mWritableCharacteristics.add(gattCharacteristic);
                }

                boolean bReadProperty = isReadableCharacteristic(gattCharacteristic);
                if(bReadProperty) {
                    // Each read is requested at once, without waiting for the previous one;
                    // results arrive later in onCharacteristicRead.
                    readCharacteristic(gattCharacteristic);
                }

                boolean bNotiProperty = isNotificationCharacteristic(gattCharacteristic);
                if(bNotiProperty) {
                    setCharacteristicNotification(gattCharacteristic, true);

                    // When several characteristics have notify, read and write, the later one in
                    // the list overwrites the earlier as the default.
                    if(bWriteProperty && bReadProperty) {
                        mDefaultChar = gattCharacteristic;
                    }
                }
            }
            // Only the first service with the matching UUID is examined; any further service with
            // the same UUID is skipped.
            break;
        }


        // This pass is skipped when neither the loop above nor onCharacteristicRead has set
        // mDefaultChar.
        if (mDefaultChar != null) {
            // Searches the service that owns the current default, so whichever pass set
            // mDefaultChar decides which service is looked at.
            BluetoothGattService gattService = mDefaultChar.getService();
            gattCharacteristics = gattService.getCharacteristics();
            for(BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                boolean bWriteprop = isWritableCharacteristic(gattCharacteristic);
                boolean bReadprop = isReadableCharacteristic(gattCharacteristic);
                // Example: a characteristic with only PROPERTY_WRITE_NO_RESPONSE and this UUID
                // replaces a notify+read+write default; one that is also readable is passed over
                // and the default stays.
                if(bWriteprop && !bReadprop
                        && gattCharacteristic.getUuid().toString().equalsIgnoreCase("0783B03E-8535-B5A0-7140-A304D2495CBA"))
                {
                    mDefaultChar = gattCharacteristic;
                    UUID serviceUUID = gattService.getUuid();
                    UUID characteristicsUUID = gattCharacteristic.getUuid();
                    LogHelper.getInstance().logDebug(TAG, " [DialogApi] [checkGattServices] @@@ Check : Send Characteristic Write only"
                            + " >>> serviceUUID = " + serviceUUID.toString()
                            + " / characteristicsUUID = " + characteristicsUUID.toString() );
                    break;
                }
            }
        }


        // Runs whether or not the fixed service was found and covers every service, so these
        // characteristics are picked up outside the matched service too; a later match for the
        // same UUID overwrites an earlier one.
        for (BluetoothGattService service : gattServices) {
            gattCharacteristics = service.getCharacteristics();
            for (BluetoothGattCharacteristic characteristic : gattCharacteristics) {
                if (characteristic.getUuid().equals(BLEConstants.ORG_BLUETOOTH_CHARACTERISTIC_MANUFACTURER_NAME_STRING)) {
                    characteristicManufacturerName = characteristic;
                } else if (characteristic.getUuid().equals(BLEConstants.ORG_BLUETOOTH_CHARACTERISTIC_MODEL_NUMBER_STRING)) {
                    characteristicModelNumber = characteristic;
                } else if (characteristic.getUuid().equals(BLEConstants.ORG_BLUETOOTH_CHARACTERISTIC_FIRMWARE_REVISION_STRING)) {
                    characteristicFirmwareRevision = characteristic;
                } else if (characteristic.getUuid().equals(BLEConstants.ORG_BLUETOOTH_CHARACTERISTIC_SOFTWARE_REVISION_STRING)) {
                    characteristicSoftwareRevision = characteristic;
                } else if (characteristic.getUuid().equals(BLEConstants.SPOTA_MEM_INFO_UUID)) {
                    characteristicSpotaMemInfo = characteristic;
                }
            }
        }

        // Returns 0 when no service matched or it had nothing writable, since the list is cleared
        // on every connect and disconnect.
        return mWritableCharacteristics.size();
    }



    /**
     * True when either write property bit is set; null gives false. Example: properties 0x0C
     * (write-no-response 0x04 plus write 0x08) give 0x04 | 0x08 > 0, so true; properties 0x02
     * (read only) give 0, so false.
     */
    private boolean isWritableCharacteristic(BluetoothGattCharacteristic gattCharacteristic)
    {
        boolean bWriteable = false;

        if( gattCharacteristic == null)
            return bWriteable;

        int prop = gattCharacteristic.getProperties();

        int propertyNoResAndWrite = prop&BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE;
        int propertyWrite = prop&BluetoothGattCharacteristic.PROPERTY_WRITE;

        if((propertyNoResAndWrite|propertyWrite) > 0){
            bWriteable = true;
        }


        return bWriteable;
    }

    /**
     * Tests the PROPERTY_READ bit (0x02); null gives false. Either outcome is logged, so a
     * discovery logs one line per characteristic.
     */
    private boolean isReadableCharacteristic(BluetoothGattCharacteristic gattCharacteristic) {
        boolean bReadable = false;

        if( gattCharacteristic == null)
            return bReadable;


        int readProperty = gattCharacteristic.getProperties()&BluetoothGattCharacteristic.PROPERTY_READ;
        if(readProperty > 0){
            LogHelper.getInstance().logDebug(TAG, "    # [DialogApi] [isReadableCharacteristic] Found readable characteristic");
            bReadable = true;
        }else{
            LogHelper.getInstance().logDebug(TAG, "    # [DialogApi] [isReadableCharacteristic] Not readable characteristic");
        }

        return bReadable;
    }

    /**
     * Tests only PROPERTY_NOTIFY (0x10), so a characteristic that offers indication alone counts
     * as not notifying; null gives false.
     */
    private boolean isNotificationCharacteristic(BluetoothGattCharacteristic gattCharacteristic) {
        boolean bNotification = false;

        if( gattCharacteristic == null)
            return bNotification;

        int notiProperty = gattCharacteristic.getProperties()&BluetoothGattCharacteristic.PROPERTY_NOTIFY;
        if( notiProperty > 0){
            LogHelper.getInstance().logDebug(TAG, "    # [DialogApi] [isNotificationCharacteristic] Found notification characteristic");
            bNotification = true;
        }else{
            LogHelper.getInstance().logDebug(TAG, "    # [DialogApi] [isNotificationCharacteristic] Not notification characteristic");
        }

        return bNotification;
    }


    /**
     * Returns whether the stack accepted the read request, not the data; the value arrives later
     * in onCharacteristicRead. Gives false when the adapter or GATT object is missing, so a read
     * issued after release or a disconnect fails here.
     */
    public boolean readCharacteristic(BluetoothGattCharacteristic characteristic){
        // Check Bluetooth Adapter
        if( mBluetoothAdapter == null ) {
            LogHelper.getInstance().logError(TAG, "# [DialogApi] [readCharacteristic] mBluetoothAdapter is null !!!");
            return false;
        }

        if(mBluetoothGatt == null){
            LogHelper.getInstance().logError(TAG, "# [DialogApi] [readCharacteristic] mBluetoothGatt is null !!!");
            return false;
        }

        return mBluetoothGatt.readCharacteristic(characteristic);
    }



    /**
     * Turns notification delivery for this characteristic on or off in the local stack; no
     * descriptor is written by this method. Returns silently when the adapter or GATT object is
     * missing.
     */
    public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled){

        // Check Bluetooth Adapter
        if( mBluetoothAdapter == null ) {
            LogHelper.getInstance().logError(TAG, "# [DialogApi] [setCharacteristicNotification] mBluetoothAdapter is null !!!");
            return;
        }

        if(mBluetoothGatt == null){
            LogHelper.getInstance().logError(TAG, "# [DialogApi] [setCharacteristicNotification] mBluetoothGatt is null !!!");
            return;
        }

        mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);
    }



    @Override
    public BluetoothGattCharacteristic getCharacteristicManufacturerName() {
        return characteristicManufacturerName;
    }


    @Override
    public BluetoothGattCharacteristic getCharacteristicModelNumber() {
        return characteristicModelNumber;
    }


    @Override
    public BluetoothGattCharacteristic getCharacteristicFirmwareRevision() {
        return characteristicFirmwareRevision;
    }


    @Override
    public BluetoothGattCharacteristic getCharacteristicSoftwareRevision() {
        return characteristicSoftwareRevision;
    }


    @Override
    public BluetoothGattCharacteristic getCharacteristicSpotaMemInfo() {
        return characteristicSpotaMemInfo;
    }


    /**
     * No characteristic of this kind is tracked in this class, so this always returns null.
     */
    @Override
    public BluetoothGattCharacteristic getCharacteristicOTAControl(){
        return null;
    }



    @Override
    public int getBleState() {
        return mState;
    }


    /**
     * Overwrites the shared state directly. connectGatt, autoConnect and the disconnect methods
     * test it for 16 and 2, so setting those values changes whether they proceed.
     */
    @Override
    public void setBleState(int state) {
        mState = state;
    }


    /**
     * Asynchronous: the reading comes back in onReadRemoteRssi and is forwarded as READ_RSSI_DATA.
     * Does nothing without a GATT object.
     */
    @Override
    public void getRSSI(){
        if(mBluetoothGatt != null){
            mBluetoothGatt.readRemoteRssi();

        }
    }

    @Override
    public void setIsBackground(boolean bFlag){
        isBackground = bFlag;
    }




    /**
     * Supplies the stored context, so callers pass only the enable flag and the device type.
     */
    @Override
    public void scanBLEDevice(boolean enable , int deviceType){
        super.scanBLEDevice(context, enable, deviceType);
    }

    @Override
    public void stopScanning() {
        super.stopScanning();
    }






    /**
     * Skipped while connected (state 16). Stores deviceName as the reconnect target when nothing
     * is stored or a different name is, so later reconnects and callback reports use this name.
     * The scan restart runs on a new thread rather than on the caller's, which includes the
     * delayed handler task from the disconnect callback.
     */
    @Override
    public void autoConnect(String deviceName) {
        if(mState == 16){
            return;
        }

        String deviceNameForAutoConnect = SharedPreferencesHelper.getValue(context, "VciDeviceName","DeviceName", "");
        if( TextUtils.isEmpty(deviceNameForAutoConnect) || deviceNameForAutoConnect.equalsIgnoreCase(deviceName) == false ){
            SharedPreferencesHelper.setValue(context, "VciDeviceName", "DeviceName", deviceName);
        }

        new Thread(new Runnable() {
            public void run() {
                isAutoConnectMode = true;

                // Reset previous indicator
                isAlreadyConnect = false;

                // Stopping before starting restarts a scan that may already be running; -1 is
                // passed through as the device type in both calls.
                scanBLEDevice(false, -1);
                scanBLEDevice(true, -1);
            }
        }).start();
    }


    @Override
    public void checkAutoConnect() {
        super.checkAutoConnect();
    }






    /**
     * Linear search of the scanned device list by case-insensitive name; the first match is
     * connected through the device overload. Returns false when no scanned device has that name,
     * without sending any failure update.
     */
    @Override
    public boolean connectGatt(Context context, boolean bAutoReconnect, String deviceName) {

        for(BluetoothDeviceWithMsg bluetoothDeviceWithMsg : mDeviceList){
            BluetoothDevice bluetoothDevice = bluetoothDeviceWithMsg.getBluetoothDevice();
            LogHelper.getInstance().logDebug(TAG, "# [DialogApi] [connectGatt] Searching Device Name = " + bluetoothDevice.getName() + " / Device Total Count = " + mDeviceList.size());

            if(bluetoothDevice.getName().equalsIgnoreCase(deviceName)){
                LogHelper.getInstance().logDebug(TAG, "# [DialogApi] [connectGatt] Finded Device Name = " + deviceName + " / Device Addr = " + bluetoothDevice.getAddress());

                return connectGatt(context, bAutoReconnect, bluetoothDeviceWithMsg);
            }
        }

        return false;
    }



    // ---------------------------------------------------------------------------------------------
    // connectGatt
    // ---------------------------------------------------------------------------------------------
    @Override
    public boolean connectGatt(Context context, boolean bAutoReconnect, BluetoothDeviceWithMsg bluetoothDeviceWithMsg) {

        BluetoothDevice bluetoothDevice = bluetoothDeviceWithMsg.getBluetoothDevice();

        // 16 is the connected state, so a second connection attempt on a live link returns false
        // at once.
        if(mState == 16){
            LogHelper.getInstance().logDebug(TAG, "# [DialogApi] [connectGatt] check connection mState = " + mState);
            return false;
        }

        if(mState == 2){
            LogHelper.getInstance().logDebug(TAG, "# [DialogApi] [connectGatt] >> stopScanning ");
            stopScanning();
        }


        String deviceName = bluetoothDevice.getName();  // if Reconnect, deviceName = null
        String deviceAddr = "";

        LogHelper.getInstance().logDebug(TAG, "# [DialogApi] [connectGatt] connectGatt start / bAutoReconnect = "
                + bAutoReconnect + " / deviceName = " + deviceName);

        // A manual connection leaves auto-connect mode and re-arms reconnection after a later
        // disconnect.
        isAutoConnectMode = false;
        isAutoConnectAfterDisConnect = true;

        // An unnamed device falls back to the name saved by an earlier connection or autoConnect.
        if(deviceName == null || deviceName.length() == 0) {
            deviceName = SharedPreferencesHelper.getValue(context, "VciDeviceName","DeviceName", "");
            LogHelper.getInstance().logDebug(TAG, "# [DialogApi] [connectGatt] deviceName = " + deviceName);
        }

        LogHelper.getInstance().logDebug(TAG, "# [DialogApi] [connectGatt] mState = " + mState);

        if (context == null || deviceName == null){

            onDeviceCtrlUpdate("STATE_CONNECT_FAIL", null);
            onBTStateUpdate("STATE_CONNECT_FAIL");

            if(deviceName == null){
                LogHelper.getInstance().logError(TAG, "# [DialogApi] [connectGatt] deviceName is null !!!");
            }


            return false;
        }


        if(mDeviceList == null){
            LogHelper.getInstance().logError(TAG, "# [DialogApi] [connectGatt] mDeviceList is null !!!");

            onDeviceCtrlUpdate("STATE_CONNECT_FAIL", null);
            onBTStateUpdate("STATE_CONNECT_FAIL");
            return false;
        }

        LogHelper.getInstance().logDebug(TAG, "# [DialogApi] [connectGatt] mDeviceList size = " + mDeviceList.size());


            // The address of the passed device is what gets connected; the name is used only for
            // the checks, logs and the saved preference.
            deviceAddr = bluetoothDevice.getAddress();


            if (deviceAddr.length() == 0) {
                LogHelper.getInstance().logError(TAG,
                        "# [DialogApi] [connectGatt] Not Found Device => deviceAddr.length() == 0 !!! / want to connected deviec = "
                                + deviceName);

                onDeviceCtrlUpdate("STATE_CONNECT_FAIL", null);
                onBTStateUpdate("STATE_CONNECT_FAIL");
                return false;
            }


            // release() nulls the adapter, so it is fetched again here; the manager is also
            // re-fetched if it is missing.
            if (mBluetoothManager == null) {
                LogHelper.getInstance().logError(TAG,
                        "# [DialogApi] [connectGatt]  mBluetoothManager init... because mBluetoothManager is null !!!");
                mBluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            }

            if (mBluetoothAdapter == null) {
                LogHelper.getInstance().logError(TAG,
                        "# [DialogApi] [connectGatt]  mBluetoothAdapter init... because mBluetoothAdapter is null !!!");
                mBluetoothAdapter = mBluetoothManager.getAdapter();
                if (mBluetoothAdapter == null) {
                    LogHelper.getInstance().logError(TAG,
                            "# [DialogApi] [connectGatt]  mBluetoothAdapter is NULL !!!");
                    return false;
                }
            }

            BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(deviceAddr);
            if (device == null) {
                LogHelper.getInstance().logError(TAG,
                        "# [DialogApi] [connectGatt] BluetoothDevice device is null !!!");


                onDeviceCtrlUpdate("STATE_CONNECT_FAIL", null);
                onBTStateUpdate("STATE_CONNECT_FAIL");
                return false;
            }


            LogHelper.getInstance().logDebug(TAG, "# [DialogApi] [connectGatt] create BluetoothDevice object OK ~~~");

            // Emptied before the new link so checkGattServices builds a fresh list for it.
            mWritableCharacteristics.clear();


            try {
                LogHelper.getInstance().logDebug(TAG, "# [DialogApi] [connectGatt] / 300 msec delay before connect ~~~");
                Thread.sleep(300);
            } catch (InterruptedException e) {
                LogHelper.getInstance().logError(TAG, "# [DialogApi] [connectGatt] / 300 msec delay before connect / InterruptedException = " + e.toString());
            }


            LogHelper.getInstance().logDebug(TAG, "# [DialogApi] [connectGatt] create mBluetoothGatt object start ~~~");
            // bAutoReconnect becomes the platform's autoConnect argument; gattCallback receives
            // every event of this connection.
            mBluetoothGatt =  device.connectGatt(context, bAutoReconnect, gattCallback);

            mDefaultDevice = device;

            //check a deviceName
            String connectedDeviceName = mDefaultDevice.getName();
            if( connectedDeviceName != null && connectedDeviceName.length() > 0){
                // Saves the connected device's name for later reconnects and for the name reported
                // by the callbacks.
                SharedPreferencesHelper.setValue(context, "VciDeviceName","DeviceName",mDefaultDevice.getName());
            }else{
                LogHelper.getInstance().logDebug(TAG, "# [DialogApi] [connectGatt] Device Name is null or length == 0 !!!");
            }


            // Services are listed only after discovery, which starts in the connected callback, so
            // the size logged here comes before discovery has run.
            if (mBluetoothGatt != null) {
                LogHelper.getInstance().logDebug(TAG, "# [DialogApi] [connectGatt] Device Connected bluetoothGatt OK ~ GattServiceSize = "
                        + mBluetoothGatt.getServices().size());
            } else {
                LogHelper.getInstance().logError(TAG, "# [DialogApi] [connectGatt] mBluetoothGatt is null !!!");
                // A null GATT object resets the state to 1 so a later connectGatt is not refused
                // as already connected.
                mState = 1;
            }

            return true;
    }

    /**
     * Only asks the stack to disconnect. close(), the state reset and the optional reconnect
     * happen when onConnectionStateChange reports DISCONNECTED. Returns without action when the
     * manager or GATT object is missing, after re-fetching a missing adapter.
     */
    @Override
    public void disconnect() {

        LogHelper.getInstance().logDebug(TAG, "# [DialogApi] [disconnect] disconnect Start ~~~");

        if (mBluetoothManager == null) {
            LogHelper.getInstance().logError(TAG, "# [DialogApi] [disconnect] bluetoothManager is null, not initialized !!!");
            return;
        }

        if (mBluetoothAdapter == null) {
            mBluetoothAdapter = mBluetoothManager.getAdapter();
            LogHelper.getInstance().logError(TAG, "# [DialogApi] [disconnect] mBluetoothAdapter is null, not initialized !!!");
        }

        if ( mBluetoothGatt == null) {
            LogHelper.getInstance().logError(TAG, "# [DialogApi] [disconnect] mBluetoothGatt is null, not initialized !!!");
            return;
        }

        mBluetoothGatt.disconnect();

    }

    /**
     * Clears reconnection first so the resulting callback does not schedule autoConnect. With the
     * adapter off, it calls the callback's disconnected branch directly to run the cleanup and the
     * notifications. With the adapter on, it disconnects only when the state is 16.
     */
    @Override
    public void disConnectAndNothingAutoConnect() {
        LogHelper.getInstance().logDebug(TAG, "# [DialogApi] [disConnectAndNothingAutoConnect] disConnectAndNothingAutoConnect start / mState = " + mState);

        isAutoConnectAfterDisConnect = false;
        if (mBluetoothAdapter.isEnabled() == false) {
            LogHelper.getInstance().logDebug(TAG, "# [CypressApi] [disConnectAndNothingAutoConnect] Force to disconnect");
            gattCallback.onConnectionStateChange(mBluetoothGatt, BluetoothProfile.STATE_CONNECTED, BluetoothProfile.STATE_DISCONNECTED);
        } else {
            if (mState != 16) {
                LogHelper.getInstance().logDebug(TAG, "# [DialogApi] [disConnectAndNothingAutoConnect] return... / mState = " + mState);
                return;
            }

            // Disconnect
            disconnect();
        }
    }

    /**
     * Re-arms reconnection, so after the DISCONNECTED callback autoConnect runs 2 seconds later
     * with the saved name; does nothing unless the state is 16.
     */
    @Override
    public void disConnectAndAgainAutoConnect() {
        LogHelper.getInstance().logDebug(TAG, "# [DialogApi] [disConnectAndAgainAutoConnect] disConnectAndAgainAutoConnect start / mState = " + mState);

        isAutoConnectAfterDisConnect = true;
        if (mState != 16) {
            LogHelper.getInstance().logDebug(TAG, "# [DialogApi] [disConnectAndAgainAutoConnect] return... / mState = " + mState);
            return;
        }

        // Disconnect
        disconnect();
    }

    /**
     * Same scan restart as autoConnect but without storing a name, so the target is whatever name
     * the preferences already hold.
     */
    @Override
    public void connectPrevDevice() {
        if(mState == 16){
            return;
        }

                new Thread(new Runnable() {
                    public void run() {
                        isAutoConnectMode = true;

                        // Reset previous indicator
                        isAlreadyConnect = false;

                        LogHelper.getInstance().logDebug("connflags", "Connection Flags - isAutoConnectMode : " + isAutoConnectMode + " isAlreadyConnect : " + isAlreadyConnect);

                        scanBLEDevice(false, -1);
                        scanBLEDevice(true, -1);
                    }
                }).start();
    }




    /**
     * One callback object for every connection made by connectGatt; its methods run on a Bluetooth
     * stack thread and share mState, mBluetoothGatt, mDefaultChar and the write queue with the
     * public methods.
     */
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {

            // The saved name is read on every state change because both outcomes report it and the
            // reconnect task reuses it.
            String connectedDeviceName = SharedPreferencesHelper.getValue(context, "VciDeviceName","DeviceName", "");

            // Only CONNECTED and DISCONNECTED are handled; intermediate states change nothing, and
            // status is not examined.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                LogHelper.getInstance().logDebug(TAG,
                        "# [DialogApi] [BluetoothGattCallback] : Connected to GATT server. >> STATE_CONNECTED ~~~");

                // Marks the link as connected, which makes connectGatt and autoConnect refuse and
                // lets the disconnect methods act.
                mState = 16;
                onDeviceCtrlUpdate("STATE_CONNECT_SUCC", connectedDeviceName);
                onBTStateUpdate("STATE_CONNECT_SUCC");

                // Start service discovery
                gatt.discoverServices();

            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                LogHelper.getInstance().logDebug(TAG, "# [DialogApi] [BluetoothGattCallback] : Disconnected from GATT server. >> STATE_DISCONNECTED ~~~"
                        + " / isAutoConnectAfterDisConnect = " + isAutoConnectAfterDisConnect + " / deviceNameForAutoConnect = " + connectedDeviceName);
                if (mBluetoothGatt != null) {
                    LogHelper.getInstance().logDebug(TAG, "# [DialogApi] [BluetoothGattCallback] : mBluetoothGatt is close ~~~"
                            + " / isAutoConnectAfterDisConnect = " + isAutoConnectAfterDisConnect + " / deviceNameForAutoConnect = "  + connectedDeviceName);
                    // Closing frees the stack's client; nulling the field makes write, read and
                    // notification calls return false until the next connectGatt.
                    mBluetoothGatt.close();
                    mBluetoothGatt = null;
                }

                // The default characteristic is dropped so the next connection chooses its own
                // through checkGattServices or the read and notify fallbacks.
                mDefaultChar = null;
                mDefaultDevice = null;

                mState = 1;

                mWritableCharacteristics.clear();


                // Reported before any reconnect is scheduled, so listeners see the disconnect even
                // when a reconnect follows.
                onDeviceCtrlUpdate("STATE_DISCONNECTED", connectedDeviceName);
                onBTStateUpdate("STATE_DISCONNECTED");

                if (isAutoConnectAfterDisConnect) {
                    // handler comes from the base class; autoConnect runs after 2000 ms with the
                    // name read at the start of this callback.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LogHelper.getInstance().logDebug(TAG, "# [DialogApi] [BluetoothGattCallback] /  Run autoConnect ~~~");
                            autoConnect(connectedDeviceName);
                        }
                    }, 2000);
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // Only a successful discovery runs checkGattServices; any other status is just logged,
            // and the link then has no default characteristic.
            if( status == BluetoothGatt.GATT_SUCCESS) {
                LogHelper.getInstance().logDebug(TAG,
                        "# [DialogApi] [onServicesDiscovered] : New GATT service discovered. >> GATT_SUCCESS ~~~");
                checkGattServices(gatt.getServices());
            } else
                LogHelper.getInstance().logDebug(TAG, "# [DialogApi] [onServicesDiscovered] : onServicesDiscovered received / status = " + status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            LogHelper.getInstance().logDebug(TAG, "onCharacteristicRead");
            // Failed reads are ignored entirely, including for the default-characteristic
            // fallback.
            synchronized (readSyncObj) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    LogHelper.getInstance().logDebug(TAG,
                            "    # [DialogApi] [onCharacteristicRead] onCharacteristicRead UUID : "
                                    + characteristic.getUuid().toString());

                    byte[] mDataBuf = characteristic.getValue();

                    if(mDataBuf != null && mDataBuf.length > 0) {
                        LogHelper.getInstance().logDebug(TAG,
                                "    # [DialogApi] [onCharacteristicRead] Receive Data buf = "
                                        + StructureConvertHelper.bytesToHexaString2(mDataBuf)
                                        + " / Receive Data buf String = " + new String(mDataBuf));
                    }

                    // Compared as text against the constants' string forms. These five reads are
                    // handed to onReadDataUpdate; any other successful read is reported as
                    // STATE_WRITE_SERVICE_SUCC, so each readable characteristic read during
                    // discovery produces one such report.
                    if( characteristic.getUuid().toString().equalsIgnoreCase( BLEConstants.ORG_BLUETOOTH_CHARACTERISTIC_FIRMWARE_REVISION_STRING.toString() )
                            || characteristic.getUuid().toString().equalsIgnoreCase( BLEConstants.ORG_BLUETOOTH_CHARACTERISTIC_MANUFACTURER_NAME_STRING.toString() )
                            || characteristic.getUuid().toString().equalsIgnoreCase( BLEConstants.ORG_BLUETOOTH_CHARACTERISTIC_MODEL_NUMBER_STRING.toString()  )
                            || characteristic.getUuid().toString().equalsIgnoreCase( BLEConstants.ORG_BLUETOOTH_CHARACTERISTIC_SOFTWARE_REVISION_STRING.toString() )
                            || characteristic.getUuid().toString().equalsIgnoreCase( BLEConstants.SPOTA_MEM_INFO_UUID.toString() )) {
                        onReadDataUpdate(mDataBuf);
                    } else{
                        String connectedDeviceName = SharedPreferencesHelper.getValue(context, "VciDeviceName","DeviceName", "");
                        onDeviceCtrlUpdate("STATE_WRITE_SERVICE_SUCC", connectedDeviceName);
                        onBTStateUpdate("STATE_WRITE_SERVICE_SUCC");
                    }

                    // Fallback: with no default yet, a writable characteristic whose read
                    // completes becomes the default.
                    if (mDefaultChar == null) {
                        if (isWritableCharacteristic(characteristic))
                            mDefaultChar = characteristic;
                    }
                }
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            LogHelper.getInstance().logDebug(TAG, "onCharacteristicChanged");
            synchronized (changedSyncObj) {
                final byte[] mDataBuf = characteristic.getValue();

                LogHelper.getInstance().logDebug(TAG, " [DialogApi] [onCharacteristicChanged] VCI Packet = [ "
                        + StructureConvertHelper.bytesToHexaString2(mDataBuf) + "]");


                // Patch-length notifications, and patch-data ones while the update's chunk counter
                // is not -1, go to the firmware path. The patch-data test reads hwUpdateFile,
                // which a firmware command sets.
                if (characteristic.getUuid().equals(BLEConstants.SPOTA_PATCH_LEN_UUID)
                    || (characteristic.getUuid().equals(BLEConstants.SPOTA_PATCH_DATA_UUID) && hwUpdateFile.getChunkCounter() != -1)) {
                    onCharacteristicWriteUpdate(characteristic);

                    //for firmware update...
                } else if (characteristic.getUuid().equals(BLEConstants.SPOTA_SERV_STATUS_UUID)) {
                    // status notifications are ignored here
                } else if (characteristic.getUuid().equals(BLEConstants.SPOTA_MEM_DEV_UUID)) {
                    // Memory-device notifications also go to the firmware path.
                    onCharacteristicWriteUpdate(characteristic);
                } else {
                    // Everything else is device data for onRawDataUpdate, and a writable sender
                    // can become the default characteristic.
                    onRawDataUpdate(mDataBuf);

                    if (mDefaultChar == null) {
                        if (isWritableCharacteristic(characteristic))
                            mDefaultChar = characteristic;
                    }
                }
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            LogHelper.getInstance().logDebug(TAG, "onCharacteristicWrite");
            // Firmware writes to the four update characteristics are reported to
            // onCharacteristicWriteUpdate. After that, a pending chunk queue moves on by one chunk
            // whichever characteristic completed.
            synchronized (writeSyncObj) {
                byte[] buf = characteristic.getValue();
                LogHelper.getInstance().logDebug(TAG, "    # [DialogApi] [onCharacteristicWrite] : Send Frame Data buf = "
                        + StructureConvertHelper.bytesToHexaString2(buf) + " / status = " + status + " / serviceUUID = " + characteristic.getService().getUuid()
                        + " / characteristicUUID = " + characteristic.getUuid().toString() + " / getWriteType = " + characteristic.getWriteType());

                // for firmware update...
                if (characteristic.getUuid().equals(BLEConstants.SPOTA_MEM_DEV_UUID)){
                    onCharacteristicWriteUpdate(characteristic);
                }else if (characteristic.getUuid().equals(BLEConstants.SPOTA_GPIO_MAP_UUID)){
                    onCharacteristicWriteUpdate(characteristic);
                }else if (characteristic.getUuid().equals(BLEConstants.SPOTA_PATCH_LEN_UUID)){
                    onCharacteristicWriteUpdate(characteristic);
                }else if (characteristic.getUuid().equals(BLEConstants.SPOTA_PATCH_DATA_UUID)) {
                    onCharacteristicWriteUpdate(characteristic);
                }


                // already has been somthing on queue
                if (mWriteByteBufferQueue != null && !mWriteByteBufferQueue.isEmpty()) {
                    // Chunks go to mDefaultChar, which write() set to the characteristic of the
                    // first chunk, so every chunk of one value targets it. Example: a 45-byte
                    // value is sent as 20, 20 and 5 bytes; the first goes out from write() and
                    // this branch sends the other two on the next completions.
                    byte[] mValue = mWriteByteBufferQueue.remove();
                    write(mDefaultChar, mValue);

                    // Set to null once drained so a later short write finds no stale queue.
                    if (mWriteByteBufferQueue.isEmpty())
                        mWriteByteBufferQueue = null;
                }

                super.onCharacteristicWrite(gatt, characteristic, status);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // Only the status characteristic's descriptor counts; the
            // HW_UPDATE_MODE_ENABLE_NOTIFICATIONS command writes it, and its completion goes to
            // onDescriptorWriteUpdate.
            super.onDescriptorWrite(gatt, descriptor, status);

            LogHelper.getInstance().logDebug(TAG, "    # [DialogApi] [onDescriptorWrite] onDescriptorWrite ~~~");
            if (descriptor.getCharacteristic().getUuid().equals(BLEConstants.SPOTA_SERV_STATUS_UUID)) {
                onDescriptorWriteUpdate();
            }
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            super.onReadRemoteRssi(gatt, rssi, status);


            // Forwards the signal strength from getRSSI without checking status.
            onDeviceCtrlUpdate("READ_RSSI_DATA", rssi);
        }



    };





    /**
     * Splits dataBytes in order into BLE_MAX_WRITE_SIZE chunks, with the last chunk holding the
     * remainder; the queue's capacity is exactly the chunk count. Needs a non-empty array, which
     * write() guarantees by calling it only for values over 20 bytes.
     */
    private Queue<byte[]> buildByteBufferQueueFromByteArray(byte []dataBytes) {

        int index; // Used after for loop to get the left over bytes
        Queue<byte[]> byteBufQueue;
        byte[] dataChunk ;

        // Example: 45 bytes give ceil(2.25) = 3 chunks; the loop copies offsets 0 and 20, and the
        // final chunk takes 45 - 40 = 5 bytes. For exactly 40 bytes there are 2 chunks: the loop
        // copies offset 0 and the final chunk is a full 20.
        int byteChunkCount = (int) Math.ceil(((double) dataBytes.length / (double) BLE_MAX_WRITE_SIZE));
        byteBufQueue = new ArrayBlockingQueue<>(byteChunkCount);
        for (index = 0; index < byteChunkCount -1; index++) {
            dataChunk = new byte[BLE_MAX_WRITE_SIZE];
            System.arraycopy(dataBytes, index * BLE_MAX_WRITE_SIZE, dataChunk, 0, BLE_MAX_WRITE_SIZE);
            byteBufQueue.add(dataChunk);
        }

        // Add the final remaining chunk:
        dataChunk = new byte[dataBytes.length - index*BLE_MAX_WRITE_SIZE];
        System.arraycopy(dataBytes, index*BLE_MAX_WRITE_SIZE, dataChunk, 0, dataBytes.length - index*BLE_MAX_WRITE_SIZE);
        byteBufQueue.add(dataChunk);

        return byteBufQueue;
    }


    /**
     * Picks the target: a passed characteristic must be writable. Without one it uses mDefaultChar
     * if still writable, and otherwise clears it and fails. If no default exists it takes the last
     * writable entry of mWritableCharacteristics. Every send uses WRITE_TYPE_NO_RESPONSE. Returns
     * false with no GATT object, no usable characteristic or a rejected first chunk. True means
     * only that the stack accepted the first chunk.
     */
    @Override
    public boolean write(BluetoothGattCharacteristic characteristic, byte[] value){

        synchronized (sendWriteSyncObj) {

            if (mBluetoothGatt != null) {
                if (characteristic == null) {
                    if (mDefaultChar == null) {
                        BluetoothGattCharacteristic bluetoothGattCharacteristic = null;

                        // no others defined, find the proper one for call..
                        for (BluetoothGattCharacteristic mWritableCharacteristic : mWritableCharacteristics) {
                            if (isWritableCharacteristic(mWritableCharacteristic)) {
                                bluetoothGattCharacteristic = mWritableCharacteristic;
                            }
                        }

                        if (bluetoothGattCharacteristic == null) {
                            LogHelper.getInstance().logError(TAG,
                                    "# [DialogApi] [write] Write failed - No available characteristic !!!");
                            return false;
                        } else
                            characteristic = bluetoothGattCharacteristic;
                    }
                    else{
                        if (isWritableCharacteristic(mDefaultChar)) {
                            characteristic = mDefaultChar;
                        } else {
                            mDefaultChar = null;
                            return false;
                        }
                    }
                } else {
                    if (!isWritableCharacteristic(characteristic)) {
                        LogHelper.getInstance().logDebug(TAG, "# [DialogApi] [write] user GattCharacteristic is not writable");
                        return false;
                    } else {
                        LogHelper.getInstance().logDebug(TAG, "# [DialogApi] [write] user GattCharacteristic is PROPERY_WRITE | PROPERTY_WRITE_NO_RESPONSE");
                    }
                }


                // A longer value becomes a chunk queue whose head is sent now;
                // onCharacteristicWrite sends the rest, one per completion. A new long write
                // replaces any queue still pending.
                if (value.length > BLE_MAX_WRITE_SIZE) {
                    mWriteByteBufferQueue = buildByteBufferQueueFromByteArray(value);
                    value = mWriteByteBufferQueue.remove();
                }




                characteristic.setValue(value);
                // The write type is stored on the characteristic object, so it stays no-response
                // for later writes through the same object.
                characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                if (!mBluetoothGatt.writeCharacteristic(characteristic)) {
                    LogHelper.getInstance().logError(TAG, "# [DialogApi] [write] writeCharacteristic failed !!!");
                    // Drops the remaining chunks so onCharacteristicWrite does not send the tail
                    // of a value whose first chunk was rejected.
                    if (mWriteByteBufferQueue != null)
                        mWriteByteBufferQueue.clear();
                    return false;
                }

                // Remembers the target so queued chunks and later calls without a characteristic
                // use it.
                mDefaultChar = characteristic;

                return true;
            } else {
                LogHelper.getInstance().logError(TAG, "# [DialogApi] [write] mBluetoothGatt is null !!!");
            }

            return false;
        }
    }

    @Override
    public boolean read(BluetoothGattCharacteristic characteristic){
        // Alias for readCharacteristic; the value arrives in onCharacteristicRead.
        return readCharacteristic(characteristic);
    }


    @Override
    public void resetTest() {

    }

    /**
     * Dispatches firmware-update commands by case-insensitive name. Each issues GATT requests and
     * returns without waiting, and completions come back through onCharacteristicWrite,
     * onCharacteristicChanged or onDescriptorWrite. Commands that use obj store it as hwUpdateFile
     * and return if it is null. The notification and reboot commands ignore obj, and an unknown
     * command does nothing.
     */
    @Override
    public void sendDataForHWChipSetUpdateMode(String command, Object obj) {

        // Send command to Dialog Device for Firmware Update
        if( command.equalsIgnoreCase("HW_UPDATE_MODE_ENABLE_NOTIFICATIONS")) {
            List<BluetoothGattService> services = mBluetoothGatt.getServices();
            for (BluetoothGattService service : services) {
                LogHelper.getInstance().logDebug(TAG, "# [DialogApi] [enableNotifications] Found service: " + service.getUuid().toString());

                List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
                for (BluetoothGattCharacteristic characteristic : characteristics) {
                    LogHelper.getInstance().logDebug(TAG, "# [DialogApi] [enableNotifications] Found characteristic: " + characteristic.getUuid().toString());
                    // Notifications of the status characteristic are enabled locally and on the
                    // device by writing ENABLE_NOTIFICATION_VALUE to its descriptor; every
                    // matching characteristic in any service is handled this way.
                    if (characteristic.getUuid().equals(BLEConstants.SPOTA_SERV_STATUS_UUID)) {
                        LogHelper.getInstance().logDebug(TAG, "# [DialogApi] [enableNotifications] *** Found SUOTA service");
                        mBluetoothGatt.setCharacteristicNotification(characteristic, true);
                        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(BLEConstants.SPOTA_DESCRIPTOR_UUID);
                        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        mBluetoothGatt.writeDescriptor(descriptor);
                    }
                }
            }

        } else if( command.equalsIgnoreCase("HW_UPDATE_MODE_SET_SPOTAMEMDEV")) {

            hwUpdateFile = (HWUpdateFile)obj;

            if(hwUpdateFile == null)
                return;


            BluetoothGattCharacteristic memDevCharacteristic = (mBluetoothGatt
                    .getService(BLEConstants.SPOTA_SERVICE_UUID))
                    .getCharacteristic(BLEConstants.SPOTA_MEM_DEV_UUID);
            // The image bank is ORed into the low bits of the fixed value; for example bank 1
            // gives 0x13000001, written as a 32-bit value with the lowest byte first.
            int memDevValue = 0x13000000 | hwUpdateFile.getImageBank();
            memDevCharacteristic.setValue(memDevValue, BluetoothGattCharacteristic.FORMAT_UINT32, 0);
            mBluetoothGatt.writeCharacteristic(memDevCharacteristic);
            LogHelper.getInstance().logDebug(TAG, "# [DialogApi] start HW_UPDATE_MODE_SET_SPOTAMEMDEV : setSpotaMemDev: " + String.format("%#10x", memDevValue));

        } else if( command.equalsIgnoreCase("HW_UPDATE_MODE_SET_SPOTAGPIOMAP")) {

            hwUpdateFile = (HWUpdateFile)obj;

            if(hwUpdateFile == null)
                return;


            // Packs four pin numbers one per byte, MISO highest. Example: MISO 5, MOSI 6, CS 3 and
            // SCK 0 give 0x05060300. Values above 255 would spill into the next byte.
            int gpioMapValue = (hwUpdateFile.getMISO_GPI()<<24) |
                    (hwUpdateFile.getMOSI_GPIO()<<16) |
                    (hwUpdateFile.getCS_GPIO()<<8) |
                    (hwUpdateFile.getSCK_GPIO());

            LogHelper.getInstance().logDebug(TAG, "# [DialogApi] start HW_UPDATE_MODE_SET_SPOTAGPIOMAP >> setSpotaGpioMap: " + String.format("%#10x", gpioMapValue));

            BluetoothGattCharacteristic gpioMapCharacteristic = (mBluetoothGatt
                    .getService(BLEConstants.SPOTA_SERVICE_UUID))
                    .getCharacteristic(BLEConstants.SPOTA_GPIO_MAP_UUID);
            gpioMapCharacteristic.setValue(gpioMapValue, BluetoothGattCharacteristic.FORMAT_UINT32, 0);
            mBluetoothGatt.writeCharacteristic(gpioMapCharacteristic);

        } else if( command.equalsIgnoreCase("HW_UPDATE_MODE_SET_PATCHLENGTH")) {

            hwUpdateFile = (HWUpdateFile)obj;

            if(hwUpdateFile == null)
                return;

            // Every block but the last uses the block size, and the last uses the remainder.
            // Example: 1000 bytes in 240-byte blocks give 1000 % 240 = 40 for the last block,
            // while 960 bytes give a remainder of 0, which becomes 240.
            int patchLengthValue = hwUpdateFile.getFileBlockSize();

            if( hwUpdateFile.getLastBlock() ){
                // An exact multiple gives 0 here, so a full block is sent instead.
                patchLengthValue = hwUpdateFile.getNumberOfBytes()%hwUpdateFile.getFileBlockSize();
                if (patchLengthValue == 0)
                    patchLengthValue = hwUpdateFile.getFileBlockSize();
                hwUpdateFile.setPreparedForLastBlock(true);
            }

            LogHelper.getInstance().logDebug(TAG, "# [DialogApi] start HW_UPDATE_MODE_SET_PATCHLENGTH >> setPatchLength: " + patchLengthValue + " - " + String.format("%#4x", patchLengthValue));

            BluetoothGattCharacteristic patchLenCharacteristic = (mBluetoothGatt
                    .getService(BLEConstants.SPOTA_SERVICE_UUID))
                    .getCharacteristic(BLEConstants.SPOTA_PATCH_LEN_UUID);
            // FORMAT_UINT16 keeps two bytes, so a length above 65535 does not fit.
            patchLenCharacteristic.setValue(patchLengthValue, BluetoothGattCharacteristic.FORMAT_UINT16, 0);
            mBluetoothGatt.writeCharacteristic(patchLenCharacteristic);

        } else if( command.equalsIgnoreCase("HW_UPDATE_MODE_SEND_BLOCK")) {

            hwUpdateFile = (HWUpdateFile)obj;

            if(hwUpdateFile == null)
                return;


            LogHelper.getInstance().logDebug(TAG, "    # [DialogApi] start HW_UPDATE_MODE_SEND_BLOCK >> writeCharacteristic: ");
            BluetoothGattCharacteristic patchDataCharacteristic = (mBluetoothGatt
                    .getService(BLEConstants.SPOTA_SERVICE_UUID))
                    .getCharacteristic(BLEConstants.SPOTA_PATCH_DATA_UUID);
            // Sends the chunk that hwUpdateFile currently holds, without response; whether later
            // patch-data notifications count depends on that object's chunk counter.
            patchDataCharacteristic.setValue( hwUpdateFile.getChunkData() );
            patchDataCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            mBluetoothGatt.writeCharacteristic(patchDataCharacteristic);


        } else if( command.equalsIgnoreCase("HW_UPDATE_MODE_SEND_ENDSIGNAL")) {

            hwUpdateFile = (HWUpdateFile)obj;

            if(hwUpdateFile == null)
                return;


            int memDevValue = 0xFE000000;  // End Signal

            BluetoothGattCharacteristic memDevCharacteristic = (mBluetoothGatt
                    .getService(BLEConstants.SPOTA_SERVICE_UUID))
                    .getCharacteristic(BLEConstants.SPOTA_MEM_DEV_UUID);
            memDevCharacteristic.setValue(memDevValue, BluetoothGattCharacteristic.FORMAT_UINT32, 0);
            mBluetoothGatt.writeCharacteristic(memDevCharacteristic);


            // The flag is set right after the request is issued, not on its completion.
            hwUpdateFile.setEndSignalSent(true);

            LogHelper.getInstance().logDebug(TAG,
                    "    # [DialogApi] >>> HW_UPDATE_MODE_SEND_ENDSIGNAL >> characteristic service UUID = "
                            + memDevCharacteristic.getService().getUuid().toString()
                            + " / characteristic UUID = "
                            + memDevCharacteristic.getUuid().toString());

        } else if( command.equalsIgnoreCase("HW_UPDATE_MODE_SEND_REBOOTSIGNAL")) {


            // Uses no update descriptor, so this command works even when obj is null.
            int memDevValue = 0xFD000000;  // Reboot Signal

            BluetoothGattCharacteristic memDevCharacteristic = (mBluetoothGatt
                    .getService(BLEConstants.SPOTA_SERVICE_UUID))
                    .getCharacteristic(BLEConstants.SPOTA_MEM_DEV_UUID);
            memDevCharacteristic.setValue(memDevValue, BluetoothGattCharacteristic.FORMAT_UINT32, 0);
            mBluetoothGatt.writeCharacteristic(memDevCharacteristic);

            LogHelper.getInstance().logDebug(TAG,
                    "    # [DialogApi] >>> HW_UPDATE_MODE_SEND_REBOOTSIGNAL >> characteristic service UUID = "
                            + memDevCharacteristic.getService().getUuid().toString()
                            + " / characteristic UUID = "
                            + memDevCharacteristic.getUuid().toString());
        }
    }


    /**
     * True only when all four update characteristics exist in services whose first UUID group
     * contains FEF5; they may be spread over several such services. Example: a service UUID
     * starting 0000fef5- gives the group 0000fef5, uppercased to 0000FEF5, which matches. Needs a
     * live GATT object with discovered services.
     */
    @Override
    public boolean isUpdatableHwBtChipSet(){

        boolean bUpdatable = false;

        boolean  bExitsSpotaMemDev    = false;
        boolean  bExitsSpotaGpioMap   = false;
        boolean  bExitsSpotaPatchLen  = false;
        boolean  bExitsSpotaPatchData = false;

        List<BluetoothGattService> services = mBluetoothGatt.getServices();


        for (BluetoothGattService service : services) {
            if( service.getUuid().toString().split("-")[0].toUpperCase().contains("FEF5")){

                List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
                for (BluetoothGattCharacteristic characteristic : characteristics) {
                    if (characteristic.getUuid().equals(BLEConstants.SPOTA_MEM_DEV_UUID)) {
                        bExitsSpotaMemDev = true;
                        continue;
                    }
                    if (characteristic.getUuid().equals(BLEConstants.SPOTA_GPIO_MAP_UUID)) {
                        bExitsSpotaGpioMap = true;
                        continue;
                    }
                    if (characteristic.getUuid().equals(BLEConstants.SPOTA_PATCH_LEN_UUID)) {
                        bExitsSpotaPatchLen = true;
                        continue;
                    }
                    if (characteristic.getUuid().equals(BLEConstants.SPOTA_PATCH_DATA_UUID)) {
                        bExitsSpotaPatchData = true;
                        continue;
                    }
                }
            }
        }

        // A missing characteristic of any of the four kinds makes the result false.
        if( bExitsSpotaMemDev == true && bExitsSpotaGpioMap == true
                && bExitsSpotaPatchLen == true
                && bExitsSpotaPatchData == true){

            bUpdatable = true;
        }


        return bUpdatable;
    }

    @Override
    public void setInterval() {
        // Requests high connection priority, which shortens the connection interval; needs an open
        // GATT object.
        mBluetoothGatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);

    }

    @Override
    public int getMTUSize() {
        // 23 bytes is the default ATT MTU. No MTU exchange is requested in this class, which is
        // why writes are limited to 20-byte payloads.
        return 23;
    }

    @Override
    public int getMTUSize4BLEUpdate() {
        // The firmware path reports the same default MTU.
        return 23;
    }

}
