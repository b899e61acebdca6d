/*
 * Decodes a binary fault-code record into text fields and lists of trouble-code entries.
 * getParsingData reads an 18-byte header (a 4-byte ASCII ECU id, a 2-byte function type, 1 status
 * byte, a 4-byte distance and 7 time bytes) and then a run of 4-byte code entries. Each entry
 * becomes a hex comm code, and also a DTCInfo when DiagnosisDBParsing holds a Dtc for the ECU id.
 * The getters hand out the live fields and lists from the last parse that passed the length
 * checks. The constructor fills the prefix table that getDTCCode depends on.
 */
package com.ixrotec.dcsapi.model.diagnosis;

import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.model.diagnosis.db.dtc.Dtc;
import com.ixrotec.dcsapi.model.diagnosis.db.dtc.DtcItemTree;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.dcsapi.util.StructureConvertHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FCSParsing {

    private final static int FUNC_TYPE_MAX_SIZE = 2;
    private final static int ODOMETER_MAX_SIZE = 4;
    private final static int DTC_CODE_MAX_SIZE = 4;
    private final static int ECU_ID_MAX_SIZE = 4;
    private final static int STATE_MAX_SIZE = 1;
    private final static int FCS_TIME_MAX_SIZE = 7;

    private String ecuId         = "";
    private String funcType      = "";
    private String state         = "";
    private String odometer      = "";
    private String fcsTime       = "";
    /**
     * Maps the first hex digit of a code's first byte to a two-character prefix. It is filled once
     * in the constructor and only read after that.
     */
    private Map<String, String> dtcMarkList  = new HashMap<>();
    private ArrayList<String>   commCodeList = new ArrayList<>();
    private ArrayList<DTCInfo>  dtcInfoList  = new ArrayList<>();

    public FCSParsing() {
        initDTCCodeFirstMark();
    }

    /**
     * The sixteen keys are the uppercase hex digits. Digits 0-3 map to P, 4-7 to C, 8-B to B and
     * C-F to U, and the second character is the digit mod 4, so "A" maps to "B2".
     */
    private void initDTCCodeFirstMark() {
        dtcMarkList.put("0", "P0");
        dtcMarkList.put("1", "P1");
        dtcMarkList.put("2", "P2");
        dtcMarkList.put("3", "P3");
        dtcMarkList.put("4", "C0");
        dtcMarkList.put("5", "C1");
        dtcMarkList.put("6", "C2");
        dtcMarkList.put("7", "C3");
        dtcMarkList.put("8", "B0");
        dtcMarkList.put("9", "B1");
        dtcMarkList.put("A", "B2");
        dtcMarkList.put("B", "B3");
        dtcMarkList.put("C", "U0");
        dtcMarkList.put("D", "U1");
        dtcMarkList.put("E", "U2");
        dtcMarkList.put("F", "U3");
    }

    public ArrayList<DTCInfo> getDTCInfoList() { return dtcInfoList; }
    public ArrayList<String>  getCommCodeList () { return commCodeList; }
    public String getEcuId() { return ecuId; }
    public String getOdoMeter() { return odometer; }
    public String getState() { return state; }
    public String getFcsTime() { return fcsTime; }

    /**
     * bytes 로 넘어온 데이터를 parsing
     */
    public void getParsingData(byte[] buf) {
        // Results go into the fields and lists, not a return value. The start message is logged at
        // error level on every call.
        LogHelper.getInstance().logError("devlog01", "# [FCSParsing] [getParsingData] getParsingData start ~~~");

        if (buf != null && buf.length > 0) {
            LogHelper.getInstance().logDebug("devlog01", "    # [FCSParsing] [getParsingData] PacketData Total Raw Data buf = " + StructureConvertHelper.bytesToHexaString2(buf));
        }

        // A null or empty buffer returns before anything is cleared, so the values from an earlier
        // parse stay in place.
        if (buf == null || buf.length == 0) {
            LogHelper.getInstance().logError("devlog01", "# [FCSParsing] [getParsingData] FCS Parsing data is null or length = 0 !!!");
            return;
        }

        // 18 is the header size, 4+2+1+4+7 bytes. A shorter buffer also leaves the earlier results
        // untouched.
        if (buf.length < 18) {
            LogHelper.getInstance().logError("devlog01", "# [FCSParsing] [getParsingData] FCS Parsing data length is too short !!! / length = " + buf.length);
            return;
        }

        // The lists are cleared only once the header is known to be present.
        commCodeList.clear();
        dtcInfoList.clear();

        // ECU ID ( 4 Bytes )
        byte[] ecuIds = {buf[0], buf[1], buf[2], buf[3]};
        ecuId = StructureConvertHelper.bytesToAsciiString(ecuIds);

        // Function Type ( 2 Bytes  )
        byte[] funcTypeInfo = {buf[4], buf[5]};
        funcType = String.valueOf(StructureConvertHelper.bytesToShort(funcTypeInfo, FUNC_TYPE_MAX_SIZE));

        // DTC Status ( 1 Byte  )
        state = String.valueOf(buf[6]);

        // Distance Traveled 차량 주행거리
        byte[] distanceInfo = {buf[7], buf[8], buf[9], buf[10]};
        float distanceValue = StructureConvertHelper.bytesToInt(distanceInfo, 2);

        // 미터 -> km 변환
        distanceValue *= 0.001f;

        // Any unit other than "km", in any letter case, is converted to miles. For example,
        // 12,345,678 m gives 12345.678 km, which rounds to 12346 in km mode or becomes 7671.25 and
        // then 7671 in miles mode.
        if(!GlobalConstant.distanceUnit.equalsIgnoreCase("km")) {
            // km를 mile로 변환
            distanceValue = distanceValue * 0.621371f;
        }

        // Locale.ENGLISH keeps the digits ASCII whatever the default locale is.
        odometer = String.format(Locale.ENGLISH, "%d", Math.round(distanceValue));

        // 고장 발생 시간 ( DTC 시간 = FreezeFrame 시간 )
        byte[] timeInfo = {buf[11], buf[12], buf[13], buf[14], buf[15], buf[16], buf[17]};
        fcsTime = StructureConvertHelper.bytesToCurrentDate(timeInfo);

        // DTC Value 데이터 ( Byte Array Size 확인 )
        int dtcCodeSize = buf.length - 18;

        // A buffer of exactly 18 bytes stops here with the header fields set and both lists empty.
        if (dtcCodeSize <= 0) {
            LogHelper.getInstance().logDebug("devlog01", "    # [FCSParsing] [getParsingData] DTC Raw Value is Zero !!! /  dtcCodesLength = " + dtcCodeSize);
            return;
        }

        byte[] dtcCodeInfoTemp = new byte[dtcCodeSize];
        System.arraycopy(buf, 18, dtcCodeInfoTemp, 0, dtcCodeSize);

        if (dtcCodeSize <= 0)
            return;

        String commCode = "";
        String dtcIndex = "";

        // One 4-byte buffer is reused for every entry. Each DTCInfo receives strings and the
        // status byte's value, not this array.
        byte[] dtcCodeInfo = new byte[DTC_CODE_MAX_SIZE];

        // 4바이트씩 반복 수행
        for (int nLoop = 0; nLoop < (dtcCodeSize / DTC_CODE_MAX_SIZE); nLoop++) {
            // The loop count uses integer division, so leftover bytes are ignored. For example, 10
            // code bytes yield 2 entries and the last 2 bytes are skipped.
            int dtcCodePos = DTC_CODE_MAX_SIZE * nLoop;

            dtcCodeInfo[0] = dtcCodeInfoTemp[dtcCodePos + 0];
            dtcCodeInfo[1] = dtcCodeInfoTemp[dtcCodePos + 1];
            dtcCodeInfo[2] = dtcCodeInfoTemp[dtcCodePos + 2];
            dtcCodeInfo[3] = dtcCodeInfoTemp[dtcCodePos + 3];

            // Comm Code 생성
            commCode = getCommCode(dtcCodeInfo);
            // A comm code is added for every entry, even when no Dtc is found. As a result
            // commCodeList can hold more items than dtcInfoList.
            commCodeList.add(commCode);

            // Diagnosis Data 에서 일치하는 값이 있는 데이터 검색
            Dtc dtcInfo = DiagnosisDBParsing.getInstance(null).getFindDtc(ecuId);

            // The lookup key is the same ECU id on every pass, so either every entry gets a
            // DTCInfo or none does.
            if (dtcInfo != null) {

                ArrayList<DtcItemTree> dtcTreeItem = dtcInfo.getDtcItemTreeList();
                // The index is reset so that an entry with no matching tree item gets an empty
                // index, not the index from the previous entry.
                dtcIndex = "";

                // commCode 와 일치한 index 가 있는 Data 검색
                for (int nLoopSearch = 0; nLoopSearch < dtcTreeItem.size(); nLoopSearch++) {
                    DtcItemTree itemTree = dtcTreeItem.get(nLoopSearch);

                    // The first item whose comm code matches, ignoring case, supplies the index.
                    if (itemTree.getCommcode().equalsIgnoreCase(commCode)) {
                        dtcIndex = itemTree.getIndex();
                        break;
                    }
                }

                // DTC Status 처리 - FF 데이터 처리에 원인이 되는 Status Byte 값
                String dtcStatusResult = getDTCStatus(funcTypeInfo, dtcCodeInfo[3]);

                // The fourth byte of each entry is its status byte. It feeds both the status text
                // and the DTCInfo.
                DTCInfo dtcInfoItem = new DTCInfo(getDTCCode(dtcCodeInfo), dtcIndex, dtcStatusResult, dtcCodeInfo[3]);

                dtcInfoList.add(dtcInfoItem);
            }
        }
    }
    /**
     * Produces the hex of bytes 0 and 1, plus byte 2 unless byte 2 is 0xFF; byte 3 is never used.
     * For example, {0x12,0x34,0x56,..} gives "123456" and {0x12,0x34,0xFF,..} gives "1234".
     */
    private String getCommCode(byte[] dtcCodeInfo) {

        if (dtcCodeInfo == null || dtcCodeInfo.length == 0) {
            LogHelper.getInstance().logError("devlog01", "# [FCSParsing] [getCommCode] dtcCodeInfo is null or length = 0 !!!");
            return "";
        }

        StringBuilder strCommCode = new StringBuilder(dtcCodeInfo.length);

        // commString 생성
        // 첫번째 바이트
        strCommCode.append(String.format("%02X", dtcCodeInfo[0]));

        // 두번째 바이트
        if (dtcCodeInfo[2] == (byte)0xFF) {
            strCommCode.append(String.format("%02X", dtcCodeInfo[1]));

        } else {
            strCommCode.append(String.format("%02X", dtcCodeInfo[1]));
            strCommCode.append(String.format("%02X", dtcCodeInfo[2]));
        }

        return strCommCode.toString();
    }

    /**
     * Builds the same hex as getCommCode, except that the first digit is replaced by its
     * dtcMarkList prefix. For example, {0x9A,0x34,0xFF,..} gives "B1" + "A" + "34", which is
     * "B1A34".
     */
    private String getDTCCode(byte[] dtcCodeInfo) {

        if (dtcCodeInfo == null || dtcCodeInfo.length == 0) {
            LogHelper.getInstance().logError("devlog01", "# [FCSParsing] [getDTCCode] dtcCodeInfo is null or length = 0 !!!");
            return "";
        }

        StringBuilder dtcCode = new StringBuilder(dtcCodeInfo.length);

        // 첫번째 바이트
        String dtcByte1 = StructureConvertHelper.bytesToHexaString(new byte[] { dtcCodeInfo[0] });
        String dtcByte2 = dtcByte1.substring(0, 1);

        dtcCode.append(dtcMarkList.get(dtcByte2));
        dtcCode.append(dtcByte1.substring(1, dtcByte1.length()));

        // 두번째 바이트
        if (dtcCodeInfo[2] == (byte)0xFF) {
            dtcCode.append(String.format("%02X", dtcCodeInfo[1]));

        } else {
            dtcCode.append(String.format("%02X", dtcCodeInfo[1]));
            dtcCode.append(String.format("%02X", dtcCodeInfo[2]));
        }

        return dtcCode.toString();
    }

    /**
     * The function type chooses which bit rule reads the status byte. An unlisted function type
     * yields "NORMAL", and only an empty or null function-type array yields "".
     */
    private String getDTCStatus(byte[] arrayFuncType, byte dtcStatus) {

        if (arrayFuncType == null || arrayFuncType.length == 0) {
            LogHelper.getInstance().logDebug("devlog01", "    # [FCSParsing] [getDTCStatus] FuncType is null or funcType.length == 0 !!!");
            return "";
        }

        String _status = "NORMAL";
        // Masking to 16 bits keeps the value non-negative, so it can match cases such as 0x09CF.
        int nFuncType = StructureConvertHelper.bytesToShort(arrayFuncType, FUNC_TYPE_MAX_SIZE) & 0x0000FFFF;
        // The byte is taken as unsigned, so (byte)0x89, which is -119, becomes 137 and can match
        // 0x89.
        int nDtcStatus = dtcStatus & 0x000000FF;

        switch (nFuncType) {
            case 0x00F0:
                // Only exact values count here, 0x08 for HISTORY and 0x89 for ACTIVE. A byte such
                // as 0x09 stays NORMAL.
                _status = 0x08 == nDtcStatus ? "HISTORY" : (0x89 == nDtcStatus ? "ACTIVE" : "NORMAL");
                break;

            case 0x00FA:
            case 0x000E:
                // Bits 5 and 6 decide the result: with neither set it is HISTORY and with both set
                // it is ACTIVE. The default branch sees exactly one of them set, so 0x20 gives
                // HISTORY and 0x40 gives PENDING.
                switch (nDtcStatus & 0x60) {
                    case 0x00: // 0000 0000
                        _status = "HISTORY";
                        break;

                    case 0x60: // 0110 0000
                        _status = "ACTIVE";
                        break;

                    default:
                        if ((nDtcStatus & 0x20) == 0x20) { // 0010 0000
                            _status = "HISTORY";

                        } else if ((nDtcStatus & 0x40) == 0x40) { // 0100 0000
                            _status = "PENDING";
                        }
                        // 아무것도 아닌경우는 Normal
                        break;
                }
                break;

            case 0x00FB:
            case 0x09CF:
                // ACTIVE needs both bit 0 and bit 3 set. Anything else, for example 0x08 or 0x00,
                // gives HISTORY.
                switch (nDtcStatus & 0x09) {
                    case 0x09:
                        _status  = "ACTIVE";
                        break;

                    default:
                        _status = "HISTORY";
                        break;
                }
                break;

            case 0x00FC:
                // 0x20 gives HISTORY and 0x60 gives ACTIVE, while 0x00 or 0x40 leave the status
                // NORMAL.
                switch (nDtcStatus & 0x60) {
                    case 0x20: // 0010 0000
                        _status  = "HISTORY";
                        break;

                    case 0x60: // 0110 0000
                        _status  = "ACTIVE";
                        break;

                    default:
                        // 아무것도 아닌경우는 Normal
                        break;
                }
                break;

            case 0x0104:
                // For this type, bits 0 and 3 together mean PENDING, not ACTIVE. Bit 3 alone gives
                // HISTORY, and 0x01 or 0x00 stay NORMAL.
                switch (nDtcStatus & 0x09) {
                    case 0x09:
                        _status  = "PENDING";
                        break;

                    case 0x08:
                        _status  = "HISTORY";
                        break;

                    default:
                        // 아무것도 아닌경우는 Normal
                        break;
                }
                break;

            case 0x0105:
                switch (nDtcStatus & 0x09) {
                    case 0x09:
                        _status  = "ACTIVE";
                        break;

                    default:
                        // When bits 0 and 3 are not both set, the result is HISTORY if bit 3 is
                        // set or if neither bit 0 nor bit 2 is set; otherwise it is PENDING. For
                        // example, 0x00 gives HISTORY, while 0x01 and 0x04 give PENDING.
                        if ((nDtcStatus & 0x08) == 0x08 || ((nDtcStatus & 0x01) != 0x01 && (nDtcStatus & 0x04) != 0x04)) {
                            _status = "HISTORY";

                        } else {
                            _status = "PENDING";
                        }
                        break;
                }
                break;

            case 0x0106:
                switch (nDtcStatus & 0x09) {
                    case 0x09:
                        _status  = "ACTIVE";
                        break;

                    default:
                        // With bit 3 clear, bit 0 alone gives ACTIVE. So for this type, bit 0 on
                        // its own decides: 0x01 gives ACTIVE and 0x08 gives HISTORY.
                        if ((nDtcStatus & 0x08) != 0x08 && (nDtcStatus & 0x01) == 0x01) {
                            _status = "ACTIVE";

                        } else {
                            _status = "HISTORY";
                        }
                        break;
                }
                break;

            default:
                break;
        }

        return _status;
    }

}
