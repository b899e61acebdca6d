/*
 * Reads a DB info record made of fixed slots, each a 6-byte name followed by a 2-byte version:
 * master, then slave, and a third control slot only when Premium_Mode is set. Names are kept per
 * instance but versions go into static fields, so the getters of every instance return the
 * versions from the most recent parse by any instance. Null data changes nothing, leaving earlier
 * values or the defaults in place.
 */
package com.ixrotec.dcsapi.model.update.utils;

import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.dcsapi.util.StructureConvertHelper;

public class DBUpdateParsing {
    private static final String TAG = "[DBUpdateParsing] ";

    private static final int NAME_MAX_LENGTH = 6;        // DB Name 버퍼의 최대 길이(Byte Size)
    private static final int VER_MAX_LENGTH = 2;        // DB Version 버퍼의 최대 길이(Byte Size)

    /**
     * Static and public, so these are shared by all instances and can be written from outside the
     * parser.
     */
    public static int masterDBVer = 0;                    // Master DB 버전
    public static int slaveDBVer = 0;                        // Slave DB 버전
    public static int controlDBVer = 0;                    // Control DB 버전

    /**
     * Reused for every name; each String is built from all 6 bytes with the platform default
     * charset, so any padding bytes stay in the name.
     */
    private byte[] tempDBNameBuffer = new byte[NAME_MAX_LENGTH];
    private String masterDBName = "NONEDB";                // Master DB 이름
    private String slaveDBName = "NONEDB";                // Slave DB 이름
    private String controlDBName = "NONEDB";                // Control DB 이름

    public String getMasterDBName() {
        return masterDBName;
    }

    public int getMasterDBVer() {
        return masterDBVer;
    }

    public String getSlaveDBName() {
        return slaveDBName;
    }

    public int getSlaveDBVer() {
        return slaveDBVer;
    }

    public String getControlDBName() {
        return controlDBName;
    }

    public int getControlDBVer() {
        return controlDBVer;
    }

    /**
     * 데이터로 부터 DB 정보 필드를 파싱한다.
     *
     * @param data
     */
    public void getParsingDBInfoData(byte[] data) {
        LogHelper.getInstance().logError("devuser2", "# " + TAG + "[getParsingDBInfoData] getParsingDBInfoData start ~~~");
        int index = 0;
        byte[] tempBuffer = new byte[VER_MAX_LENGTH];
        String strDebug = "";
        if (data != null) {
            // Offsets: master name 0-5, master version 6-7, slave name 8-13, slave version 14-15,
            // then control name 16-21 and control version 22-23 in premium mode, so 16 or 24 bytes
            // are needed.
            System.arraycopy(data, index, tempDBNameBuffer, 0, NAME_MAX_LENGTH);
            masterDBName = new String(tempDBNameBuffer);
            index += NAME_MAX_LENGTH;
            tempBuffer[0] = data[index];
            tempBuffer[1] = data[index + 1];
            // Masking widens the signed short to the range 0 to 65535; a short of -1 becomes
            // 65535.
            masterDBVer = StructureConvertHelper.bytesToShort(tempBuffer, tempBuffer.length) & 0xFFFF;

            index += VER_MAX_LENGTH;
            System.arraycopy(data, index, tempDBNameBuffer, 0, NAME_MAX_LENGTH);
            slaveDBName = new String(tempDBNameBuffer);
            index += NAME_MAX_LENGTH;
            tempBuffer[0] = data[index];
            tempBuffer[1] = data[index + 1];
            slaveDBVer = StructureConvertHelper.bytesToShort(tempBuffer, tempBuffer.length) & 0xFFFF;
            index += VER_MAX_LENGTH;
            strDebug = String.format(TAG + "[getParsingDBInfoData] MasterDB(Name : %s, Version : %s) / SlaveDB(Name : %s, Version : %d) ",
                    masterDBName, masterDBVer, slaveDBName, slaveDBVer);

            // DCS Premium 적용시 offset 만 변경..
            if (GlobalConstant.vehicleInfo.Premium_Mode) {
                // ControlDB add
                System.arraycopy(data, index, tempDBNameBuffer, 0, NAME_MAX_LENGTH);
                controlDBName = new String(tempDBNameBuffer);
                index += NAME_MAX_LENGTH;

                tempBuffer[0] = data[index];
                tempBuffer[1] = data[index + 1];
                controlDBVer = StructureConvertHelper.bytesToShort(tempBuffer, tempBuffer.length) & 0xFFFF;
                index += VER_MAX_LENGTH;

                strDebug += String.format("/ ControlDB(Name : %s, Version : %d) ", controlDBName, controlDBVer);
            }

            LogHelper.getInstance().logDebug("devuser1", strDebug);
        }
    }
}
