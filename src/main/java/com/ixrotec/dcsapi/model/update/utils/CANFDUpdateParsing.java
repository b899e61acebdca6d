/*
 * Decodes a CAN FD version report into a CANFDData: a status byte, two 2-byte versions and one
 * trailing byte.
 */
package com.ixrotec.dcsapi.model.update.utils;

import com.ixrotec.dcsapi.model.update.utils.data.CANFDData;
import com.ixrotec.dcsapi.util.StructureConvertHelper;

public class CANFDUpdateParsing {
    private static final String TAG = "[CANFDUpdateParsing] ";

    /**
     * RPT Message 내용을 가지고 있는 Byte Data에서 FW 버전 필드를 파싱한다.
     *
     * @param data
     */
    public CANFDData getParsingCanFDVer(byte[] data) {
        CANFDData canfdData = new CANFDData();
        byte[] tempBuffer = new byte[2];
        byte status = 0;
        short bootVer = 0;
        short appVer = 0;
        byte is0x80OverInfected = 0;
        int index = 0;

        // Null data returns a CANFDData left as constructed; otherwise at least 6 bytes are read:
        // offset 0 status, 1-2 boot version, 3-4 app version, 5 the trailing byte.
        if (data != null) {
            index = 0;
            status = data[index];
            index += 1;
            tempBuffer[0] = data[index];
            tempBuffer[1] = data[index + 1];
            bootVer = StructureConvertHelper.bytesToShort(tempBuffer, tempBuffer.length);

            index += 2;

            tempBuffer[0] = data[index];
            tempBuffer[1] = data[index + 1];
            appVer = StructureConvertHelper.bytesToShort(tempBuffer, tempBuffer.length);
            index += 2;
            is0x80OverInfected = data[index];

            canfdData.setCANFDStatus(status);
            canfdData.setCANFDBootVer(bootVer);
            canfdData.setCANFDAppVer(appVer);
            // The byte at offset 5 is stored unchanged through setCANFDUpdateProgress.
            canfdData.setCANFDUpdateProgress(is0x80OverInfected);
        }

        return canfdData;
    }

}
