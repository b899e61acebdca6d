/*
 * Decodes three periodic binary vehicle-data packets and an engine-status packet into DriveInfo,
 * ETCInfo, VehicleStateInfo and EngineStatusInfo objects. Speed, distance, fuel volume and tyre
 * pressure are converted to the units chosen in GlobalConstant. Each parse method writes every
 * decoded value into an instance field before copying it to a fresh result object, so a value
 * missing from a shorter packet keeps whatever an earlier packet left there. The fuel level passes
 * through a moving-average filter that persists across calls. The fast, slow1 and slow2 parsers
 * also run a small state machine on a GlobalConstant flag that hands the first packet, and a
 * closing packet when the flag reads 2, to StartEndData as hex text.
 */
package com.ixrotec.dcsapi.model.drivegauge;

import android.content.Context;
import android.util.Log;

import com.ixrotec.dcsapi.datastore.StartEndData;
import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.dcsapi.util.StructureConvertHelper;

import java.util.ArrayList;
import java.util.List;

public class DriveGaugeParsing {
    /**
     * Length of the older slow1 packet: 4 airbag bytes, 2 speed bytes, five 4-byte section times
     * and five 4-byte pattern times. Any longer packet is read with the extended layout.
     */
    static final int SLOW1_OLD_SIZE = 46;
    private static final int ENGINE_ON = 1;
    private static final int ENGINE_OFF = 0;
    /**
     * Stays null until setContext runs. It is passed to StartEndData.getInstance whenever a start
     * or end packet is saved, so setContext should be called before parsing begins.
     */
    Context mContext = null;
    /**
     * Hex strings of the saved fast packets; they are kept only to be handed to StartEndData.
     */
    private String s_fData, e_fData;
    private String s_s1Data, e_s1Data;
    private String s_s2Data = null, e_s2Data = null;

    /**
     * Caps the filter window: add keeps at most this many samples, whatever size the filter was
     * built with.
     */
    private static final int FUEL_FILTER_STEP_SIZE = 64;

    /**
     * Moving average over the most recent positive samples. The sum is recomputed from the list on
     * every add, and average divides by the live count until the window is full.
     */
    private static class IntegerMovingAverageFilter {
        protected List<Integer> mBuffer;
        protected int mBufferSize;
        protected int mIndex;

        protected long mTotalValue;
        protected long mDividerSize;

        public IntegerMovingAverageFilter(int filterSize) {
            mDividerSize = filterSize;
            // One more than the window, so the preset fill below pushes the list past the cap once
            // and leaves exactly a full window.
            mBufferSize = filterSize + 1;
            mBuffer = new ArrayList<>();
            clear();
        }

        public void add(int val) {
            // Zero and negative samples are dropped without touching the buffer, so average keeps
            // reporting the previous mean. For example, a reading of 0 after a steady 40 still
            // yields 40.
            if (val > 0) {
                mBuffer.add(val);
                // When the list reaches 65 entries the oldest is removed, so it never holds more
                // than 64 after add returns.
                if (mBuffer.size() == FUEL_FILTER_STEP_SIZE + 1) {
                    mBuffer.remove(0);
                }
                // The total is rebuilt from scratch on each add. With at most 64 samples of 0–255,
                // as the fuel level supplies, the int sum stays at or below 16,320.
                int sum = 0;
                for (int i = 0; i < mBuffer.size(); i++) {
                    sum += mBuffer.get(i);
                }
                mTotalValue = sum;
            }
        }

        public int average() {

            // Divides by the live count while the list is short, and by the window size otherwise,
            // so an empty list gives 0 / 64 = 0. Example: samples 30 and 50 give 80 / 2 = 40.
            // Integer division truncates, so 30 and 51 also give 40.
            int total = mBuffer.size() < FUEL_FILTER_STEP_SIZE + 1 && mBuffer.size() > 0 ? (int) (mTotalValue / mBuffer.size()) : (int) (mTotalValue / mDividerSize);
            return total;
        }

        /**
         * Empties the samples and the total; the preset subclass also re-arms its first-sample
         * fill.
         */
        public void clear() {
            mBuffer.clear();

            mTotalValue = 0;
            mIndex = 0;
        }
    }

    /**
     * Seeds the window with copies of the first sample, so the average starts at that value
     * instead of building up from a short list.
     */
    private static class PresetIntegerMovingAverageFilter extends IntegerMovingAverageFilter {
        protected boolean mIsInitializedPreset;

        public PresetIntegerMovingAverageFilter(int filterSize) {
            super(filterSize);
        }

        public void add(int val) {
            // Only the first add after construction or clear fills the buffer. A first sample of 0
            // or less sets the flag but adds nothing, so later samples then average from an empty
            // list.
            if (!mIsInitializedPreset) {
                mIsInitializedPreset = true;
                // After the fill, the super.add below appends the same value once more and evicts
                // one copy. The window stays at 64 copies and average returns val, so a first
                // level of 42 reports 42 at once.
                setBufferWithValue(val);
            }
            super.add(val);
        }

        public void clear() {
            mIsInitializedPreset = false;
            super.clear();
        }

        /**
         * Adds mBufferSize (65) copies through the base add; the cap drops one, leaving 64.
         */
        protected void setBufferWithValue(int val) {
            for (int i = 0; i < mBufferSize; ++i) {
                super.add(val);
            }
        }
    }

    /**
     * One filter per parser instance, so its window spans consecutive fast packets parsed here.
     */
    private IntegerMovingAverageFilter mFuelFilter = new PresetIntegerMovingAverageFilter(FUEL_FILTER_STEP_SIZE);

    public void setContext(Context mContext){
        this.mContext = mContext;
    }

    /**
     * The fields below hold the latest decoded values. Each parse overwrites only what its packet
     * carries, and the rest persist between calls.
     */
    private int speed = 0;
    private int rpm = 0;
    private int engineRun_t = 0;
    private float mileageA = 0.0f;

    private float fuel_i = 0.0f;
    private float fuel_t = 0.0f;
    private float odometerA = 0.0f;
    private float odometerT = 0.0f;

    private int footBrake = 0;

    private String gearMode = "";
    private int gearStage = 0;
    private int fuelCut = 0;
    private int fuelLev = 0;
    private int accPos = 0;
    private int engineLoad = 0;
    private int engineReady = 0;
    private float power = 0.0f;

    private int acu1 = 0;
    private int acu2 = 0;
    private int acu3 = 0;
    private int acu4 = 0;
    private int speedMax = 0;
    private int speedAver = 0;
    private int spdSection_t0 = 0;     //(0)0~20 구간 주행시간
    private int spdSection_t1 = 0;     //(1)21~40 구간 주행시간
    private int spdSection_t2 = 0;     //(2)41~60 구간 주행시간
    private int spdSection_t3 = 0;     //(3)61~80 구간 주행시간
    private int spdSection_t4 = 0;     //(4)81~100 구간 주행시간
    private int spdSection_t5 = 0;     //(5)101~120 구간 주행시간
    private int spdSection_t6 = 0;     //(6)121~140 구간 주행시간
    private int spdSection_t7 = 0;     //(7)141~160 구간 주행시간
    private int spdSection_t8 = 0;     //(8)161~180 구간 주행시간
    private int spdSection_t9 = 0;     //(9)181~200 구간 주행시간
    private int spdSection_t10 = 0;    //(10)200 이상 구간 주행시간
    private int spdSection_t11 = 0;    //(11)감속구간 주행시간
    private int spdSection_t12 = 0;    //(12)가속구간 주행시간
    private int spdSection_t13 = 0;    //(13)정속구간 주행시간
    private int spdSection_t14 = 0;    //(14)정지구간 주행시간
    private int spdSection_t15 = 0;    //(15)기타구간 주행시간

    private int engine_idle_t = 0;
    private int stop_t = 0;
    private int brake_t = 0;
    private int inertia_t = 0;
    private int general_t = 0;

    private int m_usSpd_Retardation_t = 0;
    private int m_usSpd_Acceleraion_t = 0;
    private int m_ucRpm_max = 0;
    private int m_ucRpm_aver = 0;

    /**
     * Starts at -1 and changes only when a slow1 packet is long enough to carry the collision
     * byte, so -1 means no such packet has been received yet.
     */
    private int collision = -1;
    private int cornering = 0;

    private float battV = 0.0f;
    private float battC = 0.0f;
    private int battCharge = 0;
    private int battHealth = 0;
    private int battCapacity = 0;

    private float pressureFL = 0.0f;
    private float pressureFR = 0.0f;
    private float pressureRL = 0.0f;
    private float pressureRR = 0.0f;

    private int malfunction = 0;
    private int headlamp = 0;
    private int brakelampL = 0;
    private int brakelampR = 0;
    private int tailgate = 0;
    private int doorFL = 0;
    private int doorFR = 0;
    private int doorRL = 0;
    private int doorRR = 0;
    private int coolantTemp = 0;

    private int bonnet = 0;

    private float tpmsFL = 0.0f;
    private float tpmsFR = 0.0f;
    private float tpmsRL = 0.0f;
    private float tpmsRR = 0.0f;

    private int socState = 0;

    /**
     * Holds -1 until getParsingEngineStatus has run once, and afterwards only ENGINE_ON or
     * ENGINE_OFF.
     */
    private int isEngineOn = -1;

    /**
     * Needs a fast packet of at least 35 bytes. A packet longer than 35 must reach 39 bytes,
     * because power is then read from bytes 35 to 38 with no further length check.
     */
    public synchronized DriveInfo getParsingObdPeriodFastFuncData(byte[] resp){

        byte[] shortBuff2 = new byte[2];
        byte[] intBuff4 = new byte[4];

        // Initial value only; every branch of the pattern chain below assigns run_mode.
        int run_mode = 4;

        // Byte 0 is an unsigned speed from 0 to 255. For MPH it is scaled by the km-to-mile factor
        // and truncated, so 100 becomes 62.
        speed = (resp[0] & 0xff);
        if(GlobalConstant.speedUnit.equalsIgnoreCase("MPH")){
            speed = (int)(speed * 0.621371f);
        }

        shortBuff2[0] = resp[1];
        shortBuff2[1] = resp[2];
        // Masking keeps the two-byte rpm unsigned, so a raw short of -1 reads as 65535.
        rpm = StructureConvertHelper.bytesToShort(shortBuff2, 2) & 0xffff;

        intBuff4[0] = resp[3];
        intBuff4[1] = resp[4];
        intBuff4[2] = resp[5];
        intBuff4[3] = resp[6];
        engineRun_t = StructureConvertHelper.bytesToInt(intBuff4, 2);

        // Integer fields copy their bytes in wire order, while float fields fill the buffer back
        // to front before the same conversion mode 2 is applied.
        intBuff4[3] = resp[7];
        intBuff4[2] = resp[8];
        intBuff4[1] = resp[9];
        intBuff4[0] = resp[10];
        mileageA = StructureConvertHelper.bytesToFloat(intBuff4, 2);

        intBuff4[3] = resp[11];
        intBuff4[2] = resp[12];
        intBuff4[1] = resp[13];
        intBuff4[0] = resp[14];
        fuel_i = StructureConvertHelper.bytesToFloat(intBuff4, 2);

        intBuff4[3] = resp[15];
        intBuff4[2] = resp[16];
        intBuff4[1] = resp[17];
        intBuff4[0] = resp[18];
        fuel_t = StructureConvertHelper.bytesToFloat(intBuff4, 2);
        if(GlobalConstant.volumeUnit.equalsIgnoreCase("gal")){
            // Applies the litres-to-US-gallons factor, so 50.0 becomes about 13.21.
            fuel_t = fuel_t * 0.264172f;
        }

        intBuff4[0] = resp[19];
        intBuff4[1] = resp[20];
        intBuff4[2] = resp[21];
        intBuff4[3] = resp[22];
        // The raw value is in metres. 12345 becomes 12.345 km, or 12.345 × 0.621371 ≈ 7.67 for any
        // distance unit other than km.
        odometerA = StructureConvertHelper.bytesToInt(intBuff4, 2);      //m (주행거리/1000)
        if(GlobalConstant.distanceUnit.equalsIgnoreCase("km")){
            odometerA = odometerA * 0.001f;
        } else {
            odometerA = odometerA * 0.001f * 0.621371f;
        }

        intBuff4[0] = resp[23];
        intBuff4[1] = resp[24];
        intBuff4[2] = resp[25];
        intBuff4[3] = resp[26];
        odometerT = StructureConvertHelper.bytesToInt(intBuff4, 2);      //m (주행거리/1000)
        if(GlobalConstant.distanceUnit.equalsIgnoreCase("km")){
            odometerT = odometerT * 0.001f;
        } else {
            odometerT = odometerT * 0.001f * 0.621371f;
        }

        footBrake = resp[27] & 0xff;
        gearStage = resp[28] & 0xff;
        gearMode = StructureConvertHelper.bytesToAsciiString(new byte[] {resp[29]});
        fuelCut = resp[30] & 0xff;
        fuelLev = resp[31] & 0xff;

        // smooth the fuel level with a moving average
        mFuelFilter.add(fuelLev);
        // The raw byte is replaced by the smoothed mean, so the reported level follows sudden
        // changes only gradually across up to 64 packets. A 0 byte is skipped by the filter and
        // the previous mean is returned.
        fuelLev = mFuelFilter.average();

        accPos = resp[32] & 0xff;
        engineLoad = resp[33] & 0xff;
        engineReady = resp[34] & 0xff;

        // Power is optional. On a 35-byte packet the field keeps the value from the last longer
        // packet, or 0 at first.
        if(resp.length > 35){
            intBuff4[0] = resp[35];
            intBuff4[1] = resp[36];
            intBuff4[2] = resp[37];
            intBuff4[3] = resp[38];
            power = StructureConvertHelper.bytesToInt(intBuff4, 2);
        }

        // 0 means stopped and idling without brake, 1 stopped with brake, 2 moving with brake, 3
        // moving with neither pedal, and 4 moving on the accelerator without brake. Anything else,
        // such as rpm 0 or both pedals pressed, falls to 0. The brake must be exactly 1, so speed
        // 40, rpm 1500, brake 0 and pedal 0 gives 3.
        if(speed == 0 && rpm > 0 && footBrake == 0 && accPos == 0){
            run_mode = 0;
        }else if(speed == 0 && rpm > 0 && footBrake == 1 && accPos == 0){
            run_mode = 1;

        }else if(speed > 0 && rpm > 0 && footBrake == 1 && accPos == 0){
            run_mode = 2;

        }else if(speed > 0 && rpm > 0 && footBrake == 0 && accPos == 0){
            run_mode = 3;

        }else if(speed > 0 && rpm > 0 && footBrake == 0 && accPos != 0){
            run_mode = 4;
        }else {
            run_mode = 0;
        }

        DriveInfo _DI = new DriveInfo();

        _DI.set_iRPM(rpm);
        _DI.set_iSpeed(speed);
        _DI.set_iOdometerRun(odometerA);
        _DI.set_iOdometerTrip(odometerT);
        _DI.set_iBrakePedal(footBrake);
        _DI.set_iAccelPos(accPos);
        _DI.set_iFuelCut(fuelCut);
        _DI.set_iFuelLevel(fuelLev);

        // This packet carries no available range or average fuel use, so both are sent as 0.
        _DI.set_iavailableRun(0f);
        _DI.set_iEngineRun(engineRun_t);
        _DI.set_dMomentUseFule(fuel_i);
        _DI.set_dAvgUseFule(0f);
        // The float read from bytes 7 to 10 is passed on as fuel efficiency.
        _DI.set_dFueEfficiency(mileageA);
        _DI.set_iDrivePattern(run_mode);

        _DI.set_dTotalFuel(fuel_t);
        _DI.set_strGearMode(gearMode);
        _DI.set_iGearStage(gearStage);

        _DI.set_iEngineLoad(engineLoad);

        _DI.set_iEngineReady(engineReady);

        _DI.set_iPower(power);

        // 시작 데이터
        if(GlobalConstant.f_saveFlag == 0) {

            // Flag 0 means no start packet has been saved yet, so this packet's hex text is stored
            // as the start data.
            s_fData = StructureConvertHelper.bytesToHexaString2(resp);
            Log.d("Robin Hale / hex test", s_fData);

            StartEndData.getInstance(mContext).setS_fData(s_fData);
            // Moving the flag to 1 keeps the end branch below from firing in the same call. While
            // the flag stays at 1, both branches are skipped until it reads 2.
            GlobalConstant.f_saveFlag = 1;
        }

        // 끝 데이터
        if(GlobalConstant.f_saveFlag == 2) {

            // Flag 2 captures this packet as the closing one and returns the flag to 0, so the
            // next fast packet is saved as a new start.
            e_fData = StructureConvertHelper.bytesToHexaString2(resp);

            StartEndData.getInstance(mContext).setE_fData(e_fData);
            GlobalConstant.f_saveFlag = 0;
        }

        return _DI;
    }

    /**
     * Reads a slow1 packet in one of three layouts: the 46-byte older one, an extended one for
     * paramVerNo 0, and one for paramVerNo 1 with four extra bytes for section 15. Offsets after
     * section 14 depend on the layout, so tmp_pos tracks the read position from there.
     */
    public synchronized ETCInfo getParsingObdPeriodSlow1FuncData(byte[] resp, int paramVerNo){
        byte[] shortBuff2 = new byte[2];
        byte[] intBuff4 = new byte[4];

        acu1 = resp[0] & 0xff;
        acu2 = resp[1] & 0xff;
        acu3 = resp[2] & 0xff;
        acu4 = resp[3] & 0xff;

        // Maximum and average speed are truncated after MPH scaling, just like the fast-packet
        // speed.
        speedMax = resp[4] & 0xff;
        if(GlobalConstant.speedUnit.equalsIgnoreCase("MPH")){
            speedMax = (int)(speedMax * 0.621371f);
        }
        speedAver = resp[5] & 0xff;
        if(GlobalConstant.speedUnit.equalsIgnoreCase("MPH")){
            speedAver = (int)(speedAver * 0.621371f);
        }
        intBuff4[0] = resp[6];
        intBuff4[1] = resp[7];
        intBuff4[2] = resp[8];
        intBuff4[3] = resp[9];
        spdSection_t0 = StructureConvertHelper.bytesToInt(intBuff4, 2);   //0~20 구간 주행시간

        intBuff4[0] = resp[10];
        intBuff4[1] = resp[11];
        intBuff4[2] = resp[12];
        intBuff4[3] = resp[13];
        spdSection_t1 = StructureConvertHelper.bytesToInt(intBuff4, 2);   //21~40 구간 주행시간

        intBuff4[0] = resp[14];
        intBuff4[1] = resp[15];
        intBuff4[2] = resp[16];
        intBuff4[3] = resp[17];
        spdSection_t2 = StructureConvertHelper.bytesToInt(intBuff4, 2);   //41~60 구간 주행시간

        intBuff4[0] = resp[18];
        intBuff4[1] = resp[19];
        intBuff4[2] = resp[20];
        intBuff4[3] = resp[21];
        spdSection_t3 = StructureConvertHelper.bytesToInt(intBuff4, 2);   //61~80 구간 주행시간

        intBuff4[0] = resp[22];
        intBuff4[1] = resp[23];
        intBuff4[2] = resp[24];
        intBuff4[3] = resp[25];
        spdSection_t4 = StructureConvertHelper.bytesToInt(intBuff4, 2);   //81~100 구간 주행시간

        // In the older layout the pattern times follow section 4 directly, at offset 26.
        int tmp_pos = 26;
        // Sections 5 to 14 exist only beyond 46 bytes. For a 46-byte packet they, section 15 and
        // the rpm statistics keep earlier values, which are 0 at first.
        if(resp.length > SLOW1_OLD_SIZE) {
            intBuff4[0] = resp[26];
            intBuff4[1] = resp[27];
            intBuff4[2] = resp[28];
            intBuff4[3] = resp[29];
            spdSection_t5 = StructureConvertHelper.bytesToInt(intBuff4, 2);   //101~120 구간 주행시간

            intBuff4[0] = resp[30];
            intBuff4[1] = resp[31];
            intBuff4[2] = resp[32];
            intBuff4[3] = resp[33];
            spdSection_t6 = StructureConvertHelper.bytesToInt(intBuff4, 2);   //121~140 구간 주행시간

            intBuff4[0] = resp[34];
            intBuff4[1] = resp[35];
            intBuff4[2] = resp[36];
            intBuff4[3] = resp[37];
            spdSection_t7 = StructureConvertHelper.bytesToInt(intBuff4, 2);   //141~160 구간 주행시간

            intBuff4[0] = resp[38];
            intBuff4[1] = resp[39];
            intBuff4[2] = resp[40];
            intBuff4[3] = resp[41];
            spdSection_t8 = StructureConvertHelper.bytesToInt(intBuff4, 2);   //161~180 구간 주행시간

            intBuff4[0] = resp[42];
            intBuff4[1] = resp[43];
            intBuff4[2] = resp[44];
            intBuff4[3] = resp[45];
            spdSection_t9 = StructureConvertHelper.bytesToInt(intBuff4, 2);   //181~200 구간 주행시간

            intBuff4[0] = resp[46];
            intBuff4[1] = resp[47];
            intBuff4[2] = resp[48];
            intBuff4[3] = resp[49];
            spdSection_t10 = StructureConvertHelper.bytesToInt(intBuff4, 2);   /// 200이상 구간 주행시간

            intBuff4[0] = resp[50];
            intBuff4[1] = resp[51];
            intBuff4[2] = resp[52];
            intBuff4[3] = resp[53];
            spdSection_t11 = StructureConvertHelper.bytesToInt(intBuff4, 2);   //감속구간 주행시간

            intBuff4[0] = resp[54];
            intBuff4[1] = resp[55];
            intBuff4[2] = resp[56];
            intBuff4[3] = resp[57];
            spdSection_t12 = StructureConvertHelper.bytesToInt(intBuff4, 2);   //가속구간 주행시간

            intBuff4[0] = resp[58];
            intBuff4[1] = resp[59];
            intBuff4[2] = resp[60];
            intBuff4[3] = resp[61];
            spdSection_t13 = StructureConvertHelper.bytesToInt(intBuff4, 2);   //정속구간 주행시간

            intBuff4[0] = resp[62];
            intBuff4[1] = resp[63];
            intBuff4[2] = resp[64];
            intBuff4[3] = resp[65];
            spdSection_t14 = StructureConvertHelper.bytesToInt(intBuff4, 2);   //정지구간 주행시간

            // Version 1 inserts section 15, so the pattern times start at 70 instead of 66. Any
            // other version also starts at 66 and leaves section 15 unchanged.
            if(paramVerNo == 1) {
                intBuff4[0] = resp[66];
                intBuff4[1] = resp[67];
                intBuff4[2] = resp[68];
                intBuff4[3] = resp[69];
                spdSection_t15 = StructureConvertHelper.bytesToInt(intBuff4, 2);

                tmp_pos = 70;
            } else {
                tmp_pos = 66;
            }
        }

        // Five 4-byte pattern times are read from tmp_pos: bytes 26–45 in the old layout, 70–89
        // for version 1, and 66–85 otherwise.
        intBuff4[0] = resp[tmp_pos++];
        intBuff4[1] = resp[tmp_pos++];
        intBuff4[2] = resp[tmp_pos++];
        intBuff4[3] = resp[tmp_pos++];
        engine_idle_t = StructureConvertHelper.bytesToInt(intBuff4, 2);   //공회전 주행시간

        intBuff4[0] = resp[tmp_pos++];
        intBuff4[1] = resp[tmp_pos++];
        intBuff4[2] = resp[tmp_pos++];
        intBuff4[3] = resp[tmp_pos++];
        stop_t = StructureConvertHelper.bytesToInt(intBuff4, 2);   /// 정지 시간

        intBuff4[0] = resp[tmp_pos++];
        intBuff4[1] = resp[tmp_pos++];
        intBuff4[2] = resp[tmp_pos++];
        intBuff4[3] = resp[tmp_pos++];
        brake_t =  StructureConvertHelper.bytesToInt(intBuff4, 2);   /// 제동 주행 시간

        intBuff4[0] = resp[tmp_pos++];
        intBuff4[1] = resp[tmp_pos++];
        intBuff4[2] = resp[tmp_pos++];
        intBuff4[3] = resp[tmp_pos++];
        inertia_t = StructureConvertHelper.bytesToInt(intBuff4, 2);   /// inertia 주행시간

        intBuff4[0] = resp[tmp_pos++];
        intBuff4[1] = resp[tmp_pos++];
        intBuff4[2] = resp[tmp_pos++];
        intBuff4[3] = resp[tmp_pos++];
        general_t = StructureConvertHelper.bytesToInt(intBuff4, 2);   /// 일반 구간 주행 시간

        // Four 2-byte unsigned values follow the pattern times only in the extended layout, ending
        // at offset 94 for version 0 and 98 for version 1.
        if(resp.length > SLOW1_OLD_SIZE) {

            shortBuff2[0] = resp[tmp_pos++];
            shortBuff2[1] = resp[tmp_pos++];
            m_usSpd_Retardation_t = StructureConvertHelper.bytesToShort(shortBuff2, 2) & 0xffff;   /// 목록1-7 감속 시간(초) (1850)
            shortBuff2[0] = resp[tmp_pos++];
            shortBuff2[1] = resp[tmp_pos++];
            m_usSpd_Acceleraion_t = StructureConvertHelper.bytesToShort(shortBuff2, 2) & 0xffff;   /// 목록1-8 가속 시간(초) (1851)

            shortBuff2[0] = resp[tmp_pos++];
            shortBuff2[1] = resp[tmp_pos++];
            m_ucRpm_max = StructureConvertHelper.bytesToShort(shortBuff2, 2) & 0xffff;   // 목록1-9 최고 RPM(rpm) (1852)
            shortBuff2[0] = resp[tmp_pos++];
            shortBuff2[1] = resp[tmp_pos++];
            m_ucRpm_aver = StructureConvertHelper.bytesToShort(shortBuff2, 2) & 0xffff;   /// 목록1-10 평균(rpm) (1853)
        }

        // Collision and cornering are single trailing bytes right where the rpm statistics end: 94
        // and 95 for version 0, 98 and 99 for version 1. Shorter packets, and versions other than
        // 0 and 1, leave both at earlier values (collision -1 and cornering 0 at first).
        if(paramVerNo == 0) {
            if(resp.length > 94) {
                collision = resp[tmp_pos++] & 0xff;
                if(resp.length > 95) {
                    cornering = resp[tmp_pos++] & 0xff;
                }
            }
        } else if(paramVerNo == 1) {
            if(resp.length > 98) {
                collision = resp[tmp_pos++] & 0xff;
                if(resp.length > 99) {
                    cornering = resp[tmp_pos++] & 0xff;
                }
            }
        }

        ETCInfo _ETCI = new ETCInfo();
        _ETCI.set_iProtocolVer(paramVerNo);
        // The emergency level is fixed at 1 for every parsed packet.
        _ETCI.set_iEmergencyLevel(1);
        _ETCI.set_iAirbag1(acu1);
        _ETCI.set_iAirbag2(acu2);
        _ETCI.set_iAirbag3(acu3);
        _ETCI.set_iAirbag4(acu4);
        _ETCI.set_iHighSpeed(speedMax);
        _ETCI.set_iAvgSpeed(speedAver);
        _ETCI.set_fAccSpeed0(spdSection_t0);
        _ETCI.set_fAccSpeed1(spdSection_t1);
        _ETCI.set_fAccSpeed2(spdSection_t2);
        _ETCI.set_fAccSpeed3(spdSection_t3);
        _ETCI.set_fAccSpeed4(spdSection_t4);
        _ETCI.set_fAccSpeed5(spdSection_t5);
        _ETCI.set_fAccSpeed6(spdSection_t6);
        _ETCI.set_fAccSpeed7(spdSection_t7);
        _ETCI.set_fAccSpeed8(spdSection_t8);
        _ETCI.set_fAccSpeed9(spdSection_t9);
        _ETCI.set_fAccSpeed10(spdSection_t10);
        _ETCI.set_fAccSpeed11(spdSection_t11);
        _ETCI.set_fAccSpeed12(spdSection_t12);
        _ETCI.set_fAccSpeed13(spdSection_t13);
        _ETCI.set_fAccSpeed14(spdSection_t14);
        _ETCI.set_fAccSpeed15(spdSection_t15);
        _ETCI.set_fDPattern0(engine_idle_t);
        _ETCI.set_fDPattern1(stop_t);
        _ETCI.set_fDPattern2(brake_t);
        _ETCI.set_fDPattern3(inertia_t);
        _ETCI.set_fDPattern4(general_t);

        _ETCI.set_iSpd_Retardation_t(m_usSpd_Retardation_t);
        _ETCI.set_iSpd_Acceleration_t(m_usSpd_Acceleraion_t);
        _ETCI.set_iRpm_Max(m_ucRpm_max);
        _ETCI.set_iRpm_Aver(m_ucRpm_aver);

        _ETCI.set_iCollision(collision);
        _ETCI.set_iCornering(cornering);

        // Logs the five pattern times at error level on every slow1 packet.
        LogHelper.getInstance().logError("mkhan", "MKHAN CHECK "
                        + "idle : " + engine_idle_t
                        + " / stop : " + stop_t
                        + " / brake : " + brake_t
                        + " / inertia : " + inertia_t
                        + " / general : " + general_t
        );

        // 주행 정보 변화시 저장
        if(GlobalConstant.s1_saveFlag == 0) {

            s_s1Data = StructureConvertHelper.bytesToHexaString2(resp);
            // The start hex is stored only if it is non-empty. Otherwise the flag stays 0 and the
            // next slow1 packet tries again.
            if(!s_s1Data.isEmpty()) {
                StartEndData.getInstance(mContext).setS_s1Data(s_s1Data);
                GlobalConstant.s1_saveFlag = 1;
            }
        }
        if(GlobalConstant.s1_saveFlag == 2) {

            // The end branch stores without the empty check and resets the flag to 0, so the next
            // packet is taken as a new start.
            e_s1Data = StructureConvertHelper.bytesToHexaString2(resp);

            StartEndData.getInstance(mContext).setE_s1Data(e_s1Data);
            GlobalConstant.s1_saveFlag = 0;
        }

        return _ETCI;
    }

    /**
     * Needs a slow2 packet of at least 54 bytes. Byte 54, if present, is the state-of-charge
     * value; without it, socState keeps its previous value.
     */
    public synchronized VehicleStateInfo getParsingObdPeriodSlow2FuncData(byte[] resp){

        byte[] intBuff4 = new byte[4];

        // 1. 배터리 전압
        // 4바이트 float
        intBuff4[3] = resp[0];
        // Battery voltage and current are floats stored back to front, like the fast-packet
        // floats.
        intBuff4[2] = resp[1];
        intBuff4[1] = resp[2];
        intBuff4[0] = resp[3];
        battV = StructureConvertHelper.bytesToFloat(intBuff4, 2);
        // 2. 배터리 전류
        // 4바이트 float
        intBuff4[3] = resp[4];
        intBuff4[2] = resp[5];
        intBuff4[1] = resp[6];
        intBuff4[0] = resp[7];
        battC = StructureConvertHelper.bytesToFloat(intBuff4, 2);
        // 3. 배터리 충전상태
        // 1바이트 백분율 %
        battCharge = resp[8] & 0xff;
        // 4. 배터리 상태
        // 1바이트 백분율 %
        battHealth = resp[9] & 0xff;
        // 5. 배터리 가용용량
        // 1바이트 백분율 %
        battCapacity = resp[10] & 0xff;

        // 6. 왼쪽 앞 타이어
        // 4바이트 float
        intBuff4[3] = resp[11];
        intBuff4[2] = resp[12];
        intBuff4[1] = resp[13];
        intBuff4[0] = resp[14];
        pressureFL = StructureConvertHelper.bytesToFloat(intBuff4, 2);
        // Logged before unit conversion, so the log shows the raw value from the packet.
        LogHelper.getInstance().logDebug("jdoe2041", ">>>> # [DriveGaugeParsing] [SLOW2-FL(Firm-raw)] pressureFL = " + pressureFL);

        // 0.145038 and 0.01 are the kPa-to-psi and kPa-to-bar factors, so the raw value is treated
        // as kPa: 250 gives about 36.26 psi or 2.5 bar. The kPa branch keeps 99.9% and truncates,
        // so 250.0 becomes 249. Any other unit leaves the raw value unchanged.
        if(GlobalConstant.pressureUnit.equalsIgnoreCase("psi")){
            pressureFL = pressureFL * 0.145038f;
        } else if(GlobalConstant.pressureUnit.equalsIgnoreCase("bar")){
            pressureFL = pressureFL * 0.01f;
        } else if(GlobalConstant.pressureUnit.equalsIgnoreCase("kPa")){
            pressureFL = (int)( pressureFL - (pressureFL * 0.001f));
        }

        // 7. 오른쪽 앞 타이어
        intBuff4[3] = resp[15];
        intBuff4[2] = resp[16];
        intBuff4[1] = resp[17];
        intBuff4[0] = resp[18];
        pressureFR = StructureConvertHelper.bytesToFloat(intBuff4, 2);
        LogHelper.getInstance().logDebug("jdoe2041", ">>>> # [DriveGaugeParsing] [SLOW2-FR(Firm-raw)] pressureFR = " + pressureFR);
        // The other three tyres use the same reversed-float read and the same unit branches as the
        // front-left one.
        if(GlobalConstant.pressureUnit.equalsIgnoreCase("psi")){
            pressureFR = pressureFR * 0.145038f;
        } else if(GlobalConstant.pressureUnit.equalsIgnoreCase("bar")){
            pressureFR = pressureFR * 0.01f;
        } else if(GlobalConstant.pressureUnit.equalsIgnoreCase("kPa")){
            pressureFR = (int)( pressureFR - (pressureFR * 0.001f));
        }

        // 8. 왼쪽 뒤 타이어
        intBuff4[3] = resp[19];
        intBuff4[2] = resp[20];
        intBuff4[1] = resp[21];
        intBuff4[0] = resp[22];
        pressureRL = StructureConvertHelper.bytesToFloat(intBuff4, 2);
        LogHelper.getInstance().logDebug("jdoe2041", ">>>> # [DriveGaugeParsing] [SLOW2-RL(Firm-raw)] pressureRL = " + pressureRL);
        if(GlobalConstant.pressureUnit.equalsIgnoreCase("psi")){
            pressureRL = pressureRL * 0.145038f;
        } else if(GlobalConstant.pressureUnit.equalsIgnoreCase("bar")){
            pressureRL = pressureRL * 0.01f;
        } else if(GlobalConstant.pressureUnit.equalsIgnoreCase("kPa")){
            pressureRL = (int)( pressureRL - (pressureRL * 0.001f));
        }

        // 9. 오른쪽 뒤 타이어
        intBuff4[3] = resp[23];
        intBuff4[2] = resp[24];
        intBuff4[1] = resp[25];
        intBuff4[0] = resp[26];
        pressureRR = StructureConvertHelper.bytesToFloat(intBuff4, 2);
        LogHelper.getInstance().logDebug("jdoe2041", ">>>> # [DriveGaugeParsing] [SLOW2-RR(Firm-raw)] pressureRR = " + pressureRR);
        if(GlobalConstant.pressureUnit.equalsIgnoreCase("psi")){
            pressureRR = pressureRR * 0.145038f;
        } else if(GlobalConstant.pressureUnit.equalsIgnoreCase("bar")){
            pressureRR = pressureRR * 0.01f;
        } else if(GlobalConstant.pressureUnit.equalsIgnoreCase("kPa")){
            pressureRR = (int)( pressureRR - (pressureRR * 0.001f));
        }

        // Bytes 27 to 37 are single unsigned status bytes passed through unchanged.
        malfunction = resp[27] & 0xff;
        headlamp = resp[28] & 0xff;
        brakelampL = resp[29] & 0xff;
        brakelampR = resp[30] & 0xff;
        tailgate = resp[31] & 0xff;
        doorFL = resp[32] & 0xff;
        doorFR = resp[33] & 0xff;
        doorRL = resp[34] & 0xff;
        doorRR = resp[35] & 0xff;
        coolantTemp = resp[36] & 0xff;

        bonnet = resp[37] & 0xff;


        // Four more reversed-order floats are handed to the temperature setters without any unit
        // conversion.
        intBuff4[3] = resp[38];
        intBuff4[2] = resp[39];
        intBuff4[1] = resp[40];
        intBuff4[0] = resp[41];
        tpmsFL = StructureConvertHelper.bytesToFloat(intBuff4, 2);

        intBuff4[3] = resp[42];
        intBuff4[2] = resp[43];
        intBuff4[1] = resp[44];
        intBuff4[0] = resp[45];
        tpmsFR = StructureConvertHelper.bytesToFloat(intBuff4, 2);

        intBuff4[3] = resp[46];
        intBuff4[2] = resp[47];
        intBuff4[1] = resp[48];
        intBuff4[0] = resp[49];
        tpmsRL = StructureConvertHelper.bytesToFloat(intBuff4, 2);

        intBuff4[3] = resp[50];
        intBuff4[2] = resp[51];
        intBuff4[1] = resp[52];
        intBuff4[0] = resp[53];
        tpmsRR = StructureConvertHelper.bytesToFloat(intBuff4, 2);

        if(resp.length > 54) {
            socState = resp[54] & 0xff;
        }


        VehicleStateInfo _VSI = new VehicleStateInfo();
        _VSI.set_iPressure_FL(pressureFL);
        _VSI.set_iPressure_FR(pressureFR);
        _VSI.set_iPressure_RL(pressureRL);
        _VSI.set_iPressure_RR(pressureRR);
        _VSI.set_iBatteryV(battV);
        _VSI.set_iBatteryC(battC);
        _VSI.set_iBatteryAging(battHealth);
        _VSI.set_iBatteryCharge(battCharge);
        _VSI.set_iBatteryCapacity(battCapacity);

        _VSI.set_iMalFunction(malfunction);
        _VSI.set_iHeadLamp(headlamp);
        _VSI.set_iBreakLamp_L(brakelampL);
        _VSI.set_iBreakLamp_R(brakelampR);
        _VSI.set_iTailgate(tailgate);
        _VSI.set_iDoor_FL(doorFL);
        _VSI.set_iDoor_FR(doorFR);
        _VSI.set_iDoor_RL(doorRL);
        _VSI.set_iDoor_RR(doorRR);
        _VSI.set_iCoolant_Temp(coolantTemp);

        _VSI.set_iUcBonnect(bonnet);

        _VSI.set_iTemperature_FL(tpmsFL);
        _VSI.set_iTemperature_FR(tpmsFR);
        _VSI.set_iTemperature_RL(tpmsRL);
        _VSI.set_iTemperature_RR(tpmsRR);

        _VSI.set_iSocState(socState);

        // 주행 정보 변화시 저장
        if(GlobalConstant.s2_saveFlag == 0) {

            s_s2Data = StructureConvertHelper.bytesToHexaString2(resp);
            // As in slow1, an empty hex string leaves the flag at 0 so the next slow2 packet
            // retries.
            if(!s_s2Data.isEmpty()) {
                StartEndData.getInstance(mContext).setS_s2Data(s_s2Data);
                GlobalConstant.s2_saveFlag = 1;
            }
        }
        if(GlobalConstant.s2_saveFlag == 2) {

            e_s2Data = StructureConvertHelper.bytesToHexaString2(resp);

            StartEndData.getInstance(mContext).setE_s2Data(e_s2Data);
            // Resetting to 0 makes the next slow2 packet be saved as a new start.
            GlobalConstant.s2_saveFlag = 0;
        }


        return _VSI;
    }

    /**
     * Needs at least one byte. Only the value 1 counts as on, so 0, 2 or 255 all give ENGINE_OFF,
     * and the result is also kept in isEngineOn.
     */
    public synchronized EngineStatusInfo getParsingEngineStatus(byte[] resp){
        // 엔진 상태를 업데이트
        int state = (resp[0] & 0xff);
        isEngineOn = (state == 1) ? ENGINE_ON : ENGINE_OFF;


        EngineStatusInfo _ESI = new EngineStatusInfo();
        _ESI.setEngineRun(isEngineOn);

        return _ESI;
    }

}
