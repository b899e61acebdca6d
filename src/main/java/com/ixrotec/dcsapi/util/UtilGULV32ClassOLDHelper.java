/*
 * Copies every header field of the second PASSTHRU_MSG into the first, then copies its data bytes.
 */
package com.ixrotec.dcsapi.util;

import com.ixrotec.dcsapi.core.PASSTHRU_MSG;

public class UtilGULV32ClassOLDHelper
{
    public static void memcpy_PASSTHRU_MSG(final PASSTHRU_MSG passthru_MSG, final PASSTHRU_MSG passthru_MSG2) {
        passthru_MSG.protocolID = passthru_MSG2.protocolID;
        passthru_MSG.rxStatus = passthru_MSG2.rxStatus;
        passthru_MSG.txFlags = passthru_MSG2.txFlags;
        passthru_MSG.timestamp = passthru_MSG2.timestamp;
        passthru_MSG.dataSize = passthru_MSG2.dataSize;
        passthru_MSG.extraDataIndex = passthru_MSG2.extraDataIndex;
        // Only the first dataSize bytes are copied, and the destination's data array must hold at
        // least that many; any bytes after them keep their old values.
        for (int i = 0; i < passthru_MSG2.dataSize; ++i) {
            passthru_MSG.data[i] = passthru_MSG2.data[i];
        }
    }
}
