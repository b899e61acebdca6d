/*
 * Java form of the J2534 message struct. The header fields are public and also reachable through
 * getters and setters. The data buffer is allocated once at full size, so dataSize, not
 * data.length, says how many bytes are valid.
 */
package com.ixrotec.dcsapi.core;

import com.ixrotec.dcsapi.util.StructureConvertHelper;

import java.util.Arrays;

/**
 * J2534 PASSTHRU_MSG: header fields and a fixed data buffer of MAX_MSGDATA_SIZE bytes.
 */
public class PASSTHRU_MSG {
    public int protocolID;
    public int rxStatus;
    public int txFlags;
    public int timestamp;
    public int dataSize;
    public int extraDataIndex;
    public byte[] data = new byte[StructureConvertHelper.MAX_MSGDATA_SIZE];

    /**
     * Sets every header field and every data byte to the given value, like C memset on the struct.
     */
    public void memset(int value) {
        protocolID = value;
        rxStatus = value;
        txFlags = value;
        timestamp = value;
        dataSize = value;
        extraDataIndex = value;
        // The ints take the whole value, but each byte keeps only its low 8 bits: memset(0x1FF)
        // leaves protocolID at 0x1FF and every data byte at 0xFF.
        Arrays.fill(data, (byte) value);
    }

    public int getProtocolID() {
        return protocolID;
    }

    public void setProtocolID(int protocolID) {
        this.protocolID = protocolID;
    }

    public int getRxStatus() {
        return rxStatus;
    }

    public void setRxStatus(int rxStatus) {
        this.rxStatus = rxStatus;
    }

    public int getTxFlags() {
        return txFlags;
    }

    public void setTxFlags(int txFlags) {
        this.txFlags = txFlags;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public int getDataSize() {
        return dataSize;
    }

    public void setDataSize(int dataSize) {
        this.dataSize = dataSize;
    }

    public int getExtraDataIndex() {
        return extraDataIndex;
    }

    public void setExtraDataIndex(int extraDataIndex) {
        this.extraDataIndex = extraDataIndex;
    }

    /**
     * Returns the buffer itself, not a copy, so writes through it change this message.
     */
    public byte[] getData() {
        return data;
    }
}
