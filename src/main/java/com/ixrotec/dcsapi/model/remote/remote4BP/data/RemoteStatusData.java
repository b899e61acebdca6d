/*
 * Builds the status-check packet, laid out like the OTC one with 0x80 in byte 2 and zeros in bytes
 * 4 to 7, then extended with the 16-byte "BT_KEY" bytes. Its encrypted form differs from the
 * engine and etc packets in two ways. All 28 bytes plus the checksum are encoded with
 * line-wrapping Base64. The AES key is built inline by decrypting a base key and mixing in the
 * four random-index bytes. As in the other packets, the random index is appended after the
 * ciphertext.
 */
package com.ixrotec.dcsapi.model.remote.remote4BP.data;

import android.util.Base64;

import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.model.remote.remote4BP.utils.RemoteRequest;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.dcsapi.util.StructureConvertHelper;

import java.util.HashMap;

//  Check Status
public class RemoteStatusData extends RemoteData {
    private final static String TAG = "[RemoteEtcData] ";
    /**
     * check status 패킷
     *  > 8 byte payload
     *
     * @param request : data
     */
    public RemoteStatusData(RemoteRequest request) {
        this.request = request;
    }

    @Override
    public byte[] makePayload() {
        // 12 bytes with only 0-7 written; the try block cannot throw, so the array is always
        // returned.
        byte[] payload = new byte[STANDARD_SIZE + RESERVED_SIZE];
        int remoteIndex = request.getRemoteIdx();
        int remoteCommand = request.getRemoteCommand();
        int remoteControl = request.getRemoteControl();

        byte idx = (byte) remoteIndex;
        byte cmd = (byte) remoteCommand;
        byte ctl = (byte) remoteControl;
        try {
            payload[0] = idx;
            payload[1] = cmd;
            payload[2] = (byte) 0x80;
            payload[3] = ctl;
            payload[4] = 0;
            payload[5] = 0;
            payload[6] = 0;
            payload[7] = 0;

        } catch (Exception e) {
            LogHelper.getInstance().logError("seosh", TAG + "[makePayload] Error in making payload : " + e.getMessage());
        }
        return payload;
    }

    @Override
    public byte[] makePayloadWithBT() {
        // 28 bytes. On a malformed "BT_KEY" the error is logged and the array is returned with
        // zeros in 8-23 rather than null, and makeEncryptedPayload still encrypts it.
        byte[] payload = new byte[STANDARD_SIZE + RESERVED_SIZE + BT_KEY_SIZE];
        HashMap data = request.getRemoteDetail();
        int posIdx = 0;
        try {
            byte[] reservedData = makePayload();
            // 1. Reserved Data (8byte)
            for(int i = 0; i < STANDARD_SIZE; i++){
                payload[posIdx++] = reservedData[i];
            }
            // 2. Encrypted Key Data(16byte)
            byte[] btKey = convertGUID((String) data.get("BT_KEY"));
            for(int i = 0; i < BT_KEY_SIZE; i++){
                payload[posIdx++] = btKey[i];
            }
        } catch (Exception e) {
            LogHelper.getInstance().logError("seosh", TAG + "[makePayloadWithBT] Error in making payload : " + e.getMessage());
        }

        return payload;
    }

    @Override
    public byte[] makeEncryptedPayload() {
        byte[] payload = null;
        HashMap data = request.getRemoteDetail();
        try {
            // 1. bt 포함된 Reserved Data generate
            byte[] rawData = makePayloadWithBT();
            LogHelper.getInstance().logDebug("seosh", TAG + "[makeEncryptedPayload] Raw data length for remote control : " + rawData.length);
            // 2. checksum(1byte) generate : valid 8bit (byte)
            byte checkSum = generateChecksum(rawData);
            LogHelper.getInstance().logDebug("seosh", TAG + "[makeEncryptedPayload] Checksum from raw data : " + checkSum);
            // 3. checksum + raw data
            byte[] fullPacket = new byte[rawData.length + 1];
            System.arraycopy(rawData, 0, fullPacket, 0, rawData.length);         // add raw data
            LogHelper.getInstance().logDebug("seosh", TAG + "[makeEncryptedPayload] Full packet length which add raw data  : " + fullPacket.length);
            fullPacket[fullPacket.length - 1] = checkSum;
            LogHelper.getInstance().logDebug("seosh", TAG + "[makeEncryptedPayload] Full packet length which add checkSum (all)  : " + fullPacket.length);
            // 4. Base64 encoding
            byte[] BaseData = Base64.encode(fullPacket, Base64.DEFAULT);
            LogHelper.getInstance().logDebug("seosh", TAG + "[makeEncryptedPayload] Packet length for applying Base64  : " + BaseData.length);
            // 5. Random Index -> Encrypted key
            byte[] randomIdx = (byte[]) data.get("R_IDX");
            LogHelper.getInstance().logDebug("seosh", TAG + "[makeEncryptedPayload] Random index : " + StructureConvertHelper.bytesToHexaString2(randomIdx));
            // First the base key is recovered: the core is initialised with ENC_KEY, and BASE_KEY
            // is decrypted with it.
            nativeCore.aes256Init(GlobalConstant.ENC_KEY);
            byte[] encryptedKey = nativeCore.aes256Decrypt(GlobalConstant.BASE_KEY);
            // When decryption yields null, the mixing is skipped and null goes on to aes256Init.
            if (encryptedKey != null) {
                // Each of the four positions in ENCRYPT_TARGET is XORed with one random-index
                // byte, e.g. key byte 0x10 at index 3 with randomIdx[0] = 0x05 gives 0x15.
                // Position 31 means the key must be at least 32 bytes and randomIdx at least 4
                // bytes, or this throws.
                encryptedKey[ENCRYPT_TARGET[0]] = (byte) (encryptedKey[ENCRYPT_TARGET[0]] ^ randomIdx[0]);
                encryptedKey[ENCRYPT_TARGET[1]] = (byte) (encryptedKey[ENCRYPT_TARGET[1]] ^ randomIdx[1]);
                encryptedKey[ENCRYPT_TARGET[2]] = (byte) (encryptedKey[ENCRYPT_TARGET[2]] ^ randomIdx[2]);
                encryptedKey[ENCRYPT_TARGET[3]] = (byte) (encryptedKey[ENCRYPT_TARGET[3]] ^ randomIdx[3]);
            }
            LogHelper.getInstance().logDebug("seosh", TAG + "[makeEncryptedPayload] Encrypted Key : " + (encryptedKey != null ? encryptedKey.length + " bytes" : "null"));
            nativeCore.aes256Init(encryptedKey);
            byte[] encryptedData = nativeCore.aes256Encrypt(BaseData);
            LogHelper.getInstance().logDebug("seosh", TAG + "[makeEncryptedPayload] Encrypted Data : " + StructureConvertHelper.bytesToHexaString2(encryptedData));

            // Ends the session after the encrypt; the catch does the same on failure.
            nativeCore.aes256Done();

            // 7. Random Index 추가
            payload = new byte[encryptedData.length + RESERVED_SIZE];
            System.arraycopy(encryptedData, 0, payload, 0, encryptedData.length);
            LogHelper.getInstance().logDebug("seosh", TAG + "[makeEncryptedPayload] Full encrypted packet which add raw data : " + StructureConvertHelper.bytesToHexaString2(payload));
            System.arraycopy(randomIdx, 0, payload, encryptedData.length, randomIdx.length);
            LogHelper.getInstance().logDebug("seosh", TAG + "[makeEncryptedPayload] Full encrypted packet which add raw random index (all) : " + StructureConvertHelper.bytesToHexaString2(payload));
        } catch (Exception e) {
            LogHelper.getInstance().logError("seosh", TAG + "[makeEncryptedPayload] Error in making payload : " + e.getMessage());
            nativeCore.aes256Done();
        }

        return payload;
    }


}
