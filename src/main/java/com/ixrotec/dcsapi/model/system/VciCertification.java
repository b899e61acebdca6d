/*
 * Each read goes through request, which sends a packet and then blocks for the reply frame. Parsed
 * values land in static fields of VciCertificationParsing and GlobalConstant. Each public read
 * reports as a Controller event under the SystemCenter model name, with null when the read failed
 * or the reply was too short. startCertification asks for the VCI info only after a non-empty
 * serial reply.
 */
package com.ixrotec.dcsapi.model.system;

import android.content.Context;

import com.ixrotec.dcsapi.core.CmdArgs;
import com.ixrotec.dcsapi.core.Controller;
import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.manager.CommManager;
import com.ixrotec.dcsapi.manager.PacketManager;
import com.ixrotec.dcsapi.observer.ModuleSleepCallback;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;

/**
 * Connection handshake with the module and the other module-info reads. Each read is a blocking
 * CommManager request; the replies are parsed by VciCertificationParsing. The module is certified
 * once its serial and VCI info (type, boot and module version) are read; the VCI type is also the
 * module type the update and remote code use.
 */
public class VciCertification {
    private static final String TAG = "[VciCertification] ";

    // The module's command ids for these reads are not in this code. 0xFC09 is the serial read
    // FwProcess also uses (GET_SERIAL_ID); the others are chosen here and the module must answer them.
    private static final short CMD_READ_SERIAL = (short) 0xFC09;
    /**
     * The casts are needed because values above 0x7FFF do not fit a short; (short) 0xFC09 is
     * -1015, whose 16 bits are still FC09.
     */
    private static final short CMD_READ_VCI_INFO = (short) 0xF050;
    private static final short CMD_READ_HIDDEN_SERIAL = (short) 0xF051;
    private static final short CMD_READ_TERMINAL_INFO = (short) 0xF052;
    private static final short CMD_READ_CTRL_AVAILABLE = (short) 0xF053;
    private static final short CMD_READ_TEMPERATURE = (short) 0xF054;
    private static final short CMD_SET_DEBUG_TYPE = (short) 0xF055;

    private static VciCertification vciCertification = null;

    private Context context = null;
    /**
     * One parser is reused for every read, and the values it fills are static, so the last
     * successful read of each kind wins.
     */
    private VciCertificationParsing parsing = new VciCertificationParsing();
    private ModuleSleepCallback moduleSleepCallback = null;
    /**
     * Written by whatever thread runs startCertification and read from others; volatile makes the
     * write visible to them.
     */
    private volatile boolean isDcsVciCertification = false;

    private VciCertification(Context context) {
        this.context = context;
    }

    public static synchronized VciCertification getInstance(Context context) {
        if (vciCertification == null) {
            vciCertification = new VciCertification(context);
        }
        return vciCertification;
    }

    public boolean isDcsVciCertification() {
        return isDcsVciCertification;
    }

    public void setIsDcsVciCertification(boolean isDcsVciCertification) {
        this.isDcsVciCertification = isDcsVciCertification;
    }

    public void setModuleSleepCallback(ModuleSleepCallback moduleSleepCallback) {
        this.moduleSleepCallback = moduleSleepCallback;
    }

    /**
     * Mode "auto" certifies silently; "manual" also reports VCI_CERTIFICATION with "true" or "false".
     */
    public void startCertification(Object mode) {
        // Cleared first, so a failed run reports false even after an earlier success; readers may
        // see false while a run is in progress.
        isDcsVciCertification = false;

        byte[] serial = request(CMD_READ_SERIAL);
        if (serial != null && serial.length > 0) {
            // Only a successful read overwrites the global serial; on failure the earlier value
            // stays.
            GlobalConstant.readVinWithSerialNumber = parsing.getParsingSerialData(serial).trim();

            byte[] vciInfo = request(CMD_READ_VCI_INFO);
            // At least 6 data bytes are needed: a 5-byte reply leaves the module uncertified and
            // moudleType unchanged.
            if (vciInfo != null && vciInfo.length >= 6) {
                parsing.getParsingVCIInfoData(vciInfo);
                GlobalConstant.moudleType = VciCertificationParsing.vciType;
                isDcsVciCertification = true;
            }
        }
        LogHelper.getInstance().logDebug("dev_a", TAG + "[startCertification] mode = " + mode + " / result = " + isDcsVciCertification
                + " / serial = " + GlobalConstant.readVinWithSerialNumber + " / module type = " + GlobalConstant.moudleType);

        if (isDcsVciCertification && moduleSleepCallback != null) {
            moduleSleepCallback.onEngineStatusCallback();
        }
        // Null-safe; any other mode, null included, certifies without an event.
        if ("manual".equals(mode)) {
            sendEvent("VCI_CERTIFICATION", String.valueOf(isDcsVciCertification));
        }
    }

    public void reqHiddenSerial() {
        byte[] data = request(CMD_READ_HIDDEN_SERIAL);
        String hiddenSerial = null;
        if (data != null && data.length >= 7) {
            parsing.getParsingHiddenSerial(data);
            // Built from the three parsed parts in order (country code, maker, manufacturing week)
            // and kept in a static field as well as sent.
            VciCertificationParsing.vciHiddenSerial = VciCertificationParsing.vciCountryCode
                    + VciCertificationParsing.vciMaker + VciCertificationParsing.vciManufacturingWeek;
            hiddenSerial = VciCertificationParsing.vciHiddenSerial;
        }
        sendEvent("READ_HIDDEN_SERIAL", hiddenSerial);
    }

    public void reqTerminalInfo() {
        byte[] data = request(CMD_READ_TERMINAL_INFO);
        Object info = null;
        // Replies shorter than 58 bytes are not parsed, and the event then carries null instead of
        // GlobalConstant.vehicleInfo.
        if (data != null && data.length >= 58) {
            parsing.getParsingTerminalData(data);
            info = GlobalConstant.vehicleInfo;
        }
        sendEvent("READ_PREMIUM_MODULE_INFO", info);
    }

    public void reqCtrlAvail() {
        byte[] data = request(CMD_READ_CTRL_AVAILABLE);
        // There is no length check here: any reply, even an empty one, goes to the parser.
        sendEvent("VEHICLE_AVAIL_INFO", (data == null) ? null : parsing.getParsingCtrlAvailable(data));
    }

    public void checkRemoteControl() {
        byte[] data = request(CMD_READ_TEMPERATURE);
        // A temperature read answers the remote-control check, under READ_REMOTE_CONTROL_INFO.
        sendEvent("READ_REMOTE_CONTROL_INFO", (data == null) ? null : parsing.getParsingTemperature(data));
    }

    /**
     * Sends the debug type as one byte; no reply is awaited and no event follows.
     */
    public void setConfigDebugType(int debugType) {
        // The cast keeps only the low 8 bits, so 300 is sent as 44.
        byte[] packet = PacketManager.makeSendPacketWithData(CMD_SET_DEBUG_TYPE, new byte[]{(byte) debugType});
        CommManager.getInstance(context).sendDataForCommon(packet, null);
    }

    /**
     * Blocking request; returns the reply's data bytes, or null when sending fails or no reply came.
     */
    private byte[] request(short cmd) {
        byte[] packet = PacketManager.makeSendPacket(cmd);
        int result = CommManager.getInstance(context).sendDataSyncForCommon(packet);
        // Any non-zero send result counts as failure, and the receive step is then skipped.
        if (result != 0) {
            LogHelper.getInstance().logError("dev_a", TAG + "[request] " + PacketManager.getPacketFuncId(packet) + " failed / result = " + result);
            return null;
        }
        byte[] frame = CommManager.getInstance(context).recvDataSyncForCommon();
        return (frame == null) ? null : PacketManager.getPacketData(frame);
    }

    private void sendEvent(String reqComm, Object paramObj) {
        CmdArgs cmdArgs = new CmdArgs();
        // Controller.create maps this name to SystemModel for commands, but createEvent passes it
        // through unchanged, so listeners see SystemCenter.
        cmdArgs.setModelName(SystemCenter.class.getName());
        cmdArgs.setReqComm(reqComm);
        cmdArgs.setParamObj(paramObj);
        cmdArgs.setResult(null);
        Controller.getInstance(context).createEvent(cmdArgs);
    }
}
