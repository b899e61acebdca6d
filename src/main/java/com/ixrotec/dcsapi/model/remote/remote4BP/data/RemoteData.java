/*
 * Base class for the 4BP remote command packets. Each subclass turns its RemoteRequest into bytes
 * in three stages. makePayload fills the eight command bytes, makePayloadWithBT appends the
 * 16-byte key parsed from a GUID string, and makeEncryptedPayload adds a checksum, Base64-encodes
 * and AES-256-encrypts the result. parseEncryptedPayload runs the reverse path on a response,
 * using the request's random index to derive the key, and then hands the plain bytes to
 * parsePayload. The cipher core and parser are static, so every instance shares one cipher, and
 * each encrypt or decrypt must be preceded by its own aes256Init.
 */
package com.ixrotec.dcsapi.model.remote.remote4BP.data;

import android.util.Base64;

import com.ixrotec.dcsapi.core.NativeCore;
import com.ixrotec.dcsapi.model.remote.remote4BP.utils.RemoteParsing4BP;
import com.ixrotec.dcsapi.model.remote.remote4BP.utils.RemoteRequest;
import com.ixrotec.dcsapi.model.remote.remote4BP.utils.RemoteResponse;
import com.ixrotec.dcsapi.model.remote.remote4BP.utils.RemoteUtils;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.dcsapi.util.StructureConvertHelper;

// 4BP/4BP+(I) Remote Control Data Super class
public abstract class RemoteData {
    private final static String TAG = "[RemoteData] ";
    /**
     * Extra bytes left zero at the end of the 12- and 28-byte arrays the subclasses allocate; also
     * the length of the random-index slot appended after the ciphertext.
     */
    protected final static int RESERVED_SIZE = 4;
    protected final static int STANDARD_SIZE = 8;
    protected final static int BT_KEY_SIZE = 16;
    protected final static int[] ENCRYPT_TARGET = {3,7,15,31};          // for AES256
    /**
     * Length of the trailing checksum byte that is dropped after Base64-decoding a response; a
     * decoded length of 0 makes the array size negative and throws.
     */
    protected final static int DECRYPTED_DATA_CHECKSUM = 1;                     // for AES256 decryption


    /**
     * Static, so one native cipher state serves every packet object; init, encrypt or decrypt, and
     * done on it must not interleave between two packets.
     */
    protected static NativeCore nativeCore = new NativeCore();
    protected static RemoteParsing4BP remoteParsing4BP = new RemoteParsing4BP();
    /**
     * Set by every subclass constructor. parseEncryptedPayload reads its "R_IDX" entry, so a
     * response has to be parsed on the object that built the matching request.
     */
    protected RemoteRequest request  = null;


    public abstract byte[] makePayload();
    public abstract byte[] makePayloadWithBT();
    public abstract byte[] makeEncryptedPayload();




    /**
     * Plain responses go straight to the shared RemoteParsing4BP; the encrypted path also ends
     * here once the checksum is stripped.
     */
    public RemoteResponse parsePayload(byte[] data) {
        return remoteParsing4BP.getParsingRemoteRes(data);
    }


    public RemoteResponse parseEncryptedPayload(byte[] data) {
        // Random Index -> Encrypted key
        byte[] randomIdx = (byte[]) request.getRemoteDetail().get("R_IDX");
        byte[] encryptedKey = RemoteUtils.getInstance().getEncryptedKey(randomIdx);

        // 원본데이터 nData에 층돌 방지 복사
        byte[] nData = new byte[data.length];
        System.arraycopy(data, 0, nData, 0, data.length);

        // 1. Data에 대한 복호화
        // 1.1. 복호화 데이터 로그
        LogHelper.getInstance().logDebug("seosh", TAG + "[parseEncryptedPayload] Encrypted Data : " + StructureConvertHelper.bytesToHexaString2(nData));
        // Ends any earlier session on the shared core before this request's key is loaded.
        nativeCore.aes256Done();
        nativeCore.aes256Init(encryptedKey);
        byte[] nDataForResult = nativeCore.aes256Decrypt(nData);
        // 1.2. 복호화 데이터 로그
        LogHelper.getInstance().logDebug("seosh", TAG + "[parseEncryptedPayload] Decrypted Data : " + StructureConvertHelper.bytesToHexaString2(nDataForResult));

        // 2. Base64 Decoding
        byte[] cData = Base64.decode(nDataForResult, Base64.DEFAULT);
        // 2.1. Base64데이터 로그
        LogHelper.getInstance().logDebug("seosh", TAG + "[parseEncryptedPayload] Decode with Base64 Data : " + StructureConvertHelper.bytesToHexaString2(cData));

        // 3. CheckSum Data 삭제
        byte[] originData = new byte[cData.length - DECRYPTED_DATA_CHECKSUM];
        System.arraycopy(cData, 0, originData, 0, cData.length - DECRYPTED_DATA_CHECKSUM);

        //4. 최종 데이터 파싱
        return parsePayload(originData);

    }


    /**
     * Convert GUID Key to Raw Key : Byte Array
     * @param rawData : GUID Key
     * @return : BT Key bytes
     *
     */
    protected byte[] convertGUID(String rawData) {
        // GUID Parsing : 2 hex chars -> 1byte
        rawData = rawData.replace("-","");
        String[] split = new String[BT_KEY_SIZE];
        int i = 0;
        byte[] result = new byte[BT_KEY_SIZE];

        int pos = 0;
        // After the dashes are removed the string must hold exactly 32 hex digits. More digits
        // overflow split, fewer leave null entries that parseInt rejects, and an odd count makes
        // substring throw; the callers catch all of these. Example: "0A1B-..." gives split[0]="0A"
        // and split[1]="1B".
        while (pos < rawData.length()) {
            split[i++] = rawData.substring(pos, pos + 2);
            pos += 2;
        }
        for (i = 0; i < BT_KEY_SIZE; i++) {
            // Masking with & 0xFF and then casting to byte keeps values above 127, so "F6" parses
            // to 246 and is stored as -10.
            result[i] = (byte) (Integer.parseInt(split[i], 16) & 0xFF);
        }
        StructureConvertHelper.bytesToHexaString2(result);

        return result;
    }


    /**
     *  Check Sum : add all data
     * @param data : rawData
     * @return : add result : Byte (standard : 8 bit)
     */
    protected byte generateChecksum(byte[] data){
        // Sums the bytes as unsigned values and keeps the low 8 bits, e.g. 0x01, 0xFF, 0x02 sum to
        // 258, which is returned as 0x02; an int cannot overflow for packet-sized input.
        int result = 0;
        for (int i=0; i< data.length; i++){
            result += (data[i] & 0xff);
        }
        return (byte)(result & 0xFF);
    }

}
