/*
 * Base for module update steps that talk to a connected module through CommManager. Each step
 * wraps an ID and an optional payload with PacketManager, sends it synchronously, reads the reply
 * and accepts it only when the reply payload's first byte is 1. A failed step first calls
 * releaseParams, which closes fis and zeroes the progress counters, then throws
 * UpdateFailAndRetryException, so a thrown step leaves no open stream behind. The steps share the
 * result, resultFullData and resultData fields, so one instance can run only one step at a time.
 * Progress strings go through sendUpdateProgress to an optional callback, and resetModule restarts
 * the link.
 */
package com.ixrotec.dcsapi.model.update.process;

import android.content.Context;

import com.ixrotec.dcsapi.manager.CommManager;
import com.ixrotec.dcsapi.manager.PacketManager;
import com.ixrotec.dcsapi.model.update.exception.UpdateFailAndRetryException;
import com.ixrotec.dcsapi.model.update.exception.UpdateFailException;
import com.ixrotec.dcsapi.model.update.utils.IUpdateOperation;
import com.ixrotec.dcsapi.model.update.utils.IUpdateProgressCallBack;
import com.ixrotec.dcsapi.model.update.utils.UpdateResult;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;

import java.io.FileInputStream;
import java.io.Serializable;
import java.util.Timer;
import java.util.TimerTask;

public class UpdateProcess implements IUpdateOperation<UpdateResult> {

    private static final String TAG = "[UpdateModel] ";

    /**
     * Milliseconds that resetModule waits between dropping the connection and reconnecting: 20000
     * ms is 20 s.
     */
    private static final int RESET_DELAY = 20000;

    /**
     * Packet IDs given to PacketManager for the init, data, complete and reset steps.
     */
    private static final short INIT_ID = 373;
    private static final short SEND_ID = 629;
    private static final short COMPLETE_ID = 885;
    private static final short RESET_ID = 1141;

    /**
     * This class never opens the stream; releaseParams closes it when it is not null.
     */
    protected FileInputStream fis = null;

    protected enum FILE_TYPE{
        MASTER,
        SLVAE,
        CONTROL,
        BOOT,
        FIRMWARE,
        BLE
    }

    // content
    protected final int DATA_HEADER_SIZE = 2;
    protected final int DATA_BUFFER_SIZE = 124;
    protected byte[] readFileDataBuffer = null;
    protected byte[] tempBuffer = null;

    // progress
    protected int readedLength = 0;
    /**
     * These counters, along with readedLength, are zeroed by releaseParams after a failed step.
     */
    protected int startPos = 0;
    protected long calculTotalSize = 0;

    // result
    protected int result = 0;
    protected byte[] resultFullData = null;
    protected byte[] resultData = null;

    /**
     * Last progress string passed to the callback; because it starts at "0%", a first report of
     * "0%" is not forwarded.
     */
    private String preUpdateProgress = "0%";

    /**
     * Set through setUpdateProgressCallBaqck; while it is null, progress reports are dropped.
     */
    private IUpdateProgressCallBack iUpdateProgressCallBack = null;

    /**
     * Passed to every CommManager.getInstance call; the no-argument constructor leaves it null.
     */
    private Context mContext;

    public UpdateProcess() {

    }

    public UpdateProcess(Context context) {
        mContext = context;
    }

    public void setUpdateProgressCallBaqck(IUpdateProgressCallBack updateProgressCallBack) {
        iUpdateProgressCallBack = updateProgressCallBack;
    }

    /**
     * Count of slow data sends since the last stabilizeInit; it only grows while isSendStable is
     * false.
     */
    protected int intervalCount = 0;
    private TimerTask sendTimerTask = null;
    private Timer sendTimerWorker = null;
    /**
     * The timer task clears this on the Timer thread when a send takes longer than 200 ms;
     * sendProgressUpdate reads it after the send returns.
     */
    protected boolean isSendStable = true;

    /**
     * Arms a one-shot 200 ms watchdog. isSendStable is set to true first, and if the timer fires
     * before releaseSendTimeOut cancels it, the flag flips to false.
     */
    protected void initSendTimeOut() {
        sendTimerTask = new TimerTask() {
            @Override
            public void run() {
                isSendStable = false;
                LogHelper.getInstance().logError("seosh", TAG + "[initSendTimeOut] Send Timer is TIME-OUT");
            }
        };
        isSendStable = true;
        sendTimerWorker = new Timer();
        sendTimerWorker.schedule(sendTimerTask, 200);
    }

    /**
     * Cancels the watchdog Timer so its task can no longer fire; a null timer, as before the first
     * initSendTimeOut, is skipped.
     */
    protected void releaseSendTimeOut() {
        if(sendTimerWorker != null) {
            sendTimerWorker.cancel();
        }
    }

    /**
     * Resets the slow-send counter and blocks the calling thread for delay ms; an interrupt is
     * logged and the method returns early instead of throwing.
     */
    protected void stabilizeInit(int delay) {
        LogHelper.getInstance().logDebug("seosh", TAG + "[stabilizeInit] ----------");
        try{
            intervalCount = 0;
            LogHelper.getInstance().logDebug("seosh", TAG + String.format("[stabilizeInit] Perform %d ms delay", delay));
            Thread.sleep(delay);
        } catch(Exception exception) {
            LogHelper.getInstance().logError("seosh", TAG + "[stabilizeInit] Exception Occurred : " + exception.getMessage());
        }
    }

    /**
     * Init step: sends info under INIT_ID, waits 1000 ms for the module to settle, then reads the
     * reply. A non-zero send result, a null reply, an empty payload or a first byte other than 1
     * each release params and throw the retryable exception.
     */
    protected boolean sendInitUpdate(byte[] info) throws UpdateFailException, UpdateFailAndRetryException {
        LogHelper.getInstance().logDebug("seosh", TAG + "[sendInitUpdate] ----------");
        result = CommManager.getInstance(mContext).sendDataSyncForCommon(PacketManager.makeSendPacketWithData(INIT_ID, info));
        if(result != 0) {
            releaseParams();
            throw new UpdateFailAndRetryException();
        }
        stabilizeInit(1000);
        resultFullData = CommManager.getInstance(mContext).recvDataSyncForCommon();
        if (resultFullData == null) {
            releaseParams();
            throw new UpdateFailAndRetryException();
        }
        resultData = PacketManager.getPacketData(resultFullData);
        // Checked before index 0 is read, so an empty payload counts as a failure rather than an
        // ArrayIndexOutOfBoundsException.
        if (resultData.length == 0) {
            releaseParams();
            throw new UpdateFailAndRetryException();
        }
        if (resultData[0] != 1) {
            releaseParams();
            throw new UpdateFailAndRetryException();
        }
        return true;
    }

    /**
     * Data step: the watchdog brackets the synchronous send so that a slow send can be detected,
     * then the reply is checked the same way as in the init step.
     */
    protected boolean sendProgressUpdate(byte[] info) throws UpdateFailException, UpdateFailAndRetryException {
        LogHelper.getInstance().logDebug("seosh", TAG + "[sendProgressUpdate] ----------");
        initSendTimeOut();
        result = CommManager.getInstance(mContext).sendDataSyncForCommon(PacketManager.makeSendPacketWithData(SEND_ID, info));
        if(result != 0) {
            releaseParams();
            throw new UpdateFailAndRetryException();
        }

        // The post-increment compares the counter before it grows. Starting from 0 after
        // stabilizeInit, slow sends one to eleven only raise it to 11, and the twelfth calls
        // setInterval and sets it back to 0.
        if(isSendStable == false && intervalCount++ > 10) {
            LogHelper.getInstance().logError("seosh", TAG + "[sendProgressUpdate] Sending Time is un-Stable, Set Connection Interval to PRIORITY HIGH.");
            CommManager.getInstance(mContext).setInterval();
            intervalCount = 0;
        } else {
            // Cancels the watchdog in every other case, including slow sends that have not yet
            // reached the threshold.
            releaseSendTimeOut();
        }

        resultFullData = CommManager.getInstance(mContext).recvDataSyncForCommon();
        if (resultFullData == null) {
            releaseParams();
            throw new UpdateFailAndRetryException();
        }

        resultData = PacketManager.getPacketData(resultFullData);
        // As in sendInitUpdate, an empty reply payload is treated as a failure before reading
        // index 0.
        if (resultData.length == 0 || resultData[0] != 1) {
            releaseParams();
            throw new UpdateFailAndRetryException();
        }
        return true;
    }

    /**
     * Complete step: sends COMPLETE_ID with no payload and checks the reply like the other steps,
     * with no watchdog and no settle delay.
     */
    protected boolean sendCompleteUpdate() throws UpdateFailException, UpdateFailAndRetryException {
        LogHelper.getInstance().logDebug("seosh", TAG + "[sendCompleteUpdate] ----------");
        result = CommManager.getInstance(mContext).sendDataSyncForCommon(PacketManager.makeSendPacket(COMPLETE_ID));
        if(result != 0) {
            releaseParams();
            throw new UpdateFailAndRetryException();
        }
        resultFullData = CommManager.getInstance(mContext).recvDataSyncForCommon();
        if (resultFullData == null) {
            releaseParams();
            throw new UpdateFailAndRetryException();
        }
        resultData = PacketManager.getPacketData(resultFullData);
        if (resultData.length == 0 || resultData[0] != 1) {
            releaseParams();
            throw new UpdateFailAndRetryException();
        }
        return true;
    }

    /**
     * Runs before each failed step throws. An error while closing is only logged, so the counters
     * are always reset, and preUpdateProgress goes back to "0%".
     */
    protected void releaseParams() {
        LogHelper.getInstance().logDebug("seosh", TAG + "[releaseParams] ----------");
        try{
            if(fis != null)
                fis.close();
        } catch (Exception exception) {
            LogHelper.getInstance().logDebug("seosh", TAG + "[releaseParams] Exception Occurred : " + exception.getMessage());
        }
        startPos = 0;
        readedLength = 0;
        calculTotalSize = 0;
        preUpdateProgress = "0%";
    }

    /**
     * Forwards progress only when it differs, ignoring case, from the last string forwarded. For
     * example, "5%", "5%", "6%" reaches the callback as "5%" then "6%".
     */
    protected void sendUpdateProgress(String progress) {
        if(iUpdateProgressCallBack != null && preUpdateProgress.equalsIgnoreCase(progress) == false) {
            iUpdateProgressCallBack.onUpdateProgress(progress);
            preUpdateProgress = progress;
        }
    }

    protected boolean isBluetoothConnected() {
        LogHelper.getInstance().logDebug("seosh", TAG + "[isBluetoothConnected] ----------");
        return CommManager.getInstance(mContext).getBleState() == 16;
    }

    /**
     * Both return null here; the services build subclasses of this class and call getVersion on
     * those.
     */
    public Serializable getVersion() {
        return null;
    }

    @Override
    public UpdateResult perform() throws UpdateFailException, UpdateFailAndRetryException {
        return null;
    }

    /**
     * Sends RESET_ID through sendDataForCommon with a null second argument, unlike the synchronous
     * steps. It then disconnects without auto-reconnect, sleeps RESET_DELAY and reconnects to the
     * previous device. An exception after the reset packet is sent is logged, and the remaining
     * steps are skipped.
     */
    public void resetModule() {
        LogHelper.getInstance().logDebug("seosh", TAG + "[resetModule] ----------");
        CommManager.getInstance(mContext).sendDataForCommon(PacketManager.makeSendPacket(RESET_ID), null);
        try{
            CommManager.getInstance(mContext).disConnectAndNothingAutoConnect();
            Thread.sleep(RESET_DELAY);
            CommManager.getInstance(mContext).connectPrevDevice();
        } catch (Exception exception) {
            LogHelper.getInstance().logError("seosh", TAG + "[resetModule] Exception Occurred : " + exception.getMessage());
        }
    }
}
