/*
 * Decodes a response byte array into a RemoteResponse. Byte 0 is the index, bytes 1 and 2 the
 * command, byte 3 the control and byte 4 the result, with bytes 5 to 12 forming a failure code
 * that RemoteUtils turns into text. Byte 13 is the engine status, byte 14 a door bitmask and byte
 * 15 a bitmask holding the headlight, hazard, high-beam and brake bits. getParsingRemoteResWithBT
 * also copies a sixteen-byte key from offsets 16 to 31. Both methods write into instance fields
 * and copy them into a new response, so parse errors are logged and swallowed, never thrown. The
 * check methods each mask one byte and log input, mask and result.
 */
package com.ixrotec.dcsapi.model.remote.remote4BP.utils;

import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.dcsapi.util.StructureConvertHelper;

/**
 * The parsed fields are instance state shared by both parse methods. If getParsingRemoteRes throws
 * part way, the response gets a mix of new values and the values left over from the previous call;
 * getParsingRemoteResWithBT clears them first, so unparsed fields stay at defaults. That is
 * why both methods are synchronized.
 */
public class RemoteParsing4BP {
    /**
     * Prefix for log messages; some BT-path debug lines leave it off.
     */
    private static final String TAG = "[RemoteParsing4BP] ";
    /**
     * Masks for byte 15, the status byte holding the headlight, hazard, high-beam and brake bits.
     */
    private static final byte std_head_light = (byte) 0x01;
    private static final byte std_hz_light = (byte) 0x02;
    private static final byte std_h_beam = (byte) 0x04;
    /**
     * std_brake and std_fl_door are both 0x10 but never clash, because brake is tested on byte 15
     * and the doors on byte 14.
     */
    private static final byte std_brake = (byte) 0x10;
    private static final byte std_fl_door = (byte) 0x10;
    private static final byte std_fr_door = (byte) 0x20;
    private static final byte std_rl_door = (byte) 0x40;
    /**
     * The cast makes this value -128. Comparisons still work because the tested byte and the mask
     * are both sign-extended the same way.
     */
    private static final byte std_rr_door = (byte) 0x80;
    /**
     * Scratch state written by the parse methods and copied into each response; it lives between
     * calls on the same instance.
     */
    private int remoteIdx;
    private int remoteCmd;
    private int remoteControl;
    private int remoteResult;
    private String remoteReason;
    private int engineStatus;
    private boolean doorStatus;
    private boolean brakeStatus;
    private boolean hBeamStatus;
    private boolean hzLightStatus;
    private boolean hLightStatus;
    /**
     * Set only by the BT parse, and only after all sixteen key bytes have been copied.
     */
    private byte[] btKey;

    /**
     * Needs at least sixteen bytes. A shorter array throws at the first missing index, and the
     * exception is caught and logged. Null input throws at byte 0 and is caught too, so a response
     * object is still returned.
     */
    public synchronized RemoteResponse getParsingRemoteRes(byte[] byteArrayStatus) {
        byte[] cmd = new byte[2];
        byte[] reason = new byte[8];

        try {
            // A byte widens to int with its sign, so index byte 0xFF is stored as -1, and any
            // index above 0x7F comes out negative. The control, result and engine bytes behave the
            // same way.
            remoteIdx = byteArrayStatus[0];

            cmd[0] = byteArrayStatus[1];
            cmd[1] = byteArrayStatus[2];
            StructureConvertHelper.bytesToHexaString(cmd);
            // The two wire bytes are passed in received order, and bytesToShort decides how they
            // combine.
            remoteCmd = StructureConvertHelper.bytesToShort(cmd, 2);

            remoteControl = byteArrayStatus[3];
            remoteResult = byteArrayStatus[4];

            // The eight failure-code bytes are stored in reverse: wire byte 5 lands in reason[7]
            // and wire byte 12 in reason[0], before bytesToLong reads the buffer.
            reason[7] = byteArrayStatus[5];
            reason[6] = byteArrayStatus[6];
            reason[5] = byteArrayStatus[7];
            reason[4] = byteArrayStatus[8];
            reason[3] = byteArrayStatus[9];
            reason[2] = byteArrayStatus[10];
            reason[1] = byteArrayStatus[11];
            reason[0] = byteArrayStatus[12];

            LogHelper.getInstance().logDebug("remotedev", TAG + "[getParsingRemote] Check Fail Reason ********************************");
            long addrReason = StructureConvertHelper.bytesToLong(reason, 1);
            // The hex string is built only for the debug log below and does not affect the parsed
            // result.
            String hStr = StructureConvertHelper.bytesToHexaString2(StructureConvertHelper.longToBytes(addrReason, 1));
            LogHelper.getInstance().logDebug("remotedev", TAG + "[getParsingRemote] bytesToHexString : " + hStr);
            // The numeric code is mapped to text by RemoteUtils; the text, not the number, is what
            // reaches the response.
            remoteReason = RemoteUtils.getInstance().getFailReason(addrReason);


            /**
             * 차량 상태 확인을 하는 부분으로, 확인하는 항목은 엔진, 도어, 브레이크, 상향등, 비상등, 전조등이다.*/
            LogHelper.getInstance().logDebug("remotedev", TAG + "[getParsingRemote] Check Vehicle Status *****************************");

            // Kept as the raw signed byte, with no decoding into a state.
            engineStatus = byteArrayStatus[13];
            // True only when no door bit is set in byte 14; see checkDoorStatus.
            doorStatus = checkDoorStatus(byteArrayStatus[14]);
            brakeStatus = checkBrakeStatus(byteArrayStatus[15]);
            hBeamStatus = checkHighBeamStatus(byteArrayStatus[15]);
            hzLightStatus = checkHZLightStatus(byteArrayStatus[15]);
            hLightStatus = checkHeadLightStatus(byteArrayStatus[15]);
        } catch (Exception e) {
            LogHelper.getInstance().logError("remotedev", TAG + "[getParsingRemote] Error in parsing - " + e.getMessage());
        }

        // A new response is built on every call, so a caller holding an earlier response does not
        // see later parses.
        RemoteResponse response = new RemoteResponse();

        response.setRemoteIdx(remoteIdx);
        response.setRemoteCmd(remoteCmd);
        response.setRemoteControl(remoteControl);
        response.setRemoteResult(remoteResult);
        response.setRemoteReason(remoteReason);
        response.setEngineStatus(engineStatus);
        response.setDoorStatus(doorStatus);
        response.setBrakeStatus(brakeStatus);
        response.sethBeamStatus(hBeamStatus);
        response.setHzLightStatus(hzLightStatus);
        response.sethLightStatus(hLightStatus);

        return response;
    }

    /**
     * Needs thirty-two bytes for a full parse: sixteen status bytes as in getParsingRemoteRes,
     * plus a sixteen-byte key.
     */
    public synchronized RemoteResponse getParsingRemoteResWithBT(byte[] byteArrayStatus) {
        byte[] cmd = new byte[2];
        byte[] reason = new byte[8];
        byte[] key = new byte[16];

        // Every field is reset before parsing. With a twenty-byte array, the status fields are
        // filled, the key copy fails, and btKey stays null with no stale key from an earlier call.
        remoteIdx = remoteCmd = remoteControl = remoteResult = engineStatus = 0;
        remoteReason = null;
        doorStatus = brakeStatus = hBeamStatus = hzLightStatus = hLightStatus = false;
        btKey = null;

        try {
            remoteIdx = byteArrayStatus[0];

            cmd[0] = byteArrayStatus[1];
            cmd[1] = byteArrayStatus[2];
            StructureConvertHelper.bytesToHexaString(cmd);
            remoteCmd = StructureConvertHelper.bytesToShort(cmd, 2);

            remoteControl = byteArrayStatus[3];
            remoteResult = byteArrayStatus[4];

            reason[7] = byteArrayStatus[5];
            reason[6] = byteArrayStatus[6];
            reason[5] = byteArrayStatus[7];
            reason[4] = byteArrayStatus[8];
            reason[3] = byteArrayStatus[9];
            reason[2] = byteArrayStatus[10];
            reason[1] = byteArrayStatus[11];
            reason[0] = byteArrayStatus[12];

            /**
             * 실패했을 때 이유를 확인하는 부분이다.*/
            LogHelper.getInstance().logDebug("remotedev", TAG + "[getParsingRemoteWithBT] Check Fail Reason ********************************");
            long addrReason = StructureConvertHelper.bytesToLong(reason, 1);
            String hStr = StructureConvertHelper.bytesToHexaString2(StructureConvertHelper.longToBytes(addrReason, 1));
            LogHelper.getInstance().logDebug("remotedev", "[getParsingRemoteWithBT] [getParsingRemoteResponse] bytesToHexString : " + hStr);
            remoteReason = RemoteUtils.getInstance().getFailReason(addrReason);


            /**
             * 차량 상태 확인을 하는 부분으로, 확인하는 항목은 엔진, 도어, 브레이크, 상향등, 비상등, 전조등이다.*/
            LogHelper.getInstance().logDebug("remotedev", TAG + "[getParsingRemoteWithBT] Check Vehicle Status *****************************");

            engineStatus = byteArrayStatus[13];
            doorStatus = checkDoorStatus(byteArrayStatus[14]);
            brakeStatus = checkBrakeStatus(byteArrayStatus[15]);
            hBeamStatus = checkHighBeamStatus(byteArrayStatus[15]);
            hzLightStatus = checkHZLightStatus(byteArrayStatus[15]);
            hLightStatus = checkHeadLightStatus(byteArrayStatus[15]);

            // Copies bytes 16..31 into key[0..15]. If the input is too short, the copy throws part
            // way and btKey stays null.
            int i = 0;
            // i counts key positions 0 to 15 while j walks the source from 16 to 31, so exactly
            // sixteen bytes are copied and any bytes past 31 are ignored.
            for (int j = 16; i < 16; j++) {
                key[i] = byteArrayStatus[j];
                i++;
            }

            // Assigned only after the loop finishes, so a partial key never reaches the response.
            btKey = key;
        } catch (Exception e) {
            LogHelper.getInstance().logError("remotedev", TAG + "[getParsingRemoteWithBT] Error in parsing - " + e.getMessage());
        }

        RemoteResponse response = new RemoteResponse();

        response.setRemoteIdx(remoteIdx);
        response.setRemoteCmd(remoteCmd);
        response.setRemoteControl(remoteControl);
        response.setRemoteResult(remoteResult);
        response.setRemoteReason(remoteReason);
        response.setEngineStatus(engineStatus);
        response.setDoorStatus(doorStatus);
        response.setBrakeStatus(brakeStatus);
        response.sethBeamStatus(hBeamStatus);
        response.setHzLightStatus(hzLightStatus);
        response.sethLightStatus(hLightStatus);
        // Only this path sets a key, so responses from getParsingRemoteRes always carry a null
        // btKey.
        response.setBtKey(btKey);

        return response;
    }

    /**
     * True when bit 0x10 of the byte is set; for example, 0x15 & 0x10 gives 0x10, so true, while
     * 0x05 gives 0, so false.
     */
    private boolean checkBrakeStatus(byte secStatus) {
        byte[] rqSecStatus = {secStatus};
        byte[] stdSec = {std_brake};
        byte[] resSecStatus = new byte[1];
        // Both operands widen to int before the AND; the mask is positive here, so the sign of
        // secStatus does not matter.
        int result = (secStatus & std_brake);

        resSecStatus[0] = (byte) (result);
        LogHelper.getInstance().logDebug("remotedev", "Brake Request : " + StructureConvertHelper.bytesToHexaString(rqSecStatus) + " Standard : " + StructureConvertHelper.bytesToHexaString(stdSec) + " Result : " + StructureConvertHelper.bytesToHexaString(resSecStatus));

        return result == std_brake;
    }

    /**
     * True when bit 0x04 is set; for example, 0x06 & 0x04 gives 0x04, so true.
     */
    private boolean checkHighBeamStatus(byte secStatus) {
        byte[] rqSecStatus = {secStatus};
        byte[] stdSec = {std_h_beam};
        byte[] resSecStatus = new byte[1];
        int result = (secStatus & std_h_beam);

        resSecStatus[0] = (byte) (result);
        LogHelper.getInstance().logDebug("remotedev", "HighBeam Request : " + StructureConvertHelper.bytesToHexaString(rqSecStatus) + " Standard : " + StructureConvertHelper.bytesToHexaString(stdSec) + " Result : " + StructureConvertHelper.bytesToHexaString(resSecStatus));

        return result == std_h_beam;
    }

    /**
     * True when bit 0x02 is set; for example, 0x03 gives true and 0x01 gives false.
     */
    private boolean checkHZLightStatus(byte secStatus) {
        byte[] rqSecStatus = {secStatus};
        byte[] stdSec = {std_hz_light};
        byte[] resSecStatus = new byte[1];
        int result = (secStatus & std_hz_light);

        resSecStatus[0] = (byte) (result);
        LogHelper.getInstance().logDebug("remotedev", "Hazard Request : " + StructureConvertHelper.bytesToHexaString(rqSecStatus) + " Standard : " + StructureConvertHelper.bytesToHexaString(stdSec) + " Result : " + StructureConvertHelper.bytesToHexaString(resSecStatus));

        return result == std_hz_light;
    }

    /**
     * True when bit 0x01 is set; for example, 0x11 gives true and 0x10 gives false.
     */
    private boolean checkHeadLightStatus(byte secStatus) {
        byte[] rqSecStatus = {secStatus};
        byte[] stdSec = {std_head_light};
        byte[] resSecStatus = new byte[1];
        int result = (secStatus & std_head_light);

        resSecStatus[0] = (byte) (result);
        LogHelper.getInstance().logDebug("remotedev", "HeadLight Request : " + StructureConvertHelper.bytesToHexaString(rqSecStatus) + " Standard : " + StructureConvertHelper.bytesToHexaString(stdSec) + " Result : " + StructureConvertHelper.bytesToHexaString(resSecStatus));

        return result == std_head_light;
    }

    /**
     * Tests the four upper bits of byte 14 one at a time and logs each. The lower four bits are
     * never examined, so 0x0F counts the same as 0x00.
     */
    private boolean checkDoorStatus(byte secStatus) {
        byte[] rqSecStatus = new byte[1];
        byte[] stdSec = new byte[1];
        byte[] resSecStatus = new byte[1];
        boolean statusLF, statusRF, statusLR, statusRR;
        int result;

        rqSecStatus[0] = secStatus;
        stdSec[0] = std_fl_door;
        // The request byte array is filled once and reused for all four logs; only the mask and
        // result arrays change between checks.
        result = secStatus & std_fl_door;
        resSecStatus[0] = (byte) result;
        LogHelper.getInstance().logDebug("remotedev", "Front Left Request : " + StructureConvertHelper.bytesToHexaString(rqSecStatus) + " Standard : " + StructureConvertHelper.bytesToHexaString(stdSec) + " Result : " + StructureConvertHelper.bytesToHexaString(resSecStatus));
        statusLF = result == std_fl_door;

        stdSec[0] = std_fr_door;
        result = secStatus & std_fr_door;
        resSecStatus[0] = (byte) result;
        LogHelper.getInstance().logDebug("remotedev", "Front Right Request : " + StructureConvertHelper.bytesToHexaString(rqSecStatus) + " Standard : " + StructureConvertHelper.bytesToHexaString(stdSec) + " Result : " + StructureConvertHelper.bytesToHexaString(resSecStatus));
        statusRF = result == std_fr_door;

        stdSec[0] = std_rl_door;
        result = secStatus & std_rl_door;
        resSecStatus[0] = (byte) result;
        LogHelper.getInstance().logDebug("remotedev", "Rear Left Request : " + StructureConvertHelper.bytesToHexaString(rqSecStatus) + " Standard : " + StructureConvertHelper.bytesToHexaString(stdSec) + " Result : " + StructureConvertHelper.bytesToHexaString(resSecStatus));
        statusLR = result == std_rl_door;

        stdSec[0] = std_rr_door;
        // With sign extension, input 0x90 becomes -112, and -112 & -128 is -128, which equals
        // std_rr_door, so true. Input 0x10 gives 16 & -128 = 0, so false.
        result = secStatus & std_rr_door;
        resSecStatus[0] = (byte) result;
        LogHelper.getInstance().logDebug("remotedev", "Rear Right Request : " + StructureConvertHelper.bytesToHexaString(rqSecStatus) + " Standard : " + StructureConvertHelper.bytesToHexaString(stdSec) + " Result : " + StructureConvertHelper.bytesToHexaString(resSecStatus));
        statusRR = result == std_rr_door;

        // True only when all four bits are clear; for example, 0x00 gives true, and 0x20 gives
        // false because the 0x20 bit is set.
        return !statusLF && !statusRF && !statusLR && !statusRR;
    }


}
