/*
 * Static helpers for converting values to and from byte arrays in a chosen byte order, formatting
 * bytes as hex, binary or character strings, parsing numbers leniently, and scanning or encoding
 * hex command strings. Most byte-order-aware conversions reshape their bytes through
 * changeByteOrder, which leaves bytes as produced for BIG_EDIAN and reverses the whole array for
 * LITTLE_EDIAN. The long readers and some int readers decode with shifts or a ByteBuffer instead.
 * The lenient parsers stringToInt, stringToDouble and stringToFloat use mid and left to cut input
 * at the first bad character, and stringToNumWithCS and getCStringCheckSum turn hex pairs into
 * bytes through stringToInt. No state is shared; the only fields are constants.
 */
package com.ixrotec.dcsapi.util;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Pattern;

public class StructureConvertHelper {

    /**
     * Selectors for the endianType parameters: BIG_EDIAN keeps bytes in the order they are
     * produced and LITTLE_EDIAN reverses them. Other values are handled differently by different
     * methods: changeByteOrder zero-fills, while the ByteBuffer and long paths fall back to
     * big-endian.
     */
    public static final int BIG_EDIAN = 1;
    public static final int LITTLE_EDIAN = 2;
    /**
     * Upper bound on offset plus length accepted by numToString, checked in place of the array's
     * own length.
     */
    public static final int MAX_MSGDATA_SIZE = 4128;

    /**
     * Serializes an object into a byte array; returns null on failure.
     */
    public static byte[] objToBytes(Object target) {
        // Uses Java serialization, so target and everything it references must implement
        // Serializable; otherwise writeObject throws an IOException, which is swallowed and leaves
        // the result null.
        byte[] instanceArray = null;

        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(target);
            oos.flush();
            oos.close();
            baos.close();

            // Taken after flush and close so the stream header and object data are all in the
            // array.
            instanceArray = baos.toByteArray();
        } catch (IOException e) {
        }

        return instanceArray;
    }

    /**
     * Deserializes an object from a byte array; returns null on failure.
     */
    public static Object bytesToObject(byte[] rawBytes) {
        Object target = null;

        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(rawBytes);
            ObjectInputStream ois = new ObjectInputStream(bais);

            // A ClassNotFoundException arises when the bytes name a class not on this class path;
            // both failures return null, so callers cannot tell a failure from a serialized null.
            target = ois.readObject();
        } catch (IOException e) {
        } catch (ClassNotFoundException e) {
        }

        return target;
    }

    /**
     * Converts a string to bytes in the given byte order.
     */
    public static byte[] stringToBytes(String string, int endianType) {
        // getBytes uses the platform default charset, and LITTLE_EDIAN reverses the whole encoded
        // sequence, so "AB" becomes the bytes of "BA"; an unknown endianType gives all zero bytes.
        byte[] byte_array = string.getBytes();
        return changeByteOrder(byte_array, endianType);
    }

    /**
     * Converts bytes in the given byte order to a string.
     */
    public static String bytesToString(byte[] bytes, int endianType) {
        byte[] dest_order_bytes = changeByteOrder(bytes, endianType);

        // Decodes with the platform default charset after reordering, so it inverts stringToBytes
        // called with the same endianType.
        return (new String(dest_order_bytes));
    }

    /**
     * Copies length bytes from start into a fresh array before reordering, so only that slice is
     * reversed for LITTLE_EDIAN; an out-of-range slice makes arraycopy throw.
     */
    public static String bytesToString(byte[] bytes, int start, int length, int endianType) {
        byte[] dest_order_bytes = new byte[length];
        System.arraycopy(bytes, start, dest_order_bytes, 0, length);
        byte[] dest_order_bytes2 = changeByteOrder(dest_order_bytes, endianType);
        return (new String(dest_order_bytes2));
    }

    /**
     * Converts a short to two bytes in the given byte order.
     */
    public static byte[] shortToBytes(short data, int endianType) {
        byte[] byte_array = new byte[2];
        // High byte goes first, giving big-endian order before changeByteOrder; for 0x1234 the
        // bytes are 12 34, or 34 12 for LITTLE_EDIAN.
        byte_array[0] = (byte) ((data & 0xFF00) >> 8);
        byte_array[1] = (byte) (data & 0x00FF);
        return changeByteOrder(byte_array, endianType);
    }

    /**
     * Converts two bytes in the given byte order to a short.
     */
    public static short bytesToShort(byte[] bytes, int endianType) {
        byte[] dest_order_bytes = changeByteOrder(bytes, endianType);

        short result = 0;
        // The cast sign-extends a negative byte, so the masks keep only the intended eight bits;
        // {0x12, 0x34} read big-endian gives 0x1234. Only the first two reordered bytes are read,
        // which for LITTLE_EDIAN are the last two input bytes reversed.
        result |= (((short) dest_order_bytes[0]) << 8 & 0xFF00);
        result |= (((short) dest_order_bytes[1]) & 0xFF);
        return result;
    }

    /**
     * Same assembly as the two-argument form, applied to a copied slice; length must be at least 2
     * or indexing the copy throws.
     */
    public static short bytesToShort(byte[] bytes, int start, int length, int endianType) {
        byte[] dest_order_bytes = new byte[length];
        System.arraycopy(bytes, start, dest_order_bytes, 0, length);
        byte[] dest_order_bytes2 = changeByteOrder(dest_order_bytes, endianType);
        short result = 0;
        result |= (((short) dest_order_bytes2[0]) << 8 & 0xFF00);
        result |= (((short) dest_order_bytes2[1]) & 0xFF);
        return result;
    }

    /**
     * Converts an int to four bytes in the given byte order.
     */
    public static byte[] intToBytes(int data, int endianType) {
        // ByteBuffer writes big-endian by default, so the array holds the most significant byte
        // first before the optional reversal.
        ByteBuffer bb = ByteBuffer.allocate(Integer.SIZE / 8);
        bb.putInt(data);
        byte[] byte_array = bb.array();
        return changeByteOrder(byte_array, endianType);
    }

    /**
     * Reads an int from bytes in the given byte order.
     */
    public static int bytesToInt(byte[] bytes, int endianType) {
        ByteBuffer bb = ByteBuffer.allocate(Integer.SIZE / 8);
        bb = ByteBuffer.wrap(bytes);
        // Unlike changeByteOrder, an endianType other than the two constants leaves the buffer at
        // its default big-endian order. getInt reads the first four bytes and throws
        // BufferUnderflowException if fewer are present.
        if (endianType == BIG_EDIAN) {
            bb.order(ByteOrder.BIG_ENDIAN);
        } else if (endianType == LITTLE_EDIAN) {
            bb.order(ByteOrder.LITTLE_ENDIAN);
        }
        int retValue = bb.getInt();
        return retValue;
    }

    public static final int bytesToInt(byte[] b) {
        // Big-endian decode; b[0] is left unmasked because shifting it by 24 discards its
        // sign-extended upper bits, while the other bytes need the mask. Example: {0xFF, 0x00,
        // 0x00, 0x01} gives -16777215.
        return (b[0] << 24) + ((b[1] & 0xFF) << 16) + ((b[2] & 0xFF) << 8) + (b[3] & 0xFF);
    }

    /**
     * Any endianType other than LITTLE_EDIAN decodes big-endian; eight bytes are read from index
     * 0.
     */
    public static final long bytesToLong(byte[] b, int endianType) {
        if (endianType == LITTLE_EDIAN) {
            return bytesToLongLittle(b, 0);
        } else {
            return bytesToLongBig(b, 0);
        }
    }

    public static final long bytesToLongLittle(byte[] b, int off) {
        // The int at off + 4 supplies the high half; the low half is masked with 0xFFFFFFFFL so a
        // set top bit is not sign-extended into the high word before the addition. Example: bytes
        // 01 00 00 00 00 00 00 00 give 1.
        return (((long) bytesToIntLittle(b, off + 4) << 32) + (bytesToIntLittle(b, off) & 0xFFFFFFFFL));
    }

    public static final int bytesToIntLittle(byte[] b, int off) {
        // The byte at off is least significant; {0x78, 0x56, 0x34, 0x12} gives 0x12345678.
        return ((b[off + 3] & 0xFF) << 24) | ((b[off + 2] & 0xFF) << 16) | ((b[off + 1] & 0xFF) << 8) | ((b[off] & 0xFF));
    }

    public static final long bytesToLongBig(byte[] b, int off) {
        // Mirror of the little-endian form: the first four bytes form the high word and the next
        // four, masked to unsigned, the low word.
        return (((long) bytesToIntBig(b, off) << 32) + (bytesToIntBig(b, off + 4) & 0xFFFFFFFFL));
    }

    public static final int bytesToIntBig(byte[] b, int off) {
        return ((b[off] & 0xFF) << 24) | ((b[off + 1] & 0xFF) << 16) | ((b[off + 2] & 0xFF) << 8) | ((b[off + 3] & 0xFF));
    }

    /**
     * Copies the slice first so getInt reads from start; a length below 4 throws
     * BufferUnderflowException.
     */
    public static int bytesToInt(byte[] bytes, int start, int length, int endianType) {
        byte[] dest_order_bytes = new byte[length];
        System.arraycopy(bytes, start, dest_order_bytes, 0, length);

        ByteBuffer bb = ByteBuffer.allocate(Integer.SIZE / 8);
        bb = ByteBuffer.wrap(dest_order_bytes);
        if (endianType == BIG_EDIAN) {
            bb.order(ByteOrder.BIG_ENDIAN);
        } else if (endianType == LITTLE_EDIAN) {
            bb.order(ByteOrder.LITTLE_ENDIAN);
        }
        int retValue = bb.getInt();
        return retValue;
    }

    /**
     * Converts a float to four bytes in the given byte order.
     */
    public static byte[] floatToBytes(float data, int endianType) {
        byte[] byte_array = new byte[4];
        int Float_Int = Float.floatToIntBits(data);
        // Writes the IEEE bit pattern least significant byte first, so with BIG_EDIAN the array
        // starts with the low byte and LITTLE_EDIAN puts the high byte first. For 1.0f, bits
        // 0x3F800000, BIG_EDIAN gives 00 00 80 3F.
        byte_array[0] = (byte) ((Float_Int & 0xff) >> 0);
        byte_array[1] = (byte) ((Float_Int & 0xff00) >> 8);
        byte_array[2] = (byte) ((Float_Int & 0xff0000) >> 16);
        byte_array[3] = (byte) ((Float_Int & 0xff000000) >> 24);
        return changeByteOrder(byte_array, endianType);
    }

    /**
     * Reads a float from four bytes in the given byte order.
     */
    public static float bytesToFloat(byte[] bytes, int endianType) {
        byte[] dest_order_bytes = changeByteOrder(bytes, endianType);
        int Int_Float = 0;
        int index = 0;
        // Assembles bytes with index 0 in the lowest bits, matching floatToBytes, so the two
        // round-trip for the same endianType. The compound assignment narrows the long back to
        // int, keeping the low 32 bits.
        for (int i = 0; i < 32; i += 8) {
            Int_Float |= ((long) (dest_order_bytes[index] & 0xff)) << i;
            index++;
        }

        return Float.intBitsToFloat(Int_Float);
    }

    /**
     * Slice variant; the copy must hold at least four bytes, and only the first four reordered
     * bytes are used.
     */
    public static float bytesToFloat(byte[] bytes, int start, int length, int endianType) {
        byte[] dest_order_bytes = new byte[length];
        System.arraycopy(bytes, start, dest_order_bytes, 0, length);
        byte[] dest_order_bytes2 = changeByteOrder(dest_order_bytes, endianType);
        int Int_Float = 0;
        int index = 0;
        for (int i = 0; i < 32; i += 8) {
            Int_Float |= ((long) (dest_order_bytes2[index] & 0xff)) << i;
            index++;
        }

        return Float.intBitsToFloat(Int_Float);
    }

    /**
     * Keeps the bytes for BIG_EDIAN, reverses them for LITTLE_EDIAN;
     * any other type yields a zero-filled array of the same length.
     */
    private static byte[] changeByteOrder(byte[] src_bytes, int dest_type) {
        // retBuf starts zero-filled, which is what an unrecognised dest_type returns.
        int length = src_bytes.length;
        byte[] retBuf = new byte[length];

        if (dest_type == BIG_EDIAN) {
            // No copy is made here: the caller gets the very array passed in, so writing into a
            // BIG_EDIAN result also changes the source.
            retBuf = src_bytes;
        } else if (dest_type == LITTLE_EDIAN) {
            // Example: {1, 2, 3} becomes {3, 2, 1}; an empty array stays empty.
            for (int i = 0; i < length; i++)
                retBuf[i] = src_bytes[length - (i + 1)];
        }
        return retBuf;
    }

    /**
     * Lowercase hex, two digits per byte; null gives null and an empty array gives an empty
     * string.
     */
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return null;
        }

        final int bytesLength = bytes.length;
        String result = "";
        for (int i = 0; i < bytesLength; i++) {
            // Masking maps negative bytes to 0..255 so toHexString does not print a sign-extended
            // eight-digit value; values under 0x10 get a leading zero, so 0x0A becomes "0a".
            int byteInt = bytes[i] & 0xff;

            if (byteInt < 0x10) {
                result = result + "0" + Integer.toHexString(byteInt);
            } else {
                result = result + Integer.toHexString(byteInt);
            }
        }

        return result;
    }

    /**
     * Two characters per byte, with any trailing odd digit dropped; strings shorter than two
     * characters return null, and a non-hex pair makes parseInt throw NumberFormatException.
     * Example: "0aFF" gives {0x0A, 0xFF}.
     */
    public static byte[] hexToBytes(String hexString) {
        if (hexString == null) {
            return null;
        }

        if (hexString.length() < 2) {
            return null;
        }

        int resultLength = hexString.length() / 2;

        byte[] result = new byte[resultLength];

        for (int i = 0; i < resultLength; i++) {
            // parseInt yields up to 255, and the byte cast maps 128..255 to negative values.
            result[i] = (byte) Integer.parseInt(hexString.substring(2 * i, 2 * (i + 1)), 16);
        }
        return result;
    }

    /**
     * Parses each pair of hex digits into one byte, then applies the given byte order.
     */
    public static byte[] hexToBytes(String hexStr, int endianType) {
        // Same parsing as hexToBytes(String), with the parsed bytes then passed through
        // changeByteOrder; "0102" with LITTLE_EDIAN gives {0x02, 0x01}.
        if (hexStr == null)
            return null;

        if (hexStr.length() < 2)
            return null;

        int length = hexStr.length() / 2;

        byte[] bytes = new byte[length];

        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            bytes[i] = Integer.valueOf(hexStr.substring(pos, pos + 2), 16).byteValue();
        }

        return changeByteOrder(bytes, endianType);
    }

    /**
     * Parses each pair of hex digits into one byte; a trailing odd digit is ignored.
     */
    public static byte[] hexToByteArray(String hex) {
        // Differs from hexToBytes in its short-input rule: a single character passes this check
        // and yields an empty array instead of null.
        if (hex == null || hex.length() == 0) {
            return null;
        }

        int length = hex.length() / 2;
        byte[] byteArray = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            byteArray[i] = (byte) Integer.parseInt(hex.substring(pos, pos + 2), 16);
        }

        return byteArray;
    }

    /**
     * Converts a byte array to a lowercase hex string.
     */
    public static String byteArrayToHex(byte[] byteArray) {
        if (byteArray == null || byteArray.length == 0) {
            return null;
        }
        final StringBuffer hexString = new StringBuffer(2 * byteArray.length);
        for (int i = 0; i < byteArray.length; i++) {
            // Prefixing "0" and keeping the last two characters pads one-digit values: 0x0A gives
            // "0a", and 0xFF gives "0ff", cut to "ff".
            String hexvalue = "0" + Integer.toHexString((byteArray[i] & 0xFF));
            // keep two digits
            hexString.append(hexvalue.substring(hexvalue.length() - 2));
        }
        return hexString.toString();
    }

    /**
     * Each byte becomes one char by numeric cast, not by charset decoding; because the cast
     * sign-extends, bytes 0x80..0xFF map to U+FF80..U+FFFF. Null or empty input gives "".
     */
    public static String bytesToAsciiString(byte[] data) {
        if (data == null || data.length == 0) {
            return "";
        }

        StringBuilder buff = new StringBuilder(data.length);
        for (byte b : data) {
            buff.append((char) b);
        }
        return buff.toString();
    }

    /**
     * Uppercase, two digits per byte and no separator; the formatter prints a negative Byte as its
     * unsigned value, so -1 gives "FF".
     */
    public static String bytesToHexaString(byte[] data) {
        if (data == null || data.length == 0) {
            return "";
        }

        StringBuilder buff = new StringBuilder(data.length);
        for (byte b : data) {
            buff.append(String.format("%02X", b));
        }
        return buff.toString();
    }

    /**
     * Same as bytesToHexaString, but each byte is followed by a space, including the last, e.g.
     * "0A FF ".
     */
    public static String bytesToHexaString2(byte[] data) {
        if (data == null || data.length == 0) {
            return "";
        }

        StringBuilder buff = new StringBuilder(data.length);
        for (byte b : data) {
            buff.append(String.format("%02X ", b));
        }
        return buff.toString();
    }

    /**
     * Without a width, bytes below 0x10 print as one digit, so {0x0A, 0x10} gives "A10" and the
     * output cannot be split back into bytes.
     */
    public static String bytesToHexaString3(byte[] data) {
        if (data == null || data.length == 0) {
            return "";
        }

        StringBuilder buff = new StringBuilder(data.length);
        for (byte b : data) {
            buff.append(String.format("%X", b));
        }
        return buff.toString();
    }

    /**
     * Formats lngLength bytes from offset as uppercase pairs, each followed by a space; only null,
     * empty and zero length are checked, so a range past the end throws.
     */
    public static String bytesToHexaString(byte[] data, int offset, long lngLength) {
        if (data == null || data.length == 0 || lngLength == 0) {
            return "";
        }

        StringBuilder buff = new StringBuilder(data.length);
        for (int i = offset; i < (offset + lngLength); i++) {
            buff.append(String.format("%02X ", data[i] & 0xFF));
        }
        return buff.toString();
    }

    /**
     * Encodes the current date and time as year (2 bytes), month, day, hour, minute, second.
     *
     * @return byte[7]
     */
    public static byte[] currentDateToBytes() {
        // Layout: year in bytes 0 and 1, then month 1..12, day, 24-hour hour, minute and second.
        byte[] timeData = new byte[7];
        Calendar now = Calendar.getInstance();
        Short year = (short) now.get(Calendar.YEAR);
        // Calendar months count from zero, hence the +1.
        byte month = (byte) (now.get(Calendar.MONTH) + 1);
        byte day = (byte) now.get(Calendar.DATE);
        byte hour = (byte) now.get(Calendar.HOUR_OF_DAY);
        byte min = (byte) now.get(Calendar.MINUTE);
        byte sec = (byte) now.get(Calendar.SECOND);

        // The literal 2 is LITTLE_EDIAN, so the year is stored low byte first: year 0x0102 becomes
        // 02 01. bytesToCurrentDate reads it back with the same order.
        byte[] tmpData = StructureConvertHelper.shortToBytes(year, 2);
        timeData[0] = tmpData[0];
        timeData[1] = tmpData[1];
        timeData[2] = month;
        timeData[3] = day;
        timeData[4] = hour;
        timeData[5] = min;
        timeData[6] = sec;

        return timeData;
    }

    /**
     * Returns "" for anything but exactly seven bytes; null input throws at the length read.
     */
    public static String bytesToCurrentDate(byte[] data) {
        int length = data.length;
        if (length != 7) {
            return "";
        }

        byte[] tmpData = new byte[2];
        byte[] timeData = new byte[7];
        System.arraycopy(data, 0, timeData, 0, timeData.length);

        tmpData[0] = timeData[0];
        tmpData[1] = timeData[1];

        // The year prints unpadded, followed by two-digit month, day, hour, minute and second, so
        // year 999 with fields 3, 4, 5, 6, 7 gives "9990304050607".
        return String.format(Locale.ENGLISH, "%s%02d%02d%02d%02d%02d", StructureConvertHelper.bytesToShort(tmpData, LITTLE_EDIAN),
                timeData[2], timeData[3], timeData[4], timeData[5], timeData[6]);
    }

    /**
     * Converts a hex string to the characters it encodes.
     */
    public static String convertHexToString(String hex) {
        StringBuilder sb = new StringBuilder();
        StringBuilder temp = new StringBuilder();

        // Stopping at length - 1 drops a trailing odd digit. Each pair becomes one char with that
        // code, so "4142" gives "AB"; a non-hex pair throws NumberFormatException.
        for (int i = 0; i < hex.length() - 1; i += 2) {
            String output = hex.substring(i, (i + 2));
            int decimal = Integer.parseInt(output, 16);
            sb.append((char) decimal);
            temp.append(decimal);
        }
        return sb.toString();
    }

    /**
     * Decimal shortcut for aToi.
     */
    public static final int aToi(String str) {
        return aToi(str, 10);
    }

    /**
     * Lenient prefix parse: reads digits from the start of the trimmed text, stops at the first
     * other character and ignores the rest.
     */
    public static final int aToi(String str_param, int iType) {
        String str = str_param.trim();
        // sDest starts as "0" so input with no digits still parses, to 0; the leading zero does
        // not change the value.
        String sDest = "0";
        int i = 0;
        String sTmp = "";
        for (i = 0; i < str.length(); i++) {
            sTmp = str.substring(i, i + 1);
            if (iType == 10) {
                if (sTmp.equals("0") || sTmp.equals("1") || sTmp.equals("2") || sTmp.equals("3") || sTmp.equals("4") || sTmp.equals("5") || sTmp.equals("6")
                        || sTmp.equals("7") || sTmp.equals("8") || sTmp.equals("9")) {
                    sDest = sDest + sTmp;
                } else if (sTmp.equals("-") && i == 0) {
                    // A minus sign is accepted only as the first character and replaces the "0"
                    // seed. Example: "-12ab" gives -12 in base 10 and -0x12AB (-4779) in base 16.
                    sDest = "-";
                } else {
                    break;
                }
            } else if (iType == 16) {
                if (sTmp.equals("0") || sTmp.equals("1") || sTmp.equals("2") || sTmp.equals("3") || sTmp.equals("4") || sTmp.equals("5") || sTmp.equals("6")
                        || sTmp.equals("7") || sTmp.equals("8") || sTmp.equals("9") || sTmp.toUpperCase().equals("A") || sTmp.toUpperCase().equals("B")
                        || sTmp.toUpperCase().equals("C") || sTmp.toUpperCase().equals("D") || sTmp.toUpperCase().equals("E") || sTmp.toUpperCase().equals("F")) {
                    sDest = sDest + sTmp;
                } else if (sTmp.equals("-") && i == 0) {
                    sDest = "-";
                } else {
                    break;
                }
            }
        }

        // A lone sign would not parse, so it falls back to 0. For a valid iType other than 10 or
        // 16 no character is appended and the result is 0. Too many digits overflow int and make
        // parseInt throw NumberFormatException.
        if (sDest.equals("-"))
            sDest = "0";
        return Integer.parseInt(sDest, iType);
    }

    /**
     * Returns the 1-based position of the first match.
     */
    public static int searchXPatternInString(String sSrc_param, String sPtn_param) // XXXXXX or $$$$$$$ ...
    {
        return searchXPatternInString(sSrc_param, sPtn_param, 1);
    }

    /**
     * X and $ in the pattern match any character; matching ignores case because both strings are
     * uppercased, and only the pattern is trimmed. The result is the 1-based start of the
     * lSearchCount-th match, or of the last match found if there are fewer, or -1 if there is
     * none.
     */
    public static int searchXPatternInString(String sSrc_param, String sPtn_param, int lSearchCount) // XXXXXX or $$$$$$$ ...
    {
        // Declare Variables.
        int i, j, lSrcLen, lPtnLen, lIdx, lTrueFlag, lRet, lCount;

        // Trim Input Parameter Strings.
        String sPtn = sPtn_param.trim();
        String sSrc = sSrc_param;

        sSrc = sSrc.toUpperCase();
        sPtn = sPtn.toUpperCase();

        lRet = -1;
        lCount = 0;

        // Check Counter.
        if (sSrc.length() < 1 || lSearchCount < 1) {
            return -1;
        }

        // Once the source and count checks pass, an empty pattern matches at position 1.
        if (sPtn.equals(""))
            return 1;

        // A pattern of just two wildcards is answered without scanning: position 1 when only the
        // first match is wanted and the source has at least two characters, else -1.
        if (sPtn.equals("XX") || sPtn.equals("$$")) // $$
        {
            if (lSearchCount == 1 && sSrc.length() > 1)
                return 1;
            return -1;
        } else {
            lSrcLen = sSrc.length();
            lPtnLen = sPtn.length();

            if (lPtnLen == 0 || lSrcLen < lPtnLen) {
                Log.e("lkc4888", "-- ERROR -- Code is not matched with Header Pattern in any position. in CChoUtil::SearchXPatternInString ");
                return -1;
            }

            findOneOf(sPtn, "X$");

            i = 0;
            lIdx = 0;
            // After a mismatch the window moves two characters, one hex byte, so odd starts are
            // never tried from there; after a match it jumps past the matched text, so matches
            // never overlap. Example: source "1A2B3C" with pattern "XX3C" fails at 0 and matches
            // at 2, returning 3.
            while (i + lPtnLen <= lSrcLen) {
                lTrueFlag = 1;
                for (j = 0; j < lPtnLen; j++) {
                    if (("" + sPtn.charAt(j)).equals("X") || ("" + sPtn.charAt(j)).equals("$")) {
                        continue;
                    } else if (("" + sSrc.charAt(i + j)).equals("" + sPtn.charAt(j))) {
                        continue;
                    } else {
                        lTrueFlag = 0;
                        break;
                    }
                }

                if (lTrueFlag == 1) {
                    lIdx = i + 1;
                    lRet = lIdx;
                    lCount++;
                    i = i + lPtnLen;
                } else {
                    // advance by one hex byte (two characters)
                    i = i + 2;
                }

                if (lCount == lSearchCount)
                    break;
            }

            return lRet;
        }
    }

    /**
     * Returns the index in sSrc of the first character that appears anywhere in sSearch, or -1;
     * findOneOf("AB$X", "X$") gives 2. The first loop only decides whether any search character
     * occurs before the position scan runs.
     */
    public static int findOneOf(String sSrc, String sSearch) {
        int lRet = -1;
        int i, m, Length = 0;
        Length = sSearch.length();
        String[] sSearchStr = new String[Length];
        boolean bFound = false;
        for (i = 0; i < sSearch.length(); i++) {
            sSearchStr[i] = "" + sSearch.charAt(i);
            if (sSrc.contains(sSearchStr[i])) {
                bFound = true;
            }
        }

        if (bFound == false)
            lRet = -1;
        else {
            for (i = 0; i < sSrc.length(); i++) {
                String sTemp = "" + sSrc.charAt(i);
                for (m = 0; m < Length; m++) {
                    if (sSearchStr[m].equals(sTemp))
                        return i;
                }
            }
        }

        return lRet;
    }

    /**
     * A null source gives -1; otherwise this is plain indexOf, so a null pattern throws
     * NullPointerException.
     */
    public static int find(String sSrc_param, String sPtn_param) {
        String sSrc = sSrc_param;
        String sStr = sPtn_param;
        if (sSrc == null)
            return -1;

        return (sSrc.indexOf(sStr));
    }

    /**
     * Unlike the two-argument form there is no null check; a start past the end yields -1.
     */
    public static int find(String sSrc_param, String sPtn_param, int iStartPos_param) {
        String sSrc = sSrc_param;
        String sStr = sPtn_param;
        int iStartPos = iStartPos_param;
        return sSrc.indexOf(sStr, iStartPos);
    }

    /**
     * A length of zero or less gives "", and a length at or past the end returns the whole string;
     * a null source throws.
     */
    public static String left(String sSrc_param, int ilen_param) {
        String sSrc = sSrc_param;
        int ilen = ilen_param;
        if (sSrc.length() == 0 || ilen <= 0)
            return "";
        if (sSrc.length() <= ilen)
            return sSrc;
        return (sSrc.substring(0, ilen));
    }

    /**
     * Last ilen characters, with the same clamping as left; right("ABCDE", 2) gives "DE".
     */
    public static String right(String sSrc_param, int ilen_param) {
        String sSrc = sSrc_param;
        int ilen = ilen_param;

        if (sSrc.length() == 0 || ilen <= 0)
            return "";
        if (sSrc.length() <= ilen)
            return sSrc;
        return (sSrc.substring(sSrc.length() - ilen, sSrc.length()));
    }

    /**
     * A negative start is clamped to 0, a start past the end gives "", and a length running past
     * the end is cut short; mid("ABCDE", 3, 5) gives "DE".
     */
    public static String mid(String sSrc_param, int istartpos_param, int ilen_param) {
        String sSrc = sSrc_param;
        int istartpos = istartpos_param;
        int ilen = ilen_param;

        if (istartpos < 0)
            istartpos = 0;
        if (sSrc.length() == 0 || istartpos < 0 || ilen <= 0)
            return "";
        if (sSrc.length() < istartpos)
            return "";
        if (sSrc.length() < (istartpos + ilen))
            ilen = sSrc.length() - istartpos;

        if (sSrc.length() < istartpos)
            return "";
        return (sSrc.substring(istartpos, istartpos + ilen));
    }

    /**
     * Lenient parse that does not fail on bad characters: null gives -1, and text left with no
     * usable digits becomes "10", so the fallback is 10 for radix 10 and 16 for radix 16.
     */
    public static final int stringToInt(String str__, int radix) {
        // ...if sSource Null...
        if (str__ == null)
            return -1;

        // Every "0x" or "0X" is removed, not only a leading one.
        String str_ = str__.trim().replace("0x", "").replace("0X", "").trim();
        if (str_.equals("-")) {
            str_ = "0";
        }

        if (str_.equals(""))
            str_ = "10";

        // For a radix other than 10 or 16 the pattern stays empty and matches no character, so the
        // text collapses to "10" and the result is the radix itself, e.g. 8 for radix 8.
        String pattern = "";
        int position = 0;

        if (radix == 10)
            pattern = "^[+-]?[0-9]*$";
        else if (radix == 16)
            pattern = "^[a-fA-F0-9]+$";

        // Each single character is tested and the text is cut at the first that fails, so "12ab"
        // in radix 10 becomes "12". Signs pass this per-character test anywhere; the whole-string
        // checks below catch misplaced ones, so "1-2" falls back to "10".
        for (position = 0; position < str_.length(); position++) {
            if (Pattern.matches(pattern, mid(str_, position, 1))) {

            } else {
                str_ = left(str_, position);
                if (str_.equals(""))
                    str_ = "10";
                break;
            }
        }

        if (radix == 10) {
            if (!Pattern.matches(pattern, str_) || str_.equals("+"))
                str_ = "10";
        }

        if (radix == 16) {
            if (!Pattern.matches(pattern, str_))
                str_ = "16";
        }

        // Parsed as long and then narrowed, so hex values up to FFFFFFFF wrap into int: "FFFFFFFF"
        // gives -1. Strings too large for a long still throw NumberFormatException.
        return (int) Long.parseLong(str_, radix);
    }

    /**
     * Same lenient scheme as stringToInt for decimals: null gives -1, a comma is read as the
     * decimal point, and text with no usable number falls back to 10.0. Example: "3,5kg" becomes
     * "3.5" and returns 3.5.
     */
    public static double stringToDouble(String str__) {
        // ...if sSource Null...
        if (str__ == null)
            return -1;

        // Removing "0x" and then cutting at the first non-decimal character turns "0x1A" into 1.0,
        // not 26.
        String str_ = str__.trim().replace("0x", "").replace("0X", "").trim();
        str_ = str_.replace(",", ".");

        if (str_.equals("-")) {
            str_ = "0";
        }

        if (str_.equals(""))
            str_ = "10";

        String pattern = "";
        int position = 0;

        pattern = "^[+-]?[0-9]*\\.?[0-9]*$";

        for (position = 0; position < str_.length(); position++) {
            if (Pattern.matches(pattern, mid(str_, position, 1))) {

            } else {
                str_ = left(str_, position);
                if (str_.equals(""))
                    str_ = "10";
                break;
            }
        }

        // The second test requires at least one digit, so "." or "+" falls back to "10"; the first
        // rejects misplaced signs or extra points, so "1.2.3" does too.
        if (Pattern.matches(pattern, str_) && Pattern.matches(".*[0-9].*", str_))
            ;
        else {
            str_ = "10";
        }

        return Double.parseDouble(str_);
    }

    /**
     * Float counterpart of stringToDouble with identical cleaning and fallback; "2,5" returns
     * 2.5f.
     */
    public static final float stringToFloat(String str__) {
        // ...if sSource Null...
        if (str__ == null)
            return -1;

        String str_ = str__.trim().replace("0x", "").replace("0X", "").trim();
        str_ = str_.replace(",", ".");

        if (str_.equals("-")) {
            str_ = "0";
        }

        if (str_.equals(""))
            str_ = "10";

        String pattern = "";
        int position = 0;

        pattern = "^[+-]?[0-9]*\\.?[0-9]*$";

        for (position = 0; position < str_.length(); position++) {
            if (Pattern.matches(pattern, mid(str_, position, 1))) {

            } else {
                str_ = left(str_, position);
                if (str_.equals(""))
                    str_ = "10";
                break;
            }
        }

        if (Pattern.matches(pattern, str_) && Pattern.matches(".*[0-9].*", str_))
            ;
        else {
            str_ = "10";
        }

        return Float.parseFloat(str_);
    }

    /**
     * Reverses the order of two-character groups in a hex string and uppercases it; odd-length
     * input gets a leading '0' first, so "12345" becomes "012345" and then "452301". The fixed
     * 50-char buffers limit input to 50 characters after padding, beyond which stringtoArray
     * indexes past them and throws.
     */
    public static String msbToLsb(String sValue_Param) {
        char[] hexData = new char[50];
        char[] destHexData = new char[50];
        int j = 0;
        String sValueAscii = "";
        String sValue = sValue_Param;

        int lValueLen = sValue_Param.length();
        if (lValueLen % 2 != 0) {
            lValueLen = 0;
            j = 0;
            sValueAscii = "0";
            sValue = sValueAscii + sValue_Param;
            lValueLen = sValue.length();
        }

        lValueLen = j + StructureConvertHelper.stringtoArray(sValue.toUpperCase(), hexData, lValueLen);

        // Pair i from the front is written to the mirrored pair from the back, keeping the two
        // digits of each pair in their order.
        for (int i = 0; i < lValueLen; i += 2) {
            destHexData[lValueLen - i - 2] = hexData[i];
            destHexData[lValueLen - i - 1] = hexData[i + 1];
        }

        // The string spans all 50 chars; unused slots are NUL, which trim removes because it
        // strips characters at or below a space.
        String strToReturn = new String(destHexData);
        return strToReturn.trim();
    }

    /**
     * Clears the first N slots and copies at most N characters, returning the count copied, the
     * smaller of N and the string length; strto must hold at least N chars.
     */
    public static int stringtoArray(String strfrom, char[] strto, int N) {
        int i;
        for (i = 0; i < N; i++) {
            strto[i] = 0x00;
        }
        for (i = 0; i < strfrom.length() && i < N; i++) {
            strto[i] = strfrom.charAt(i);
        }
        return i;
    }

    /**
     * Radix 16 goes through toHexString, which prints negatives as unsigned two's complement
     * ("ffffffff" for -1), while other radices keep a minus sign ("-1").
     */
    public static String itoCString(int Num_Param, int iType_Param) {

        String stmp = "";
        if (iType_Param == 16) // Hex
        {
            stmp = Integer.toHexString(Num_Param);
        } else {
            stmp = Integer.toString(Num_Param, iType_Param);
        }

        return stmp;
    }

    /**
     * Null or empty input gives null, not "".
     */
    public static String bytesToBitString(byte[] bytes) {
        StringBuilder sb = new StringBuilder("");

        if (bytes != null && bytes.length > 0) {
            for (int i = 0; i < bytes.length; i++) {
                // OR-ing 256 sets bit 8 so the binary string has at least nine digits, and the
                // last eight are the byte zero-padded: 5 gives "00000101". A negative byte is
                // sign-extended to 32 bits, but its last eight digits are still its own bits.
                String bits = Integer.toBinaryString(bytes[i] | 256);
                sb.append(bits.substring(bits.length() - 8));
            }
            return sb.toString();
        }
        return null;
    }

    /**
     * Reads cParam two characters at a time and writes one byte per pair into nBuf from nOfs,
     * returning the number of bytes written; nBuf needs room for half the length, rounded up.
     * Example: "0102CS" writes 01 02 03 and returns 3.
     */
    public static final int stringToNumWithCS(String cParam, byte[] nBuf, int nOfs) {
        String c1 = "", str = "";
        int p1 = 0, q1 = 0;
        int pos = 0;

        p1 = 0;
        q1 = 0;
        while (pos < cParam.length()) {
            c1 = cParam.substring(pos, pos + 1);
            pos++;
            str = str + c1;
            q1++;
            if (q1 == 2) {
                // A "CS" pair writes the low eight bits of the sum of the bytes already written by
                // this call, so it must follow the bytes it covers; a non-hex pair writes 0.
                if (str.equals("CS")) {
                    // checksum of the bytes written so far
                    int sum = 0;
                    for (int j = 0; j < p1; j++)
                        sum += nBuf[j + nOfs];
                    nBuf[p1 + nOfs] = (byte) sum;
                } else if (!Pattern.matches("^[a-fA-F0-9]*$", str.trim())) {
                    nBuf[p1 + nOfs] = 0;
                } else {
                    // A pair of two spaces trims to "", which passes the check above, and
                    // stringToInt's empty fallback then writes 0x10.
                    nBuf[p1 + nOfs] = (byte) stringToInt(str.trim(), 16);
                }
                q1 = 0;
                str = "";
                p1++;
            }
        }

        // A trailing single character is written as its own byte, so "ABC" writes 0xAB and then
        // 0x0C.
        if (q1 != 0) {
            if (!Pattern.matches("^[a-fA-F0-9]*$", str.trim())) {
                nBuf[p1 + nOfs] = 0;
            } else {
                nBuf[p1 + nOfs] = (byte) stringToInt(str.trim(), 16);
            }
            p1++;
        }

        return p1;
    }

    /**
     * Renders loc bytes from offset as uppercase hex with no separators, e.g. {0x01, 0xAB} gives
     * "01AB". Negative values or a range beyond MAX_MSGDATA_SIZE return ""; the array's own length
     * is not checked, so a range past its end throws.
     */
    public static final String numToString(byte[] data, int offset, long loc) {

        // ... check bad values ...
        if (offset < 0 || loc < 0)
            return ("");
        else if (offset + loc > MAX_MSGDATA_SIZE)
            return ("");

        String tmp = "";
        long i = offset;

        while (i < offset + loc) {

            String str = String.format("%02X", data[(int) i] & 0xFF);
            tmp = tmp + str;
            i++;
        }
        return tmp;
    }

    /**
     * Adds the hex pairs up to the first "CS" pair or the end and returns the low eight bits;
     * "0102CS" gives 3, the same byte stringToNumWithCS writes for that all-hex input. A trailing
     * odd character is ignored here, and a non-hex pair adds stringToInt's fallback rather than 0.
     */
    public static byte getCStringCheckSum(String str) {
        int sum = 0;
        int p1 = 0, q1 = 0;
        String c1 = "", str1 = "";
        p1 = 0;
        q1 = 0;
        while (p1 < str.length()) {
            c1 = str.substring(p1, p1 + 1);
            p1++;
            str1 = str1 + c1;
            q1++;
            if (q1 == 2) {
                if (str1.equals("CS")) {
                    return (byte) sum;
                }
                sum += stringToInt(str1, 16);
                q1 = 0;
                str1 = "";
            }
        }
        return (byte) sum;
    }

    /**
     * Appends a two-character suffix, chosen by the id compared case-insensitively, to the area;
     * ids outside the listed groups get "A0". Example: id "kme" with area "X" gives "XG0". Null or
     * empty arguments give "".
     */
    public static String getEcuIdWithArea(String strEcuId, String strArea) {
        // null / empty check
        if (strEcuId == null || strEcuId.length() == 0) {
            return "";
        }
        if (strArea == null || strArea.length() == 0) {
            return "";
        }

        String strEcuIdNew = strArea;

        // appends the line suffix that belongs to the ECU id
        if (strEcuId.equalsIgnoreCase("HMC") || strEcuId.equalsIgnoreCase("KMC")) {
            strEcuIdNew += "D0";
        }
        else if (strEcuId.equalsIgnoreCase("HMA") || strEcuId.equalsIgnoreCase("KMA") ||
                strEcuId.equalsIgnoreCase("HAC") || strEcuId.equalsIgnoreCase("KCI")) {
            strEcuIdNew += "N0";
        }
        else if (strEcuId.equalsIgnoreCase("HME") || strEcuId.equalsIgnoreCase("KME")) {
            strEcuIdNew += "G0";
        } else {
            strEcuIdNew += "A0";
        }

        return strEcuIdNew;
    }

    /**
     * Fixed big-endian encoding, giving the same bytes as intToBytes(n, BIG_EDIAN); the unsigned
     * shift and the byte cast keep one octet each.
     */
    public final static byte[] intToBytes(int n) {
        byte[] b = new byte[4];
        b[0] = (byte) (n >>> 24);
        b[1] = (byte) (n >>> 16);
        b[2] = (byte) (n >>> 8);
        b[3] = (byte) (n >>> 0);
        return b;
    }

    /**
     * LITTLE_EDIAN puts the least significant byte at index 0, and any other value gives
     * big-endian, matching bytesToLong, so the two round-trip for the same endianType.
     */
    public final static byte[] longToBytes(long n, int endianType) {
        byte[] b = new byte[8];

        if (endianType == LITTLE_EDIAN) {
            b[0] = (byte) (n >> 0 & 0xff);
            b[1] = (byte) (n >> 8 & 0xff);
            b[2] = (byte) (n >> 16 & 0xff);
            b[3] = (byte) (n >> 24 & 0xff);
            b[4] = (byte) (n >> 32 & 0xff);
            b[5] = (byte) (n >> 40 & 0xff);
            b[6] = (byte) (n >> 48 & 0xff);
            b[7] = (byte) (n >> 56 & 0xff);

        } else {
            b[7] = (byte) (n & 0xff);
            b[6] = (byte) (n >> 8 & 0xff);
            b[5] = (byte) (n >> 16 & 0xff);
            b[4] = (byte) (n >> 24 & 0xff);
            b[3] = (byte) (n >> 32 & 0xff);
            b[2] = (byte) (n >> 40 & 0xff);
            b[1] = (byte) (n >> 48 & 0xff);
            b[0] = (byte) (n >> 56 & 0xff);

        }

        return b;
    }

}
