/*
 * Decodes a firmware version report of seven 2-byte fields into hex strings on FwVerData, in the
 * order boot, app, master, slave, control, FD boot, FD app. Each pair is swapped before
 * conversion, so bytes 0x01, 0x02 at offset 0 reach bytesToHex as {0x02, 0x01}.
 */
package com.ixrotec.dcsapi.model.update.utils;

import com.ixrotec.dcsapi.model.update.utils.data.FwVerData;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.dcsapi.util.StructureConvertHelper;

public class FwAllVersionParsing {
    private static final String TAG = "[FwAllVersionParsing] ";

    /**
     * RPT Message 내용을 가지고 있는 Byte Data에서 FW 버전 필드를 파싱한다. 전체 버전을 한꺼번에 읽는다.~!!
     *
     * @param data
     */
    public FwVerData getParsingFwVersion(byte[] data) {
        FwVerData fwVerData = new FwVerData();
        String fwVersion = "";
        // One buffer serves every field; each field's string is produced before the buffer is
        // refilled for the next field.
        byte[] tempVERBuffer = new byte[2];

        // Null data returns an FwVerData left as constructed; otherwise 14 bytes, offsets 0 to 13,
        // are read.
        if (data != null) {
            int index = 0;
            tempVERBuffer[1] = data[index];
            tempVERBuffer[0] = data[index + 1];

            fwVersion = StructureConvertHelper.bytesToHex(tempVERBuffer);

            LogHelper.getInstance().logDebug("AutoLinkLibT", TAG + "str boot ver : " + fwVersion);

            fwVerData.setBoot(fwVersion);

            // Each step of 2 moves to the next field, so the FD app field ends up at offsets 12
            // and 13.
            index += 2;
            tempVERBuffer[1] = data[index];
            tempVERBuffer[0] = data[index + 1];
            fwVerData.setApp(StructureConvertHelper.bytesToHex(tempVERBuffer));

            index += 2;
            tempVERBuffer[1] = data[index];
            tempVERBuffer[0] = data[index + 1];
            fwVerData.setMaster(StructureConvertHelper.bytesToHex(tempVERBuffer));

            index += 2;
            tempVERBuffer[1] = data[index];
            tempVERBuffer[0] = data[index + 1];
            fwVerData.setSlave(StructureConvertHelper.bytesToHex(tempVERBuffer));

            index += 2;
            tempVERBuffer[1] = data[index];
            tempVERBuffer[0] = data[index + 1];
            fwVerData.setControl(StructureConvertHelper.bytesToHex(tempVERBuffer));

            index += 2;
            tempVERBuffer[1] = data[index];
            tempVERBuffer[0] = data[index + 1];
            fwVerData.setFdBoot(StructureConvertHelper.bytesToHex(tempVERBuffer));

            index += 2;
            tempVERBuffer[1] = data[index];
            tempVERBuffer[0] = data[index + 1];
            fwVerData.setFdApp(StructureConvertHelper.bytesToHex(tempVERBuffer));
        }

        return fwVerData;
    }

}
