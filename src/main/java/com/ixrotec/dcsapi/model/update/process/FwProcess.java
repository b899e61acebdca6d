/*
 * Runs a module's firmware update steps and its configuration commands over the shared CommManager
 * link. An update goes in order: sendInitUpdate, then sendProgressUpdate for each data chunk, then
 * sendCompleteUpdate, and resetModule after that. Each of these three steps sends one packet
 * synchronously, reads the reply and needs its first payload byte to be 0x01; otherwise it calls
 * releaseParams and throws UpdateFailAndRetryException. The version, URL, serial number, VIN and
 * service type methods catch every exception and return a boolean, a string or null. The fields
 * result, resultFullData and resultData are overwritten by every call, so calls on one instance
 * must not overlap.
 */
package com.ixrotec.dcsapi.model.update.process;

import android.content.Context;

import com.ixrotec.dcsapi.manager.CommManager;
import com.ixrotec.dcsapi.manager.PacketManager;
import com.ixrotec.dcsapi.model.update.exception.UpdateFailAndRetryException;
import com.ixrotec.dcsapi.model.update.exception.UpdateFailException;
import com.ixrotec.dcsapi.model.update.utils.FwAllVersionParsing;
import com.ixrotec.dcsapi.model.update.utils.FwType;
import com.ixrotec.dcsapi.model.update.utils.IUpdateOperation;
import com.ixrotec.dcsapi.model.update.utils.IUpdateProgressCallBack;
import com.ixrotec.dcsapi.model.update.utils.UpdateResult;
import com.ixrotec.dcsapi.model.update.utils.data.FwVerData;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.dcsapi.util.StructureConvertHelper;

import java.io.FileInputStream;
import java.io.Serializable;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Dongle 및 BLE FW Update 공통 Process
 */
public class FwProcess implements IUpdateOperation<UpdateResult> {
    /**
     * [Internal Flash Update Sequence] Command Type
     */
    private static final short INIT_ID = 0x0175;     // 초기 시작
    private static final short SEND_ID = 0x0275;     // 데이터 전송
    private static final short COMPLETE_ID = 0x0375;     // 데이터 전송 완료

    /**
     * [Dual Flash Update Sequence] Command Type
     */
    private static final short GET_SERIAL_ID = -1015;     // Module Serial Number 읽기
    /**
     * These command ids are negative short values, sent through the same PacketManager packet
     * builders as the positive update ids.
     */
    private static final short INIT_FW_VERSION_ID = -1017;     // Fw Version Table Clear
    private static final short SET_FW_VERSION_ID = -1018;     // Fw Version 쓰기
    private static final short GET_FW_VERSION_ID = -1019;     // Fw Version 읽기
    private static final short DELETE_VIN_ID = -1020;     // VIN 삭제
    private static final short SET_SERIAL_ID = -1021;     // Module Serial Number 쓰기
    /**
     * Public, unlike every other command id here, which can only be reached inside this class.
     */
    public static final short GET_URL_ID = -1023;     // URL 읽기

    private static final short SET_URL_ID = -1022;     // URL 쓰기
    private static final short GET_FW_LOG_ID = -1016;
    /**
     * Despite the GET prefix, setServiceType sends this id with a one-byte payload to write the
     * service type.
     */
    private static final short GET_SERVICE_TYPE_ID = -1008;     // Service Type 설정


    /**
     * Sent by resetModule without waiting for any reply.
     */
    private static final short RESET_ID = 0x0475;     // 리셋

    /**
     * [Common] Data 및 변수
     */
    private final static String TAG = "[FwModel] ";
    protected final int DATA_HEADER_SIZE = 2;  // [Update Process Type(1) + File Type(1)]
    protected final int DATA_BUFFER_SIZE = 124;
    /**
     * Holds the state for reading the firmware image. releaseParams closes this stream and zeroes
     * startPos, readedLength and calculTotalSize, but leaves readFileDataBuffer and tempBuffer as
     * they are.
     */
    protected FileInputStream fis = null;
    protected byte[] readFileDataBuffer = null;
    protected byte[] tempBuffer = null;
    protected int readedLength = 0;
    protected int startPos = 0;
    protected long calculTotalSize = 0L;
    /**
     * Holds the status of the last synchronous send. The update steps and the getters treat any
     * nonzero value as failure, while the setters treat only -1 as failure.
     */
    protected int result = 0;
    /**
     * Holds the last raw reply and its payload taken out by PacketManager.getPacketData; each
     * request replaces both.
     */
    protected byte[] resultFullData = null, resultData = null;
    /**
     * Holds the last progress string sent to the callback, so repeats can be suppressed.
     * releaseParams resets it to "0%", so a first "0%" after a reset is never reported.
     */
    private String preUpdateProgress = "0%";
    private IUpdateProgressCallBack iUpdateProgressCallBack = null;
    /**
     * Counts unstable chunk sends since the last reset; stabilizeInit and the interval switch in
     * sendProgressUpdate set it back to 0.
     */
    protected int intervalCount = 0;
    /**
     * A new Timer and task are built for every chunk send, because a cancelled Timer cannot be
     * scheduled again.
     */
    private TimerTask sendTimerTask = null;
    private Timer sendTimerWorker = null;
    /**
     * Set true when the timer is armed; the Timer's background thread sets it false if 200 ms pass
     * before releaseSendTimeOut cancels it.
     */
    protected boolean isSendStable = true;

    /**
     * 20 * 1000 = 20000 ms, the sleep between disconnect and reconnect in resetModule.
     */
    private static final int RESET_DELAY = 20 * 1000;   // 모듈 리셋 대기 시간 (in. 20초)

    /**
     * Passed to every CommManager.getInstance call.
     */
    private Context mContext;

    public FwProcess(Context context) {
        mContext = context;
    }

    protected enum FILE_TYPE {
        MASTER,
        SLVAE,
        CONTROL,
        BOOT,
        FIRMWARE,
        BLE
    }

    /**
     * Passing null turns progress reports off, because sendUpdateProgress returns early when no
     * callback is set.
     */
    public void setUpdateProgressCallBaqck(IUpdateProgressCallBack updateProgressCallBack) {
        this.iUpdateProgressCallBack = updateProgressCallBack;
    }

    /**
     * [Update Process] Send 전송 이후 Timer 설정
     * - 전송 시간이 200ms를 초과하는 경우 불안정 상태로 표시
     */
    protected void initSendTimeOut() {
        // Runs once on the Timer's own thread, 200 ms after scheduling, unless it is cancelled
        // first.
        sendTimerTask = new TimerTask() {
            @Override
            public void run() {
                isSendStable = false;
                LogHelper.getInstance().logError("fwlog", TAG + "[initSendTimeOut] Send Timer is TIME-OUT");
            }
        };
        // Reset before scheduling, so a timeout from this send cannot be overwritten by the reset.
        isSendStable = true;
        sendTimerWorker = new Timer();
        sendTimerWorker.schedule(sendTimerTask, 200);
    }

    /**
     * [Update Process] Send 전송 이후 Timer 해제
     */
    protected void releaseSendTimeOut() {
        // Cancelling drops the pending task if it has not run yet. If it already ran, isSendStable
        // stays false until the next initSendTimeOut.
        if (sendTimerWorker != null) sendTimerWorker.cancel();
    }

    /**
     * [Update Process] Interval 카운트 초기화 후 지정 시간 대기
     */
    protected void stabilizeInit(int delay) {
        // Zeroes the unstable-send counter, then blocks the calling thread. An interrupt or other
        // exception is logged and ends the wait early.
        LogHelper.getInstance().logDebug("fwlog", TAG + "[stabilizeInit] ----------");
        try {
            intervalCount = 0;
            LogHelper.getInstance().logDebug("fwlog", TAG + String.format("[stabilizeInit] Perform %d ms delay", delay));
            Thread.sleep(delay);
        } catch (Exception e) {
            LogHelper.getInstance().logError("fwlog", TAG + "[stabilizeInit] Exception Occurred : " + e.getMessage());
        }
    }

    /**
     * [Update Process] Init 업데이트 전송 요청
     */
    protected boolean sendInitUpdate(byte[] sendBuffer) throws UpdateFailException, UpdateFailAndRetryException {
        LogHelper.getInstance().logDebug("fwlog", TAG + "[sendInitUpdate] ----------");

        // The caller's buffer goes out as the INIT payload. A nonzero status releases state and
        // throws right away, before the 1000 ms stabilize wait.
        result = CommManager.getInstance(mContext).sendDataSyncForCommon(PacketManager.makeSendPacketWithData(INIT_ID, sendBuffer));
        if (result != 0) {
            releaseParams();
            throw new UpdateFailAndRetryException();
        }
        /**
         * - Stabilize activity Delay
         */
        stabilizeInit(1000);

        /**
         * - Init Response Check
         */
        resultFullData = CommManager.getInstance(mContext).recvDataSyncForCommon();
        // A null reply, an empty payload or a first byte other than 0x01 each end the init the
        // same way: state is released and a retryable exception is thrown.
        if (resultFullData == null) {
            releaseParams();
            throw new UpdateFailAndRetryException();
        }
        resultData = PacketManager.getPacketData(resultFullData);
        if (resultData.length == 0) {
            releaseParams();
            throw new UpdateFailAndRetryException();
        }

        /**
         * - Init Result Byte Value Check
         */
        if (resultData[0] != 0x01) {
            releaseParams();
            throw new UpdateFailAndRetryException();
        }
        return true;
    }

    /**
     * [Dual Update Process] Update Progress 진행
     * - 실제 Send Update 요청 수행
     */
    protected boolean sendProgressUpdate(byte[] sendBuffer) throws UpdateFailException, UpdateFailAndRetryException {
        LogHelper.getInstance().logDebug("fwlog", TAG + "[sendProgressUpdate] ----------");
        // Armed before the send, so the 200 ms window covers the send call itself.
        initSendTimeOut();
        result = CommManager.getInstance(mContext).sendDataSyncForCommon(PacketManager.makeSendPacketWithData(SEND_ID, sendBuffer));
        if (result != 0) {
            releaseParams();
            throw new UpdateFailAndRetryException();
        }
        // Because of short-circuit evaluation, the counter only goes up on unstable sends.
        // Starting from 0, the first eleven unstable sends see 0..10, which is not > 10, and take
        // the else branch. The twelfth sees 11, so the interval is raised and the counter goes
        // back to 0. Stable sends leave the counter unchanged.
        if (!isSendStable && intervalCount++ > 10) {
            LogHelper.getInstance().logError("fwlog", TAG + "[sendProgressUpdate] Sending Time is un-Stable, Set Connection Interval to PRIORITY HIGH.");
            CommManager.getInstance(mContext).setInterval();
            intervalCount = 0;
        } else {
            // Also runs for unstable sends below the threshold, so their timers are cancelled too.
            releaseSendTimeOut();
        }
        /**
         * - Send Response Check
         */
        resultFullData = CommManager.getInstance(mContext).recvDataSyncForCommon();
        // The reply is read only after the timer check, so waiting for the response does not count
        // toward the 200 ms.
        if (resultFullData == null) {
            releaseParams();
            throw new UpdateFailAndRetryException();
        }
        // As in sendInitUpdate, an empty payload is rejected before indexing resultData[0] below.
        resultData = PacketManager.getPacketData(resultFullData);
        if (resultData.length == 0) {
            releaseParams();
            throw new UpdateFailAndRetryException();
        }

        /**
         * - Send Result Byte Value Check
         */
        if (resultData[0] != 0x01) {
            releaseParams();
            throw new UpdateFailAndRetryException();
        }
        return true;
    }

    /**
     * [Dual Update Process] Update Complete 처리
     */
    protected boolean sendCompleteUpdate() throws UpdateFailException, UpdateFailAndRetryException {
        LogHelper.getInstance().logDebug("fwlog", TAG + "[sendCompleteUpdate] ----------");
        // The completion command carries no payload; PacketManager.makeSendPacket is used instead
        // of makeSendPacketWithData.
        result = CommManager.getInstance(mContext).sendDataSyncForCommon(PacketManager.makeSendPacket(COMPLETE_ID));
        if (result != 0) {
            releaseParams();
            throw new UpdateFailAndRetryException();
        }
        /**
         * - Send Response Check
         */
        resultFullData = CommManager.getInstance(mContext).recvDataSyncForCommon();
        if (resultFullData == null) {
            releaseParams();
            throw new UpdateFailAndRetryException();
        }
        resultData = PacketManager.getPacketData(resultFullData);
        // An empty payload is likewise rejected before this index.
        if (resultData.length == 0) {
            releaseParams();
            throw new UpdateFailAndRetryException();
        }
        // The module must also confirm completion with 0x01 in the first payload byte.
        if (resultData[0] != 0x01) {
            releaseParams();
            throw new UpdateFailAndRetryException();
        }
        return true;
    }

    /**
     * [Update Process] Update 이후 Parameter 해제
     */
    protected void releaseParams() {
        // Called before every failure exception in this class. A close error is logged at debug
        // level and swallowed, and the counters are still reset. The send timer and the reply
        // buffers are left untouched.
        LogHelper.getInstance().logDebug("fwlog", TAG + "[releaseParams] ----------");
        try {
            if (fis != null) fis.close();
        } catch (Exception e) {
            LogHelper.getInstance().logDebug("fwlog", TAG + "[releaseParams] Exception Occurred : " + e.getMessage());
        }
        startPos = 0;
        readedLength = 0;
        calculTotalSize = 0;
        preUpdateProgress = "0%";
    }

    /**
     * [Update Process] Update progress propagate
     */
    protected void sendUpdateProgress(String progressStr) {
        // With no callback, nothing is reported and preUpdateProgress is not updated either.
        if (iUpdateProgressCallBack == null) {
            return;
        }

        // The comparison ignores case. For example, two calls with "45%" in a row give one
        // callback, and the second is dropped.
        if (preUpdateProgress.equalsIgnoreCase(progressStr)) {
            return;
        }

        iUpdateProgressCallBack.onUpdateProgress(progressStr);

        preUpdateProgress = progressStr;
    }

    /**
     * [Update Process] Update 진행중 장애 처리 (Bluetooth 연결이 끊어지는 경우)
     */
    protected boolean isBluetoothConnected() {
        LogHelper.getInstance().logDebug("fwlog", TAG + "[isBluetoothConnected] ----------");
        // True only when CommManager.getBleState returns exactly 16; any other value counts as not
        // connected.
        return CommManager.getInstance(mContext).getBleState() == 16;
    }

    /**
     * [Update Process] Update 이후 Module 자체 리셋 처리 (Change Reset)
     * - 기존 연결을 해제 후 20초 뒤에 재 연결
     */
    public void resetModule() {
        LogHelper.getInstance().logDebug("fwlog", TAG + "[resetModule] ----------");
        // Sent with a null callback and not awaited, so the disconnect that follows does not
        // depend on the module replying.
        CommManager.getInstance(mContext).sendDataForCommon(PacketManager.makeSendPacket(RESET_ID), null);
        try {
            // Blocks the calling thread for about 20 s. If the sleep is interrupted,
            // connectPrevDevice is skipped and only an error is logged.
            CommManager.getInstance(mContext).disConnectAndNothingAutoConnect();
            Thread.sleep(RESET_DELAY);
            CommManager.getInstance(mContext).connectPrevDevice();
        } catch (Exception e) {
            LogHelper.getInstance().logError("fwlog", TAG + "[resetModule] Exception Occurred : " + e.getMessage());
        }
    }

    /**
     * Builds a 3-byte payload: a type code in byte 0, then two bytes from
     * StructureConvertHelper.hexToBytes(versionStr, 2). The codes are BOOT_VER=1, APP_VER=2,
     * MASTER_VER=3, SLAVE_VER=4, CONTROL_VER=5, FD_BOOT_VER=6 and FD_APP_VER=7; any other type,
     * null included, keeps 0. No reply is read.
     */
    public boolean setFwVersion(FwType type, String versionStr) {
        LogHelper.getInstance().logDebug("AutoLinkLibT", TAG + "[set fw version] ---------- : " + type + ", " + versionStr + ", -1018");
        boolean isRet = false;

        try {
            byte[] data = new byte[3];

            data[0] = 0x00;
            if (type == FwType.BOOT_VER) {
                data[0] = 0x01;
            } else if (type == FwType.APP_VER) {
                data[0] = 0x02;
            } else if (type == FwType.MASTER_VER) {
                data[0] = 0x03;
            } else if (type == FwType.SLAVE_VER) {
                data[0] = 0x04;
            } else if (type == FwType.CONTROL_VER) {
                data[0] = 0x05;
            } else if (type == FwType.FD_BOOT_VER) {
                data[0] = 0x06;
            } else if (type == FwType.FD_APP_VER) {
                data[0] = 0x07;
            }

            try {
                // If conversion throws, or gives fewer than 2 bytes so that arraycopy throws, the
                // inner catch returns false before anything is sent.
                byte[] bytes = StructureConvertHelper.hexToBytes(versionStr, 2);
                System.arraycopy(bytes, 0, data, 1, 2);
            } catch (Exception e) {
                LogHelper.getInstance().logDebug("AutoLinkLibT", TAG + "[set fw version] parse to byte array Exception : " + e.toString());
                return false;
            }

            LogHelper.getInstance().logDebug("AutoLinkLibT", TAG + "[set fw version] data parameter : " + StructureConvertHelper.bytesToHex(data));

            result = CommManager.getInstance(mContext).sendDataSyncForCommon(PacketManager.makeSendPacketWithData(SET_FW_VERSION_ID, data));
            // Only -1 counts as failure here, unlike the update steps, which reject any nonzero
            // status.
            if (result != -1) {
                isRet = true;
            }
            return isRet;
        } catch (Exception e) {
            LogHelper.getInstance().logDebug("AutoLinkLibT", TAG + "[set fw version] Exception : " + e.toString());
            return false;
        }
    }

    /**
     * Reads every firmware version in one request and parses the payload with FwAllVersionParsing.
     * Any failure gives null.
     */
    public FwVerData getAllVersion() {
        LogHelper.getInstance().logDebug("AutoLinkLibT", TAG + "[get all fw version] ---------- : -1019");

        try {
            // The retry exceptions thrown inside this try are caught by its own catch, so callers
            // never see them; they only get null after releaseParams has run.
            result = CommManager.getInstance(mContext).sendDataSyncForCommon(PacketManager.makeSendPacket(GET_FW_VERSION_ID));
            if (result != 0) {
                releaseParams();
                throw new UpdateFailAndRetryException();
            }

            resultFullData = CommManager.getInstance(mContext).recvDataSyncForCommon();
            if (resultFullData == null) {
                releaseParams();
                throw new UpdateFailAndRetryException();
            }
            resultData = PacketManager.getPacketData(resultFullData);
            LogHelper.getInstance().logDebug("AutoLinkLibT", TAG + "[get all fw version] receive data : " + resultData);

            if (resultData.length == 0) {
                releaseParams();
                throw new UpdateFailAndRetryException();
            }

            FwAllVersionParsing parsing = new FwAllVersionParsing();
            FwVerData fwVerData = parsing.getParsingFwVersion(resultData);

            LogHelper.getInstance().logDebug("AutoLinkLibT", TAG + "[get all fw version] receive make data : " + fwVerData);
            return fwVerData;
        } catch (Exception e) {
            LogHelper.getInstance().logDebug("AutoLinkLibT", TAG + "[get all fw version] Exception : " + e.toString());
            return null;
        }
    }

    /**
     * Always returns null.
     */
    public Serializable getVersion() {
        return null;
    }

    /**
     * Encodes the URL with StructureConvertHelper.stringToBytes(urlStr, 1) and sends it. Success
     * means the send status is not -1; the module's reply is not read.
     */
    public boolean setUrl(String urlStr) {
        LogHelper.getInstance().logDebug("AutoLinkLibT", TAG + "[SetURL] ---------- : " + urlStr + ", -1022");
        boolean isRet = false;

        try {
            byte[] data = StructureConvertHelper.stringToBytes(urlStr, 1);

            result = CommManager.getInstance(mContext).sendDataSyncForCommon(PacketManager.makeSendPacketWithData(SET_URL_ID, data));

            // Decodes the bytes just sent back to text only to log them; the result does not
            // affect the return value.
            String test = StructureConvertHelper.convertHexToString(StructureConvertHelper.bytesToHexaString(data));

            LogHelper.getInstance().logDebug("AutoLinkLibT", TAG + "[SetURL] test ---------- : " + test);

            if (result != -1) {
                isRet = true;
            }
            return isRet;
        } catch (Exception e) {
            LogHelper.getInstance().logDebug("AutoLinkLibT", TAG + "[setURL] Exception : " + e.toString());
            return false;
        }
    }

    /**
     * Returns the URL text, or an empty string on any failure, including a nonzero send status, a
     * null reply or an empty payload.
     */
    public String getURL() {
        LogHelper.getInstance().logDebug("AutoLinkLibT", TAG + "[getURL] ---------- : -1023");

        try {
            result = CommManager.getInstance(mContext).sendDataSyncForCommon(PacketManager.makeSendPacket(GET_URL_ID));

            if (result != 0) {
                releaseParams();
                throw new UpdateFailAndRetryException();
            }

            resultFullData = CommManager.getInstance(mContext).recvDataSyncForCommon();
            if (resultFullData == null) {
                releaseParams();
                throw new UpdateFailAndRetryException();
            }
            resultData = PacketManager.getPacketData(resultFullData);
            if (resultData.length == 0) {
                releaseParams();
                throw new UpdateFailAndRetryException();
            }

            // The payload bytes are turned into a hex string and then back into text by
            // StructureConvertHelper.
            String strReq = StructureConvertHelper.convertHexToString(StructureConvertHelper.bytesToHexaString(resultData));

            return strReq;
        } catch (Exception e) {
            LogHelper.getInstance().logDebug("AutoLinkLibT", TAG + "[getURL] Exception : " + e.toString());
            return "";
        }
    }

    /**
     * Encodes the serial number the same way as setUrl, and also counts only a -1 status as
     * failure, without reading a reply.
     */
    public boolean setSerialNumber(String snStr) {
        LogHelper.getInstance().logDebug("AutoLinkLibT", TAG + "[setSerialNumber] ---------- : " + snStr + ", -1021");
        boolean isRet = false;

        try {
            byte[] data = StructureConvertHelper.stringToBytes(snStr, 1);

            result = CommManager.getInstance(mContext).sendDataSyncForCommon(PacketManager.makeSendPacketWithData(SET_SERIAL_ID, data));

            if (result != -1) {
                isRet = true;
            }
            return isRet;
        } catch (Exception e) {
            LogHelper.getInstance().logDebug("AutoLinkLibT", TAG + "[setSerialNumber] Exception : " + e.toString());
            return false;
        }
    }

    /**
     * Sends the VIN delete command with no payload. True unless the send status is -1.
     */
    public boolean deleteVIN() {
        LogHelper.getInstance().logDebug("AutoLinkLibT", TAG + "[delete vin] ---------- : -1020");
        boolean isRet = false;

        try {
            result = CommManager.getInstance(mContext).sendDataSyncForCommon(PacketManager.makeSendPacket(DELETE_VIN_ID));

            if (result != -1) {
                isRet = true;
            }
            return isRet;
        } catch (Exception e) {
            LogHelper.getInstance().logDebug("AutoLinkLibT", TAG + "[delete vin] Exception : " + e.toString());
            return false;
        }
    }

    /**
     * Sends INIT_FW_VERSION_ID with no payload. True unless the send status is -1; no reply is
     * read.
     */
    public boolean initFwInfo() {
        LogHelper.getInstance().logDebug("AutoLinkLibT", TAG + "[init fw] ----------");
        boolean isRet = false;

        try {
            result = CommManager.getInstance(mContext).sendDataSyncForCommon(PacketManager.makeSendPacket(INIT_FW_VERSION_ID));

            if (result != -1) {
                isRet = true;
            }
            return isRet;
        } catch (Exception e) {
            LogHelper.getInstance().logDebug("AutoLinkLibT", TAG + "[init fw] Exception : " + e.toString());
            return false;
        }
    }

    /**
     * Same request, check and decode path as getURL, but with GET_SERIAL_ID. Any failure gives an
     * empty string.
     */
    public String getSerialNumber() {
        LogHelper.getInstance().logDebug("AutoLinkLibT", TAG + "[get serial number] ----------");

        try {
            result = CommManager.getInstance(mContext).sendDataSyncForCommon(PacketManager.makeSendPacket(GET_SERIAL_ID));
            if (result != 0) {
                releaseParams();
                throw new UpdateFailAndRetryException();
            }

            resultFullData = CommManager.getInstance(mContext).recvDataSyncForCommon();
            if (resultFullData == null) {
                releaseParams();
                throw new UpdateFailAndRetryException();
            }
            resultData = PacketManager.getPacketData(resultFullData);
            if (resultData.length == 0) {
                releaseParams();
                throw new UpdateFailAndRetryException();
            }

            String strReq = StructureConvertHelper.convertHexToString(StructureConvertHelper.bytesToHexaString(resultData));
            return strReq;
        } catch (Exception e) {
            LogHelper.getInstance().logDebug("AutoLinkLibT", TAG + "[get serial number] Exception : " + e.toString());
            return "";
        }
    }

    /**
     * Maps "01" to 0x01, "02" to 0x02 and every other string to 0x00. A null serviceType throws
     * inside the try and gives false.
     */
    public boolean setServiceType(String serviceType) {
        LogHelper.getInstance().logDebug("AutoLinkLibT", TAG + "[set service type] ----------");
        boolean isRet = false;

        try {
            byte[] data = new byte[1];
            if (serviceType.equals("01")) {
                data[0] = 0x01;
            } else if (serviceType.equals("02")) {
                data[0] = 0x02;
            } else{
                data[0] = 0x00;
            }

            result = CommManager.getInstance(mContext).sendDataSyncForCommon(PacketManager.makeSendPacketWithData(GET_SERVICE_TYPE_ID, data));

            if (result != -1) {
                isRet = true;
            }
            return isRet;
        } catch (Exception e) {
            LogHelper.getInstance().logDebug("AutoLinkLibT", TAG + "[init fw] Exception : " + e.toString());
            return false;
        }
    }

    /**
     * Returns null and sends nothing; the update steps above are only run when other code calls
     * them.
     */
    @Override
    public UpdateResult perform() throws UpdateFailException, UpdateFailAndRetryException {
        return null;
    }
}
