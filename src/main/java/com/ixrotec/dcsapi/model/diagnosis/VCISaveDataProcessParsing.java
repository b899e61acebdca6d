/*
 * Decodes saved-data responses from a VCI device and keeps the latest results as state for later
 * getter calls. parsingRecvState reads a two-byte header holding a repeat flag and an unsigned
 * total count. parsingRecvData reads each record's sequence number and four-character tag, then
 * branches. Records tagged "#DRV" are decoded field by field into a new DriveSavedInfo, with units
 * converted per GlobalConstant. Any other record goes to FCSParsing and is then enriched from
 * DiagnosisDBParsing and DiagnosisLevelParsing into a new DiagResult with a filtered DTC list.
 * setContext must come before that second path, which passes the context to both helpers.
 */
package com.ixrotec.dcsapi.model.diagnosis;

import android.content.Context;

import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.model.diagnosis.db.dtc.Dtc;
import com.ixrotec.dcsapi.model.diagnosis.db.dtc.DtcItemTree;
import com.ixrotec.dcsapi.model.drivegauge.DriveSavedInfo;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.dcsapi.util.StructureConvertHelper;

import java.util.ArrayList;

/**
 * One instance is reused across calls: each parse overwrites the shared fields rather than
 * returning a result, so callers read the getters after each parsingRecvData call.
 */
public class VCISaveDataProcessParsing {
    /**
     * Byte length of the short drive record layout; longer records switch to the extended layout,
     * which needs 124 bytes, or 129 when the protocol version is 1.
     */
    private static final int DRIVESAVEDAT_OLD_SIZE = 76;
    /**
     * True when the last accepted record carried the "#DRV" tag, which tells callers to read
     * getDriveSavedInfo instead of getVCIFcsSaveDataInfo.
     */
    private boolean isDriveSaveData;
    /**
     * Set from the first header byte in parsingRecvState: true only when that byte equals 1.
     */
    private boolean isRecvSameRequestCount;
    /**
     * Stays null until setContext is called; the non-drive branch of parsingRecvData passes it to
     * DiagnosisDBParsing.getInstance and DiagnosisLevelParsing.
     */
    private Context context = null;
    private FCSParsing fcsParsing = null;
    private DiagnosisLevelParsing diagnosisLevelParsing = null;
    private DiagResult diagResult = null;
    private DriveSavedInfo driveSavedInfo = null;
    /**
     * Unsigned 0 to 255 count from the second header byte, so a raw byte of -1 becomes 255.
     */
    private int recvTotalCount = 0;
    /**
     * Unsigned first byte of the most recent record passed to parsingRecvData, updated before the
     * tag is checked, even for records later rejected as too short.
     */
    private int sequenceNum = 0;

    public VCISaveDataProcessParsing() {
        this.isRecvSameRequestCount = false;
        this.isDriveSaveData = false;
        this.fcsParsing = new FCSParsing();
        this.diagnosisLevelParsing = new DiagnosisLevelParsing();
    }

    /**
     * Must be called before any non-drive record is parsed, since that path resolves ECU data
     * through the database helpers using this context.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public boolean isRecvSameRequestCount() {
        return this.isRecvSameRequestCount;
    }

    /**
     * Returns the count from the last header; it stays 0 until parsingRecvState has been called.
     */
    public int getTotalCount() {
        return this.recvTotalCount;
    }

    public int getSequenceNum() {
        return this.sequenceNum;
    }

    public boolean isDriveSaveData() {
        return this.isDriveSaveData;
    }

    /**
     * Replaced with a new object by each accepted drive record; a later non-drive record does not
     * clear it.
     */
    public DriveSavedInfo getDriveSavedInfo() {
        return this.driveSavedInfo;
    }

    /**
     * Holds the result of the last non-drive record; a later drive record does not clear it, so
     * check isDriveSaveData before choosing which getter to read.
     */
    public DiagResult getVCIFcsSaveDataInfo() {
        return this.diagResult;
    }

    /**
     * Only the first two bytes are read and any extra bytes are ignored; on null or shorter input
     * the method logs and returns, leaving both fields at their previous values.
     */
    public void parsingRecvState(byte[] cmd) {
        if (cmd == null || cmd.length < 2) {
            LogHelper.getInstance().logError("devtag01", "# [VCISaveDataProcessParsing] [parsingRecvState] invalid data length");
            return;
        }
        byte[] recvState = new byte[2];
        System.arraycopy(cmd, 0, recvState, 0, 2);
        // Any value other than exactly 1, such as 0 or 2, clears the flag.
        if (recvState[0] == 1) {
            this.isRecvSameRequestCount = true;
        } else {
            this.isRecvSameRequestCount = false;
        }
        this.recvTotalCount = recvState[1] & 255;
    }

    /**
     * The version argument matters only for extended drive records, where version 1 adds one more
     * acceleration integer and a trailing cornering byte. Every record needs at least 7 bytes: the
     * sequence byte, four tag bytes and two size bytes.
     */
    public void parsingRecvData(byte[] cmd, int version) {
        if (cmd != null) {
            if (cmd.length < 7) {
                LogHelper.getInstance().logError("devtag01", "# [VCISaveDataProcessParsing] [parsingRecvData] invalid data length = " + cmd.length);
                return;
            }
            int _CmdDataSize = cmd.length;
            // Works on a copy of the input, so the caller's array is only read.
            byte[] _RecvData = new byte[_CmdDataSize];
            System.arraycopy(cmd, 0, _RecvData, 0, _CmdDataSize);
            byte[] _Size = new byte[2];
            byte[] _TmpBuffer = new byte[4];
            this.sequenceNum = _RecvData[0] & 255;
            LogHelper.getInstance().logError("devtag01", "# [VCISaveDataProcessParsing] [parsingRecvData] sequenceNum = " + this.sequenceNum + " / protocolVer = " + version);
            _TmpBuffer[0] = _RecvData[1];
            _TmpBuffer[1] = _RecvData[2];
            _TmpBuffer[2] = _RecvData[3];
            _TmpBuffer[3] = _RecvData[4];
            // Bytes 1 to 4 hold the record tag; matching ignores case, so "#drv" also takes the
            // drive branch.
            if (StructureConvertHelper.bytesToAsciiString(_TmpBuffer).equalsIgnoreCase("#DRV")) {
                int _RequiredSize = DRIVESAVEDAT_OLD_SIZE;
                // The layout is chosen by length alone: a 76-byte record uses the old layout, and
                // anything longer must reach the full extended size or it is rejected.
                if (cmd.length > DRIVESAVEDAT_OLD_SIZE) {
                    _RequiredSize = version == 1 ? 129 : 124;
                }
                // A rejected drive record returns before isDriveSaveData or driveSavedInfo change,
                // so both keep the values from the previous call.
                if (cmd.length < _RequiredSize) {
                    LogHelper.getInstance().logError("devtag01", "# [VCISaveDataProcessParsing] [parsingRecvData] invalid drive data length = " + cmd.length);
                    return;
                }
                this.isDriveSaveData = true;
                _Size[0] = _RecvData[5];
                _Size[1] = _RecvData[6];
                // The two size bytes are decoded but the result is discarded; field positions
                // below are fixed offsets, not derived from this size.
                StructureConvertHelper.bytesToShort(_Size, 2);
                byte[] _Time = new byte[7];
                _Time[0] = _RecvData[7];
                _Time[1] = _RecvData[8];
                _Time[2] = _RecvData[9];
                _Time[3] = _RecvData[10];
                _Time[4] = _RecvData[11];
                _Time[5] = _RecvData[12];
                _Time[6] = _RecvData[13];
                // Bytes 7 to 13 form a seven-byte timestamp that StructureConvertHelper turns into
                // the saved-time string.
                String _strSaveTime = StructureConvertHelper.bytesToCurrentDate(_Time);
                _TmpBuffer[0] = _RecvData[14];
                _TmpBuffer[1] = _RecvData[15];
                _TmpBuffer[2] = _RecvData[16];
                _TmpBuffer[3] = _RecvData[17];
                int iEngineRun = StructureConvertHelper.bytesToInt(_TmpBuffer, 2);
                // The two float fields load their bytes in reverse order into the buffer (byte 18
                // into slot 3 through byte 21 into slot 0), unlike the integer fields, which are
                // copied in order.
                _TmpBuffer[3] = _RecvData[18];
                _TmpBuffer[2] = _RecvData[19];
                _TmpBuffer[1] = _RecvData[20];
                _TmpBuffer[0] = _RecvData[21];
                float dFuelEfficiency = StructureConvertHelper.bytesToFloat(_TmpBuffer, 2);
                _TmpBuffer[3] = _RecvData[22];
                _TmpBuffer[2] = _RecvData[23];
                _TmpBuffer[1] = _RecvData[24];
                _TmpBuffer[0] = _RecvData[25];
                float dTotalFuel = StructureConvertHelper.bytesToFloat(_TmpBuffer, 2);
                // Total fuel is converted only when the volume unit is "gal", using 0.264172
                // gallons per litre; for any other unit it is stored as received.
                if (GlobalConstant.volumeUnit.equalsIgnoreCase("gal")) {
                    dTotalFuel *= 0.264172F;
                }
                _TmpBuffer[0] = _RecvData[26];
                _TmpBuffer[1] = _RecvData[27];
                _TmpBuffer[2] = _RecvData[28];
                _TmpBuffer[3] = _RecvData[29];
                // The odometer integer is scaled by 0.001, so a raw 12345 gives 12.345 in km, or
                // about 7.671 after the 0.621371 mile factor when the unit is not "km".
                float fOdometerRun = (float) StructureConvertHelper.bytesToInt(_TmpBuffer, 2);
                if (GlobalConstant.distanceUnit.equalsIgnoreCase("km")) {
                    fOdometerRun *= 0.001F;
                } else {
                    fOdometerRun = fOdometerRun * 0.001F * 0.621371F;
                }
                _TmpBuffer[0] = _RecvData[30];
                _TmpBuffer[1] = _RecvData[31];
                _TmpBuffer[2] = _RecvData[32];
                _TmpBuffer[3] = _RecvData[33];
                float fOdometerTrip = (float) StructureConvertHelper.bytesToInt(_TmpBuffer, 2);
                if (GlobalConstant.distanceUnit.equalsIgnoreCase("km")) {
                    fOdometerTrip *= 0.001F;
                } else {
                    fOdometerTrip = fOdometerTrip * 0.001F * 0.621371F;
                }
                // Speeds are single unsigned bytes (0 to 255); the MPH conversion truncates, so
                // 100 becomes 62.
                int iHighSpeed = _RecvData[34] & 255;
                if (GlobalConstant.speedUnit.equalsIgnoreCase("MPH")) {
                    iHighSpeed = (int) (((float) iHighSpeed) * 0.621371F);
                }
                int iAvgSpeed = _RecvData[35] & 255;
                if (GlobalConstant.speedUnit.equalsIgnoreCase("MPH")) {
                    iAvgSpeed = (int) (((float) iAvgSpeed) * 0.621371F);
                }
                int _TmpAccSpeed = 0;
                _TmpBuffer[0] = _RecvData[36];
                _TmpBuffer[1] = _RecvData[37];
                _TmpBuffer[2] = _RecvData[38];
                _TmpBuffer[3] = _RecvData[39];
                int fAccSpeed0 = StructureConvertHelper.bytesToInt(_TmpBuffer, 2);
                _TmpBuffer[0] = _RecvData[40];
                _TmpBuffer[1] = _RecvData[41];
                _TmpBuffer[2] = _RecvData[42];
                _TmpBuffer[3] = _RecvData[43];
                int fAccSpeed1 = StructureConvertHelper.bytesToInt(_TmpBuffer, 2);
                _TmpBuffer[0] = _RecvData[44];
                _TmpBuffer[1] = _RecvData[45];
                _TmpBuffer[2] = _RecvData[46];
                _TmpBuffer[3] = _RecvData[47];
                int fAccSpeed2 = StructureConvertHelper.bytesToInt(_TmpBuffer, 2);
                _TmpBuffer[0] = _RecvData[48];
                _TmpBuffer[1] = _RecvData[49];
                _TmpBuffer[2] = _RecvData[50];
                _TmpBuffer[3] = _RecvData[51];
                int fAccSpeed3 = StructureConvertHelper.bytesToInt(_TmpBuffer, 2);
                _TmpBuffer[0] = _RecvData[52];
                _TmpBuffer[1] = _RecvData[53];
                _TmpBuffer[2] = _RecvData[54];
                _TmpBuffer[3] = _RecvData[55];
                int fAccSpeed4 = StructureConvertHelper.bytesToInt(_TmpBuffer, 2);
                int fAccSpeed5 = 0;
                int fAccSpeed6 = 0;
                int fAccSpeed7 = 0;
                int fAccSpeed8 = 0;
                int fAccSpeed9 = 0;
                int fAccSpeed10 = 0;
                int fAccSpeed11 = 0;
                int fAccSpeed12 = 0;
                int fAccSpeed13 = 0;
                int fAccSpeed14 = 0;
                // Offset of the next unread byte: the old layout's five integers end here at 56,
                // and the extended fields continue from this point.
                int _Progress = 56;
                // Records longer than the old layout carry extra acceleration fields
                if (cmd.length > DRIVESAVEDAT_OLD_SIZE) {
                    // Each step reads the byte at the current offset and then advances it by one.
                    // The ten integers for acceleration fields 5 to 14 fill bytes 56 to 95,
                    // leaving the offset at 96.
                    int _Progress2 = 56 + 1;
                    _TmpBuffer[0] = _RecvData[56];
                    int _Progress3 = _Progress2 + 1;
                    _TmpBuffer[1] = _RecvData[_Progress2];
                    int _Progress4 = _Progress3 + 1;
                    _TmpBuffer[2] = _RecvData[_Progress3];
                    int _Progress5 = _Progress4 + 1;
                    _TmpBuffer[3] = _RecvData[_Progress4];
                    fAccSpeed5 = StructureConvertHelper.bytesToInt(_TmpBuffer, 2);
                    int _Progress6 = _Progress5 + 1;
                    _TmpBuffer[0] = _RecvData[_Progress5];
                    int _Progress7 = _Progress6 + 1;
                    _TmpBuffer[1] = _RecvData[_Progress6];
                    int _Progress8 = _Progress7 + 1;
                    _TmpBuffer[2] = _RecvData[_Progress7];
                    int _Progress9 = _Progress8 + 1;
                    _TmpBuffer[3] = _RecvData[_Progress8];
                    fAccSpeed6 = StructureConvertHelper.bytesToInt(_TmpBuffer, 2);
                    int _Progress10 = _Progress9 + 1;
                    _TmpBuffer[0] = _RecvData[_Progress9];
                    int _Progress11 = _Progress10 + 1;
                    _TmpBuffer[1] = _RecvData[_Progress10];
                    int _Progress12 = _Progress11 + 1;
                    _TmpBuffer[2] = _RecvData[_Progress11];
                    int _Progress13 = _Progress12 + 1;
                    _TmpBuffer[3] = _RecvData[_Progress12];
                    fAccSpeed7 = StructureConvertHelper.bytesToInt(_TmpBuffer, 2);
                    int _Progress14 = _Progress13 + 1;
                    _TmpBuffer[0] = _RecvData[_Progress13];
                    int _Progress15 = _Progress14 + 1;
                    _TmpBuffer[1] = _RecvData[_Progress14];
                    int _Progress16 = _Progress15 + 1;
                    _TmpBuffer[2] = _RecvData[_Progress15];
                    int _Progress17 = _Progress16 + 1;
                    _TmpBuffer[3] = _RecvData[_Progress16];
                    fAccSpeed8 = StructureConvertHelper.bytesToInt(_TmpBuffer, 2);
                    int _Progress18 = _Progress17 + 1;
                    _TmpBuffer[0] = _RecvData[_Progress17];
                    int _Progress19 = _Progress18 + 1;
                    _TmpBuffer[1] = _RecvData[_Progress18];
                    int _Progress20 = _Progress19 + 1;
                    _TmpBuffer[2] = _RecvData[_Progress19];
                    int _Progress21 = _Progress20 + 1;
                    _TmpBuffer[3] = _RecvData[_Progress20];
                    fAccSpeed9 = StructureConvertHelper.bytesToInt(_TmpBuffer, 2);
                    int _Progress22 = _Progress21 + 1;
                    _TmpBuffer[0] = _RecvData[_Progress21];
                    int _Progress23 = _Progress22 + 1;
                    _TmpBuffer[1] = _RecvData[_Progress22];
                    int _Progress24 = _Progress23 + 1;
                    _TmpBuffer[2] = _RecvData[_Progress23];
                    int _Progress25 = _Progress24 + 1;
                    _TmpBuffer[3] = _RecvData[_Progress24];
                    fAccSpeed10 = StructureConvertHelper.bytesToInt(_TmpBuffer, 2);
                    int _Progress26 = _Progress25 + 1;
                    _TmpBuffer[0] = _RecvData[_Progress25];
                    int _Progress27 = _Progress26 + 1;
                    _TmpBuffer[1] = _RecvData[_Progress26];
                    int _Progress28 = _Progress27 + 1;
                    _TmpBuffer[2] = _RecvData[_Progress27];
                    int _Progress29 = _Progress28 + 1;
                    _TmpBuffer[3] = _RecvData[_Progress28];
                    fAccSpeed11 = StructureConvertHelper.bytesToInt(_TmpBuffer, 2);
                    int _Progress30 = _Progress29 + 1;
                    _TmpBuffer[0] = _RecvData[_Progress29];
                    int _Progress31 = _Progress30 + 1;
                    _TmpBuffer[1] = _RecvData[_Progress30];
                    int _Progress32 = _Progress31 + 1;
                    _TmpBuffer[2] = _RecvData[_Progress31];
                    int _Progress33 = _Progress32 + 1;
                    _TmpBuffer[3] = _RecvData[_Progress32];
                    fAccSpeed12 = StructureConvertHelper.bytesToInt(_TmpBuffer, 2);
                    int _Progress34 = _Progress33 + 1;
                    _TmpBuffer[0] = _RecvData[_Progress33];
                    int _Progress35 = _Progress34 + 1;
                    _TmpBuffer[1] = _RecvData[_Progress34];
                    int _Progress36 = _Progress35 + 1;
                    _TmpBuffer[2] = _RecvData[_Progress35];
                    int _Progress37 = _Progress36 + 1;
                    _TmpBuffer[3] = _RecvData[_Progress36];
                    fAccSpeed13 = StructureConvertHelper.bytesToInt(_TmpBuffer, 2);
                    int _Progress38 = _Progress37 + 1;
                    _TmpBuffer[0] = _RecvData[_Progress37];
                    int _Progress39 = _Progress38 + 1;
                    _TmpBuffer[1] = _RecvData[_Progress38];
                    int _Progress40 = _Progress39 + 1;
                    _TmpBuffer[2] = _RecvData[_Progress39];
                    int _Progress41 = _Progress40 + 1;
                    _TmpBuffer[3] = _RecvData[_Progress40];
                    fAccSpeed14 = StructureConvertHelper.bytesToInt(_TmpBuffer, 2);
                    _Progress = _Progress41;
                    // Only version 1 has a sixteenth acceleration integer, at bytes 96 to 99,
                    // which moves the offset to 100; in other versions that field stays 0.
                    if (version == 1) {
                        int _Progress42 = _Progress41 + 1;
                        _TmpBuffer[0] = _RecvData[_Progress41];
                        int _Progress43 = _Progress42 + 1;
                        _TmpBuffer[1] = _RecvData[_Progress42];
                        int _Progress44 = _Progress43 + 1;
                        _TmpBuffer[2] = _RecvData[_Progress43];
                        _TmpBuffer[3] = _RecvData[_Progress44];
                        _TmpAccSpeed = StructureConvertHelper.bytesToInt(_TmpBuffer, 2);
                        _Progress = _Progress44 + 1;
                    }
                }
                // The five D-pattern integers are read from the current offset: bytes 56 to 75 in
                // the old layout (ending exactly at 76), 96 to 115 in extended non-version-1
                // records, and 100 to 119 in version 1.
                int _Progress45 = _Progress + 1;
                _TmpBuffer[0] = _RecvData[_Progress];
                int _Progress46 = _Progress45 + 1;
                _TmpBuffer[1] = _RecvData[_Progress45];
                int _Progress47 = _Progress46 + 1;
                _TmpBuffer[2] = _RecvData[_Progress46];
                int _Progress48 = _Progress47 + 1;
                _TmpBuffer[3] = _RecvData[_Progress47];
                int _DPattern0 = StructureConvertHelper.bytesToInt(_TmpBuffer, 2);
                int _Progress49 = _Progress48 + 1;
                _TmpBuffer[0] = _RecvData[_Progress48];
                int _Progress50 = _Progress49 + 1;
                _TmpBuffer[1] = _RecvData[_Progress49];
                int _Progress51 = _Progress50 + 1;
                _TmpBuffer[2] = _RecvData[_Progress50];
                int _Progress52 = _Progress51 + 1;
                _TmpBuffer[3] = _RecvData[_Progress51];
                int _DPattern1 = StructureConvertHelper.bytesToInt(_TmpBuffer, 2);
                int _Progress53 = _Progress52 + 1;
                _TmpBuffer[0] = _RecvData[_Progress52];
                int _Progress54 = _Progress53 + 1;
                _TmpBuffer[1] = _RecvData[_Progress53];
                int _Progress55 = _Progress54 + 1;
                _TmpBuffer[2] = _RecvData[_Progress54];
                int _Progress56 = _Progress55 + 1;
                _TmpBuffer[3] = _RecvData[_Progress55];
                int _DPattern2 = StructureConvertHelper.bytesToInt(_TmpBuffer, 2);
                int _Progress57 = _Progress56 + 1;
                _TmpBuffer[0] = _RecvData[_Progress56];
                int _Progress58 = _Progress57 + 1;
                _TmpBuffer[1] = _RecvData[_Progress57];
                int _Progress59 = _Progress58 + 1;
                _TmpBuffer[2] = _RecvData[_Progress58];
                int _Progress60 = _Progress59 + 1;
                _TmpBuffer[3] = _RecvData[_Progress59];
                int _DPattern3 = StructureConvertHelper.bytesToInt(_TmpBuffer, 2);
                int _Progress61 = _Progress60 + 1;
                _TmpBuffer[0] = _RecvData[_Progress60];
                int _Progress62 = _Progress61 + 1;
                _TmpBuffer[1] = _RecvData[_Progress61];
                int _Progress63 = _Progress62 + 1;
                _TmpBuffer[2] = _RecvData[_Progress62];
                int _Progress64 = _Progress63 + 1;
                _TmpBuffer[3] = _RecvData[_Progress63];
                int _DPattern4 = StructureConvertHelper.bytesToInt(_TmpBuffer, 2);
                // These stay 0 in old-layout records, since only extended records carry them.
                int _Max = 0;
                int retardation = 0;
                int acceleration = 0;
                int rpmMax = 0;
                int rpmAver = 0;
                // Records longer than the old layout carry retardation, acceleration and RPM values
                if (cmd.length > DRIVESAVEDAT_OLD_SIZE) {
                    // Four two-byte values follow the D-patterns, at bytes 116 to 123 (or 120 to
                    // 127 in version 1), which is why the required sizes are 124 and 129.
                    int _Progress65 = _Progress64 + 1;
                    _Size[0] = _RecvData[_Progress64];
                    int _Progress66 = _Progress65 + 1;
                    _Size[1] = _RecvData[_Progress65];
                    // Masking with 65535 reads the signed short as unsigned, so raw bytes giving
                    // -1 become 65535.
                    int retardation2 = 65535 & StructureConvertHelper.bytesToShort(_Size, 2);
                    int _Progress67 = _Progress66 + 1;
                    _Size[0] = _RecvData[_Progress66];
                    int _Progress68 = _Progress67 + 1;
                    _Size[1] = _RecvData[_Progress67];
                    int acceleration2 = 65535 & StructureConvertHelper.bytesToShort(_Size, 2);
                    int _Progress69 = _Progress68 + 1;
                    _Size[0] = _RecvData[_Progress68];
                    int _Progress70 = _Progress69 + 1;
                    _Size[1] = _RecvData[_Progress69];
                    int rpmMax2 = 65535 & StructureConvertHelper.bytesToShort(_Size, 2);
                    int _Progress71 = _Progress70 + 1;
                    _Size[0] = _RecvData[_Progress70];
                    int _Progress72 = _Progress71 + 1;
                    _Size[1] = _RecvData[_Progress71];
                    rpmAver = 65535 & StructureConvertHelper.bytesToShort(_Size, 2);
                    // In version 1 the byte after the RPM average (index 128) is the last one
                    // required; it is stored as the cornering value.
                    if (version == 1) {
                        _Max = _RecvData[_Progress72] & 255;
                    }
                    retardation = retardation2;
                    acceleration = acceleration2;
                    rpmMax = rpmMax2;
                }
                // A new object is built for every accepted drive record, so earlier results held
                // by callers are not changed.
                this.driveSavedInfo = new DriveSavedInfo();
                this.driveSavedInfo.set_strSaveTime(_strSaveTime);
                this.driveSavedInfo.set_iEngineRun(iEngineRun);
                this.driveSavedInfo.set_dFuelEfficiency(dFuelEfficiency);
                this.driveSavedInfo.set_dTotalFuel(dTotalFuel);
                this.driveSavedInfo.set_fOdometerRun(fOdometerRun);
                this.driveSavedInfo.set_fOdometerTrip(fOdometerTrip);
                this.driveSavedInfo.set_iHighSpeed(iHighSpeed);
                this.driveSavedInfo.set_iAvgSpeed(iAvgSpeed);
                this.driveSavedInfo.set_fAccSpeed0(fAccSpeed0);
                this.driveSavedInfo.set_fAccSpeed1(fAccSpeed1);
                this.driveSavedInfo.set_fAccSpeed2(fAccSpeed2);
                this.driveSavedInfo.set_fAccSpeed3(fAccSpeed3);
                this.driveSavedInfo.set_fAccSpeed4(fAccSpeed4);
                this.driveSavedInfo.set_fAccSpeed5(fAccSpeed5);
                this.driveSavedInfo.set_fAccSpeed6(fAccSpeed6);
                this.driveSavedInfo.set_fAccSpeed7(fAccSpeed7);
                this.driveSavedInfo.set_fAccSpeed8(fAccSpeed8);
                this.driveSavedInfo.set_fAccSpeed9(fAccSpeed9);
                this.driveSavedInfo.set_fAccSpeed10(fAccSpeed10);
                this.driveSavedInfo.set_fAccSpeed11(fAccSpeed11);
                this.driveSavedInfo.set_fAccSpeed12(fAccSpeed12);
                this.driveSavedInfo.set_fAccSpeed13(fAccSpeed13);
                this.driveSavedInfo.set_fAccSpeed14(fAccSpeed14);
                // The extra version-1 integer is stored as acceleration field 15; in every other
                // record it is 0.
                this.driveSavedInfo.set_fAccSpeed15(_TmpAccSpeed);
                this.driveSavedInfo.set_fDPattern0(_DPattern0);
                this.driveSavedInfo.set_fDPattern1(_DPattern1);
                this.driveSavedInfo.set_fDPattern2(_DPattern2);
                this.driveSavedInfo.set_fDPattern3(_DPattern3);
                this.driveSavedInfo.set_fDPattern4(_DPattern4);
                this.driveSavedInfo.set_iRetardation(retardation);
                this.driveSavedInfo.set_iAcceleration(acceleration);
                this.driveSavedInfo.set_iRpmMax(rpmMax);
                this.driveSavedInfo.set_iRpmAver(rpmAver);
                this.driveSavedInfo.set_iCornering(_Max);
                return;
            }
            // Every record without the drive tag is treated as fault-code data.
            this.isDriveSaveData = false;
            _Size[0] = _RecvData[5];
            _Size[1] = _RecvData[6];
            StructureConvertHelper.bytesToShort(_Size, 2);
            // The payload after the 7-byte header goes to FCSParsing; a 7-byte record yields an
            // empty array.
            int _RemainSize2 = _CmdDataSize - 7;
            try {
                byte[] _RemainBuffer = new byte[_RemainSize2];
                System.arraycopy(_RecvData, 7, _RemainBuffer, 0, _RemainSize2);
                this.fcsParsing.getParsingData(_RemainBuffer);
            } catch (Exception e) {
                LogHelper.getInstance().logError("devtag01", "# [VCISaveDataProcessParsing] [parsingRecvData] fcsParsing.getParsingData occur !!! / Exception e = " + e.toString());
            }
            // A fresh DiagResult is built for each non-drive record and filled in the order below.
            this.diagResult = new DiagResult();
            String _ECUId = this.fcsParsing.getEcuId();
            // The raw ECU id is used for the database lookups, while the stored id is reformatted
            // with the vehicle's area.
            String _strECUIDUnit = StructureConvertHelper.getEcuIdWithArea(GlobalConstant.vehicleInfo.get_strArea(), _ECUId);
            this.diagResult.set_strEcuID(_strECUIDUnit);
            String _ContQuery = DiagnosisDBParsing.getInstance(this.context).getFindSystem(_ECUId);
            this.diagResult.set_strSystem(_ContQuery);
            this.diagnosisLevelParsing.setContext(this.context);
            // Loads the level data for the system found above; the three lists read in the loop
            // below are matched by the same index.
            this.diagnosisLevelParsing.checkClassLevel(_ContQuery);
            // The show flag starts false and becomes true only if some DTC found in the level data
            // has the status "ACTIVE".
            this.diagResult.set_bShow(false);
            int dtcCount = this.fcsParsing.getDTCInfoList().size();
            for (int recordCount = 0; recordCount < dtcCount; recordCount++) {
                String strDiagDTC = this.fcsParsing.getDTCInfoList().get(recordCount).get_strDTC();
                ArrayList<String> strDtcLevelList = this.diagnosisLevelParsing.getDBDtcList();
                int dtcLevelCount = strDtcLevelList.size();
                boolean bFind = false;
                int dtcLevelPlus = 0;
                // Linear search ignoring case; only the first matching level entry is used, and a
                // DTC with no match keeps its class and message unchanged.
                while (true) {
                    if (dtcLevelPlus >= dtcLevelCount) {
                        break;
                    }
                    if (strDiagDTC.equalsIgnoreCase(strDtcLevelList.get(dtcLevelPlus))) {
                        // The class and message are taken from the same index as the matched code,
                        // so the level, description and code lists must stay aligned.
                        String strDtcLevel = this.diagnosisLevelParsing.getlevelList().get(dtcLevelPlus);
                        if (strDtcLevel == null) {
                            this.fcsParsing.getDTCInfoList().get(recordCount).set_strClass("");
                        } else {
                            this.fcsParsing.getDTCInfoList().get(recordCount).set_strClass(strDtcLevel);
                        }
                        String strTMSMsg = this.diagnosisLevelParsing.getDesList().get(dtcLevelPlus);
                        this.fcsParsing.getDTCInfoList().get(recordCount).set_strTmsMsg(strTMSMsg);
                        bFind = true;
                        break;
                    } else {
                        dtcLevelPlus++;
                    }
                }
                if (bFind) {
                    String strType = this.fcsParsing.getDTCInfoList().get(recordCount).get_strStatus();
                    // HISTORY and PENDING codes are only logged and never set the show flag.
                    if (strType.equalsIgnoreCase("HISTORY") || strType.equalsIgnoreCase("PENDING")) {
                        LogHelper.getInstance().logDebug("devtag01", "# [VCISaveDataProcessParsing] [parsingRecvData] DTC_TYPE_HISTORY or DTC_TYPE_PENDING ");
                    } else if (strType.equalsIgnoreCase("ACTIVE")) {
                        LogHelper.getInstance().logDebug("devtag01", "# [VCISaveDataProcessParsing] [parsingRecvData] DTC_TYPE_ACTIVE / fisFind = true => bShow(true)");
                        this.diagResult.set_bShow(true);
                    }
                }
            }
            String str_sttODO = this.fcsParsing.getOdoMeter();
            this.diagResult.set_sttOdo(str_sttODO);
            // State "1" maps to "OK" and "2" to "NG"; "0" or any other value, such as "3", leaves
            // "FAIL".
            String str_strResult = "FAIL";
            if (!this.fcsParsing.getState().equalsIgnoreCase("0")) {
                if (this.fcsParsing.getState().equalsIgnoreCase("1")) {
                    str_strResult = "OK";
                } else if (this.fcsParsing.getState().equalsIgnoreCase("2")) {
                    str_strResult = "NG";
                }
            }
            this.diagResult.set_strResult(str_strResult);
            String str_strProtocolID = DiagnosisDBParsing.getInstance(this.context).getFindProtocolID(_ECUId);
            this.diagResult.set_strProtocolID(str_strProtocolID);
            String str_strCDFunctionType = DiagnosisDBParsing.getInstance(this.context).getFindCDFunctionType(_ECUId);
            // A missing function type is stored as an empty string, not null.
            if (str_strCDFunctionType == null) {
                str_strCDFunctionType = "";
            }
            this.diagResult.set_strCDFunctionType(str_strCDFunctionType);
            String _Time2 = this.fcsParsing.getFcsTime();
            this.diagResult.set_strFCSTime(_Time2);
            // When no DTC definition exists for this ECU, nothing is added to the result's DTC
            // list.
            Dtc dtc = DiagnosisDBParsing.getInstance(this.context).getFindDtc(_ECUId);
            if (dtc != null) {
                int dtcCount2 = dtc.getDtcItemTreeList().size();
                // An empty definition list means no filtering: every parsed DTC is added and the
                // method returns.
                if (dtcCount2 == 0) {
                    LogHelper.getInstance().logDebug("devtag01", "# [VCISaveDataProcessParsing] [parsingRecvData] dtcCount = 0  >>> do add All DTC ~~~");
                    this.diagResult.get_arrDTCInfo().addAll(this.fcsParsing.getDTCInfoList());
                    return;
                }
                // Filtering walks the comm codes by index, and a kept code adds the DTC at the
                // same index, so this list and the DTC info list are read as parallel.
                ArrayList<String> commCodeList = this.fcsParsing.getCommCodeList();
                for (int i = 0; i < commCodeList.size(); i++) {
                    String commCode = commCodeList.get(i);
                    boolean bFind2 = false;
                    int recordCount2 = 0;
                    while (true) {
                        if (recordCount2 < dtc.getDtcItemTreeList().size()) {
                            DtcItemTree dtcItemTree = dtc.getDtcItemTreeList().get(recordCount2);
                            // The search stops at the first item whose comm code matches, ignoring
                            // case.
                            if (commCode.equalsIgnoreCase(dtcItemTree.getCommcode())) {
                                String strmaskingvalue = dtcItemTree.getMaskingvalue();
                                // Only a masking value of "000000" drops the DTC.
                                if (strmaskingvalue.equalsIgnoreCase("000000")) {
                                    LogHelper.getInstance().logDebug("devtag01", "# [VCISaveDataProcessParsing] [parsingRecvData] VCI Commcode \" " + commCode + " \" is found from DB commcode => DB maskingvalue = " + strmaskingvalue + " >>> do not add DTC ~~~");
                                    bFind2 = true;
                                    break;
                                }
                                // Any other masking value ends the search with the code unflagged,
                                // so that DTC is still added.
                                LogHelper.getInstance().logDebug("devtag01", "# [VCISaveDataProcessParsing] [parsingRecvData] Maskingvalue is unkown value = " + strmaskingvalue);
                                break;
                            }
                            recordCount2++;
                        } else {
                            break;
                        }
                    }
                    // Codes that are not in the definition list, or whose masking value is not
                    // "000000", are added in comm-code order.
                    if (!bFind2) {
                        LogHelper.getInstance().logDebug("devtag01", "# [VCISaveDataProcessParsing] [parsingRecvData] VCI Commcode \" " + commCode + " \"is not Found >>> do add DTC ~~~");
                        DTCInfo dtcInfo = this.fcsParsing.getDTCInfoList().get(i);
                        this.diagResult.get_arrDTCInfo().add(dtcInfo);
                    }
                }
            }
        }
    }
}
