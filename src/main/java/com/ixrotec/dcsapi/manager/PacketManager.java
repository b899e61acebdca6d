/*
 * Builds and parses the framed packets sent to and from the device, and converts PASSTHRU_MSG
 * objects to and from flat byte arrays. Each frame is laid out as a start byte, protocol version,
 * reserved byte, two-byte length, two-byte command, optional payload and one-byte checksum. Both
 * builders take the version byte from the shared static PROTOCOL_VER, which clearProtocol sets
 * back to 0. getPacketData and getPacketFuncId read the same header back, and the test_ methods
 * build canned response frames through the two builders.
 */
package com.ixrotec.dcsapi.manager;

import com.ixrotec.dcsapi.core.PASSTHRU_MSG;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.dcsapi.offerapi.type.ProtocolVersion;
import com.ixrotec.dcsapi.util.StructureConvertHelper;

public class PacketManager {
    /**
     * First byte of every frame that makeSendPacket and makeSendPacketWithData build.
     */
    public static final byte SOF_VALUE = 0x02;

    public static ProtocolVersion APP_PROTOCOL_VER = ProtocolVersion.DEFAULT;
    /**
     * Mutable and shared by all callers; whatever it holds when a frame is built goes into that
     * frame's second byte.
     */
    public static byte PROTOCOL_VER = 0;

    public static void clearProtocol() {
        PROTOCOL_VER = 0;
    }

    /**
     * These six sizes add up to 8, the size of a frame with no payload; the length field leaves
     * out the reserved byte and the checksum.
     */
    public static final short SOF_SIZE = 1; // Start of Frame
    public static final short PROTOCOLVER_SIZE = 1; // 프로토콜 버전
    public static final short RESERVE_SIZE = 1; // 예비
    public static final short LEN_SIZE = 2; // Length of Frame
    public static final short CMD_SIZE = 2; // Command
    public static final short CS_SIZE = 1; // Checksum

    /**
     * Sums the unsigned bytes from index 1 up to but not including the last, so the start byte and
     * the checksum slot are skipped, and keeps the low 8 bits. For example, bytes that add up to
     * 0x1F4 give 0xF4. Every byte except the last must already be filled in.
     */
    public static byte getFullPacketFrameCheckSum(byte[] buf) {
        int nsum = 0;
        int end = buf.length - 1;

        for (int i = 1; i < end; ++i) {
            nsum += (buf[i] & 0xFF);
        }

        return (byte) (nsum & 0xff);
    }

    /**
     * Adds all bytes as unsigned values; the cast keeps only the low 16 bits, so totals from
     * 0x8000 to 0xFFFF read as negative and larger ones wrap. An empty array gives 0.
     */
    public static short getDataPacketCheckSum(byte[] bufData) {
        int nsum = 0;

        for (byte b : bufData) {
            nsum += (b & 0xFF);
        }

        return (short) nsum;
    }

    /**
     * Builds an 8-byte frame with no payload, and computes the checksum only after every other
     * byte is in place.
     */
    public static byte[] makeSendPacket(short cmd) {
        byte[] buf;

        int index = 0;
        buf = new byte[SOF_SIZE + PROTOCOLVER_SIZE + RESERVE_SIZE + LEN_SIZE + CMD_SIZE + CS_SIZE];
        buf[index++] = SOF_VALUE;
        buf[index++] = PROTOCOL_VER;
        buf[index++] = (byte)0x00;

        // Counts the start, version, length and command bytes but not the reserved byte or
        // checksum, giving 6 here.
        short len = SOF_SIZE + PROTOCOLVER_SIZE + LEN_SIZE + CMD_SIZE;
        byte[] length = StructureConvertHelper.shortToBytes(len, 2);
        buf[index++] = length[0];
        buf[index++] = length[1];

        byte[] command = StructureConvertHelper.shortToBytes(cmd, 2);
        buf[index++] = command[0];
        buf[index++] = command[1];

        byte nsum = getFullPacketFrameCheckSum(buf);
        buf[index++] = nsum;

        return buf;
    }

    /**
     * Uses the same layout as makeSendPacket, with bufData placed between the command and the
     * checksum. For 10 data bytes the frame is 18 bytes and the length field holds 16. The short
     * cast overflows for payloads of more than 32761 bytes.
     */
    public static byte[] makeSendPacketWithData(short cmd, byte[] bufData) {
        byte[] buf;

        int index = 0;
        int dataLen = bufData.length;
        buf = new byte[SOF_SIZE + PROTOCOLVER_SIZE + RESERVE_SIZE + LEN_SIZE + CMD_SIZE + dataLen + CS_SIZE];
        buf[index++] = SOF_VALUE;
        buf[index++] = PROTOCOL_VER;
        buf[index++] = (byte)0x00;

        short len = (short) (SOF_SIZE + PROTOCOLVER_SIZE + LEN_SIZE + CMD_SIZE + dataLen);
        byte[] length = StructureConvertHelper.shortToBytes(len, 2);
        buf[index++] = length[0];
        buf[index++] = length[1];

        byte[] command = StructureConvertHelper.shortToBytes(cmd, 2);
        buf[index++] = command[0];
        buf[index++] = command[1];

        System.arraycopy(bufData, 0, buf, index, dataLen);
        index += dataLen;

        byte nsum = getFullPacketFrameCheckSum(buf);
        buf[index++] = nsum;

        return buf;
    }

    /**
     * Sizes the result from the real frame length minus the 8 overhead bytes. It copies as many
     * bytes as the length field claims, kept between 0 and that size, and leaves any uncopied tail
     * zero. Input shorter than 8 bytes gives an empty array. For an 18-byte frame whose field
     * reads 16, 10 bytes are copied; a field reading 30 is still capped at 10.
     */
    public static byte[] getPacketData(byte[] bufData) {
        int bufDataSize = bufData.length;
        int frameOverhead = SOF_SIZE + PROTOCOLVER_SIZE + RESERVE_SIZE + LEN_SIZE + CMD_SIZE + CS_SIZE;
        if (bufDataSize < frameOverhead) {
            return new byte[0];
        }
        byte[] buf = new byte[bufDataSize - frameOverhead];

        byte[] lengthBytes = new byte[2];
        int index = 0;

        byte SOF = bufData[index++];
        byte PROTOCOLVER = bufData[index++];
        byte RESERVE = bufData[index++];
        lengthBytes[0] = bufData[index++];
        lengthBytes[1] = bufData[index++];
        short length = StructureConvertHelper.bytesToShort(lengthBytes, 2);
        lengthBytes[0] = bufData[index++];
        lengthBytes[1] = bufData[index++];
        short cmd = StructureConvertHelper.bytesToShort(lengthBytes, 2);
        int dataLen = length - SOF_SIZE - PROTOCOLVER_SIZE - LEN_SIZE - CMD_SIZE;
        if (dataLen < 0) {
            dataLen = 0;
        } else if (dataLen > buf.length) {
            dataLen = buf.length;
        }
        System.arraycopy(bufData, index, buf, 0, dataLen);
        index += dataLen;
        byte CS = bufData[index++];

        return buf;
    }

    /**
     * Reads the header without a length check, so the buffer needs at least 7 bytes. It returns
     * the command bytes as hex with the second one first: bytes 5 and 6 holding 0x36 and 0xF0 give
     * "0xF036". %X prints a negative byte as its unsigned value.
     */
    public static String getPacketFuncId(byte[] bufData) {
        byte[] lengthBytes = new byte[2];
        int index = 0;

        byte SOF = bufData[index++];
        byte PROTOCOLVER = bufData[index++];
        byte RESERVE = bufData[index++];
        lengthBytes[0] = bufData[index++];
        lengthBytes[1] = bufData[index++];
        short length = StructureConvertHelper.bytesToShort(lengthBytes, 2);
        lengthBytes[0] = bufData[index++];
        lengthBytes[1] = bufData[index++];
        short cmd = StructureConvertHelper.bytesToShort(lengthBytes, 2);

        return String.format("0x%02X%02X", lengthBytes[1], lengthBytes[0]);
    }

    /**
     * Writes four zero bytes, then protocolID, rxStatus, txFlags, timestamp, dataSize and
     * extraDataIndex at four bytes each, then dataSize bytes of msg.data, for 28 + dataSize bytes
     * in all. A null message gives null. msg.data must hold at least dataSize bytes, or arraycopy
     * throws.
     */
    public static byte[] getPacketFromPassThruMsg(PASSTHRU_MSG msg) {
        if(msg == null) {
            return null;
        }

        byte[] buf;

        int index = 0;
        buf = new byte[msg.dataSize + (4 + 4 * 6 /* zero prefix + struct variables */ )];

        buf[index++] = 0;
        buf[index++] = 0;
        buf[index++] = 0;
        buf[index++] = 0;

        // protocolID
        byte[] protocol = StructureConvertHelper.intToBytes(msg.protocolID, 2);
        buf[index++] = protocol[0];
        buf[index++] = protocol[1];
        buf[index++] = protocol[2];
        buf[index++] = protocol[3];

        // rxStatus
        byte[] rx = StructureConvertHelper.intToBytes(msg.rxStatus, 2);
        buf[index++] = rx[0];
        buf[index++] = rx[1];
        buf[index++] = rx[2];
        buf[index++] = rx[3];

        // txFlags
        byte[] tx = StructureConvertHelper.intToBytes(msg.txFlags, 2);
        buf[index++] = tx[0];
        buf[index++] = tx[1];
        buf[index++] = tx[2];
        buf[index++] = tx[3];

        // timestamp
        byte[] timestamp = StructureConvertHelper.intToBytes(msg.timestamp, 2);
        buf[index++] = timestamp[0];
        buf[index++] = timestamp[1];
        buf[index++] = timestamp[2];
        buf[index++] = timestamp[3];

        // dataSize
        byte[] size = StructureConvertHelper.intToBytes(msg.dataSize, 2);
        buf[index++] = size[0];
        buf[index++] = size[1];
        buf[index++] = size[2];
        buf[index++] = size[3];

        // extraDataIndex
        byte[] extraDataIndex = StructureConvertHelper.intToBytes(msg.extraDataIndex, 2);
        buf[index++] = extraDataIndex[0];
        buf[index++] = extraDataIndex[1];
        buf[index++] = extraDataIndex[2];
        buf[index++] = extraDataIndex[3];

        System.arraycopy(msg.data, 0, buf, index, msg.dataSize);

        return buf;
    }

    /**
     * Reads the six four-byte fields starting at offset 0, so the input must begin at protocolID,
     * without the four zero bytes that getPacketFromPassThruMsg puts in front. Any exception, such
     * as a short buffer or a dataSize larger than msg.data, is logged and gives null.
     */
    public static PASSTHRU_MSG getPassThruMsgFromPacket(byte[] bufData) {
        try {
            int index = 0;
            byte[] buf = new byte[4];
            PASSTHRU_MSG msg = new PASSTHRU_MSG();

            // protocolID
            buf[0] = bufData[index++];
            buf[1] = bufData[index++];
            buf[2] = bufData[index++];
            buf[3] = bufData[index++];
            msg.setProtocolID(StructureConvertHelper.bytesToInt(buf, 2));

            // rxStatus
            buf[0] = bufData[index++];
            buf[1] = bufData[index++];
            buf[2] = bufData[index++];
            buf[3] = bufData[index++];
            msg.setRxStatus(StructureConvertHelper.bytesToInt(buf, 2));

            // txFlags
            buf[0] = bufData[index++];
            buf[1] = bufData[index++];
            buf[2] = bufData[index++];
            buf[3] = bufData[index++];
            msg.setTxFlags(StructureConvertHelper.bytesToInt(buf, 2));

            // timestamp
            buf[0] = bufData[index++];
            buf[1] = bufData[index++];
            buf[2] = bufData[index++];
            buf[3] = bufData[index++];
            msg.setTimestamp(StructureConvertHelper.bytesToInt(buf, 2));

            // dataSize
            buf[0] = bufData[index++];
            buf[1] = bufData[index++];
            buf[2] = bufData[index++];
            buf[3] = bufData[index++];
            int dataSize = StructureConvertHelper.bytesToInt(buf, 2);
            msg.setDataSize(dataSize);

            // extraDataIndex
            buf[0] = bufData[index++];
            buf[1] = bufData[index++];
            buf[2] = bufData[index++];
            buf[3] = bufData[index++];
            msg.setExtraDataIndex(StructureConvertHelper.bytesToInt(buf, 2));

            System.arraycopy(bufData, index, msg.data, 0, dataSize);

            return msg;
        } catch (Exception e) {
            LogHelper.getInstance().logError("devlog01", " [getPassThruMsgFromPacket] error msg = " + e.getMessage());
        }
        return null;
    }

    /**
     * Wraps a 42-byte payload in command 0xF036, giving a 50-byte frame. Bytes 0 to 10 are filled
     * only when testCaseNum is 0 and stay zero otherwise. Bytes 11 to 17 always take the current
     * date.
     */
    public static byte[] test_Res_Start_FCS_Data_Packet(int testCaseNum) {
        byte[] buf = new byte[42];

        if( testCaseNum == 0x00 ) {
            buf[0] = (byte) 'E';
            buf[1] = (byte) '0';
            buf[2] = (byte) 'Z';
            buf[3] = (byte) 'C';
        }

        if( testCaseNum == 0x00 ) {
            byte[] serialNo = StructureConvertHelper.shortToBytes((short)0x105, 2);
            buf[4] = serialNo[0];
            buf[5] = serialNo[1];
        }

        if( testCaseNum == 0x00 ) {
            buf[6] = 0x02;
        }

        if( testCaseNum == 0x00 ) {
            byte[] vesNo = StructureConvertHelper.intToBytes(0x7B3EC8, 2);
            buf[7] = vesNo[0];
            buf[8] = vesNo[1];
            buf[9] = vesNo[2];
            buf[10] = vesNo[3];
        }

        // currentDateToBytes must return at least 7 bytes, since indexes 0 to 6 are read.
        byte[] date = StructureConvertHelper.currentDateToBytes();
        buf[11] = date[0];
        buf[12] = date[1];
        buf[13] = date[2];
        buf[14] = date[3];
        buf[15] = date[4];
        buf[16] = date[5];
        buf[17] = date[6];

        buf[22] = 0;
        buf[23] = 0x12;
        buf[24] = 0;
        buf[25] = 0;
        return makeSendPacketWithData((short) 0xf036, buf);
    }

    /**
     * Canned 8-byte frame with command 0xF037 and no payload.
     */
    public static byte[] test_Res_End_FCS_Data_Packet() {
        return makeSendPacket((short) 0xf037);
    }
}
