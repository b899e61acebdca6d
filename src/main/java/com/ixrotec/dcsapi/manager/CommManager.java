/*
 * Bridges the app and BLEManager: it sends command frames, rebuilds checked frames from incoming
 * byte chunks and routes each one. Outgoing calls come in two forms. The async form passes replies
 * to a registered IFrameDataCallBack. The sync form sets isSyncMode, records the expected function
 * id in syncFuncId, arms a timeout, writes, and then waits on the shared Mutex until a reply
 * handler or the timer releases it with a result in syncResult. Incoming bytes arrive through
 * onRawDataUpdate and go through the byte-by-byte state machine in extractFrame. The GATT read,
 * descriptor and write completion callbacks release the same mutex for characteristic-level
 * operations. Only one sync call runs at a time; another one started while the mutex is locked
 * returns -3.
 */
package com.ixrotec.dcsapi.manager;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.model.observer.EngineStatusModel;
import com.ixrotec.dcsapi.model.system.VciCertification;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.dcsapi.simulation.SimulationDrive;
import com.ixrotec.dcsapi.simulation.SimulationFcs;
import com.ixrotec.dcsapi.util.Mutex;
import com.ixrotec.dcsapi.util.StructureConvertHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements IRawDataCallBack so BLEManager can push raw bytes, link state changes and GATT
 * read/write completions here; the constructor and every getInstance call register this object as
 * that callback.
 */
public class CommManager implements IRawDataCallBack {
    private static final String TAG = "[" + CommManager.class.getSimpleName() + "] ";

    /**
     * Lazily created in getInstance; the Context passed on the first call is the one kept for the
     * life of the instance.
     */
    private static CommManager commManager;
    private Context context = null;

    /**
     * Holds the last frame that passed its checksum (frames with function id 0x1003 excluded), or
     * the last characteristic value copied in onReadDataUpdate; recvDataSyncForCommon hands out
     * this array after a sync call.
     */
    private byte[] tempOneFrame = null;
    /**
     * Lock object for onRawDataUpdate, so only one chunk at a time runs through extractFrame,
     * whose parser state lives in shared fields.
     */
    private Object extractFrameSyncObj = new Object();

    /**
     * Bound to the main looper; connect posts its connectGatt call through it.
     */
    private Handler handler = null;

    /**
     * Timer-based timeout for the sync calls; each arm makes a new Timer and task, and
     * releseSyncTimeOut cancels only the one stored last.
     */
    private TimerTask syncTimerTask = null;
    private Timer syncTimerWorker = null;

    /**
     * Created on a simulated 0xF035 start request in sendDataForCommon and told to stop on the
     * matching stop request.
     */
    public SimulationFcs simulationFcs = null;

    /**
     * Set to 0 when the protocol-id byte of the current frame is 0x00 and to 1 otherwise; passed
     * with every frame to the frame callbacks.
     */
    private int fwProtocolVer = 0;
    /**
     * Chooses which reply completes a sync 0x1003 request: true waits for a 0x1003 frame, false
     * for a 0x1002 frame.
     */
    private boolean isReturn0x1003 = false;

    /**
     * Despite the name, this value is passed to Timer.schedule and Handler.postDelayed as
     * milliseconds, so 15000 is a 15 second wait; the remote value 20000 is 20 seconds.
     */
    private int SYNC_TIMEOUT_MAX_SEC = 15000;
    private int SYNC_TIMEOUT_MAX_SEC_REMOTE = 20000;

    /**
     * The function id as text (for example "0x1003") or the characteristic UUID string that the
     * running sync call waits for; extractFrame and onReadDataUpdate compare replies against it.
     * Starts empty and keeps its last value after a call ends.
     */
    private String syncFuncId = "";
    /**
     * Sync calls take the lock after sending and read syncResult once lock returns; reply handlers
     * and timeouts call unLock, and isLocked is checked to refuse a second concurrent sync call
     * with -3.
     */
    private Mutex mutex = null;

    /**
     * While true, incoming frames are matched against syncFuncId to release the waiting caller,
     * instead of being passed to iFrameDataCallBackForCommon.
     */
    private boolean isSyncMode = false;
    /**
     * The value sync calls return: 0 success, -1 initial or failed, -2 timeout, -4 checksum error
     * on a frame received while waiting. -3 (busy) is returned directly and never stored here.
     */
    private int syncResult = -1;

    /**
     * Receives every frame other than the save-data frames while not in sync mode, plus the
     * one-byte {0x02} arrays sent from some firmware-update write completions.
     */
    private IFrameDataCallBack iFrameDataCallBackForCommon = null;
    /**
     * Receives only frames with function id 0xF080, 0xF081 or 0xF082, whether or not a sync call
     * is waiting.
     */
    private IFrameDataCallBack iFrameDataCallBackForVCISaveData = null;

    /**
     * Main-looper timer used only by the update timeout pair below; syncTimerRunnable performs the
     * same steps as the Timer task in initSyncTimeOut.
     */
    private Handler syncTimerHandler = new Handler(Looper.getMainLooper());
    private Runnable syncTimerRunnable = new Runnable() {
        @Override
        public void run() {

            LogHelper.getInstance().logDebug("dev_two", "# [CommManager] [Runnable] Sync methode is Time Out !!! Time !!! ");

            // The timeout acts only when a caller still holds the mutex; -2 is stored before
            // unLock so the waiting caller reads it when it resumes.
            if (mutex.isLocked()) {
                LogHelper.getInstance().logDebug("dev_two", "# [CommManager] [Runnable] Sync methode is Time Out !!! Time !!! - unLocked !!!");
                syncResult = -2;
                mutex.unLock();
            }
        }
    };

    /**
     * Parser stage flags for extractFrame, set strictly in this order: start byte, protocol id,
     * reserved byte, 2-byte length, 2-byte command, payload, checksum. Each branch there tests
     * that exactly the stages before it are done.
     */
    boolean isSofHeader = false;
    boolean isProtocolIdHeader = false;
    boolean isReserveHeader = false;
    boolean isLengthHeader = false;
    boolean isCmdHeader = false;
    boolean isDataHeader = false;
    boolean isCsHeader = false;
    /**
     * Collects every byte of the frame being built, start byte and checksum included; emptied by
     * clearFrame.
     */
    ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
    /**
     * Holds the two length bytes so they can be converted together once the second one arrives.
     */
    byte[] tempShort = new byte[2];
    /**
     * Payload length of the current frame, derived from the length field minus 6.
     */
    int dataTotalLength = 0;

    /**
     * Bytes consumed in the current stage; reset to 0 each time a stage completes.
     */
    int readDataLength = 0;

    /**
     * Private, so instances come only from getInstance.
     */
    private CommManager(Context context) {
        this.context = context;
        handler = new Handler(Looper.getMainLooper());
        mutex = new Mutex(null);

        //BLE CallBack Setting
        BLEManager.getInstance(context).setByPassseCallBack(this);
    }

    /**
     * Arms the 15 second Timer for a sync call. On expiry it sets syncResult to -2 and unlocks the
     * mutex if it is still locked. Callers arm it before writing, so an unanswered request is
     * released after the delay.
     */
    private void initSyncTimeOut() {
        syncTimerTask = new TimerTask() {
            @Override
            public void run() {
                LogHelper.getInstance().logDebug("dev_one", "# [CommManager] [Runnable] Sync methode is Time Out !!! Time !!! ");
                if (mutex.isLocked()) {
                    LogHelper.getInstance().logDebug("dev_one", "# [CommManager] [Runnable] Sync methode is Time Out !!! Time !!! - unLocked !!!");
                    syncResult = -2;
                    mutex.unLock();
                }

            }
        };
        try {
            syncTimerWorker = new Timer();
            syncTimerWorker.schedule(syncTimerTask, SYNC_TIMEOUT_MAX_SEC);
        } catch (StackOverflowError error) {
            LogHelper.getInstance().logError("dev_two", "StackOverFlow is occurred in setByPassseCallBack() method : " + error.getMessage());
            syncResult = -1;
        } catch (Exception e) {
            LogHelper.getInstance().logError("dev_two", "Exception is occurred in setByPassseCallBack() method : " + e.getMessage());
        }

    }


    /**
     * Same as initSyncTimeOut, but with the 20 second remote delay and no exception handling
     * around schedule.
     */
    private void initSyncTimeOut4Remote() {
        syncTimerTask = new TimerTask() {
            @Override
            public void run() {
                LogHelper.getInstance().logDebug("dev_one", "# [CommManager] [Runnable] Sync methode is Time Out !!! Time !!! ");
                if (mutex.isLocked()) {
                    LogHelper.getInstance().logDebug("dev_one", "# [CommManager] [Runnable] Sync methode is Time Out !!! Time !!! - unLocked !!!");
                    syncResult = -2;
                    mutex.unLock();
                }

            }
        };
        syncTimerWorker = new Timer();
        syncTimerWorker.schedule(syncTimerTask, SYNC_TIMEOUT_MAX_SEC_REMOTE);
    }

    /**
     * Cancelling the Timer drops its pending task, so the timeout cannot fire after a reply has
     * already unlocked the mutex. A cancelled Timer cannot be reused, which is why every arm
     * creates a new one.
     */
    private void releseSyncTimeOut() {
        if (syncTimerWorker != null) {
            syncTimerWorker.cancel();
        }
    }

    /**
     * Posts syncTimerRunnable on the main looper to run after 15 seconds.
     */
    private void initSyncTimeOut4Update() {
        syncTimerHandler.postDelayed(syncTimerRunnable, SYNC_TIMEOUT_MAX_SEC);
    }

    private void releaseSyncTimeOut4Update() {
        if (syncTimerHandler != null) {
            LogHelper.getInstance().logDebug("dev_two", "CHECK RELEASE CALLBACK 2");
            // removeCallbacksAndMessages(null) also clears every other pending post on this
            // handler.
            syncTimerHandler.removeCallbacks(syncTimerRunnable);
            syncTimerHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Creates the instance on first use and registers it again as BLEManager's by-pass callback on
     * every call.
     */
    public static CommManager getInstance(Context context) {
        if (commManager == null) {
            commManager = new CommManager(context);
        }

        commManager.initCommManagerCallBack();
        return commManager;
    }

    /**
     * Releases the BLE layer and closes the frame buffer; closing a ByteArrayOutputStream has no
     * effect on later writes to it.
     */
    public void release() {
        LogHelper.getInstance().logDebug("dev_one", "# [CommManager] [release] release start ~~~");

        BLEManager.getInstance(context).release();

        try {

            if (baos != null)
                baos.close();
        } catch (IOException e) {
            LogHelper.getInstance().logError("dev_one", " [" + this.getClass().getSimpleName() + "] [release] baos close - IOException !!!");
        }
    }

    /**
     * Called at the start of each send so BLEManager delivers replies to this instance. Errors,
     * including StackOverflowError, are logged and swallowed so the send goes on.
     */
    private void initCommManagerCallBack() {

        try {
            BLEManager.getInstance(context).setByPassseCallBack(this);
        } catch (StackOverflowError error) {
            LogHelper.getInstance().logError("dev_two", "StackOverFlow is occurred in setByPassseCallBack() method : " + error.getMessage());
        } catch (Exception e) {
            LogHelper.getInstance().logError("dev_two", "Exception is occurred in setByPassseCallBack() method : " + e.getMessage());
        }
    }

    public void resetTest() {
        LogHelper.getInstance().logDebug("CHECK", "[CommManager] resetTest");
        BLEManager.getInstance(context).resetTest();
    }

    public void setInterval() {
        BLEManager.getInstance(context).setInterval();
    }

    public void setDeviceCtrlCallBack(IBluetoothStateCallback iBLECallback) {
        BLEManager.getInstance(context).setBluetoothStateCallback(iBLECallback);
    }

    /**
     * Hands the named-device auto-connect to BLEManager with the kept Context.
     */
    public void startAutoConnection(final String deviceName) {
        LogHelper.getInstance().logDebug("dev_one", "# [CommManager] [startAutoConnection] startAutoConnection start ~~~");

        BLEManager.getInstance(context).autoConnect(context, deviceName);
    }

    public void connect(final String deviceName) {
        LogHelper.getInstance().logDebug("dev_one", "# [CommManager] [connect] normal connect start ~~~");

        // A null name is logged and ignored; no connection attempt is made.
        if (deviceName == null) {
            LogHelper.getInstance().logDebug("dev_one", "# [CommManager] [connect] return... / connect deviceName is null !!!");
            return;
        }

        // The GATT connect is posted to the main looper, so it runs later on the main thread and
        // this method returns at once.
        handler.post(new Runnable() {
            @Override
            public void run() {
                LogHelper.getInstance().logDebug("dev_one", "# [CommManager] [connect] normal connect - do connectGatt ~~~");
                BLEManager.getInstance(context).connectGatt(context, true, deviceName);
            }
        });

    }

    /**
     * Stops any running scan and then starts a new one, passing -1 as the period to both calls;
     * the overload below passes its caller's period instead.
     */
    public void deviceSearch() {
        LogHelper.getInstance().logDebug("dev_one", "# [CommManager] [deviceSearch] deviceSearch start ~~~");
        BLEManager.getInstance(context).scanBLEDevice(false, -1);
        BLEManager.getInstance(context).scanBLEDevice(true, -1);
    }

    public void deviceSearch(int scanPeriod) {
        LogHelper.getInstance().logDebug("dev_one", "# [CommManager] [deviceSearch] deviceSearch(~scanPeriod~) start ~~~");
        BLEManager.getInstance(context).scanBLEDevice(false, scanPeriod);
        BLEManager.getInstance(context).scanBLEDevice(true, scanPeriod);
    }

    /**
     * Only the stop half of deviceSearch.
     */
    public void deviceSearchStop() {
        LogHelper.getInstance().logDebug("dev_one", "# [CommManager] [deviceSearchStop] deviceSearchStop start ~~~");
        BLEManager.getInstance(context).scanBLEDevice(false, -1);
    }

    public void disConnectAndNothingAutoConnect() {
        LogHelper.getInstance().logDebug("dev_one", "# [CommManager] [disConnectAndNothingAutoConnect] disConnectAndNothingAutoConnect start ~~~");
        BLEManager.getInstance(context).disConnectAndNothingAutoConnect();
    }

    /**
     * Guarded against a null Context. extractFrame also takes this path on a 0xF099 frame, and on
     * a checksum error in a 0xF020 or 0xF001 frame.
     */
    public void disConnectAndAgainAutoConnect() {
        LogHelper.getInstance().logDebug("dev_one", "# [CommManager] [disConnectAndAgainAutoConnect] disConnectAndAgainAutoConnect start ~~~");
        if (context != null) {
            BLEManager.getInstance(context).disConnectAndAgainAutoConnect();
        }
    }

    public void connectPrevDevice() {
        BLEManager.getInstance(context).connectPrevDevice();
    }

    public int getBleState() {
        return BLEManager.getInstance(context).getBleState();
    }

    public void setBleState(int status) {
        BLEManager.getInstance(context).setBleState(status);
    }

    public void getRSSI() {
        BLEManager.getInstance(context).getRSSI();
    }

    public void setIsBackground(boolean isBackground) {
        BLEManager.getInstance(context).setIsBackground(isBackground);
    }

    public int getMTUSize() {
        return BLEManager.getInstance(context).getMTUSize();
    }

    public int getMTUSize4BLEUpdate() {
        return BLEManager.getInstance(context).getMTUSize4BLEUpdate();
    }

    /**
     * Async send; replies reach the common callback through extractFrame. A null callback keeps
     * the one registered earlier.
     */
    public void sendDataForCommon(byte[] frame4Packet, IFrameDataCallBack iFrameDataCallBack) {
        initCommManagerCallBack();
        isSyncMode = false;

        if (iFrameDataCallBack != null) {
            setFrameDataCallBackForCommon(iFrameDataCallBack);
        }

        // In simulation mode only function 0xF035 is intercepted. A first payload byte of 1 starts
        // a SimulationFcs fed to the given callback, 0 stops the current one, and any other value
        // does nothing. Every other frame still goes to BLE.
        if (GlobalConstant.isSimulationMode) {
            String funcId = PacketManager.getPacketFuncId(frame4Packet);
            if (funcId.equalsIgnoreCase("0xF035")) {
                byte[] data = PacketManager.getPacketData(frame4Packet);
                if (data[0] == 1) {
                    simulationFcs = new SimulationFcs(iFrameDataCallBack);
                    simulationFcs.start();
                } else if (data[0] == 0) {
                    simulationFcs.setIsStop(true);

                }

            } else {
                BLEManager.getInstance(context).write(null, frame4Packet);
            }

        } else {
            BLEManager.getInstance(context).write(null, frame4Packet);
        }
    }

    /**
     * Registering a common callback also leaves sync mode, so frames are passed to it rather than
     * matched against syncFuncId.
     */
    public void setFrameDataCallBackForCommon(IFrameDataCallBack iFrameDataCallBackForCommon) {
        isSyncMode = false;
        this.iFrameDataCallBackForCommon = iFrameDataCallBackForCommon;
    }

    /**
     * Blocking send. The order of steps matters: the result is reset to -1, the expected id is
     * taken from the outgoing packet, the timeout is armed, the frame is written, and then the
     * mutex is taken. For example, a reply with a matching id gives 0, and no reply within 15 s
     * gives -2.
     */
    public int sendDataSyncForCommon(byte[] frame4Packet) {
        initCommManagerCallBack();
        // Set before the busy check, so a call refused with -3 still leaves sync mode on.
        isSyncMode = true;
        if (mutex.isLocked()) {
            return -3;
        }
        syncResult = -1;

        syncFuncId = PacketManager.getPacketFuncId(frame4Packet);

        initSyncTimeOut();

        BLEManager.getInstance(context).write(null, frame4Packet);
        mutex.lock();

        return syncResult;
    }

    /**
     * Same flow as sendDataSyncForCommon, with the 20 second timeout.
     */
    public int sendDataSyncForCommon4Remote(byte[] frame4Packet) {
        initCommManagerCallBack();
        isSyncMode = true;
        if (mutex.isLocked()) {
            return -3;
        }
        syncResult = -1;

        syncFuncId = PacketManager.getPacketFuncId(frame4Packet);

        initSyncTimeOut4Remote();

        BLEManager.getInstance(context).write(null, frame4Packet);
        mutex.lock();

        return syncResult;
    }

    /**
     * Returns the shared array itself, not a copy; the field is replaced by the next valid frame
     * or read result.
     */
    public byte[] recvDataSyncForCommon() {
        return tempOneFrame;
    }

    public void setIsReturn0x1003(boolean isReturn0x1003) {
        this.isReturn0x1003 = isReturn0x1003;
    }

    /**
     * Async send whose replies come as 0xF080–0xF082 frames. It leaves isSyncMode as it is, so a
     * sync call in progress keeps waiting.
     */
    public void sendDataForVCISaveData(byte[] frame4Packet, IFrameDataCallBack iFrameDataCallBack) {
        initCommManagerCallBack();

        if (iFrameDataCallBack != null) {
            setFrameDataCallBackForVCISaveData(iFrameDataCallBack);
        }

        BLEManager.getInstance(context).write(null, frame4Packet);
    }

    public void setFrameDataCallBackForVCISaveData(IFrameDataCallBack iFrameDataCallBackForVCISaveData) {
        this.iFrameDataCallBackForVCISaveData = iFrameDataCallBackForVCISaveData;
    }

    /**
     * Blocking GATT read of one known characteristic, chosen by its UUID string. syncResult starts
     * at 0 here and is set by onReadDataUpdate, which also copies the value into tempOneFrame.
     */
    public int sendDataSyncForHWInfo(String uuid) {
        initCommManagerCallBack();
        isSyncMode = true;
        if (mutex.isLocked()) {
            LogHelper.getInstance().logDebug("dev_one", "# [CommManager] [sendDataSyncForHWInfo] sendDataSyncForHWInfo is locked !!!");
            return -3;
        }

        syncResult = 0;

        BluetoothGattCharacteristic characteristic = null;
        if (uuid.equalsIgnoreCase(BLEConstants.ORG_BLUETOOTH_CHARACTERISTIC_FIRMWARE_REVISION_STRING.toString())) {
            characteristic = BLEManager.getInstance(context).getCharacteristicFirmwareRevision();

        } else if (uuid.equalsIgnoreCase(BLEConstants.ORG_BLUETOOTH_CHARACTERISTIC_MANUFACTURER_NAME_STRING.toString())) {
            characteristic = BLEManager.getInstance(context).getCharacteristicManufacturerName();

        } else if (uuid.equalsIgnoreCase(BLEConstants.ORG_BLUETOOTH_CHARACTERISTIC_MODEL_NUMBER_STRING.toString())) {
            characteristic = BLEManager.getInstance(context).getCharacteristicModelNumber();

        } else if (uuid.equalsIgnoreCase(BLEConstants.ORG_BLUETOOTH_CHARACTERISTIC_SOFTWARE_REVISION_STRING.toString())) {
            characteristic = BLEManager.getInstance(context).getCharacteristicSoftwareRevision();

        } else if (uuid.equalsIgnoreCase(BLEConstants.SPOTA_MEM_INFO_UUID.toString())) {
            characteristic = BLEManager.getInstance(context).getCharacteristicSpotaMemInfo();

        }

        // An unrecognised UUID, or a characteristic BLEManager returns as null, gives -1 with no
        // read and no timeout armed.
        if (characteristic == null) {
            return -1;
        }

        // The UUID string becomes the awaited id, which onReadDataUpdate checks against its list
        // of accepted characteristics and services.
        syncFuncId = characteristic.getUuid().toString();

        initSyncTimeOut();

        BLEManager.getInstance(context).read(characteristic);
        mutex.lock();

        return syncResult;
    }

    /**
     * Blocking firmware-update step. The callback is registered first because registering clears
     * isSyncMode, which is then set again. Only the upgrade-command mode replaces syncFuncId;
     * other modes keep the previous value, and completion then comes from the write or descriptor
     * callbacks, which unlock in sync mode.
     */
    public int sendDataForHWChipSetUpdateMode(String hwUpdateMode, Object data, IFrameDataCallBack iFrameDataCallBack) {
        if (iFrameDataCallBack != null) {
            setFrameDataCallBackForCommon(iFrameDataCallBack);
        }

        initCommManagerCallBack();
        isSyncMode = true;
        if (mutex.isLocked()) {
            return -3;
        }
        syncResult = 0;

        if (hwUpdateMode.equalsIgnoreCase("HW_UPDATE_MODE_UPGRADE_COMMAND")) {
            syncFuncId = BLEManager.getInstance(context).getCharacteristicOTAControl().getUuid().toString();
        }

        LogHelper.getInstance().logError("dev_two", "init time-out");
        initSyncTimeOut();

        BLEManager.getInstance(context).sendDataForHWChipSetUpdateMode(hwUpdateMode, data);
        LogHelper.getInstance().logError("dev_two", "mutex lock");
        mutex.lock();

        return syncResult;
    }

    /**
     * Despite its name, it blocks exactly like sendDataForHWChipSetUpdateMode; the only difference
     * is that syncFuncId is never updated here.
     */
    public int sendDataForHWChipsetUpdateModeAsync(String hwUpdateMode, Object data, IFrameDataCallBack iFrameDataCallBack) {
        if (iFrameDataCallBack != null) {
            setFrameDataCallBackForCommon(iFrameDataCallBack);

        }

        initCommManagerCallBack();
        isSyncMode = true;
        if (mutex.isLocked()) {
            return -3;
        }
        syncResult = 0;

        initSyncTimeOut();

        BLEManager.getInstance(context).sendDataForHWChipSetUpdateMode(hwUpdateMode, data);
        mutex.lock();

        return syncResult;
    }

    /**
     * Non-blocking firmware data write. Each completed write on the patch-data characteristic is
     * reported to the common callback as the single byte 0x02; GPIO-map and patch-length writes
     * are reported the same way outside sync mode.
     */
    public void sendDataForHWChipSetUpdateData(String hwUpdateMode, Object data, IFrameDataCallBack iFrameDataCallBack) {
        initCommManagerCallBack();
        isSyncMode = false;
        if (iFrameDataCallBack != null) {
            setFrameDataCallBackForCommon(iFrameDataCallBack);
        }

        BLEManager.getInstance(context).sendDataForHWChipSetUpdateMode(hwUpdateMode, data);
    }

    public boolean isUpdatableHwBtChipSet() {
        return BLEManager.getInstance(context).isUpdatableHwBtChipSet();
    }

    /**
     * Returns the parser to waiting for a start byte and empties the frame buffer; called after
     * every finished frame, every frame rejected for its length, and every 0xF045 or 0xF099 frame.
     */
    public void clearFrame() {
        isSofHeader = false;
        isProtocolIdHeader = false;
        isReserveHeader = false;
        isLengthHeader = false;
        isCmdHeader = false;
        isDataHeader = false;
        isCsHeader = false;
        dataTotalLength = 0;
        readDataLength = 0;
        baos.reset();
    }

    /**
     * Feeds one chunk byte by byte through the stage flags. State survives between calls, so one
     * frame may span several chunks and one chunk may hold several frames. Frame layout: start
     * byte 0x02, protocol id, reserved byte, 2-byte length, 2-byte command, payload, checksum.
     */
    private void extractFrame(byte[] rawdata) {

        // A null or empty chunk is ignored.
        if (rawdata != null && rawdata.length > 0) {
            int rawdataLength = rawdata.length;
            for (int raI = 0; raI < rawdataLength; raI++) {
                if (!(isSofHeader) && !(isProtocolIdHeader) && !(isReserveHeader) && !(isLengthHeader) && !(isCmdHeader) && !(isDataHeader) && !(isCsHeader)) {
                    // Bytes before a start byte of 2 are discarded, which lets the parser find the
                    // next frame after noise or a dropped frame.
                    if (rawdata[raI] == 2) {
                        baos.write(rawdata[raI]);
                        readDataLength++;
                        if (1 == readDataLength) {
                            isSofHeader = true;
                            readDataLength = 0;
                        }
                    } else {
                        continue;
                    }
                } else if (isSofHeader && !(isProtocolIdHeader) && !(isReserveHeader) && !(isLengthHeader) && !(isCmdHeader) && !(isDataHeader) && !(isCsHeader)) {
                    baos.write(rawdata[raI]);
                    readDataLength++;
                    if (1 == readDataLength) {
                        // Any nonzero protocol-id byte counts as version 1.
                        if (rawdata[raI] == 0x00) {
                            fwProtocolVer = 0;
                        } else {
                            fwProtocolVer = 1;
                        }
                        isProtocolIdHeader = true;
                        readDataLength = 0;
                    }

                } else if (isSofHeader && isProtocolIdHeader && !(isReserveHeader) && !(isLengthHeader) && !(isCmdHeader) && !(isDataHeader) && !(isCsHeader)) {
                    baos.write(rawdata[raI]);
                    readDataLength++;
                    if (1 == readDataLength) {
                        isReserveHeader = true;
                        readDataLength = 0;
                    }
                } else if (isSofHeader && isProtocolIdHeader && isReserveHeader && !(isLengthHeader) && !(isCmdHeader) && !(isDataHeader) && !(isCsHeader)) {
                    baos.write(rawdata[raI]);
                    // The first length byte is kept until the second arrives.
                    if (readDataLength == 0) {
                        tempShort[0] = rawdata[raI];
                    }
                    readDataLength++;
                    if (2 == readDataLength) {
                        isLengthHeader = true;
                        readDataLength = 0;

                        tempShort[1] = rawdata[raI];
                        // Example: a length field of 10 gives 10 - 1 - 1 - 2 - 2 = 4 payload
                        // bytes. A field of 6 gives an empty payload, and anything below 6 is
                        // rejected below.
                        dataTotalLength = StructureConvertHelper.bytesToShort(tempShort, 2);
                        dataTotalLength = dataTotalLength - 1 - 1 - 2 - 2;

                        if (dataTotalLength < 0) {
                            LogHelper.getInstance().logError("dev_one", " [" + this.getClass().getSimpleName() + "] [extractFrame] Invalid frame length !!! dataTotalLength = " + dataTotalLength);
                            // The partial frame is dropped, and the following bytes are scanned
                            // again for a new start byte.
                            clearFrame();
                        }

                    }
                } else if (isSofHeader && isProtocolIdHeader && isReserveHeader && isLengthHeader && !(isCmdHeader) && !(isDataHeader) && !(isCsHeader)) {
                    baos.write(rawdata[raI]);
                    readDataLength++;

                    // The two command bytes are stored as they are; the function id is read back
                    // from the finished frame through PacketManager.
                    if (2 == readDataLength) {
                        isCmdHeader = true;
                        readDataLength = 0;
                    }
                } else if (isSofHeader && isProtocolIdHeader && isReserveHeader && isLengthHeader && isCmdHeader && !(isDataHeader) && !(isCsHeader)) {
                    // isDataHeader is set before raI is stepped back, so the replayed byte falls
                    // into the checksum branch instead of being written as payload.
                    if (dataTotalLength == 0) {
                        isDataHeader = true;
                        readDataLength = 0;
                        // no payload: handle this byte again as the checksum
                        raI--;
                    } else {
                        baos.write(rawdata[raI]);

                        readDataLength++;
                        if (dataTotalLength == readDataLength) {
                            isDataHeader = true;
                            readDataLength = 0;
                        }
                    }
                } else if (isSofHeader && isProtocolIdHeader && isReserveHeader && isLengthHeader && isCmdHeader && isDataHeader && !(isCsHeader)) {
                    baos.write(rawdata[raI]);
                    readDataLength++;
                    if (1 == readDataLength) {
                        // 2 frame check
                        byte[] imsiOneFrame = baos.toByteArray();

                        // The frame's final byte is compared with the checksum PacketManager
                        // computes for the whole frame.
                        if (PacketManager.getFullPacketFrameCheckSum(imsiOneFrame) == imsiOneFrame[imsiOneFrame.length - 1]) {
                            String cmdId = PacketManager.getPacketFuncId(imsiOneFrame);

                            LogHelper.getInstance().logInfo("dev_one", " [" + this.getClass().getSimpleName() + "] [extractFrame] cmdId = " + cmdId);

                            LogHelper.getInstance().logInfo("dev_one", " [" + this.getClass().getSimpleName() + "] [extractFrame] Check Sum OK ~ 1 frame Hex Code = [ " + StructureConvertHelper.bytesToHexaString2(imsiOneFrame) + "] / imsiOneFrame.length = " + imsiOneFrame.length + " / SyncMode = " + isSyncMode);

                            // 0x1003 frames are not stored; tempOneFrame keeps the previous frame,
                            // and that array is what the code below passes on.
                            if (!cmdId.equalsIgnoreCase("0x1003")) {
                                tempOneFrame = imsiOneFrame;
                            }

                            if (cmdId.equalsIgnoreCase("0xF099")) {

                                // Sleep trigger from the device
                                LogHelper.getInstance().logError("dev_one", " [" + this.getClass().getSimpleName() + "] [extractFrame] Sleep => bt disconnect cmdId = " + cmdId);
                                // After the reconnect request, the return discards the rest of
                                // this chunk.
                                disConnectAndAgainAutoConnect();
                                clearFrame();
                                return;
                            } else if (cmdId.equalsIgnoreCase("0xF045")) {
                                LogHelper.getInstance().logDebug("dev_two", "[" + this.getClass().getSimpleName() + "] [extractFrame] Engine Status Function is called (0xF045)");
                                // Engine-status frames go to EngineStatusModel and skip every
                                // callback and sync check; parsing continues with the next byte of
                                // the chunk.
                                EngineStatusModel engineStatusModel = EngineStatusModel.getInstance(context);
                                engineStatusModel.checkEngineStatus(tempOneFrame);
                                clearFrame();
                                continue;
                            }

                            // Save-data frames always go to their own callback, even while a sync
                            // call is waiting.
                            if (cmdId.equalsIgnoreCase("0xF080") || cmdId.equalsIgnoreCase("0xF081") || cmdId.equalsIgnoreCase("0xF082")) {
                                if (iFrameDataCallBackForVCISaveData != null) {
                                    iFrameDataCallBackForVCISaveData.onFrameDataUpdate(tempOneFrame, fwProtocolVer);
                                }
                            } else {
                                // Outside sync mode every other valid frame goes to the common
                                // callback, if one is set.
                                if (!(isSyncMode)) {
                                    if (iFrameDataCallBackForCommon != null) {
                                        iFrameDataCallBackForCommon.onFrameDataUpdate(tempOneFrame, fwProtocolVer);
                                    }
                                } else {

                                    LogHelper.getInstance().logDebug("dev_two", "[" + "syncFuncId" + "] " + syncFuncId);

                                    // A 0x1003 request is answered by either 0x1003 or 0x1002,
                                    // depending on isReturn0x1003; frames with any other id leave
                                    // the caller waiting.
                                    if (syncFuncId.equalsIgnoreCase("0x1003")) {
                                        if (isReturn0x1003) {
                                            if (cmdId.equalsIgnoreCase("0x1003")) {
                                                releseSyncTimeOut();
                                                syncResult = 0;

                                                mutex.unLock();
                                            }
                                        } else {
                                            if (cmdId.equalsIgnoreCase("0x1002")) {
                                                releseSyncTimeOut();
                                                syncResult = 0;

                                                mutex.unLock();
                                            }
                                        }
                                    } else if (syncFuncId.equalsIgnoreCase(GlobalConstant.CMD_SET_FW_URL) ||
                                            syncFuncId.equalsIgnoreCase(GlobalConstant.CMD_SET_FW_SERIAL_NUMBER) ||
                                            syncFuncId.equalsIgnoreCase(GlobalConstant.CMD_DELETE_VIN) ||
                                            syncFuncId.equalsIgnoreCase(GlobalConstant.CMD_SET_FW_VERSION) ||
                                            syncFuncId.equalsIgnoreCase(GlobalConstant.CMD_INIT_FW_VERSION)) {

                                        // For these set commands the reply payload decides the
                                        // result: a payload equal to the byte array from
                                        // stringToBytes("0x00", 1) gives -1, anything else gives
                                        // 0. Replies with another id leave the caller waiting.
                                        byte[] tempDataBuffer = PacketManager.getPacketData(imsiOneFrame);
                                        if (syncFuncId.equalsIgnoreCase(cmdId)) {
                                            releseSyncTimeOut();
                                            if (Arrays.equals(tempDataBuffer, StructureConvertHelper.stringToBytes("0x00", 1))) {
                                                syncResult = -1;
                                            } else {
                                                syncResult = 0;
                                            }
                                            mutex.unLock();
                                        }
                                    } else if (syncFuncId.equalsIgnoreCase(GlobalConstant.CMD_READ_FW_URL)) {

                                        // The URL and serial-number branches only log the decoded
                                        // payload; the caller gets the value only through
                                        // recvDataSyncForCommon.
                                        byte[] getDataBytes = PacketManager.getPacketData(imsiOneFrame);

                                        String getString = StructureConvertHelper.convertHexToString(StructureConvertHelper.bytesToHexaString(getDataBytes));
                                        LogHelper.getInstance().logDebug("AutoLinkLibT", "[" + this.getClass().getSimpleName() + "] [url] : " + getString);
                                        if (syncFuncId.equalsIgnoreCase(cmdId)) {
                                            releseSyncTimeOut();
                                            syncResult = 0;
                                            mutex.unLock();
                                        }
                                    } else if (syncFuncId.equalsIgnoreCase(GlobalConstant.CMD_GET_FW_SERIAL_NUMBER)) {
                                        byte[] getDataBytes = PacketManager.getPacketData(imsiOneFrame);
                                        String serialString = StructureConvertHelper.convertHexToString(StructureConvertHelper.bytesToHexaString(getDataBytes));
                                        LogHelper.getInstance().logDebug("AutoLinkLibT", "[" + this.getClass().getSimpleName() + "] [serial from module] : " + serialString);
                                        if (syncFuncId.equalsIgnoreCase(cmdId)) {
                                            releseSyncTimeOut();
                                            syncResult = 0;
                                            mutex.unLock();
                                        }
                                    } else {
                                        // Only this generic branch calls initSyncMode to clear
                                        // isSyncMode after a match; the branches above leave it
                                        // set until a later call changes it.
                                        if (syncFuncId.equalsIgnoreCase(cmdId)) {
                                            initSyncMode();
                                            releseSyncTimeOut();
                                            syncResult = 0;
                                            mutex.unLock();
                                            LogHelper.getInstance().logError("dev_one", " [" + this.getClass().getSimpleName() + "] [extractFrame] Sync Methode is proccessed OK ~~~ =>> cmdId = " + cmdId + " [isSyncMode]" + isSyncMode);
                                        }
                                    }
                                }
                            }
                        } else {
                            LogHelper.getInstance().logError("dev_one", " [" + this.getClass().getSimpleName() + "] [extractFrame] Check Sum Error !!!  1 frame Hex Code = [ " + StructureConvertHelper.bytesToHexaString2(imsiOneFrame) + "] / imsiOneFrame.length = " + imsiOneFrame.length + " / SyncMode = " + isSyncMode);
                            // The id is read from a frame whose checksum failed, so it is used
                            // only to pick the handling below.
                            String cmdId = PacketManager.getPacketFuncId(imsiOneFrame);

                            // VCI save-data frames with a bad checksum are dropped
                            if (!cmdId.equalsIgnoreCase("0xF080") && !cmdId.equalsIgnoreCase("0xF081") && !cmdId.equalsIgnoreCase("0xF082")) {
                                // A corrupt 0xF020 or 0xF001 frame triggers a disconnect and
                                // auto-reconnect and does not release a waiting sync call. Any
                                // other corrupt frame ends a waiting sync call with -4.
                                if (cmdId.equalsIgnoreCase("0xF020") || cmdId.equalsIgnoreCase("0xF001")) {
                                    disConnectAndAgainAutoConnect();
                                } else {
                                    if (isSyncMode) {
                                        LogHelper.getInstance().logError("dev_one", " [" + this.getClass().getSimpleName() + "] [CHECKSUM ERROR ~~~]");
                                        releseSyncTimeOut();
                                        syncResult = -4;
                                        mutex.unLock();
                                    }
                                }
                            }
                        }

                        // Runs after every checksum byte, valid or not, so the next byte is
                        // scanned for a new start byte.
                        clearFrame();
                    }
                }
            }
        }
    }

    /**
     * Leaves sync mode; called only after a reply in extractFrame's generic sync branch matches.
     */
    private void initSyncMode() {
        isSyncMode = false;
    }

    @Override
    public void onRawDataUpdate(final byte[] rxBuffer) {
        synchronized (extractFrameSyncObj) {
            LogHelper.getInstance().logDebug("dev_two", "DEV_TWO - onRawDataUpdate");
            extractFrame(rxBuffer);
        }

    }

    @Override
    public void onBTStateUpdate(final String state) {

        // Both disconnect and connect failure clear the VCI certification; only a real disconnect
        // also resets the GlobalConstant flags below.
        if (state.equalsIgnoreCase("STATE_DISCONNECTED")
                || state.equalsIgnoreCase("STATE_CONNECT_FAIL")) {

            if (state.equalsIgnoreCase("STATE_DISCONNECTED")) {
                GlobalConstant.isMilFCS = false;
                GlobalConstant.isAutoFCS = false;
                GlobalConstant.malFunction = 0;
                GlobalConstant.f_saveFlag = 2;
                GlobalConstant.s1_saveFlag = 2;
                GlobalConstant.s2_saveFlag = 2;
                LogHelper.getInstance().logDebug("dev_one", "# [" + this.getClass().getSimpleName() + "] [onBTStateUpdate] Get the Disconnected From BT System CallBack --- ");
            }

            LogHelper.getInstance().logDebug("dev_one", "# [" + this.getClass().getSimpleName() + "] [onBTStateUpdate] setting => do setting is setIsDcsVciCertification(false) ~~~");
            VciCertification.getInstance(context).setIsDcsVciCertification(false);
        }

        //BLE SIMUL INIT
        if (state.equalsIgnoreCase("STATE_WRITE_SERVICE_SUCC")) {
            if (GlobalConstant.isSimulationMode) {
                SimulationDrive.getInstance().reset();
            }
        }
    }

    @Override
    public void onReadDataUpdate(byte[] readData) {
        LogHelper.getInstance().logDebug("CHECK", "onReadDataUpdate - in UPGRADE_CHARACTERISTIC_CONTROL_POINT_UUID");

        if (readData == null) {
            syncResult = -1;
        } else {
            if (syncFuncId.equalsIgnoreCase(BLEConstants.ORG_BLUETOOTH_CHARACTERISTIC_FIRMWARE_REVISION_STRING.toString()) ||
                    syncFuncId.equalsIgnoreCase(BLEConstants.ORG_BLUETOOTH_CHARACTERISTIC_MANUFACTURER_NAME_STRING.toString()) ||
                    syncFuncId.equalsIgnoreCase(BLEConstants.ORG_BLUETOOTH_CHARACTERISTIC_MODEL_NUMBER_STRING.toString()) ||
                    syncFuncId.equalsIgnoreCase(BLEConstants.ORG_BLUETOOTH_CHARACTERISTIC_SOFTWARE_REVISION_STRING.toString()) ||
                    syncFuncId.equalsIgnoreCase(BLEConstants.SPOTA_MEM_INFO_UUID.toString()) ||
                    syncFuncId.equalsIgnoreCase(BLEConstants.UPGRADE_CHARACTERISTIC_CONTROL_POINT_UUID.toString()) ||
                    syncFuncId.equalsIgnoreCase(BLEConstants.UPGRADE_SERVICE_UUID.toString())) {
                tempOneFrame = new byte[readData.length];
                System.arraycopy(readData, 0, tempOneFrame, 0, readData.length);
                syncResult = 0;
            } else {
                syncResult = -1;
            }
        }

        // The timeout is cancelled before unLock so it cannot overwrite the result once the caller
        // has resumed.
        if (isSyncMode) {
            LogHelper.getInstance().logError("dev_one", " [" + this.getClass().getSimpleName() + "] [onReadDataUpdate] mutex.unLock()");
            releseSyncTimeOut();
            mutex.unLock();
        }

    }

    @Override
    public void onDescriptorWriteUpdate() {
        if (isSyncMode) {
            LogHelper.getInstance().logError("dev_one", " [" + this.getClass().getSimpleName() + "] [onDescriptorWriteUpdate] mutex.unLock()");
            releseSyncTimeOut();
            syncResult = 0;
            mutex.unLock();
        }
    }

    @Override
    public void onCharacteristicWriteUpdate(BluetoothGattCharacteristic chara) {

        if (chara.getUuid().equals(BLEConstants.SPOTA_MEM_DEV_UUID)) {
            if (isSyncMode) {
                LogHelper.getInstance().logError("dev_one", " [" + this.getClass().getSimpleName() + "] [onCharacteristicWriteUpdate] SPOTA_MEM_DEV_UUID ~~~ ");
                releseSyncTimeOut();
                syncResult = 0;

                mutex.unLock();
            }
        } else if (chara.getUuid().equals(BLEConstants.SPOTA_GPIO_MAP_UUID)
                || chara.getUuid().equals(BLEConstants.SPOTA_PATCH_LEN_UUID)) {

            LogHelper.getInstance().logDebug("dev_one", "    # [" + this.getClass().getSimpleName() + "] [onCharacteristicWriteUpdate] ETC  / characteristic = " + chara.getUuid());
            // GPIO-map and patch-length writes end a waiting sync call with 0, and otherwise send
            // {0x02} to the common callback.
            if (isSyncMode) {
                LogHelper.getInstance().logError("dev_one", " [" + this.getClass().getSimpleName() + "] [onCharacteristicWriteUpdate] 1 mutex.unLock()");
                releseSyncTimeOut();
                syncResult = 0;
                mutex.unLock();
            } else {
                if (iFrameDataCallBackForCommon != null) {
                    // The one-byte array is not a parsed frame; receivers get it together with
                    // fwProtocolVer from the last parsed frame.
                    byte[] tempByte = new byte[]{0x02};
                    iFrameDataCallBackForCommon.onFrameDataUpdate(tempByte, fwProtocolVer);
                }
            }
        } else if (chara.getUuid().equals(BLEConstants.SPOTA_PATCH_DATA_UUID)) {
            LogHelper.getInstance().logDebug("dev_one", "    # [" + this.getClass().getSimpleName() + "] [onCharacteristicWriteUpdate] SPOTA_PATCH_DATA_UUID");
            if (iFrameDataCallBackForCommon != null) {
                byte[] tempByte = new byte[]{0x02};
                iFrameDataCallBackForCommon.onFrameDataUpdate(tempByte, fwProtocolVer);
            }
        } else if (chara.getUuid().equals(BLEConstants.UPGRADE_CHARACTERISTIC_DATA_UUID)) {
            LogHelper.getInstance().logDebug("dev_two", " [" + this.getClass().getSimpleName() + "] [onCharacteristicWriteUpdate] UPGRADE CHARACTERISTIC DATA UUID");
            if (isSyncMode) {
                releseSyncTimeOut();
                syncResult = 0;

                mutex.unLock();
            }
        } else {
            LogHelper.getInstance().logDebug("dev_one", "    # [" + this.getClass().getSimpleName() + "] [onCharacteristicWriteUpdate] ETC characteristic = " + chara.getUuid());
        }
    }
}
