/*
 * Turns remote-control command names into numeric type codes, reduces a bitmask of failure flags
 * to one error code string, keeps a request index, and builds a per-request key by XOR-ing index
 * bytes into a decrypted base key. Callers get one shared instance through getInstance. Its
 * constructor builds the static flag-to-code table that getFailReason reads, so that table exists
 * only once an instance has been created. The index and the table are static, so every instance
 * shares them.
 */
package com.ixrotec.dcsapi.model.remote.remote4BP.utils;

import com.ixrotec.dcsapi.core.NativeCore;
import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.dcsapi.util.StructureConvertHelper;

import java.util.LinkedHashMap;
import java.util.Map;

public class RemoteUtils {
    private static final String TAG = "[RemoteUtils] ";

    /**
     * Each constant is one bit of the failure mask passed to getFailReason, and several bits map
     * to the same error code.
     */
    private static final long FL_DOOR_FAIL                  = 0x01L;
    private static final long FR_DOOR_FAIL                  = 0x02L;
    private static final long RL_DOOR_FAIL                  = 0x04L;
    private static final long RR_DOOR_FAIL                  = 0x08L;
    private static final long TRUNK_OPEN_FAIL               = 0x10L;

    private static final long CAN_FAIL                      = 0x20L;
    private static final long LAMP_FAIL                     = 0x40L;
    private static final long HORN_FAIL                     = 0x80L;
    private static final long AC_CONTROL_FAIL               = 0x100L;
    private static final long VENT_CONTROL_FAIL             = 0x200L;

    private static final long ENGINE_START_FAIL             = 0x400L;
    private static final long ENGINE_STOP_FAIL              = 0x800L;
    private static final long SERVER_COMMUNICATION_FAIL     = 0x1000L;
    private static final long PROCESSING_PRE_CMD_FAIL       = 0x2000L;
    private static final long CONTROL_ON_DRIVING_FAIL       = 0x4000L;

    private static final long WAKE_UP_FAIL                  = 0x8000L;
    private static final long CURRENT_DOOR_OPEN_FAIL        = 0x10000L;
    private static final long DTC_IGOFF_ACC_FAIL            = 0x20000L;
    private static final long DTC_OTHER_FAIL                = 0x40000L;
    private static final long ALREADY_START_ON_FAIL         = 0x80000L;                 // 0x80000

    private static final long PASSED_OVER_CONTROL_TO_USER_FAIL        = 0x100000L;
    private static final long ALREADY_ENGINE_STOP_FAIL               = 0x200000L;
    private static final long FOTA_MOEM_DISABLE_FAIL                    = 0x400000L;
    private static final long FOTA_ON_DRIVING_FAIL                   = 0x800000L;
    private static final long CURRENT_DOOR_UNLOCK_FAIL               = 0x1000000L;

    private static final long REAR_DEFFOGER_FAIL               = 0x2000000L;
    private static final long HOOD_OPEN_FAIL               = 0x4000000L;
    private static final long AC_CONTROL_USE_EV_FAIL               = 0x8000000L;
    private static final long IG3_ON_FAIL                               = 0x10000000L;
    private static final long COMMUNICATION_FAIL                           = 0x20000000L;

    /**
     * This bit lies above bit 31, so the mask has to be carried as a long and not an int.
     */
    private static final long AIRCONDITION_DATA_FAIL                       = 0x100000000L;
    private static final long DIFFERENT_REMOTE_INDEX                           = 0x20000000L;

    /**
     * Insertion order matters, because getFailReason returns the code of the first matching entry
     * in this order.
     */
    private static LinkedHashMap<Long, String> failList;

    private static int getRemoteType;

    private static int remoteIdx = 1;

    private static RemoteUtils remoteUtils;

    /**
     * Byte offsets in the decrypted key that getEncryptedKey XORs with the four index bytes, so
     * the decrypted key must be at least 32 bytes long.
     */
    protected static final int[] ENCRYPT_TARGET = { 0x03, 0x07, 0x0F, 0x1F };

    /**
     * Creating any instance resets the shared index to 1 and rebuilds the shared table, which
     * affects every holder of the singleton.
     */
    public RemoteUtils () {
        remoteIdx = 1;
        setFailList();
    }

    /**
     * Creates the one shared instance on the first call and returns that same instance afterwards.
     */
    public static RemoteUtils getInstance () {
        if (null == remoteUtils) {
            remoteUtils = new RemoteUtils();
        }
        return remoteUtils;
    }

    public int getRemoteIdx () {
        return remoteIdx;
    }

    public void increaseRemoteIdx () {
        if (10 == remoteIdx) {
            remoteIdx = 1;
        }
        remoteIdx++;
    }

    /**
     * Maps a command name to its numeric type, 0 to 7 in case order. Any unrecognised name yields
     * 8, and a null name throws NullPointerException from the string switch.
     */
    public int getRemoteType (String type) {
        int ret_type;

        switch (type) {
            case "DOOR_LOCK": {
                ret_type = 0;
                break;
            }

            case "DOOR_UNLOCK": {
                ret_type = 1;
                break;
            }

            case "ENGINE_ON": {
                ret_type = 2;
                break;
            }

            case "ENGINE_OFF": {
                ret_type = 3;
                break;
            }

            case "DO_HAZARD": {
                ret_type = 4;
                break;
            }

            case "DO_HAZARD_HORN": {
                ret_type = 5;
                break;
            }

            case "SENSER_INIT": {
                ret_type = 6;
                break;
            }

            case "RESET_VCI": {
                ret_type = 7;
                break;
            }

            default: {
                ret_type = 8;
                break;
            }
        }

        return ret_type;
    }

    private void setFailList () {
        failList = new LinkedHashMap<>();

        failList.put(FL_DOOR_FAIL, "RE004");
        failList.put(FR_DOOR_FAIL, "RE003");
        failList.put(RL_DOOR_FAIL, "RE001");
        failList.put(RR_DOOR_FAIL, "RE002");
        failList.put(TRUNK_OPEN_FAIL, "RE005");

        failList.put(CAN_FAIL, "RE006");
        failList.put(LAMP_FAIL, "RE006");
        failList.put(HORN_FAIL, "RE006");
        failList.put(AC_CONTROL_FAIL, "RE017");
        failList.put(VENT_CONTROL_FAIL, "RE018");

        failList.put(ENGINE_START_FAIL, "RE006");
        failList.put(ENGINE_STOP_FAIL, "RE006");
        failList.put(SERVER_COMMUNICATION_FAIL, "RE007");
        failList.put(PROCESSING_PRE_CMD_FAIL, "RE008");
        failList.put(CONTROL_ON_DRIVING_FAIL, "RE010");

        failList.put(WAKE_UP_FAIL, "RE006");
        failList.put(CURRENT_DOOR_OPEN_FAIL, "RE011");
        failList.put(DTC_IGOFF_ACC_FAIL, "RE015");
        failList.put(DTC_OTHER_FAIL, "RE016");
        failList.put(ALREADY_START_ON_FAIL, "RE013");

        failList.put(PASSED_OVER_CONTROL_TO_USER_FAIL, "RE009");
        failList.put(ALREADY_ENGINE_STOP_FAIL,"RE014");
        failList.put(FOTA_MOEM_DISABLE_FAIL,"NONE");
        failList.put(FOTA_ON_DRIVING_FAIL,"NONE");
        failList.put(CURRENT_DOOR_UNLOCK_FAIL,"RE012");

        failList.put(REAR_DEFFOGER_FAIL,"RE019");
        failList.put(HOOD_OPEN_FAIL,"RE011");
        failList.put(AC_CONTROL_USE_EV_FAIL,"RE020");
        failList.put(IG3_ON_FAIL,"RE006");
        failList.put(AIRCONDITION_DATA_FAIL,"RE017");

        failList.put(DIFFERENT_REMOTE_INDEX,"RE007-01");
        failList.put(COMMUNICATION_FAIL,"RE007-01");

    }

    /**
     * Scans the table in insertion order and ANDs each flag with pnc. The first matching entry's
     * code wins, and later matches are only logged. For pnc 0x05, both FL_DOOR_FAIL (0x01) and
     * RL_DOOR_FAIL (0x04) match, and RE004 is returned because FL_DOOR_FAIL was inserted first. A
     * pnc with no matching bit, including 0, gives NONE.
     */
    public String getFailReason (long pnc) {
        String ret = null;

        for (Map.Entry<Long, String> listData : failList.entrySet()) {
            long result = listData.getKey() & pnc;
            if (result >= 1) {
                LogHelper.getInstance().logDebug("seosh", TAG + String.format("[getFailReason] Result : %d, Data : %s", result, StructureConvertHelper.bytesToHexaString2(StructureConvertHelper.longToBytes(listData.getKey(), 1))));
                // Only the first match is kept, so later matching flags never overwrite it.
                if (null == ret)    ret = listData.getValue();
            }
        }

        // Callers always get a string back; NONE can also come from flags whose table entry is
        // NONE.
        if (null == ret)    return "NONE";

        return ret;
    }

    /**
     * Decrypts the base key with AES-256 under the fixed encryption key, then XORs index[0]
     * through index[3] into the bytes at the ENCRYPT_TARGET offsets, so index must hold at least
     * four bytes. If decryption returns null, null is returned and index is not read.
     */
    public byte[] getEncryptedKey (byte[] index) {
        // A fresh NativeCore is set up on each call, so no cipher state carries over between
        // calls.
        NativeCore nativeCore = new NativeCore();
        nativeCore.aes256Init(GlobalConstant.ENC_KEY);
        byte[] encryptKey = nativeCore.aes256Decrypt(GlobalConstant.BASE_KEY);

        if (null != encryptKey) {
            encryptKey[ENCRYPT_TARGET[0]] ^= index[0];
            encryptKey[ENCRYPT_TARGET[1]] ^= index[1];
            encryptKey[ENCRYPT_TARGET[2]] ^= index[2];
            encryptKey[ENCRYPT_TARGET[3]] ^= index[3];
        }

        // Logs only whether a key was produced, never the key bytes.
        LogHelper.getInstance().logDebug("seosh", TAG + "[getEncryptedKey] Encrypted Key : " + (null != encryptKey ? "generated" : "null"));

        return encryptKey;
    }
}
