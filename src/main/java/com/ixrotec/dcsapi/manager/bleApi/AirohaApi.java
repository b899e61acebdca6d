/*
 * Drives one Bluetooth LE GATT link to a device that exposes the 0000fff0 service, receiving its
 * notifications on the fff1 characteristic and writing commands to fff2. A connection runs as a
 * chain of platform callbacks: connectGatt opens the client, the connected event sets state 16 and
 * either requests a larger MTU or goes straight to service discovery, discovery enables
 * notifications through the configuration descriptor, and that descriptor write is reported as
 * STATE_WRITE_SERVICE_SUCC. Commands longer than the current chunk size are split into a queue
 * that write starts and onCharacteristicWrite drains one chunk per completed write. Connection
 * state, the GATT client, the default device and characteristic, and the reconnect flags live in
 * base-class fields, and the last device name is kept in shared preferences so a dropped link can
 * be reopened after a delay.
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
import android.os.Build;
import android.text.TextUtils;

import com.ixrotec.dcsapi.manager.BLEApiManager;
import com.ixrotec.dcsapi.manager.device.BluetoothDeviceWithMsg;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.dcsapi.util.SharedPreferencesHelper;
import com.ixrotec.dcsapi.util.StructureConvertHelper;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;

public class AirohaApi extends BLEApiManager {

    /**
     * Bytes sent per characteristic write. It is static, so every instance shares it and the
     * latest negotiation on any instance sets it. It starts at 20 and becomes the granted MTU
     * minus the 3-byte ATT header in onMtuChanged, so 158 granted gives 155.
     */
    private static int BLE_MAX_WRITE_SIZE    = 20;
    /**
     * Chunks of a split payload not yet written. It is null when no split write is in flight, and
     * write uses that to decide whether to send now or append. It is guarded by sendWriteSyncObj
     * in write and in the write callback, and it is dropped on release and on disconnect.
     */
    private Queue<byte[]> mWriteByteBufferQueue;

    /**
     * MTU requested after connecting, on devices that take the negotiation branch in
     * onConnectionStateChange.
     */
    private static final int BLE_MAX_MTU_SIZE = 158;
    private CopyOnWriteArrayList<BluetoothGattCharacteristic> mWritableCharacteristics = new CopyOnWriteArrayList<>();

    private        BluetoothGattCharacteristic characteristicManufacturerName = null;
    private        BluetoothGattCharacteristic characteristicModelNumber       = null;
    private        BluetoothGattCharacteristic characteristicFirmwareRevision = null;
    private        BluetoothGattCharacteristic characteristicSoftwareRevision = null;
    private        BluetoothGattCharacteristic characteristicSpotaMemInfo     = null;

    /**
     * Application context, kept for shared preference access and for starting scans through the
     * base class.
     */
    private Context context = null;

    /**
     * Shared by write and onCharacteristicWrite so that appending to, replacing and draining the
     * chunk queue never interleave.
     */
    private Object sendWriteSyncObj = new Object();
    /**
     * Serialises the read callback's logging.
     */
    private Object readSyncObj      = new Object();
    /**
     * Serialises notification handling, so forwarded packets and the mDefaultChar check run one at
     * a time.
     */
    private Object changedSyncObj   = new Object();
    /**
     * Held for the whole write callback. It is taken before sendWriteSyncObj, and that is the only
     * place these locks nest.
     */
    private Object writeSyncObj     = new Object();

    /**
     * Takes the adapter from the system Bluetooth service and starts in state 0. Scan-based auto
     * connect starts off and reconnect-after-disconnect starts on.
     */
    public AirohaApi(Context context) {
        mBluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        mState = 0;
        this.context = context;
        isAutoConnectMode = false;
        isAutoConnectAfterDisConnect = true;
    }

    @Override
    public void release() {
        LogHelper.getInstance().logDebug("blelog", "# [AirohaAPI] [release] release start ~~~");
        // State 2 is the value that both this method and connectGatt answer by stopping a scan
        // first.
        if( mState == 2 ) {
            LogHelper.getInstance().logDebug("blelog", "# [AirohaAPI] [release] mState == STATE_SCANNING and then stopScanning() ~~~");
            stopScanning();
        }
        if( mBluetoothAdapter != null ) {
            LogHelper.getInstance().logDebug("blelog", "# [AirohaAPI] [release] mBluetoothAdapter release start ~~~");
            // State 1 is the same value the disconnect callback sets once the link is gone.
            mState = 1;
            // check if null pointer
            if( mBLEScanner == null ) {
                LogHelper.getInstance().logDebug("blelog", "# [AirohaAPI] [release] stopscan / mBLEScanner is null !!! / mBLEScanner= " + mBLEScanner);
            }
            else {
                if( mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON ) {
                    stopScanning();
                }
            }
            // No reconnect is scheduled once the object is released.
            isAutoConnectAfterDisConnect = false;
            // disconnect() starts the teardown, and the GATT client is closed here because the
            // field is dropped below before onConnectionStateChange could close it.
            disconnect();
            if( mBluetoothGatt != null ) {
                mBluetoothGatt.close();
            }
            mBLEScanner = null;
            mBluetoothAdapter = null;
        }
        mDefaultDevice = null;
        mBluetoothGatt = null;
        mWritableCharacteristics.clear();
        mWriteByteBufferQueue = null;
    }

    /**
     * Finds the first service whose UUID matches fff0 and, if it holds the fff1 characteristic,
     * starts notification registration on it. It returns true only when the descriptor write was
     * accepted, and in that case fff1 also becomes mDefaultChar. It returns false without looking
     * at the list when the adapter or the GATT client is null.
     */
    private boolean checkGattServices( List<BluetoothGattService> gattServices ) {
        final String UUID_AIROHA_DEVICE_SERVICE                 = "0000fff0-0000-1000-8000-00805f9b34fb";
        final String UUID_AIROHA_DEVICE_Notify_Characteristic   = "0000fff1-0000-1000-8000-00805f9b34fb";

        boolean bResult = false;
        String  uuid    = null;

        if( mBluetoothAdapter == null ) {
            LogHelper.getInstance().logError("blelog", "# [AirohaAPI] [checkGattServices] mBluetoothAdapter is null !!!");
            return false;
        }
        if( mBluetoothGatt == null ) {
            LogHelper.getInstance().logError("blelog", "# [AirohaAPI] [checkGattServices] mBluetoothGatt is null !!!");
            return false;
        }

        for( BluetoothGattService gattService : gattServices ) {
            uuid = gattService.getUuid().toString();
            LogHelper.getInstance().logError("blelog", "  # [AirohaAPI] [checkGattServices] UUID : " + uuid);
            if( uuid.equalsIgnoreCase( UUID_AIROHA_DEVICE_SERVICE ) ) {
                LogHelper.getInstance().logDebug("blelog", "# [AirohaAPI] [checkGattServices] GATT Service UUID : " + gattService.getUuid().toString());
                List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
                LogHelper.getInstance().logDebug("blelog", "# [AirohaAPI] [checkGattServices] GATT Char Found -> Count : " + gattCharacteristics.size());
                for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                    LogHelper.getInstance().logDebug("blelog", "  # [AirohaAPI] [checkGattServices] GATT Char UUID : " + gattCharacteristic.getUuid().toString());
                    if (gattCharacteristic.getUuid().toString().equalsIgnoreCase(UUID_AIROHA_DEVICE_Notify_Characteristic)) {
                        bResult = registerCharacteristicNotification(gattService);
                        if( bResult ) {
                            mDefaultChar = gattCharacteristic;
                        }
                    }
                }
                // Only the first matching service is examined; later services are skipped even if
                // none of this one's characteristics matched.
                break;
            }
        }
        return bResult;
    }

    /**
     * Enables local delivery of fff1 notifications, then writes the configuration descriptor on
     * the device. The result is the platform's acceptance of that descriptor write, whose
     * completion arrives later in onDescriptorWrite.
     */
    private boolean registerCharacteristicNotification( BluetoothGattService gattService ) {
        final String UUID_AIROHA_DEVICE_Notify_Characteristic = "0000fff1-0000-1000-8000-00805f9b34fb";

        BluetoothGattCharacteristic notifyCharacteristic = gattService.getCharacteristic(UUID.fromString(UUID_AIROHA_DEVICE_Notify_Characteristic));
        // A characteristic lacking the notify property cannot be subscribed, so registration stops
        // with false before anything is written.
        if( isWritableCharacteristic( notifyCharacteristic ) ) {
            return false;
        }

        mBluetoothGatt.setCharacteristicNotification(notifyCharacteristic, true);
        // Client Characteristic Configuration descriptor: enable notifications
        BluetoothGattDescriptor descriptor = notifyCharacteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
        // The two bytes are the little-endian value 0x0001, which is the notification-enable bit
        // of the configuration descriptor.
        descriptor.setValue(new byte[]{ 0x1, 0x0 });
        boolean returnValue = mBluetoothGatt.writeDescriptor(descriptor);
        LogHelper.getInstance().logDebug("blelog", "  # [AirohaAPI] [registerCharacteristicNotification] Result for registerCharacteristicNotification >>> " + returnValue);
        return returnValue;
    }

    // A characteristic without the notify property is treated as writable
    private boolean isWritableCharacteristic(final BluetoothGattCharacteristic characteristic) {
        if( characteristic == null ) {
            return false;
        }

        final int rxChar = BluetoothGattCharacteristic.PROPERTY_NOTIFY;
        // Example: write plus notify properties (0x08 | 0x10) give a nonzero AND, so the result is
        // false; a write-only characteristic (0x08) gives true.
        boolean chk = ( characteristic.getProperties() & rxChar ) == 0;

        return chk;
    }

    @Override
    public int getBleState() {
        return mState;
    }

    @Override
    public void setBleState(int state) {
        mState = state;
    }

    @Override
    public boolean isUpdatableHwBtChipSet() {
        return false;
    }

    @Override
    public void sendDataForHWChipSetUpdateMode(String strMode, Object data) {
        // Airoha Not Used
    }

    @Override
    public void getRSSI() {
        if( mBluetoothGatt == null ) {
            return;
        }
        mBluetoothGatt.readRemoteRssi();
    }

    @Override
    public void setIsBackground(boolean mode) {
        isBackground = mode;
    }

    @Override
    public int getMTUSize() {
        return BLE_MAX_WRITE_SIZE;
    }

    @Override
    public int getMTUSize4BLEUpdate() {
        return BLE_MAX_WRITE_SIZE;
    }

    @Override
    public void scanBLEDevice(boolean enable, int millisecond) {
        super.scanBLEDevice(context, enable, millisecond);
    }

    @Override
    public void stopScanning() {
        super.stopScanning();
    }

    @Override
    public void autoConnect(final String deviceName) {
        if( mState != 16 ) {
            String prevDeviceName = SharedPreferencesHelper.getValue(context, "VciDeviceName", "DeviceName", "");
            // Writes the preference only when no name is stored yet or the stored one differs,
            // ignoring case.
            if( TextUtils.isEmpty( prevDeviceName ) || !prevDeviceName.equalsIgnoreCase( deviceName ) ) {
                SharedPreferencesHelper.setValue(context, "VciDeviceName", "DeviceName", deviceName);
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    isAutoConnectMode = true;
                    isAlreadyConnect = false;
                    scanBLEDevice(false, -1);
                    scanBLEDevice(true, -1);
                }
            }).start();
        }
    }

    @Override
    public void checkAutoConnect() {
        super.checkAutoConnect();
    }

    @Override
    public boolean connectGatt(Context context, boolean autoConnect, String deviceName) {
        for (BluetoothDeviceWithMsg device : mDeviceList) {
            BluetoothDevice bluetoothDevice = device.getBluetoothDevice();
            LogHelper.getInstance().logDebug("blelog", "# [AirohaAPI] [connectGatt] Searching Device Name = " + bluetoothDevice.getName() + " / Device Total Count = " + mDeviceList.size());
            if( bluetoothDevice.getName().equalsIgnoreCase(deviceName) ) {
                LogHelper.getInstance().logDebug("blelog", "# [AirohaAPI] [connectGatt] Finded Device Name = " + deviceName + " / Device Addr = " + bluetoothDevice.getAddress());
                return connectGatt(context, autoConnect, device);
            }
        }
        return false;
    }

    @Override
    public boolean connectGatt(Context context, boolean bAutoReconnect, BluetoothDeviceWithMsg deviceMsg) {
        BluetoothDevice device = deviceMsg.getBluetoothDevice();
        if( mState == 16 ) {
            LogHelper.getInstance().logDebug("blelog", "# [AirohaAPI] [connectGatt] check connection mState = " + mState);
            return false;
        }

        if( mState == 2 ) {
            LogHelper.getInstance().logDebug("blelog", "# [AirohaAPI] [connectGatt] >> stopScanning ");
            stopScanning();
        }

        String deviceName = null;
        deviceName = device.getName();
        LogHelper.getInstance().logDebug("blelog", "# [AirohaAPI] [connectGatt] connectGatt start / bAutoReconnect = " + bAutoReconnect + " / deviceName = " + deviceName);
        // A manual connect ends scan-driven auto connect mode and re-arms reconnecting after a
        // later drop.
        isAutoConnectMode = false;
        isAutoConnectAfterDisConnect = true;

        // An unnamed device falls back to the name remembered in preferences.
        if (deviceName == null || deviceName.length() == 0) {
            deviceName = SharedPreferencesHelper.getValue(context, "VciDeviceName", "DeviceName", "");
            LogHelper.getInstance().logDebug("blelog", "# [AirohaAPI] [connectGatt] deviceName = " + deviceName);
        }

        LogHelper.getInstance().logDebug("blelog", "# [AirohaAPI] [connectGatt] mState = " + mState);

        if (context == null || deviceName == null) {
            onDeviceCtrlUpdate("STATE_CONNECT_FAIL", null);
            onBTStateUpdate("STATE_CONNECT_FAIL");
            if (deviceName == null) {
                LogHelper.getInstance().logError("blelog", "# [AirohaAPI] [connectGatt] deviceName is null !!!");
            }
            return false;
        }


        if( mDeviceList == null ) {
            LogHelper.getInstance().logError("blelog", "# [AirohaAPI] [connectGatt] mDeviceList is null !!!");
            onDeviceCtrlUpdate("STATE_CONNECT_FAIL", null);
            onBTStateUpdate("STATE_CONNECT_FAIL");
            return false;
        } else {
            LogHelper.getInstance().logDebug("blelog", "# [AirohaAPI] [connectGatt] mDeviceList size = " + mDeviceList.size());
        }

        final String deviceAddr = device.getAddress();
        if( deviceAddr.length() == 0 ) {
            LogHelper.getInstance().logError("blelog", "# [AirohaAPI] [connectGatt] Not Found Device => deviceAddr.length() == 0 !!! / want to connected deviec = " + deviceName);
            onDeviceCtrlUpdate("STATE_CONNECT_FAIL", null);
            onBTStateUpdate("STATE_CONNECT_FAIL");
            return false;
        }

        // Client objects dropped by release are rebuilt from the context here. Only a missing
        // adapter aborts, and it returns false without emitting a fail event.
        if( mBluetoothManager == null ) {
            LogHelper.getInstance().logError("blelog", "# [AirohaAPI] [connectGatt]  mBluetoothManager init... because mBluetoothManager is null !!!");
            mBluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        }
        if( mBluetoothAdapter == null ) {
            LogHelper.getInstance().logError("blelog", "# [AirohaAPI] [connectGatt]  mBluetoothAdapter init... because mBluetoothAdapter is null !!!");
            mBluetoothAdapter = mBluetoothManager.getAdapter();
            if( mBluetoothAdapter == null ) {
                LogHelper.getInstance().logError("blelog", "# [AirohaAPI] [connectGatt]  mBluetoothAdapter is NULL !!!");
                return false;
            }
        }

        // A fresh device object is obtained from the adapter by address instead of reusing the
        // scanned instance.
        BluetoothDevice mBLEDevice = mBluetoothAdapter.getRemoteDevice(deviceAddr);
        if (mBLEDevice == null) {
            LogHelper.getInstance().logError("blelog", "# [AirohaAPI] [connectGatt] BluetoothDevice device is null !!!");
            onDeviceCtrlUpdate("STATE_CONNECT_FAIL", null);
            onBTStateUpdate("STATE_CONNECT_FAIL");
            return false;
        }

        LogHelper.getInstance().logDebug("blelog", "# [AirohaAPI] [connectGatt] create BluetoothDevice object OK ~~~");

        mWritableCharacteristics.clear();

        try {
            LogHelper.getInstance().logDebug("blelog", "# [AirohaAPI] [connectGatt] / 300 msec delay before connect ~~~");
            // Blocks the calling thread for 300 ms before the connect attempt. An interrupt only
            // cuts the wait short and is logged.
            Thread.sleep(300);
        } catch( InterruptedException ie ) {
            LogHelper.getInstance().logError("blelog", "# [AirohaAPI] [connectGatt] / 300 msec delay before connect / InterruptedException = " + ie.toString());
        }
        LogHelper.getInstance().logDebug("blelog", "# [AirohaAPI] [connectGatt] create mBluetoothGatt object start ~~~");
        // The platform's autoConnect argument is false, so this is a direct connection attempt,
        // and its events go to gattCallback.
        mBluetoothGatt = mBLEDevice.connectGatt(context, false, gattCallback);
        mDefaultDevice = mBLEDevice;
        String dName = mDefaultDevice.getName();
        if( dName != null && dName.length() > 0 ) {
            // Remembers the connected device's name, which the callbacks report and reconnecting
            // reuses.
            SharedPreferencesHelper.setValue(context, "VciDeviceName", "DeviceName", mDefaultDevice.getName());
        } else {
            LogHelper.getInstance().logDebug("blelog", "# [AirohaAPI] [connectGatt] Device Name is null or length == 0 !!!");
        }


        if( mBluetoothGatt != null ) {
            LogHelper.getInstance().logDebug("blelog", "# [AirohaAPI] [connectGatt] Device Connected bluetoothGatt OK ~ GattServiceSize = " + mBluetoothGatt.getServices().size());
        } else {
            LogHelper.getInstance().logError("blelog", "# [AirohaAPI] [connectGatt] mBluetoothGatt is null !!!");
            mState = 1;
            return true;
        }
        return true;
    }

    @Override
    public void disconnect() {
        LogHelper.getInstance().logDebug("blelog", "# [AirohaAPI] [disconnect] disconnect Start ~~~");

        if( mBluetoothManager == null ) {
            LogHelper.getInstance().logError("blelog", "# [AirohaAPI] [disconnect] bluetoothManager is null, not initialized !!!");
        }
        else {
            if( mBluetoothAdapter == null ) {
                mBluetoothAdapter = mBluetoothManager.getAdapter();
                LogHelper.getInstance().logError("blelog", "# [AirohaAPI] [disconnect] mBluetoothAdapter is null, not initialized !!!");

            }
            if( mBluetoothGatt == null ) {
                LogHelper.getInstance().logError("blelog", "# [AirohaAPI] [disconnect] mBluetoothGatt is null, not initialized !!!");
                return;
            }
            mBluetoothGatt.disconnect();
        }
    }


    @Override
    public void disConnectAndNothingAutoConnect() {
        LogHelper.getInstance().logDebug("blelog", "# [AirohaAPI] [disConnectAndNothingAutoConnect] disConnectAndNothingAutoConnect start / mState = " + mState);
        // The flag is cleared before the state check, so even when nothing is connected it stays
        // off and a later drop is not followed by auto connect.
        isAutoConnectAfterDisConnect = false;
        if( mState != 16 ) {
            LogHelper.getInstance().logDebug("blelog", "# [AirohaAPI] [disConnectAndNothingAutoConnect] return... / mState = " + mState);
            return;
        }
        disconnect();
    }

    @Override
    public void disConnectAndAgainAutoConnect() {
        LogHelper.getInstance().logDebug("blelog", "# [AirohaAPI] [disConnectAndAgainAutoConnect] disConnectAndAgainAutoConnect start / mState = " + mState);
        // The flag is set before the state check, so a later drop schedules auto connect even if
        // nothing is disconnected now.
        isAutoConnectAfterDisConnect = true;
        if( mState != 16 ) {
            LogHelper.getInstance().logDebug("blelog", "# [AirohaAPI] [disConnectAndAgainAutoConnect] return... / mState = " + mState);
            return;
        }
        disconnect();
    }

    @Override
    public void connectPrevDevice() {
        if ( mState != 16) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    isAutoConnectMode = true;
                    isAlreadyConnect = false;
                    LogHelper.getInstance().logDebug("blelog", "Connection Flags - isAutoConnectMode : " + isAutoConnectMode + " isAlreadyConnect : " + isAlreadyConnect);
                    scanBLEDevice(false, -1);
                    scanBLEDevice(true, -1);
                }
            }).start();
        }
    }

    @Override
    public boolean read(BluetoothGattCharacteristic characteristic) {
        return false;
    }

    @Override
    public boolean write(BluetoothGattCharacteristic characteristic, byte[] command) {
        synchronized( sendWriteSyncObj ) {
            if( mBluetoothGatt == null ) {
                LogHelper.getInstance().logError("blelog", "# [AirohaAPI] [write] mBluetoothGatt is null !!!");
                return false;
            }

            // A split payload still being sent takes the new command behind its queued chunks.
            if( mWriteByteBufferQueue != null ) {
                // The chunk queue is a fixed-capacity ArrayBlockingQueue, so it is copied into a
                // LinkedList that can grow before more chunks are added, and the whole queue is
                // then swapped in under the lock. Returning true here means the command was
                // queued, not written.
                Queue<byte[]> pendingQueue = new LinkedList<>(mWriteByteBufferQueue);
                if( command.length > BLE_MAX_WRITE_SIZE ) {
                    pendingQueue.addAll(buildByteBufferQueueFromByteArray(command));
                } else {
                    pendingQueue.add(command);
                }
                mWriteByteBufferQueue = pendingQueue;
                return true;
            }

            boolean bFlag = true;
            final String UUID_AIROHA_DEVICE_SERVICE = "0000fff0-0000-1000-8000-00805f9b34fb";
            final String UUID_AIROHA_DEVICE_Write_Characteristic = "0000fff2-0000-1000-8000-00805f9b34fb";

            try {
                // A missing service makes getService return null; the resulting exception is
                // caught below and reported as false.
                BluetoothGattCharacteristic writeCharacteristic = mBluetoothGatt.getService(UUID.fromString(UUID_AIROHA_DEVICE_SERVICE)).getCharacteristic(UUID.fromString(UUID_AIROHA_DEVICE_Write_Characteristic));
                // Larger payloads are split; the rest is sent from onCharacteristicWrite
                if( command.length > BLE_MAX_WRITE_SIZE ) {
                    mWriteByteBufferQueue = buildByteBufferQueueFromByteArray(command);
                    writeCharacteristic.setValue(mWriteByteBufferQueue.remove());
                } else {
                    writeCharacteristic.setValue(command);
                }
                bFlag = mBluetoothGatt.writeCharacteristic(writeCharacteristic);
                // A refused first write clears the queue, so the next write sends at once instead
                // of appending to chunks that no callback will drain.
                if( !bFlag ) {
                    mWriteByteBufferQueue = null;
                }
                // The write characteristic becomes mDefaultChar whether or not the write was
                // accepted.
                mDefaultChar = writeCharacteristic;
            } catch (Throwable throwable) {
                LogHelper.getInstance().logDebug("blewrite", "  # [AirohaAPI] [write] invalid number of notifications " + throwable.getMessage());
                mWriteByteBufferQueue = null;
                bFlag = false;
            }
            return bFlag;
        }
    }

    // Splits the payload into chunks of BLE_MAX_WRITE_SIZE bytes
    private Queue<byte[]> buildByteBufferQueueFromByteArray(byte[] byteArray){
        double d1 = byteArray.length;
        double d2 = BLE_MAX_WRITE_SIZE;
        final Double d3 = d1/d2;
        int temp = (int) Math.ceil(d3);

        int i=0;
        Queue<byte[]> writeByteBufferQueue = new ArrayBlockingQueue(temp);
        for(; i< (temp-1); i++){
            byte[] writeBuffer = new byte[BLE_MAX_WRITE_SIZE];
            System.arraycopy(byteArray, i*BLE_MAX_WRITE_SIZE, writeBuffer, 0, BLE_MAX_WRITE_SIZE);
            writeByteBufferQueue.add(writeBuffer);
        }

        // The loop stops one chunk short so that the tail is sized from what remains, between 1
        // byte and a full chunk.
        byte[] remainBuffer = new byte[byteArray.length-i*BLE_MAX_WRITE_SIZE];
        System.arraycopy(byteArray, i*BLE_MAX_WRITE_SIZE, remainBuffer, 0, byteArray.length-i*BLE_MAX_WRITE_SIZE);
        writeByteBufferQueue.add(remainBuffer);

        return writeByteBufferQueue;
    }

    /**
     * Platform callbacks for the single GATT client. They can run on a different thread from the
     * callers of write and connectGatt, which is why the lock objects exist.
     */
    final private BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            String deviceName = null;

            // On connect, state 16 is set and success is reported before any services are known.
            // The notification path is ready only after STATE_WRITE_SERVICE_SUCC.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                LogHelper.getInstance().logDebug("blelog", "# [AirohaAPI] [BluetoothGattCallback] : Connected to GATT server. >> STATE_CONNECTED ~~~");

                deviceName = SharedPreferencesHelper.getValue(context, "VciDeviceName", "DeviceName", "");
                mState = 16;
                onDeviceCtrlUpdate("STATE_CONNECT_SUCC", deviceName);
                onBTStateUpdate("STATE_CONNECT_SUCC");

                String debugInfo = "Android Version : " + android.os.Build.VERSION.SDK_INT + "(Lollipop : 21)" + ", " + "Device Brand : " + android.os.Build.BRAND;
                LogHelper.getInstance().logDebug("blelog", "# [AirohaAPI] [BluetoothGattCallback] " + debugInfo);
                // Platform levels below 21 and the listed brands skip MTU negotiation and keep the
                // default 23-byte MTU, which leaves 20 bytes per write. All others request 158 and
                // continue from onMtuChanged.
                if (Build.VERSION.SDK_INT < 21
                        || android.os.Build.BRAND.equalsIgnoreCase("XIAOMI")
                        || android.os.Build.BRAND.equalsIgnoreCase("SONY")
                        || android.os.Build.BRAND.equalsIgnoreCase("HTC")) {
                    LogHelper.getInstance().logDebug("blelog", "# [AirohaAPI] [BluetoothGattCallback] Start MTU Negotiation (size : default<23>)");
                    BLE_MAX_WRITE_SIZE = 20;
                    gatt.discoverServices();
                } else {
                    LogHelper.getInstance().logDebug("blelog", "# [AirohaAPI] [BluetoothGattCallback] Start MTU Negotiation (size : " + BLE_MAX_MTU_SIZE + ")");
                    gatt.requestMtu(BLE_MAX_MTU_SIZE);
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Read before any state is cleared, so the delayed reconnect below uses the last
                // remembered name.
                String deviceNameForAutoConnect = SharedPreferencesHelper.getValue(context, "VciDeviceName", "DeviceName", "");
                LogHelper.getInstance().logDebug("blelog", "# [AirohaAPI] [BluetoothGattCallback] : Disconnected from GATT server. >> STATE_DISCONNECTED ~~~ / isAutoConnectAfterDisConnect = " + isAutoConnectAfterDisConnect + " / deviceNameForAutoConnect = " + deviceNameForAutoConnect);
                // The client is closed here, so a drop started by the device and one started by
                // disconnect both release the platform client.
                if( mBluetoothGatt != null ) {
                    LogHelper.getInstance().logDebug("blelog", "# [AirohaAPI] [BluetoothGattCallback] : mBluetoothGatt is close ~~~ / isAutoConnectAfterDisConnect = " + isAutoConnectAfterDisConnect + " / deviceNameForAutoConnect = " + deviceNameForAutoConnect);
                    mBluetoothGatt.close();
                    mBluetoothGatt = null;
                }
                mDefaultChar = null;
                mDefaultDevice = null;
                mState = 1;
                mWritableCharacteristics.clear();
                // Unsent chunks are discarded, so a split payload interrupted by the drop is not
                // resumed after reconnecting.
                mWriteByteBufferQueue = null;
                onDeviceCtrlUpdate("STATE_DISCONNECTED", deviceNameForAutoConnect);
                onBTStateUpdate("STATE_DISCONNECTED");


                if (isAutoConnectAfterDisConnect) {
                    // Waits 2000 ms on the base-class handler before restarting scan-based auto
                    // connect with the captured name. Clearing isAutoConnectAfterDisConnect
                    // beforehand, as release and disConnectAndNothingAutoConnect do, stops this.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LogHelper.getInstance().logDebug("blelog", "# [AirohaAPI] [BluetoothGattCallback] /  Run autoConnect ~~~");
                            autoConnect(deviceNameForAutoConnect);
                        }
                    }, 2000);
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt bluetoothGatt, int status) {
            // A discovery failure is only logged: no fail event is emitted and notification
            // registration is not attempted.
            if( status == BluetoothGatt.GATT_SUCCESS ) {
                LogHelper.getInstance().logDebug("blelog", "# [AirohaAPI] [onServicesDiscovered] : New GATT service discovered. >> GATT_SUCCESS ~~~");
                checkGattServices(bluetoothGatt.getServices());
            }
            else {
                LogHelper.getInstance().logDebug("blelog", "# [AirohaAPI] [onServicesDiscovered] : onServicesDiscovered received / status = " + status);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            LogHelper.getInstance().logDebug("blelog", "onCharacteristicRead");
            synchronized( readSyncObj ) {
                if( status == BluetoothGatt.GATT_SUCCESS ) {
                    LogHelper.getInstance().logDebug("blelog", "    # [AirohaAPI] [onCharacteristicRead] onCharacteristicRead UUID : " + characteristic.getUuid().toString());
                    byte[] data = characteristic.getValue();
                    // Received bytes are only logged here.
                    if( data != null && data.length > 0 ) {
                        String debugMsg = "Receive Data buf = " + StructureConvertHelper.bytesToHexaString2(data) + " / Receive Data buf String = " + new String( data );
                        LogHelper.getInstance().logDebug("blelog", "    # [AirohaAPI] [onCharacteristicRead] " + debugMsg);
                    }
                }
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            LogHelper.getInstance().logDebug("blelog", "onCharacteristicChanged");
            synchronized( changedSyncObj ) {
                byte[] data = characteristic.getValue();

                LogHelper.getInstance().logDebug("blelog", " [AirohaAPI] [onCharacteristicChanged] VCI Packet = [ " + StructureConvertHelper.bytesToHexaString2(data) + "]");

                // Each notification packet is handed on as one byte array through onRawDataUpdate.
                onRawDataUpdate(data);

                // Adopts the changed characteristic as the default only when none is set and it
                // lacks the notify property.
                if( mDefaultChar == null ) {
                    if (isWritableCharacteristic( characteristic )) {
                        mDefaultChar = characteristic;
                    }
                }
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            LogHelper.getInstance().logDebug("blelog", "onCharacteristicWrite");
            synchronized( writeSyncObj ) {
                // The value read back is the chunk just written and is used only for the log line.
                byte[] writBuffer = characteristic.getValue();
                String debugMsg = "Send Frame Data buf = " + StructureConvertHelper.bytesToHexaString2(writBuffer) + " / status = " + status + " / serviceUUID = " + characteristic.getService().getUuid() + " / characteristicUUID = " + characteristic.getUuid().toString() + " / getWriteType = " + characteristic.getWriteType();
                LogHelper.getInstance().logDebug("blelog", "    # [AirohaAPI] [onCharacteristicWrite] : " + debugMsg);

                // Send the next queued chunk of a split payload
                synchronized( sendWriteSyncObj ) {
                    // Each completed write sends the next chunk on the same characteristic.
                    if(mWriteByteBufferQueue != null && !mWriteByteBufferQueue.isEmpty()) {
                        byte[] b = mWriteByteBufferQueue.remove();
                        LogHelper.getInstance().logError("blelog", "QUEUE SIZE : " +  mWriteByteBufferQueue.size());
                        characteristic.setValue(b);
                        boolean bSent = gatt.writeCharacteristic(characteristic);

                        // The queue becomes null after the last chunk or after a refused send,
                        // which lets write send the next command directly. For a 3-chunk command:
                        // the first callback sends chunk 2 and leaves 1, the second sends chunk 3,
                        // leaves 0 and clears the queue, and the third finds null and sends
                        // nothing.
                        if(!bSent || mWriteByteBufferQueue.isEmpty()){
                            mWriteByteBufferQueue = null;
                        }
                    }
                }

                super.onCharacteristicWrite(gatt, characteristic, status);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);

            String debugMsg = "GATT Addr : " + gatt.getDevice().getAddress() + " / status : " + status;
            LogHelper.getInstance().logDebug("blelog", "    # [AirohaAPI] [onDescriptorWrite] " + debugMsg);
            // Only the configuration descriptor written by registerCharacteristicNotification
            // triggers STATE_WRITE_SERVICE_SUCC, which carries the remembered name.
            if( descriptor.getUuid().toString().equalsIgnoreCase("00002902-0000-1000-8000-00805f9b34fb") ) {
                String deviceName = SharedPreferencesHelper.getValue(context, "VciDeviceName", "DeviceName", "");
                onDeviceCtrlUpdate("STATE_WRITE_SERVICE_SUCC", deviceName);
                onBTStateUpdate("STATE_WRITE_SERVICE_SUCC");
            }


        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            super.onMtuChanged(gatt, mtu, status);

            LogHelper.getInstance().logDebug("blelog", " [AirohaAPI] [onMtuChanged] MTU Negotiated : " + mtu);
            // The ATT write header takes 3 bytes of the MTU, so 158 granted gives 155-byte chunks
            // and a lower grant such as 100 gives 97. Service discovery on this branch starts
            // here, mirroring the direct call in the connect handler.
            BLE_MAX_WRITE_SIZE = mtu - 3;
            gatt.discoverServices();
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            super.onReadRemoteRssi(gatt, rssi, status);
            // The signal strength requested by getRSSI is reported as READ_RSSI_DATA.
            onDeviceCtrlUpdate("READ_RSSI_DATA", rssi);
        }
    };

    @Override
    public void resetTest() {
    }

    @Override
    public BluetoothGattCharacteristic getCharacteristicManufacturerName() {
        return null;
    }

    @Override
    public BluetoothGattCharacteristic getCharacteristicModelNumber() {
        return null;
    }

    @Override
    public BluetoothGattCharacteristic getCharacteristicFirmwareRevision() {
        return null;
    }

    @Override
    public BluetoothGattCharacteristic getCharacteristicSoftwareRevision() {
        return null;
    }

    @Override
    public BluetoothGattCharacteristic getCharacteristicSpotaMemInfo() {
        return null;
    }

    @Override
    public BluetoothGattCharacteristic getCharacteristicOTAControl() {
        return null;
    }

    public boolean readCharacteristic(BluetoothGattCharacteristic characteristicRead) {
        return false;
    }

    @Override
    public void setInterval() {
        mBluetoothGatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
    }
}
