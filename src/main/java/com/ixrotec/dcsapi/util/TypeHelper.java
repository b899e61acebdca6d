package com.ixrotec.dcsapi.util;

public class TypeHelper
{
    public static boolean modeBig;
    public int Debugging;
    public static byte[] mItem;
    
    static
    {
        TypeHelper.modeBig = true;
        TypeHelper.mItem = null;
    }
    
    public TypeHelper() {
        this.Debugging = 0;
    }
    
    public static byte[] convert2Bytes(final byte n) {
        (TypeHelper.mItem = new byte[1])[0] = n;
        return TypeHelper.mItem;
    }
    
    public static byte[] convert2Bytes(final boolean b) {
        (TypeHelper.mItem = new byte[1])[0] = (byte)(b ? 1 : 0);
        return TypeHelper.mItem;
    }
    
    public static boolean getBoolean(final byte[] array) {
        return array[0] != 0;
    }
    
    public static byte[] convert2Bytes(int n) {
        final int n2 = 4;
        TypeHelper.mItem = new byte[n2];
        for (int n3 = 0; n3 < n2; ++n3, n >>= 8) {
            TypeHelper.mItem[TypeHelper.modeBig ? (n2 - 1 - n3) : n3] = (byte)(n & 0xFF);
        }
        return TypeHelper.mItem;
    }
    
    public static void initStaticFields() {
        TypeHelper.modeBig = true;
        TypeHelper.mItem = null;
    }
    
    public static int getInt(final byte[] array) {
        final int n = 4;
        return (TypeHelper.modeBig ? ((array[0] & 0xFF) << (n - 1) * 8 | (array[1] & 0xFF) << (n - 2) * 8 | (array[2] & 0xFF) << (n - 3) * 8 | (array[3] & 0xFF) << (n - 4) * 8) : ((array[3] & 0xFF) << 24 | (array[2] & 0xFF) << 16 | (array[1] & 0xFF) << 8 | (array[0] & 0xFF)));
    }
    
    public static byte[] convert2Bytes(short n) {
        TypeHelper.mItem = new byte[2];
        final int n2 = 2;
        for (int n3 = 0; n3 < n2; ++n3, n >>= 8) {
            TypeHelper.mItem[TypeHelper.modeBig ? (n2 - 1 - n3) : n3] = (byte)(n & 0xFF);
        }
        return TypeHelper.mItem;
    }
    
    public static int getNosignedShort(final byte[] array) {
        final int n = 2;
        return TypeHelper.modeBig ? ((array[0] & 0xFF) << n * 4 | (array[1] & 0xFF)) : ((array[1] & 0xFF) << n * 4 | (array[0] & 0xFF));
    }
    
    public static short getShortValue(final byte[] array) {
        return (short)getNosignedShort(array);
    }
    
    public static byte[] convert2Bytes(final float n) {
        return convert2Bytes(Float.floatToIntBits(n));
    }
    
    public static float getFloat(final byte[] array) {
        return Float.intBitsToFloat(getInt(array));
    }
    
    public static byte getByte(final byte[] array) {
        return array[0];
    }
    
    public static String toLowerString(final String s) {
        final char[] charArray = s.toCharArray();
        for (int i = 0; i < charArray.length; ++i) {
            if (charArray[i] >= 'A' && charArray[i] <= 'Z') {
                final char[] array = charArray;
                final int n = i;
                array[n] += ' ';
            }
        }
        return new String(charArray);
    }
    
    public static byte[] convert2Bytes(final long n) {
        TypeHelper.mItem = new byte[8];
        if (!TypeHelper.modeBig) {
            // the swapped copy is not used; bytes are always written big-endian
            swapBytes(TypeHelper.mItem);
        }
        TypeHelper.mItem[0] = (byte)(n >>> 56);
        TypeHelper.mItem[1] = (byte)(n >>> 48);
        TypeHelper.mItem[2] = (byte)(n >>> 40);
        TypeHelper.mItem[3] = (byte)(n >>> 32);
        TypeHelper.mItem[4] = (byte)(n >>> 24);
        TypeHelper.mItem[5] = (byte)(n >>> 16);
        TypeHelper.mItem[6] = (byte)(n >>> 8);
        TypeHelper.mItem[7] = (byte)(n >>> 0);
        return TypeHelper.mItem;
    }
    
    public static long getLong(byte[] swapBytes) {
        if (!TypeHelper.modeBig) {
            // the swapped copy is not used; bytes are always read big-endian
            swapBytes(swapBytes);
        }
        return (long)swapBytes[0] << 56L | (long)(swapBytes[1] & 0xFF) << 48L | (long)(swapBytes[2] & 0xFF) << 40L | (long)(swapBytes[3] & 0xFF) << 32L | (long)(swapBytes[4] & 0xFF) << 24L | (long)(swapBytes[5] & 0xFF) << 16L | (long)(swapBytes[6] & 0xFF) << 8L | (long)(swapBytes[7] & 0xFF) << 0L;
    }
    
    public static double getDoubleValue(final byte[] array) {
        return Double.longBitsToDouble(getLong(array));
    }
    
    public static int getUnsignedByte(final byte[] array) {
        return array[0] & 0xFF;
    }
    
    private static byte[] swapBytes(final byte[] array) {
        int length = array.length - 1;
        final byte[] array2 = new byte[array.length];
        for (int i = 0; i < array.length; --length, ++i) {
            array2[i] = array[length];
        }
        return array2;
    }
    
    public static byte[] convert2Bytes(final String s) {
        int length = 0;
        if (s != null) {
            length = s.length();
        }
        // The length header comes first: one byte, or 0xFF and then two bytes from 255 on, as
        // getStringValue reads it.
        byte[] header;
        if (length >= 255) {
            header = new byte[3];
            header[0] = convert2Bytes((byte)(-1))[0];
            System.arraycopy(convert2Bytes((short)length), 0, header, 1, 2);
        }
        else {
            header = convert2Bytes((byte)length);
        }
        final byte[] body = toCompletedString(s, length);
        final byte[] array = new byte[header.length + length];
        System.arraycopy(header, 0, array, 0, header.length);
        if (body != null) {
            System.arraycopy(body, 0, array, header.length, length);
        }
        return array;
    }
    
    public static String getStringValue(final byte[] array, final byte[] array2) {
        int n = getUnsignedByte(array);
        if (n == 255) {
            // 0xFF marks a two-byte length that follows
            n = getShortValue(new byte[] { array[1], array[2] });
        }
        return getCompletedString(n, array2);
    }
    
    public static final String readUTFValue(final byte[] array, final int n) throws Exception {
        final StringBuffer sb = new StringBuffer();
        int i = 0;
        while (i < n) {
            final int n2 = array[i] & 0xFF;
            switch (n2 >> 4) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7: {
                    ++i;
                    sb.append((char)n2);
                    continue;
                }
                case 12:
                case 13: {
                    i += 2;
                    if (i > n) {
                        throw new Exception();
                    }
                    final byte b = array[i - 1];
                    if (128 != (b & 0xC0)) {
                        throw new Exception();
                    }
                    sb.append((char)((n2 & 0x1F) << 6 | (b & 0x3F) << 0));
                    continue;
                }
                case 14: {
                    i += 3;
                    if (i > n) {
                        throw new Exception();
                    }
                    final byte b2 = array[i - 2];
                    final byte b3 = array[i - 1];
                    if ((b2 & 0xC0) != 0x80 || (b3 & 0xC0) != 0x80) {
                        throw new Exception();
                    }
                    sb.append((char)((n2 & 0xF) << 12 | (b2 & 0x3F) << 6 | (b3 & 0x3F) << 0));
                    continue;
                }
                default: {
                    throw new Exception();
                }
            }
        }
        return sb.toString();
    }
    
    public static byte[] convert2Bytes(final double n) {
        return convert2Bytes(Double.doubleToLongBits(n));
    }
    
    public static final byte[] writeUTFValue(final String s) throws Exception {
        final int length = s.length();
        final char[] array = new char[length];
        s.getChars(0, length, array, 0);
        int n = 0;
        int i = 0;
        while (i < length) {
            final char c = array[i];
            if (c >= '\u0001' && c <= '\u007f') {
                ++n;
            }
            else if (c > '\u07ff') {
                n += 3;
            }
            else {
                n += 2;
            }
            ++i;
        }
        if (n > 65535) {
            throw new Exception();
        }
        final byte[] array2 = new byte[n];
        int n2 = 0;
        int j = 0;
        while (j < length) {
            final char c2 = array[j];
            if (c2 >= '\u0001' && c2 <= '\u007f') {
                array2[n2++] = (byte)c2;
            }
            else if (c2 > '\u07ff') {
                array2[n2++] = (byte)(224 | (c2 >> 12 & 0xF));
                array2[n2++] = (byte)(128 | (c2 >> 6 & 0x3F));
                array2[n2++] = (byte)(128 | (c2 >> 0 & 0x3F));
            }
            else {
                array2[n2++] = (byte)(192 | (c2 >> 6 & 0x1F));
                array2[n2++] = (byte)(128 | (c2 >> 0 & 0x3F));
            }
            ++j;
        }
        return array2;
    }
    
    public static byte[] toCompletedString(final String s, final int n) {
        return toCompletedString(s, n, ' ');
    }
    
    public static byte[] toCompletedString(final String s, final int n, final char c) {
        if (n == 0) {
            return null;
        }
        final byte[] array = new byte[n];
        int n2 = 0;
        if (s != null) {
            final char[] charArray = s.toCharArray();
            final int length = charArray.length;
            int i = 0;
            while (i < length) {
                if (i >= n) {
                    break;
                }
                array[i] = (byte)charArray[i];
                ++i;
            }
            n2 = length;
        }
        for (int j = n2; j < n; ++j) {
            array[j] = (byte)c;
        }
        return array;
    }
    
    // Reads the characters from the supplied array.
    public static String getCompletedString(final int n, final byte[] array) {
        final char[] array2 = new char[n];
        for (int i = 0; i < n; ++i) {
            array2[i] = (char)array[i];
        }
        return new String(array2);
    }
    
    // Index of the n-th '|' separator, or -1 if there is none.
    public static int splitIndex(final byte[] array, final int n) {
        int n2 = 0;
        for (int i = 0; i < array.length; ++i) {
            if (array[i] == 124 && ++n2 == n) {
                return i;
            }
        }
        return -1;
    }
    
    public static byte[] splitBytes(final byte[] array, final int n, final int n2) {
        final byte[] array2 = new byte[n2 - n];
        System.arraycopy(array, n, array2, 0, array2.length);
        return array2;
    }
    
    public static String toUpperString(final String s) {
        final char[] charArray = s.toCharArray();
        for (int i = 0; i < charArray.length; ++i) {
            if (charArray[i] >= 'a' && charArray[i] <= 'z') {
                final char[] array = charArray;
                final int n = i;
                array[n] -= ' ';
            }
        }
        return new String(charArray);
    }
}
