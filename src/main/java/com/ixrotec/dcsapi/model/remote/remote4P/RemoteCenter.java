/*
 * Turns remote-control command names into request packets and sends each one synchronously through
 * CommManager. It reports the outcome of each handled command to Controller as a CmdArgs event.
 * Each handler builds its packet with PacketManager and waits for the send result. The status
 * checks also read one reply frame, strip it to its payload and judge it, using RemoteParsing for
 * the door and APN fields. The polling handlers call themselves again after a sleep and count
 * their attempts in the shared retryCount field, which processCmd clears before each command. The
 * calling thread stays blocked through every send, receive and sleep.
 */
package com.ixrotec.dcsapi.model.remote.remote4P;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixrotec.dcsapi.core.CmdArgs;
import com.ixrotec.dcsapi.core.Controller;
import com.ixrotec.dcsapi.core.NativeCore;
import com.ixrotec.dcsapi.manager.CommManager;
import com.ixrotec.dcsapi.manager.IFrameDataCallBack;
import com.ixrotec.dcsapi.manager.PacketManager;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;

public class RemoteCenter implements IFrameDataCallBack{
    private static final String TAG = "[RemoteCenter] ";

    /**
     * Outcome codes placed in event params. A send result is also compared against SUCCESS to
     * decide whether the send went through.
     */
    private static final int FAIL 						= 1;
    private static final int SUCCESS 					= 0;
    /**
     * Pause between polls. With up to seven retries, a status check can block for about 21 seconds
     * of sleep, plus the send and receive time.
     */
    private static final int REMOTE_CONTROL_RETRY_DELAY = (3 * 1000); // 3sec
    /**
     * The door-status values that the unlock and lock checks wait for. Any other status counts as
     * not yet reached and is polled again.
     */
    private static final int STATUS_DOOR_OPENED         = 15;
    private static final int STATUS_DOOR_CLOSED 		= 0;

    private Context context 			  = null;
    private RemoteParsing premiumParsing  = null;
    private byte[] data 				  = null;

    /**
     * Attempt counter shared by the door, engine and APN polling methods. Two commands running at
     * once on one instance would share it.
     */
    int retryCount 	= 0;

    private Handler handler = new Handler(Looper.getMainLooper());

    public RemoteCenter()
    {
        // One parser instance is reused for every reply this center decodes.
        premiumParsing = new RemoteParsing();
        nativeCore = new NativeCore();
    }

    public void setContext(Context context)
    {
        this.context = context;
    }

    /**
     * Matches the command name case-insensitively and runs one handler on the calling thread. A
     * name that matches none of them does nothing and posts no event.
     */
    public void processCmd(CmdArgs cmdArgs)
    {
        // Cleared first because the polling handlers count attempts in this field. Without the
        // reset, a later check on the same instance would start with its retries already used up.
        retryCount = 0;
        if (cmdArgs.getReqComm().equalsIgnoreCase("DOOR_UNLOCK")) {
            reqDoorUnLock();
        } else if (cmdArgs.getReqComm().equalsIgnoreCase("CHECK_DOOR_UNLOCK_STATUS")) {
            reqDoorUnlockStatus();
        } else if (cmdArgs.getReqComm().equalsIgnoreCase("DOOR_LOCK")) {
            reqDoorLock();
        } else if (cmdArgs.getReqComm().equalsIgnoreCase("CHECK_DOOR_LOCK_STATUS")) {
            reqDoorLockStatus();
        } else if (cmdArgs.getReqComm().equalsIgnoreCase("CHECK_ENGINE_STATUS")) {
            reqEngineStatus();
        } else if (cmdArgs.getReqComm().equalsIgnoreCase("SENSER_INIT")) {
            reqSensorInit();
        } else if (cmdArgs.getReqComm().equalsIgnoreCase("RESET_VCI")) {
            resetVCI();
        } else if (cmdArgs.getReqComm().equalsIgnoreCase("COMPLETE_SETTING")) {
            settingComplete();
        } else if (cmdArgs.getReqComm().equalsIgnoreCase("CHANGE_APN")) {
            // The param must be a non-null Boolean, since unboxing a null throws
            // NullPointerException. True selects the 0xC1 selector byte and false selects 0xC0.
            changeAPN((Boolean)cmdArgs.getParamObj());
        }
    }

    public void onFrameDataUpdate(byte[] data) {

    }

    @Override
    public void onFrameDataUpdate(byte[] data, int sourceAddress) {

    }

    /* Request Door Unlock */
    public void reqDoorUnLock()
    {
        // Only the send result is checked and no reply frame is read. The raw result code goes
        // into the event param, so any non-zero send code reaches listeners as it is rather than
        // as FAIL.
        byte[] sendPacket = null;
        int result;
        sendPacket = PacketManager.makeSendPacket((short) 0x2301);

        result = CommManager.getInstance(context).sendDataSyncForCommon(sendPacket);
        if(result != SUCCESS)
            LogHelper.getInstance().logError("kminter", TAG + String.format("[reqDoorUnLock] Response for Door-Unlock(0x2301) FAIL (%d)", result));
        else
            LogHelper.getInstance().logError("kminter", TAG + String.format("[reqDoorUnLock] Response for Door-Unlock(0x2301) SUCCESS (%d)", result));

        CmdArgs cmd = new CmdArgs();
        cmd.setReqComm("DOOR_UNLOCK");
        cmd.setModelName(RemoteModel.class.getName());
        cmd.setResult(null);
        cmd.setParamObj(result);

        Controller.getInstance(context).createEvent(cmd);
    }

    /* Request Door Unlock Status */
    private void reqDoorUnlockStatus()
    {
        // Polls until the door reads STATUS_DOOR_OPENED. A failed send, an empty reply or a
        // payload under four bytes posts FAIL at once without a retry. Only a readable status that
        // differs from the target is retried.
        byte[] recvByte 	= null;
        byte[] responseData = null;
        RemoteInfo response = null;
        byte[] sendPacket 	= null;
        int result;

        // Built up front so every exit path can post it with only its param set.
        CmdArgs cmd = new CmdArgs();
        cmd.setReqComm("CHECK_DOOR_UNLOCK_STATUS");
        cmd.setModelName(RemoteModel.class.getName());
        cmd.setResult(null);

        sendPacket = PacketManager.makeSendPacket((short) 0x2311);
        result = CommManager.getInstance(context).sendDataSyncForCommon(sendPacket);
        if(result != SUCCESS) {
            cmd.setParamObj(FAIL);
            Controller.getInstance(context).createEvent(cmd);
            return;
        }
        else {
            LogHelper.getInstance().logError("kminter", TAG + String.format("[reqDoorLockStatus] Response for Door-Unlock Status(0x2311) SUCCESS (%d)", result));
        }

        recvByte = CommManager.getInstance(context).recvDataSyncForCommon();

        if(recvByte != null && recvByte.length > 0) {
            responseData = PacketManager.getPacketData(recvByte);

            // Four bytes are required because getParsingDoorStatus copies indexes 0 to 3 and would
            // throw on a shorter array.
            if(responseData != null && responseData.length >= 4) {
                response = premiumParsing.getParsingDoorStatus(responseData);
                if(response.getDoorStatus() == STATUS_DOOR_OPENED) {
                    cmd.setParamObj(SUCCESS);
                    Controller.getInstance(context).createEvent(cmd);
                }
                else if(retryCount++ < 7) {
                    try {
                        Thread.sleep(REMOTE_CONTROL_RETRY_DELAY);
                        // The retry is a recursive call that posts its own event. This frame posts
                        // nothing afterwards, so a chain still yields one event, and the retry
                        // limit bounds the recursion depth.
                        reqDoorUnlockStatus();
                    } catch(Exception e) {
                        LogHelper.getInstance().logError("kminter", TAG + "[reqDoorUnlockStatus] Exception Occurred : " + e.getMessage());
                        cmd.setParamObj(FAIL);
                        Controller.getInstance(context).createEvent(cmd);
                    }
                }
                else {
                    cmd.setParamObj(FAIL);
                    Controller.getInstance(context).createEvent(cmd);
                }
            }
            else {
                cmd.setParamObj(FAIL);
                Controller.getInstance(context).createEvent(cmd);
            }
        }
        else {
            cmd.setParamObj(FAIL);
            Controller.getInstance(context).createEvent(cmd);
        }
    }

    /* Request Door LOck */
    private void reqDoorLock()
    {
        // Same pattern as the unlock request: the send result code itself becomes the event param.
        byte[] sendPacket 	= null;
        int result;

        sendPacket = PacketManager.makeSendPacket((short) 0x2302);
        result = CommManager.getInstance(context).sendDataSyncForCommon(sendPacket);
        if(result != SUCCESS)
            LogHelper.getInstance().logError("kminter", TAG + String.format("[reqDoorLock] Response for Door-Lock(0x2302) FAIL (%d)", result));
        else
            LogHelper.getInstance().logError("kminter", TAG + String.format("[reqDoorLock] Response for Door-Lock(0x2302) SUCCESS (%d)", result));

        CmdArgs cmd = new CmdArgs();
        cmd.setReqComm("DOOR_LOCK");
        cmd.setModelName(RemoteModel.class.getName());
        cmd.setResult(null);
        cmd.setParamObj(result);

        Controller.getInstance(context).createEvent(cmd);
    }

    /* Request Door Lock Status */
    private void reqDoorLockStatus()
    {
        // Mirrors the unlock check but waits for STATUS_DOOR_CLOSED. It keeps the same four-byte
        // minimum and the same eight-request limit, and posts FAIL at once on send or frame
        // errors.
        byte[] recvByte 	= null;
        byte[] responseData = null;
        RemoteInfo response	= null;
        byte[] sendPacket 	= null;
        int result;

        CmdArgs cmd = new CmdArgs();
        cmd.setReqComm("CHECK_DOOR_LOCK_STATUS");
        cmd.setModelName(RemoteModel.class.getName());
        cmd.setResult(null);

        sendPacket = PacketManager.makeSendPacket((short) 0x2312);

        result = CommManager.getInstance(context).sendDataSyncForCommon(sendPacket);
        if(result != SUCCESS) {
            cmd.setParamObj(FAIL);
            Controller.getInstance(context).createEvent(cmd);
            return;
        }
        else {
            LogHelper.getInstance().logError("kminter", TAG + String.format("[reqDoorLockStatus] Response for Door-Lock Status(0x2312) SUCCESS (%d)", result));
        }

        recvByte = CommManager.getInstance(context).recvDataSyncForCommon();

        if(recvByte != null && recvByte.length > 0) {
            responseData = PacketManager.getPacketData(recvByte);
            if(responseData != null && responseData.length >= 4) {
                response = premiumParsing.getParsingDoorStatus(responseData);
                if(response.getDoorStatus() == STATUS_DOOR_CLOSED) {
                    cmd.setParamObj(SUCCESS);
                    Controller.getInstance(context).createEvent(cmd);
                }
                else if(retryCount++ < 7) {
                    try {
                        Thread.sleep(REMOTE_CONTROL_RETRY_DELAY);
                        reqDoorLockStatus();
                    } catch(Exception e) {
                        LogHelper.getInstance().logError("kminter", TAG + "[reqDoorLockStatus] Exception Occurred : " + e.getMessage());
                        cmd.setParamObj(FAIL);
                        Controller.getInstance(context).createEvent(cmd);
                    }
                }
                else {
                    cmd.setParamObj(FAIL);
                    Controller.getInstance(context).createEvent(cmd);
                }
            }
            else {
                cmd.setParamObj(FAIL);
                Controller.getInstance(context).createEvent(cmd);
            }
        }
        else {
            cmd.setParamObj(FAIL);
            Controller.getInstance(context).createEvent(cmd);
        }
    }

    /**
     * Succeeds as soon as the reply yields any payload. Unlike the status checks, there is no
     * length test, no parsing and no retry.
     */
    private void reqSensorInit()
    {
        byte[] sendPacket 	= null;
        byte[] recvByte 	= null;
        byte[] response 	= null;
        int result;
        CmdArgs cmd = new CmdArgs();
        cmd.setReqComm("SENSER_INIT");
        cmd.setModelName(RemoteModel.class.getName());
        cmd.setResult(null);

        sendPacket = PacketManager.makeSendPacket((short) 0x2307);
        result = CommManager.getInstance(context).sendDataSyncForCommon(sendPacket);
        if(result != SUCCESS) {
            cmd.setParamObj(FAIL);
            Controller.getInstance(context).createEvent(cmd);
            return;
        }
        else
            LogHelper.getInstance().logError("kminter", TAG + String.format("[reqSensorInit] Response for Sensor init(0x2307) SUCCESS (%d)", result));

        recvByte = CommManager.getInstance(context).recvDataSyncForCommon();
        if(recvByte != null && recvByte.length > 0) {
            response = PacketManager.getPacketData(recvByte);
            if(response != null) {
                cmd.setParamObj(SUCCESS);
                Controller.getInstance(context).createEvent(cmd);
            }
            else {
                cmd.setParamObj(FAIL);
                Controller.getInstance(context).createEvent(cmd);
            }
        }
        else{
            cmd.setParamObj(FAIL);
            Controller.getInstance(context).createEvent(cmd);
        }
    }

    /**
     * Reports the engine status byte itself rather than SUCCESS or FAIL. Every failure path also
     * posts 0, so a reported status of 0 and a failed read produce the same event.
     */
    private void reqEngineStatus()
    {
        byte[] recvByte 	= null;
        byte[] responseData = null;
        byte[] sendPacket 	= null;
        int result;
        CmdArgs cmd = new CmdArgs();
        cmd.setReqComm("CHECK_ENGINE_STATUS");
        cmd.setModelName(RemoteModel.class.getName());
        cmd.setResult(null);

        sendPacket = PacketManager.makeSendPacket((short) 0x2313);
        result = CommManager.getInstance(context).sendDataSyncForCommon(sendPacket);
        if(result != SUCCESS) {
            cmd.setParamObj(0);
            Controller.getInstance(context).createEvent(cmd);
            return;
        }
        else {
            LogHelper.getInstance().logError("kminter", TAG + String.format("[reqEngineStatus] Response for Door-Lock Status(0x2313) SUCCESS (%d)", result));
        }

        recvByte = CommManager.getInstance(context).recvDataSyncForCommon();

        if(recvByte != null && recvByte.length > 0) {
            responseData = PacketManager.getPacketData(recvByte);
            // Five bytes are required because the status is read from index 4.
            if(responseData != null && responseData.length >= 5) {
                // Status 6 is retried; any other status is reported as is
                if(responseData[4] != 6) {
                    // The byte is sign-extended, so values from 0x80 up arrive as negative ints;
                    // for example, 0xFF becomes -1.
                    cmd.setParamObj((int)responseData[4]);
                    Controller.getInstance(context).createEvent(cmd);
                }
                else if(retryCount++ < 7) {
                    try {
                        Thread.sleep(REMOTE_CONTROL_RETRY_DELAY);
                        reqEngineStatus();
                    } catch(Exception e) {
                        LogHelper.getInstance().logError("kminter", TAG + "[reqDoorUnlockStatus] Exception Occurred : " + e.getMessage());
                        cmd.setParamObj(0);
                        Controller.getInstance(context).createEvent(cmd);
                    }
                }
                else {
                    cmd.setParamObj(0);
                    Controller.getInstance(context).createEvent(cmd);
                }
            }
            else {
                cmd.setParamObj(0);
                Controller.getInstance(context).createEvent(cmd);
            }
        }
        else {
            cmd.setParamObj(0);
            Controller.getInstance(context).createEvent(cmd);
        }
    }

    /**
     * Sends through sendDataForCommon with no callback and reads nothing back. The event carries
     * SUCCESS whatever the send does.
     */
    private void resetVCI()
    {
        byte[] sendPacket 	= null;
        sendPacket 	= PacketManager.makeSendPacket((short) 0x0475);
        CommManager.getInstance(context).sendDataForCommon(sendPacket, null);

        CmdArgs cmd = new CmdArgs();
        cmd.setModelName(RemoteModel.class.getName());
        cmd.setResult(null);
        cmd.setReqComm("RESET_VCI");
        cmd.setParamObj(SUCCESS);
        Controller.getInstance(context).createEvent(cmd);
    }

    private void settingComplete() {
        // Like the door lock and unlock requests, passes the raw send result on as the event
        // param.
        byte[] sendPacket = null;
        int result;

        sendPacket = PacketManager.makeSendPacket((short) 0x2308);
        result = CommManager.getInstance(context).sendDataSyncForCommon(sendPacket);
        if(result != SUCCESS)
            LogHelper.getInstance().logError("kminter", TAG + String.format("[settingComplete] Response for setting complete(0x2308) FAIL (%d)", result));
        else
            LogHelper.getInstance().logError("kminter", TAG + String.format("[settingComplete] Response for setting complete(0x2308) SUCCESS (%d)", result));

        CmdArgs cmd = new CmdArgs();
        cmd.setReqComm("COMPLETE_SETTING");
        cmd.setModelName(RemoteModel.class.getName());
        cmd.setResult(null);
        cmd.setParamObj(result);

        Controller.getInstance(context).createEvent(cmd);
    }

    /**
     * Sends the selector byte, then reads the reply to confirm it: the first payload byte must be
     * 1 and the second must equal the byte sent. Either mismatch triggers a fresh full request, up
     * to two retries, after which the result is 0 only if both checks hold and 1 otherwise.
     */
    private void changeAPN(boolean is5G) {
        int result;
        int received_APN = 0;
        int setting_APN = 0;
        byte[] sendPacket = null;
        // A local one-byte payload that shadows the data field of the same name.
        byte[] data = new byte[1];

        if(is5G)
            data[0] = (byte)0xC1;
        else
            data[0] = (byte)0xC0;
        LogHelper.getInstance().logDebug("kminter", "# [changeAPN] data : " + data[0]);
        sendPacket = PacketManager.makeSendPacketWithData((short) 0x2309, data);

        result = CommManager.getInstance(context).sendDataSyncForCommon(sendPacket);
        if(result != SUCCESS)
            LogHelper.getInstance().logError("lholt", "# [changeAPN] RESPONSE 0x2309 : NG / Result = " + result);
        else
            LogHelper.getInstance().logError("lholt", "# [changeAPN] RESPONSE 0x2309 : OK / Result = " + result);

        // Read even when the send failed; a null frame or a payload under 2 bytes turns the outcome
        // into FAIL.
        byte[] recvByte = CommManager.getInstance(context).recvDataSyncForCommon();
        byte[] responseData = (recvByte != null) ? PacketManager.getPacketData(recvByte) : null;
        if(responseData != null && responseData.length >= 2) {
            // The payload is parsed twice for the two fields.
            received_APN = premiumParsing.getParsingAPNInfo(responseData).getReceivedAPN();
            setting_APN = premiumParsing.getParsingAPNInfo(responseData).getSettingDataAPN();
            LogHelper.getInstance().logDebug("kminter", "--- receivedAPN : " + received_APN + ", settingAPN : " + setting_APN);

            // Trace from count 0: a reply with received 0 retries at count 1. A second reply that
            // passes received but not setting retries at count 2. A third reply is judged with
            // both guards closed, so any mismatch ends as 1.
            if(received_APN != 1 && retryCount < 2) {
                LogHelper.getInstance().logDebug("kminter", "retry because of receivedAPN (" + retryCount + ")");
                retryCount++;
                // The nested call posts the event. Returning here keeps this frame from posting a
                // second one.
                changeAPN(is5G);
                return;
            }
            // Success here means the requested selector was echoed back, compared as a signed
            // byte (0xC1 reads -63, 0xC0 reads -64).
            if(setting_APN != data[0] && retryCount < 2) {
                LogHelper.getInstance().logDebug("kminter", "retry because of settingModule (" + retryCount +")");
                retryCount++;
                changeAPN(is5G);
                return;
            }
            if(received_APN == 1 && setting_APN == data[0])
                result = 0;
            else
                result = 1;
        }
        else {
            // A missing or short reply ends at once with FAIL; only a parsed reply can lead to a
            // retry.
            result = FAIL;
        }

        CmdArgs cmd = new CmdArgs();
        cmd.setModelName(RemoteModel.class.getName());
        cmd.setResult(null);
        cmd.setReqComm("CHANGE_APN");
        cmd.setParamObj(result);
        Controller.getInstance(context).createEvent(cmd);
    }

    /**
     * Same send-and-report pattern as the door lock request, posting the raw send result under
     * ENGINE_ON.
     */
    private void reqEngineOn() {
        byte[] sendPacket = null;
        int result;

        sendPacket = PacketManager.makeSendPacket((short) 0x2303);
        result = CommManager.getInstance(context).sendDataSyncForCommon(sendPacket);
        if(result != SUCCESS)
            LogHelper.getInstance().logError("lholt", "# [reqEngineOn] RESPONSE 0x2303 : NG / Result = " + result);
        else
            LogHelper.getInstance().logError("lholt", "# [reqEngineOn] RESPONSE 0x2303 : OK / Result = " + result);

        CmdArgs cmd = new CmdArgs();
        cmd.setModelName(RemoteModel.class.getName());
        cmd.setResult(null);
        cmd.setReqComm("ENGINE_ON");
        cmd.setParamObj(result);
        Controller.getInstance(context).createEvent(cmd);
    }

    /**
     * Posts the raw send result under ENGINE_OFF, with no reply read.
     */
    private void reqEngineOff() {
        byte[] sendPacket = null;
        int result;

        sendPacket = PacketManager.makeSendPacket((short) 0x2304);
        result = CommManager.getInstance(context).sendDataSyncForCommon(sendPacket);
        if(result != SUCCESS)
            LogHelper.getInstance().logError("lholt", "# [reqEngineOff] RESPONSE 0x2304 : NG / Result = " + result);
        else
            LogHelper.getInstance().logError("lholt", "# [reqEngineOff] RESPONSE 0x2304 : OK / Result = " + result);

        CmdArgs cmd = new CmdArgs();
        cmd.setModelName(RemoteModel.class.getName());
        cmd.setResult(null);
        cmd.setReqComm("ENGINE_OFF");
        cmd.setParamObj(result);
        Controller.getInstance(context).createEvent(cmd);
    }

    /**
     * Posts the raw send result under DO_HAZARD_HORN, with no reply read.
     */
    private void reqDoHazardHorn() {
        byte[] sendPacket = null;
        int result;

        sendPacket = PacketManager.makeSendPacket((short) 0x2305);
        result = CommManager.getInstance(context).sendDataSyncForCommon(sendPacket);
        if(result != SUCCESS)
            LogHelper.getInstance().logError("lholt", "# [reqDoHazardHorn] RESPONSE 0x2305 : NG / Result = " + result);
        else
            LogHelper.getInstance().logError("lholt", "# [reqDoHazardHorn] RESPONSE 0x2305 : OK / Result = " + result);

        CmdArgs cmd = new CmdArgs();
        cmd.setModelName(RemoteModel.class.getName());
        cmd.setResult(null);
        cmd.setReqComm("DO_HAZARD_HORN");
        cmd.setParamObj(result);
        Controller.getInstance(context).createEvent(cmd);
    }


    NativeCore nativeCore = null;
}
