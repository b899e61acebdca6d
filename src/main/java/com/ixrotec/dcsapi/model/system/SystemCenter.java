/*
 * Routes system commands, matched by request name, to handlers. Certification, serial, terminal
 * and remote-control requests are delegated to the VciCertification singleton. The lock, unlock,
 * read-lock and GPS handlers follow one pattern: build a packet with PacketManager, send it
 * synchronously through CommManager, read one reply, strip it to its payload, and report the
 * outcome through Controller.createEvent. Every singleton lookup receives the context stored by
 * setContext, which is null until that call.
 */
package com.ixrotec.dcsapi.model.system;

import android.content.Context;

import com.ixrotec.dcsapi.core.CmdArgs;
import com.ixrotec.dcsapi.core.Controller;
import com.ixrotec.dcsapi.core.ErrorInfo;
import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.manager.CommManager;
import com.ixrotec.dcsapi.manager.ErrorManager;
import com.ixrotec.dcsapi.manager.PacketManager;
import com.ixrotec.dcsapi.offerapi.data.LocationData;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;

public class SystemCenter {
    private static final String TAG = "[SystemCenter] ";

    /**
     * SUCCESS and FAIL are the values reported in the SET_GPS_LOCATION event; they are separate
     * from the send status, where 0 means the send worked.
     */
    private final static int SUCCESS = 0;
    private final static int FAIL = 1;

    /**
     * A read-lock reply payload must be exactly 17 bytes; any other length produces an event whose
     * parameter is never set.
     */
    private final static int MODULE_LOCK_VIN_NUMBER_SIZE = 17;

    private Context context = null;

    /**
     * Only setLocationData writes this field; the lock, unlock and read-lock handlers declare a
     * local result that hides it.
     */
    private int result = SUCCESS;

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Names are compared ignoring case, and a request that matches none of the branches produces
     * no event and no error.
     */
    public void processCmd(CmdArgs cmdArgs) {
        String reqComm = cmdArgs.getReqComm();
        if (reqComm.equalsIgnoreCase("VCI_CERTIFICATION")) {
            VciCertification.getInstance(context).startCertification(cmdArgs.getParamObj());
        } else if (reqComm.equalsIgnoreCase("READ_HIDDEN_SERIAL")) {
            processReadHiddenSerial(cmdArgs);
        } else if (reqComm.equalsIgnoreCase("READ_PREMIUM_MODULE_INFO")) {
            processReadPremiumData(cmdArgs);
        } else if (reqComm.equalsIgnoreCase("LOCK_VIN")) {
            processLockVIN(cmdArgs);
        } else if (reqComm.equalsIgnoreCase("UNLOCK_VIN")) {
            processUnlockVIN(cmdArgs);
        } else if (reqComm.equalsIgnoreCase("READ_LOCK_VIN")) {
            processReadLockedVIN(cmdArgs);
        } else if (reqComm.equalsIgnoreCase("VEHICLE_AVAIL_INFO")) {
            VciCertification.getInstance(context).reqCtrlAvail();
        } else if (reqComm.equalsIgnoreCase("SET_GPS_LOCATION")) {
            setLocationData(cmdArgs);
        } else if (reqComm.equalsIgnoreCase("READ_REMOTE_CONTROL_INFO")) {
            VciCertification.getInstance(context).checkRemoteControl();
        } else if (reqComm.equalsIgnoreCase("SET_CONFIG_DEBUG_TYPE")) {
            // The unboxing cast requires an Integer parameter; any other type throws
            // ClassCastException and null throws NullPointerException.
            int pDebug = (Integer) cmdArgs.getParamObj();
            VciCertification.getInstance(context).setConfigDebugType(pDebug);
        } else if (reqComm.equalsIgnoreCase("SET_HW_ENABLE")) {
            processHardwareEnable(cmdArgs);
        } else if (reqComm.equalsIgnoreCase("TEST_SHOW_FW_VERSION")) {
            // Reads the module version that VciCertificationParsing last stored, which is 0 if no
            // VCI info reply has been parsed yet.
            int ver = VciCertificationParsing.vciModuleVer;
            CmdArgs res = new CmdArgs();
            res.setModelName(null);
            res.setResult(null);
            res.setReqComm("TEST_SHOW_FW_VERSION");
            res.setParamObj(ver);
            Controller.getInstance(context).createEvent(res.getModelName(), res.getReqComm(), res.getParamObj(), res.getResult());
        }
    }

    /**
     * The response starts as "false" and becomes "true" only when the send returns 0, a non-empty
     * reply arrives and the payload's first byte is 0. The event is posted in every case,
     * including a failed send.
     */
    private void processLockVIN(CmdArgs cmdArgs) {

        byte[] packet = PacketManager.makeSendPacket(SystemModelCommand.CMD_MODULE_LOCK);
        int result = CommManager.getInstance(context).sendDataSyncForCommon(packet);

        CmdArgs response = new CmdArgs();
        response.setReqComm("LOCK_VIN");
        response.setParamObj("false");

        if (result == 0) {
            byte[] resultData = CommManager.getInstance(context).recvDataSyncForCommon();

            if (resultData != null && resultData.length > 0) {
                byte[] packetData = PacketManager.getPacketData(resultData);
                if (packetData != null && packetData.length > 0 && packetData[0] == 0)
                    response.setParamObj("true");
            }
        }

        Controller.getInstance(context).createEvent(response);
    }

    /**
     * Same flow as processLockVIN with the unlock command code and the UNLOCK_VIN request name.
     */
    private void processUnlockVIN(CmdArgs cmdArgs) {
        byte[] packet = PacketManager.makeSendPacket(SystemModelCommand.CMD_MODULE_UNLOCK);
        int result = CommManager.getInstance(context).sendDataSyncForCommon(packet);

        CmdArgs response = new CmdArgs();
        response.setReqComm("UNLOCK_VIN");
        response.setParamObj("false");

        if (result == 0) {
            byte[] resultData = CommManager.getInstance(context).recvDataSyncForCommon();

            if (resultData != null && resultData.length > 0) {
                byte[] packetData = PacketManager.getPacketData(resultData);
                if (packetData != null && packetData.length > 0 && packetData[0] == 0)
                    response.setParamObj("true");
            }
        }

        Controller.getInstance(context).createEvent(response);
    }

    /**
     * Unlike lock and unlock, a failed send goes to ErrorManager with ERROR_READ_LOCK_VIN and
     * posts no event. On a 17-byte payload, the parameter is the VIN text, or "" when the first
     * byte is 0xFF.
     */
    private void processReadLockedVIN(CmdArgs cmdArgs) {
        byte[] packet = PacketManager.makeSendPacket(SystemModelCommand.CMD_MODULE_READ_LOCKING_STATE);
        int result = CommManager.getInstance(context).sendDataSyncForCommon(packet);

        if (result == 0) {
            CmdArgs response = new CmdArgs();
            response.setReqComm("READ_LOCK_VIN");

            byte[] resultData = CommManager.getInstance(context).recvDataSyncForCommon();
            if (resultData != null && resultData.length > 0) {
                byte[] packetData = PacketManager.getPacketData(resultData);
                if (packetData != null && packetData.length == MODULE_LOCK_VIN_NUMBER_SIZE) {
                    // The cast is needed because bytes are signed: the literal 0xFF is the int
                    // 255, which no byte value ever equals.
                    if (packetData[0] != (byte)0xFF) {
                        response.setParamObj(new String(packetData));
                    } else {
                        response.setParamObj("");
                    }
                }
            }

            Controller.getInstance(context).createEvent(response);
        } else {
            ErrorManager errorManager = ErrorManager.getInstance(context);
            errorManager.processError("READ_LOCK_VIN", new ErrorInfo("ERROR_READ_LOCK_VIN", "", null));
        }
    }


    private void processReadHiddenSerial(CmdArgs cmdArgs) {

        VciCertification.getInstance(context).reqHiddenSerial();

    }

    private void processReadPremiumData(CmdArgs cmdArgs) {
        VciCertification.getInstance(context).reqTerminalInfo();
    }

    /**
     * Sends command 0xF070 with the single payload byte 0x01 through the non-synchronous send with
     * a null second argument; no reply is read and no event is posted.
     */
    private void processHardwareEnable(CmdArgs cmdArgs) {
        byte[] packetData = {0x01};
        byte[] packet = PacketManager.makeSendPacketWithData((short) 0xF070, packetData);

        CommManager.getInstance(context).sendDataForCommon(packet, null);
        LogHelper.getInstance().logError("dev_a", "# Request => Enable supported Service UUID for BT ChipSet Update (0xF070) ~~~");
    }

    private void setLocationData(CmdArgs cmdArgs) {
        String modelArea = GlobalConstant.vehicleInfo.get_strArea();
        String modelCode = GlobalConstant.vehicleInfo.get_strModelCode();
        String modelYear = GlobalConstant.vehicleInfo.get_strModelYr();
        String modelEngineCode = GlobalConstant.vehicleInfo.get_strEngineCode();

        // The parameter must be a LocationData; a null parameter fails on the first getLat call.
        LocationData data = (LocationData) cmdArgs.getParamObj();

        // Coordinates are sent as integer micro-degrees
        double latitude = data.getLat() * 1000000;
        double longitude = data.getLng() * 1000000;

        String sendData = String.format("ModelArea : %s / ModelCode : %s / ModelYear : %s / ModelEngineCode : %s / latitude : %d / longitude : %d",
                modelArea, modelCode, modelYear, modelEngineCode, (int)latitude, (int)longitude);

        LogHelper.getInstance().logDebug("dev_b", TAG + "[setLocationData] Setting Data : " + sendData);

        // Produces "area!code!year!engine!lat!lng!", with every field followed by '!'. For
        // example, latitude 37.5 and longitude 127.25 become 37500000 and 127250000, and the int
        // cast drops any fractional remainder.
        sendData = String.format("%s!%s!%s!%s!%s!%s!", modelArea, modelCode, modelYear, modelEngineCode, Integer.valueOf((int)latitude), Integer.valueOf((int)longitude));

        // getBytes uses the platform default charset, which is UTF-8 on Android.
        byte[] packetData = sendData.getBytes();
        byte[] packet = PacketManager.makeSendPacketWithData((short) 0x0402, packetData);
        result = CommManager.getInstance(context).sendDataSyncForCommon(packet);

        LogHelper.getInstance().logDebug("dev_b", TAG + "[setLocationData] Send Result (SUCCESS : 0 / FAIL : -1) : " + result);

        int locationResult = FAIL;
        // locationResult stays FAIL when the send fails or the reply is empty. It becomes SUCCESS
        // only when the payload's first byte is 1, the opposite convention to the lock commands,
        // where 0 means success.
        if (result == 0) {
            byte[] dataPacket = CommManager.getInstance(context).recvDataSyncForCommon();
            byte[] resultData;
            if (dataPacket != null && dataPacket.length > 0) {
                resultData = PacketManager.getPacketData(dataPacket);

                locationResult = SUCCESS;
                if (resultData == null || resultData.length == 0 || resultData[0] != 1) {
                    locationResult = FAIL;
                }

                LogHelper.getInstance().logDebug("dev_b", TAG + "[setLocationData] Receive result is " + locationResult);
            } else {
                LogHelper.getInstance().logError("dev_b", TAG + "[setLocationData] Receive data is null");
            }
        }

        // The event is posted on every path, carrying SUCCESS (0) or FAIL (1) as an Integer
        // parameter.
        CmdArgs response = new CmdArgs();
        response.setModelName(SystemCenter.class.getName());
        response.setReqComm("SET_GPS_LOCATION");
        response.setParamObj(locationResult);
        response.setResult(null);

        Controller.getInstance(context).createEvent(response);
    }
}
