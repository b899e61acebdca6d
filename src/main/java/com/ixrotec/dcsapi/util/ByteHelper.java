/*
 * Converts between Java values and C-style byte buffers, where a string is a run of bytes ended by
 * a zero byte or by the array's end. STRLEN finds that end, and the copy, concatenate, trim and
 * parse helpers all build on it. Fixed-width fields are filled with spaces or '0', and Korean text
 * is read and written as EUC-KR. Numbers move as little- or big-endian binary or as decimal text,
 * and hex dumps and stream or file readers produce and inspect raw bytes.
 */
package com.ixrotec.dcsapi.util;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public final class ByteHelper
{
	/**
	 * Reads length bytes from start as an unsigned little-endian value, first byte lowest; {0x01,
	 * 0x02} gives 0x0201 = 513.
	 */
	public static int bytesToInt(byte[] b, int start, int length)
	{
		// 리틀 엔디언 형식
		int u, n, i, shift;

		u = 0;
		for(i = 0; i < length; i++) {
			// 바이트를 부호없는 수치형으로 변환
			n = b[i + start] & 0xFF; // & 0xff는 byte -> int 변환
			shift = i * 8;
			n = n << shift;
			u = u | n;

		}

		return u;
	}

	/**
	 * Big-endian counterpart of bytesToInt, first byte highest; {0x01, 0x02} gives 0x0102 = 258.
	 */
	public static int bytesToIntByBidEndian(byte[] b, int start, int length)
	{
		// 빅 엔디언 형식
		int u, n, i, shift;

		u = 0;
		for(i = 0; i < length; i++) {
			// 바이트를 부호없는 수치형으로 변환
			n = b[i + start] & 0xFF; // & 0xff는 byte -> int 변환
			shift = (length - i - 1) * 8;
			n = n << shift;
			u = u | n;

		}

		return u;
	}

	/**
	 * Parses decimal text after leading '0' characters are dropped, so "00042" gives 42; the extra
	 * byte in tempBuffer leaves room past len, and text that does not parse gives 0.
	 */
	public static int intFromBytes(byte[] b, int start, int len)
	{
		byte[] tempBuffer = new byte[len + 1];

		int nCopied = ByteHelper.STRNCPYWithIgnoreZeroChar(tempBuffer, 0, b, start, len, false);

		String text = new String(tempBuffer, 0, nCopied);

		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException ee) { return 0; }
	}

	/**
	 * Same as intFromBytes but parses a long, with 0 when the text does not parse.
	 */
	public static long longFromBytes(byte[] b, int start, int len)
	{
		byte[] tempBuffer = new byte[len + 1];
		int nCopied = ByteHelper.STRNCPYWithIgnoreZeroChar(tempBuffer, 0, b, start, len, false);
		String text = new String(tempBuffer, 0, nCopied);
		try {
			return Long.parseLong(text);
		} catch (NumberFormatException ee) { return 0; }
	}

	/**
	 * The byte is widened to long before shifting, so up to eight bytes fit without the sign of
	 * the int form.
	 */
	public static long bytesToLong(byte[] b, int start, int length)
	{
		// 리틀 엔디언 형식
		long u, n;
		int i, shift;

		u = 0;
		for(i = 0; i < length; i++) {
			// 바이트를 부호없는 수치형으로 변환
			n = b[i + start] & 0xFF; // & 0xff는 byte -> long 변환
			shift = i * 8;
			n = n << shift;
			u = u | n;

		}

		return u;
	}
	/**
	 * Writes the low byte_len bytes of intValue, lowest first; 513 with byte_len 2 writes {0x01,
	 * 0x02}.
	 */
	public static void intToBytes(byte[] buf, int start, int byte_len, int intValue)
	{
		// 리틀 엔디언 순서로 byte_len 바이트를 기록
		for(int idx = 0; idx < byte_len; idx++) {
			buf[idx + start] = (byte)(intValue >>> (idx * 8));
		}
	}

	public static byte[] intToBytes(int byte_len, int intValue)
	{
		// 리틀 엔디언 순서로 byte_len 바이트를 기록
		byte[] buf = new byte[byte_len];
		for(int idx = 0; idx < byte_len; idx++) {
			buf[idx] = (byte)(intValue >>> (idx * 8));
		}
		return buf;
	}

	/**
	 * Writes highest byte first, so 258 with byte_len 2 writes {0x01, 0x02}, and returns the same
	 * buf it was given.
	 */
	public static byte[] intToBytesByBidEndian(byte[] buf, int start, int byte_len, int intValue)
	{
		// 빅 엔디언 순서로 byte_len 바이트를 기록
		for(int idx = 0; idx < byte_len; idx++) {
			int shift = (byte_len - idx - 1) * 8;
			buf[idx + start] = (byte)(intValue >>> shift);
		}
		return buf;
	}

	/**
	 * Gives the decimal digits of number in the platform default charset, with no terminator.
	 */
	public static byte[] numToBytes(final int number)
	{
		String string = String.valueOf(number);
		return string.getBytes();
	}

	public static void numToBytes(final byte[] buf, int start, int number)
	{
		com.ixrotec.dcsapi.util.ByteHelper.STRCPY(buf, start, String.valueOf(number));
	}

	/**
	 * Returns the index of the first zero byte at or after start, or the bytes left after start
	 * when there is none; a null array counts as length 0.
	 */
	public static int STRLEN(byte[] src, int start)
	{
		int len;

		if(src == null) {
			return 0;
		} else {
			len = src.length - start;
		}

		for(int i = 0; i < len; i++) {
			if(src[start + i] == '\000') {
				return i;
			}
		}

		return len;
	}

	public static int STRLEN(byte[] src)
	{
		return STRLEN(src, 0);
	}

	public static int STRLEN(String string)
	{
		return STRLEN(string.getBytes(), 0);
	}

	/**
	 * Fills len bytes starting at start; callers such as STRNCPYToZero rely on len 0 writing
	 * nothing.
	 */
	public static void MEMSET(byte[] buf, int start, byte value, int len)
	{
		for(int i = start, end = len + start; i < end; i++) {
			buf[i] = value;
		}
	}

	/**
	 * Compares bytes as signed values; it returns -1 at the first position where the left byte is
	 * greater, 1 where it is smaller, and 0 when all length bytes match.
	 */
	public static int MEMCMP(byte[] lhs, int from_L, byte[] rhs, int from_R, int length)
	{
		for(int i = 0; i < length;) {
			if(lhs[from_L] == rhs[from_R]) {
				i++;
				from_L++;
				from_R++;
			} else if(lhs[from_L] > rhs[from_R])
				return -1;
			else {
				return 1;
			}
		}

		return 0;
	}

	public static int MEMCPY(final byte[] buf_dest, int start_dest, final byte[] buf_src, int start_src, final int count)
	{
		System.arraycopy(buf_src, start_src, buf_dest, start_dest, count);
		return count;
	}

	/**
	 * Returns the number of bytes copied, not counting the zero written after them.
	 */
	public static int STRCPY(byte[] buf_dest, int start_dest, final byte[] buf_src, int start_src)
	{
		int len = STRLEN(buf_src, start_src);
		// The cap is buf_dest.length - start_dest - 1, so the copy and its terminator stay inside
		// buf_dest.
		int realCount = Math.min(buf_dest.length - start_dest - 1, len);
		if(realCount != 0) {
			System.arraycopy(buf_src, start_src, buf_dest, start_dest, realCount);
		}
		buf_dest[start_dest + realCount] = '\000';
		return realCount; // copy한 길이
	}

	public static int STRCPY(byte[] buf_dest, int start_dest, final String str_src)
	{
		return STRCPY(buf_dest, start_dest, str_src.getBytes(), 0);
	}

	public static int STRCPY(byte[] buf_dest, String str_src)
	{
		return STRCPY(buf_dest, 0, str_src.getBytes(), 0);
	}

	public static int STRCPY(byte[] buf_dest, final byte[] byte_src)
	{
		return STRCPY(buf_dest, 0, byte_src, 0);
	}

	/**
	 * Copies up to maxlen bytes of the zero-terminated source but writes no terminator, so the
	 * caller must end the string itself.
	 */
	public static int STRNCPY(byte[] dest, int start_dest, final byte[] src, int start_src, int maxlen)
	{
		final int len = Math.min(STRLEN(src, start_src), maxlen);
		if(len == 0) {
			return len;
		}
		System.arraycopy(src, start_src, dest, start_dest, len);
		return len;
	}
	
	/**
	 * Appends at the current end of dest and returns that end's offset plus the bytes copied,
	 * which is the new string length.
	 */
	public static int STRCAT(byte[] dest, final byte[] src, int offset_src)
	{
		final int len = STRLEN(dest);
		return len + STRCPY(dest, len, src, offset_src);
	}
	
	public static int STRCAT(byte[] dest, int offset_dest, final byte[] src, int offset_src)
	{
		final int len = STRLEN(dest, offset_dest);
		return len + STRCPY(dest, offset_dest + len, src, offset_src);
	}

	/**
	 * Unlike the byte-array forms, returns only the count appended, not the total length, and
	 * takes the low byte of each char.
	 */
	public static int STRCAT(byte[] dest, int offset_dest, String str_src)
	{
		final int len = STRLEN(dest, offset_dest);
		return STRCPY(dest, offset_dest + len, asciiGetBytes(str_src), 0);
	}

	public static int STRCAT(byte[] dest, String str_src)
	{
		final int len = STRLEN(dest, 0);
		return STRCPY(dest, len, str_src.getBytes(), 0);
	}

	/**
	 * Copies the string part of the source, up to count bytes, then pads with spaces to count;
	 * "AB" with count 5 gives "AB   " and returns 5. No terminator is written.
	 */
	public static int STRNCPYToSpace(byte[] buf_dest, int start_dest, final byte[] buf_src, int start_src, final int count)
	{
		int executed = Math.min(count, Math.min(STRLEN(buf_src, start_src), count));
		System.arraycopy(buf_src, start_src, buf_dest, start_dest, executed);
		// When the copy already reached the end of buf_dest there is no room to pad, and the
		// copied count is returned instead of count.
		if(executed == (buf_dest.length - start_dest)) {
			return executed;
		}
		for(int i = executed; i < count; i++)
			buf_dest[start_dest + i] = 0x20; /* ' ' space */
		return count;
	}

	/**
	 * Right-aligns the source in count bytes with '0' on the left; "42" with count 5 gives
	 * "00042". A longer source keeps only its first count bytes.
	 */
	public static void STRNCPYToZero(byte[] buf_dest, int start_dest, final byte[] buf_src, int start_src, final int count)
	{
		final int src_len = STRLEN(buf_src, start_src);
		final int fill_len = Math.max(0, count - src_len);
		MEMSET(buf_dest, start_dest, (byte)'0', fill_len);
		System.arraycopy(buf_src, start_src, buf_dest, start_dest + fill_len, Math.min(src_len, count));
	}

	public static void rightAlignedNumericString(byte[] buf_dest, int start_dest, int number, int field_width)
	{
		// 숫자를 앞을 '0'으로 채운 고정길이 문자열로 복사한다.
		String tmpBuff = Integer.toString(number);
		byte[] byte_src = asciiGetBytes(tmpBuff);
		ByteHelper.STRNCPYToZero(buf_dest, start_dest, byte_src, 0, field_width);
	}

	/**
	 * Takes the low 8 bits of each char, so text is treated as ASCII or Latin-1 regardless of the
	 * platform charset.
	 */
	public static byte[] asciiGetBytes(final String string)
	{
		final int len = string.length();
		final byte[] bytes = new byte[len];
		for(int i = 0; i < len; i++)
			bytes[i] = (byte)string.charAt(i);
		return bytes;
	}

	/**
	 * String form goes through the platform default charset before parsing.
	 */
	public static int ATOI(final String source)
	{
		return ATOI(source.getBytes());
	}

	public static int ATOI(final byte[] source)
	{
		// Passes the whole array length, so bytes after a zero terminator are also scanned by the
		// trimming steps.
		return ATOI(source, 0, source.length);
	}

	/**
	 * Length -1 means read up to the zero terminator. Trailing spaces are trimmed, commas removed
	 * and the first '.' turned into a terminator, so "1,234.56  " gives 1234; empty or unparsable
	 * text gives 0.
	 */
	public static int ATOI(final byte[] source, final int start, final int length)
	{
		final int len;
		if(length == -1) {
			len = STRLEN(source, start);
		} else {
			len = length;
		}

		byte[] buf = new byte[len + 1];
		ignoreRightSpace(buf, 0, source, start, len);
		buf = removeChar(buf, ',');
		buf = replaceChar(buf, 0, STRLEN(buf), (byte)'.', (byte)0, null);
		if(STRLEN(buf) == 0) {
			return 0;
		}
		int value = 0;
		try {
			value = Integer.parseInt(makeString(buf));
		} catch (NumberFormatException ee) { }
		return value;
	}

	public static long ATOL(final String source)
	{
		return ATOL(source.getBytes());
	}

	public static long ATOL(final byte[] source)
	{
		return ATOL(source, 0, -1);
	}

	/**
	 * Unlike ATOI, no spaces or commas are removed, so any such byte makes parsing fail and the
	 * result 0.
	 */
	public static long ATOL(final byte[] source, final int start, final int length)
	{
		final int len;
		if(length == -1) {
			len = STRLEN(source, start);
		} else {
			len = length;
		}
		long value = 0;
		try {
			value = Long.parseLong(new String(source, start, len));
		} catch (NumberFormatException ee) { }
		return value;
	}

	/**
	 * A null source copies nothing; the copy length is capped by the source's full length, not by
	 * what remains after fromstart.
	 */
	public static int BYTENCPY(byte[] tobuf, int tostart, final byte[] frombuf, final int fromstart, final int len)
	{
		if(frombuf == null) {
			return 0;
		}
		final int frombuflen = frombuf.length;
		int copylen = Math.min(frombuflen, len);
		System.arraycopy(frombuf, fromstart, tobuf, tostart, copylen);
		return copylen;
	}

	/**
	 * Copies up to len bytes with trailing spaces removed and writes a zero terminator after them,
	 * so destBuffer needs one spare byte.
	 */
	public static int ignoreRightSpace(byte[] destBuffer, int destStartPos, byte[] srcBuffer, int srcStartPos, int len)
	{
		int nCopied = STRNCPYWithIgnoreSpace(destBuffer, destStartPos, srcBuffer, srcStartPos, len);
		destBuffer[destStartPos + nCopied] = 0;
		return nCopied;
	}

	/**
	 * Skips leading spaces, copies what is left of len and puts the terminator at destStartPos
	 * plus that remaining length.
	 */
	public static int ignoreLeftSpace(byte[] destBuffer, int destStartPos, byte[] srcBuffer, int srcStartPos, int len)
	{
		int offset = srcStartPos;
		while((srcBuffer[offset] == ' ') && (len > 0)) {
			offset++;
			len--;
		}
		srcStartPos = offset;
		STRNCPY(destBuffer, destStartPos, srcBuffer, srcStartPos, len);
		destBuffer[destStartPos + len] = 0;
		return len;
	}

	/**
	 * The copy goes to a scratch buffer first so trimRight can zero trailing spaces without
	 * changing buf_src.
	 */
	public static int STRNCPYWithIgnoreSpace(byte[] buf_dest, int start_dest, byte[] buf_src, int start_src, int len)
	{
		int nCopied = 0;
		byte[] temp_buffer = new byte[len + 1];
		nCopied = STRNCPY(temp_buffer, 0, buf_src, start_src, len);
		int trimmedCount = trimRight(temp_buffer, 0, ' ', nCopied);
		STRNCPY(buf_dest, start_dest, temp_buffer, 0, trimmedCount);
		return trimmedCount;
	}

	/**
	 * Zeroes trailing ch and zero bytes from nLen-1 backwards and returns the new length; "AB  "
	 * with nLen 4 becomes "AB" and returns 2. nLen -1 means use STRLEN.
	 */
	public static int trimRight(byte[] buf, int start, char ch, int nLen)
	{
		if(nLen == 0) {
			return 0;
		}
		if(nLen == -1) {
			nLen = STRLEN(buf, start);
			if(nLen == 0) {
				return 0;
			}
		}

		for(int i = nLen - 1; i >= 0; i--) {
			if((buf[start + i] == ch) || (buf[start + i] == 0)) {
				buf[start + i] = 0;
			} else {
				break;
			}
		}

		// If the last byte survived, nothing was trimmed and nLen is the length; otherwise the
		// terminator just written decides it.
		if(buf[start + nLen - 1] != 0) {
			return nLen;
		}
		return STRLEN(buf, start);
	}
	
	/**
	 * Strips leading '0' characters before copying; a negative len means up to the zero
	 * terminator. With bConvertToCommaValue the integer part gets thousands separators and any
	 * fraction is kept.
	 */
	public static int STRNCPYWithIgnoreZeroChar(byte[] buf_dest, int start_dest, byte[] buf_src, int start_src, int len,
			boolean bConvertToCommaValue)
	{
		if(len < 0) {
			len = STRLEN(buf_src, start_src);
		}
		int nEnd = start_src + len;
		int offset = start_src;
		while((len > 0) && (buf_src[offset] == '0')) {
			offset++;
			len--;
		}
		start_src = offset;

		int nPeriodCount = 0;
		int nPeriodPos = -1;

		// Records where the fraction starts and how many bytes it spans, '.' included, so only the
		// integer part gets commas.
		if(bConvertToCommaValue && (start_src < nEnd)) {
			if(buf_src[start_src] == '.') {
				nPeriodCount = nEnd - start_src;
				nPeriodPos = start_src;
			} else {
				int i = start_src;
				while(i < nEnd) {
					if(buf_src[i] == '.') {
						nPeriodPos = i;
						nPeriodCount = nEnd - nPeriodPos;
						break;
					}
					i++;
				}
			}
		}

		// All zeros, or a '.' right after the zeros, would leave no integer digit, so one '0' is
		// taken back: "000" copies "0" and "0.5" keeps "0.5".
		if((len == 0) || (buf_src[start_src] == '.')) {
			start_src--;
			len = len + 1;
		}
		String str = null;
		int count = len;
		if(bConvertToCommaValue) {
			byte[] temp_buffer = new byte[count + 1];
			if(nPeriodPos != -1) {
				count = count - nPeriodCount;
			}
			System.arraycopy(buf_src, start_src, temp_buffer, 0, count); // 정수 부분만 카피
			temp_buffer[count] = 0;

			str = makeCommaValueFromBytes(temp_buffer, 0);
			if(nPeriodPos != -1) {
				str = str + new String(buf_src, nPeriodPos, nPeriodCount);
			}
			// The comma form is written from index 0 of buf_dest and its length is returned.
			count = BYTENCPY(buf_dest, 0, asciiGetBytes(str), 0, str.length());
		} else {
			System.arraycopy(buf_src, start_src, buf_dest, start_dest, count);
		}
		return count;
	}

	public static byte[] removeChar(byte[] strArray, char removeChar)
	{
		return removeChar(strArray, 0, removeChar);
	}

	/**
	 * Builds a new zero-terminated array holding the string from startPos without any removeChar
	 * bytes; it is one byte longer than the kept text.
	 */
	public static byte[] removeChar(byte[] strArray, int startPos, char removeChar)
	{
		int len = STRLEN(strArray, startPos);
		byte[] destArray = new byte[len + 1];
		int j = 0;
		for(int i = 0; i < len; i++) {
			if(strArray[startPos + i] != (byte)removeChar) {
				destArray[j++] = strArray[startPos + i];
			}
		}
		destArray[j] = 0;
		return destArray;
	}

	/**
	 * Works on a copy of length bytes from startPos; when replaceCount is given, its first element
	 * receives how many bytes were replaced.
	 */
	public static byte[] replaceChar(byte[] srcBytes, int startPos, int length, byte findChar, byte replaceChar,
			short[] replaceCount)
	{
		int count = 0;
		byte[] destBytes = cloneBytes(srcBytes, startPos, length);
		for(int i = 0; i < length; i++) {
			if(destBytes[i] == findChar) {
				destBytes[i] = replaceChar;
				count++;
			}
		}
		if(replaceCount != null)
			replaceCount[0] = (short)count;
		return destBytes;
	}

	public static String makeString(byte[] carray)
	{
		// add for null array
		if(carray == null)
			return null;
		return makeKSC5601String(carray, 0, STRLEN(carray, 0));
	}

	public static String makeString(byte[] carray, int start_pos)
	{
		if(carray == null)
			return null;
		return makeKSC5601String(carray, start_pos, STRLEN(carray, start_pos));
	}

	/**
	 * Walks the bytes treating any value of 0x80 or more as the first of a two-byte EUC-KR
	 * character; if the last such pair runs past the end, one byte is dropped, so {0x41, 0xB0}
	 * decodes only "A".
	 */
	public static String makeKSC5601String(byte[] carray, int start_pos, int length)
	{
		int pos = start_pos;
		final int last = pos + length;
		while(pos < last) {
			int ascii = ((int)carray[pos]) & 0xff;
			if(ascii >= 0x80) // 2^7 => 128
			{
				pos += 2; // KSC5601
			} else {
				pos += 1; // ASCII
			}
		}
		if(pos > last) {
			length = length - 1;
		}
		return new String(carray, start_pos, length, Charset.forName("euc-kr"));
	}

	/**
	 * An empty array yields null rather than an empty copy.
	 */
	public static final byte[] cloneBytesArray(byte[] bytes)
	{
		int len = bytes.length;
		if(len == 0) {
			return null;
		}
		byte[] clonedBytes = new byte[len];
		System.arraycopy(bytes, 0, clonedBytes, 0, len);
		return clonedBytes;
	}

	public static final byte[] cloneBytes(byte[] bytes, int offset, int len)
	{
		byte[] clonedBytes = new byte[len];
		System.arraycopy(bytes, offset, clonedBytes, 0, len);
		return clonedBytes;
	}

	/**
	 * Returns a new array of resizeLen holding the first min(orgLen, resizeLen) values from
	 * offset; a null input gives an all-zero array.
	 */
	public static final byte[] reallocBytes(byte[] bytes, int offset, int orgLen, int resizeLen)
	{
		byte[] resizedBytes = new byte[resizeLen];
		if(bytes != null) {
			System.arraycopy(bytes, offset, resizedBytes, 0, Math.min(orgLen, resizeLen));
		}
		return resizedBytes;
	}

	public static final int[] reallocIntArray(int[] values, int offset, int orgLen, int resizeLen)
	{
		int[] resizedInts = new int[resizeLen];
		if(values != null) {
			System.arraycopy(values, offset, resizedInts, 0, Math.min(orgLen, resizeLen));
		}
		return resizedInts;
	}

	public static final Object[] reallocObjects(Object[] org, int start, int orgLen, int resizeLen)
	{
		Object[] resized = new Object[resizeLen];
		if(org != null) {
			System.arraycopy(org, start, resized, 0, Math.min(orgLen, resizeLen));
		}
		return resized;
	}

	/**
	 * Inserts a comma every three digits counting from the right, working from the end of the text
	 * backwards; "1234567" needs two commas, a 9-byte buffer and gives "1,234,567", and "-1234"
	 * gives "-1,234" with the sign put back in front.
	 */
	public static String makeCommaValueFromBytes(byte[] strBuff, int nStartPos)
	{
		byte minus_char = strBuff[nStartPos];
		int minus = 0;

		if((strBuff[nStartPos] == '-') || (strBuff[nStartPos] == '+')) {
			nStartPos++;
			minus = 1;
		}

		int len = STRLEN(strBuff, nStartPos);
		int comma_count = len / 3;
		int mod = len % 3;

		// A digit count divisible by three needs one comma fewer, so "123456" gets only one.
		if(mod == 0 && comma_count > 0) {
			comma_count--;
		}
		int copy_buff_len = len + comma_count;
		if((minus == 1) && strBuff[nStartPos] != strBuff[nStartPos - 1]) {
			copy_buff_len++;
		}
		byte[] copy_buff = new byte[copy_buff_len];
		int from_pos = nStartPos + len;
		int to_pos = copy_buff_len;
		int counter = 0;

		// Each block of three digits is placed with its comma in front; from the second block on,
		// to_pos moves one more place to skip the comma already written.
		while(counter < comma_count) {
			from_pos -= 3;
			to_pos = to_pos - 3;
			if(counter != 0)
				to_pos--;
			System.arraycopy(strBuff, from_pos, copy_buff, to_pos, 3);
			copy_buff[to_pos - 1] = ',';
			counter++;
		}

		// Whatever is left of the leading digits, one to three of them, goes to the front after
		// the sign slot.
		System.arraycopy(strBuff, nStartPos, copy_buff, copy_buff_len - (len + comma_count), len - counter * 3);

		if(nStartPos != (nStartPos - minus))
			copy_buff[0] = minus_char;

		return new String(copy_buff);
	}

	/**
	 * Decodes the bytes as EUC-KR, encodes the text as UTF-8, builds a String from those bytes
	 * with the platform default charset and trims it; a missing charset gives null.
	 */
	public static final String newStringUTF8(byte[] bytes, int offset, int len)
	{
		String newString = null;
		try {
			newString = new String(new String(bytes, offset, len, "euc-kr").getBytes("utf-8"));
		} catch (java.io.UnsupportedEncodingException e) {
			return null;
		}
		return newString.trim();
	}

	/**
	 * Decodes with the platform default charset, trims, and parses only when StringHelper.isDigit
	 * accepts the text, otherwise returns 0.
	 */
	public static final int encodingUTF8andInteger(byte[] bytes, int offset, int len) throws Exception
	{
		String value = new String(bytes, offset, len).trim();
		int intValue = 0;
		if(StringHelper.isDigit(value)) {
			intValue = Integer.parseInt(value);
		}
		return intValue;
	}

	/**
	 * Writes the EUC-KR bytes of string into a len-byte field padded with spaces and returns len,
	 * or 0 when len is 0 or string is null.
	 */
	public static final int byteArrayToEuckrWithSpace(String string, byte[] dest, int destStartPos, int len) throws UnsupportedEncodingException
	{
		if(len == 0 || string == null)
			return 0;
		if(string != null) {
			byte[] bytes = string.getBytes("euc-kr");
			ByteHelper.STRNCPYToSpace(dest, destStartPos, bytes, 0, len);
		}
		return len;
	}

	/**
	 * Lists 16 bytes per line in eight groups of two hex bytes, each group followed by a space;
	 * lines is len/16 + 1, so a length that is a multiple of 16 ends with a line of empty groups.
	 */
	public static String dump(byte[] src, int start, int len)
	{
		StringBuffer buffer = new StringBuffer();

		buffer.append("Len:" + len);
		buffer.append('\n');

		int lines = (len / 16) + 1;

		for(int i = 0; i < lines; i++) {
			for(int j = 0; j < 8; j++) {
				int pos = i * 16 + j * 2;
				if(pos < len) {
					String hex = Integer.toHexString(((int)src[start + pos + 0]) & 0x0FF);
					hex = format(hex, 2, '0', false);
					buffer.append(hex);
				}
				if(pos + 1 < len) {
					String hex = Integer.toHexString(((int)src[start + pos + 1]) & 0x0FF);
					hex = format(hex, 2, '0', false);
					buffer.append(hex);
				}
				buffer.append(' ');
			}
			buffer.append(' ');
			buffer.append('\n');
		}

		return buffer.toString();
	}

	/**
	 * Bytes come from the platform default charset, and a null string gives a field made only of
	 * ch.
	 */
	public static String format(String string, int width, char ch, boolean back)
	{
		byte[] bytes = null;
		if(string != null)
			bytes = string.getBytes(); // ASCII
		return format(bytes, width, ch, back);
	}

	/**
	 * With back true the text is left-aligned and padded after; with back false it is
	 * right-aligned and padded before, so "a" in width 2 with '0' gives "0a". Text longer than
	 * width keeps its first width bytes.
	 */
	public static String format(byte[] bytes, int width, char ch, boolean back)
	{
		byte[] data = new byte[width];
		int src = 0;

		if(bytes == null) {
			for(int i = 0; i < width; i++) {
				data[i] = (byte)ch;
			}
		} else {
			if(back) {
				for(int i = 0; i < width; i++) {
					if(i < bytes.length) {
						data[i] = bytes[src];
						src++;
					} else {
						data[i] = (byte)ch;
					}
				}
			} else {
				for(int i = 0; i < width; i++) {
					if(i < width - bytes.length) {
						data[i] = (byte)ch;
					} else {
						data[i] = bytes[src];
						src++;
					}
				}
			}
		}

		return new String(data);
	}

	/**
	 * Writes two uppercase hex digits per byte; the shift then mask keeps the high nibble correct
	 * for negative bytes.
	 */
	public static String toHexString(byte[] b)
	{
		if(b == null)
			return null;
		StringBuffer sb = new StringBuffer();
		for(int i = 0; i < b.length; i++) {
			int hi = (b[i] >> 4) & 0x0f;
			if(hi <= 9)
				sb.append(hi);
			else {
				hi = ('A' + hi - 0x0A);
				sb.append((char)hi);
			}
			int lo = b[i] & 0x0f;
			if(lo <= 9)
				sb.append(lo);
			else {
				lo = ('A' + lo - 0x0A);
				sb.append((char)lo);
			}
		}
		return sb.toString();
	}

	/**
	 * Reads until the whole file length has arrived; the length is cast to int, and a stream that
	 * ends early raises IOException.
	 */
	public static byte[] getBytesFromFile(File file) throws IOException
	{
		// Get the size of the file
		InputStream is = new FileInputStream(file);
		int length = (int)file.length();

		// Create the byte array to hold the data
		byte[] _bytes = new byte[length];

		// Read in the bytes
		int offset = 0;
		int numRead = 0;
		while((offset < length) && ((numRead = is.read(_bytes, offset, length - offset)) >= 0)) {
			offset += numRead;
		}

		// Ensure all the bytes have been read in
		if(offset < length) {
			throw new IOException("Could not completely read file " + file.getName());
		}
		is.close();
		return _bytes;
	}

	/**
	 * Writes two lowercase hex digits per byte, adding a leading '0' below 16.
	 */
	public static String bytesToHex(byte[] data)
	{
		if(data == null)
			return null;
		int len = data.length;
		String str = "";
		for(int i = 0; i < len; i++) {
			if((data[i] & 0xFF) < 16)
				str = str + "0" + java.lang.Integer.toHexString(data[i] & 0xFF);
			else
				str = str + java.lang.Integer.toHexString(data[i] & 0xFF);
		}
		return str;
	}

	/**
	 * Parses two hex digits per byte; a trailing odd character is ignored, fewer than two
	 * characters give null, and a non-hex pair throws NumberFormatException.
	 */
	public static byte[] hexToBytes(String hex)
	{
		if(hex == null)
			return null;
		if(hex.length() < 2)
			return null;
		int hexLength = hex.length() / 2;
		byte[] buf = new byte[hexLength];
		String tempStr = null;
		int tempInt = 0;
		for(int loop = 0; loop < hexLength; loop++) {
			tempStr = new String(hex.substring(loop * 2, loop * 2 + 2));
			tempInt = Integer.parseInt(tempStr, 16);
			buf[loop] = (byte)tempInt;
		}
		return buf;
	}

	/**
	 * Stream->byte[] 변환 메소드.
	 */
	public static byte[] convertInputStreamToByteArray(InputStream is)
	{
		if(is == null)
			return null;
		byte[] ba = null;
		byte[] temp_buf = new byte[1024];
		ByteArrayOutputStream bout = new ByteArrayOutputStream(2048);

		try {
			while(true) {
				int count = is.read(temp_buf);
				if(count == -1) {
					break;
				} else {
					bout.write(temp_buf, 0, count);
				}
			}
		} catch(Throwable throwable) {
			throwable.printStackTrace(System.out);
		}
		ba = bout.toByteArray();

		return ba;
	}

	/**
	 * 전달받은 reader로부터 텍스트 데이터를 읽어서 xml 문자열을 StringBuffer에 쌓고 반환.
	 */
	public static String getServerResponseXML(BufferedReader in)
	{
		String line = null;
		StringBuffer sb = new StringBuffer();
		try {
			while((line = in.readLine()) != null)
				sb.append(line + "\n");
		} catch (IOException e) { e.printStackTrace(); }
		return sb.toString();
	}
}
