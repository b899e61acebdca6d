/*
 * Builds the OTC command packet: the index, command and control bytes, with 0x80 in byte 2 and
 * zeros in bytes 4 to 7. makePayloadWithBT then appends the 16-byte key from "BT_KEY" for 24
 * meaningful bytes. makeEncryptedPayload always returns null, so the unencrypted makePayloadWithBT
 * result is the last stage this class produces.
 */
package com.ixrotec.dcsapi.model.remote.remote4BP.data;

import com.ixrotec.dcsapi.model.remote.remote4BP.utils.RemoteRequest;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;

import java.util.HashMap;

// OTC remote control
//      8 byte Payload -> 28 byte Payload with GUID key
public class RemoteOTCData extends RemoteData {

    private final static String TAG = "[RemoteOTCData] ";
    /**
     * otc 원격 관련 패킷
     *  > 8 byte payload
     */
    public RemoteOTCData(RemoteRequest request) {
        this.request = request;
    }
    /**
     * Reserved data(8byte) maker
     * @return : Payload data(8 byte)
     */
    @Override
    public byte[] makePayload(){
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
            // Byte 2 is 0x80 here, as in RemoteStatusData, while the engine and etc packets leave
            // it 0x00.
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

    /**
     * Share Key(16byte : GUID Convert) + Payload data(8 byte) -> Data(24byte)
     * @return : Payload data(Share key + raw data)
     */
    @Override
    public byte[] makePayloadWithBT(){
        // 28 bytes with zeros at 24-27. Unlike the engine and etc classes, a failure is only
        // logged and the array is returned as filled so far, e.g. with bytes 8-23 still zero when
        // "BT_KEY" is malformed.
        byte[] payload = new byte[STANDARD_SIZE + RESERVED_SIZE + BT_KEY_SIZE];
        HashMap data = request.getRemoteDetail();
        int posIdx = 0;
        try {
            byte[] reservedData = makePayload();
            // 1. Reserved Data
            for(int i = 0; i < STANDARD_SIZE; i++){
                payload[posIdx++] = reservedData[i];
            }
            // 2. Encrypted Key Data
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
        // Always null: no checksum, Base64 or AES stage is applied to this packet.
        return null;
    }
}
