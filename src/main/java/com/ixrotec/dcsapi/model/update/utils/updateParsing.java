/*
 * Decodes fixed-layout byte frames from a vehicle data link into DriveInfo, ETCInfo,
 * VehicleStateInfo and EngineStatusInfo objects, with one public method per frame kind. Each
 * method walks the array by fixed offsets and turns byte groups into numbers through
 * StructureConvertHelper. It rescales some values to the speed, volume, distance or pressure unit
 * held in GlobalConstant, keeps the results in instance fields and copies them into a new result
 * object. The fields outlive each call, so optional trailing values missing from a shorter frame
 * keep whatever an earlier frame set. Fuel level is smoothed by a nested moving-average filter,
 * and the three periodic parsers use GlobalConstant save flags to store a start frame and an end
 * frame as hex through StartEndData; the parse methods are synchronized because they share these
 * fields and the filter.
 */
package com.ixrotec.dcsapi.model.update.utils;

import android.content.Context;
import android.util.Log;

import com.ixrotec.dcsapi.datastore.StartEndData;
import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.model.drivegauge.DriveInfo;
import com.ixrotec.dcsapi.model.drivegauge.ETCInfo;
import com.ixrotec.dcsapi.model.drivegauge.EngineStatusInfo;
import com.ixrotec.dcsapi.model.drivegauge.VehicleStateInfo;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.dcsapi.util.StructureConvertHelper;

import java.util.ArrayList;
import java.util.List;

public class updateParsing {
    private static final int ENGINE_OFF = 0;
    private static final int ENGINE_ON = 1;
    /**
     * Context passed to StartEndData whenever a start or end frame is stored; it stays null until
     * setContext runs.
     */
    Context mContext = null;
    /**
     * Window length of the fuel-level average; the filter's add trims its list at a hard-coded 65
     * entries, which is this value plus one.
     */
    private static final int FUEL_FILTER_STEP_SIZE = 64;
    static final int SLOW1_OLD_SIZE = 46;

    // fast func
    private int speed = 0;
    private int rpm = 0;
    private int engineRun_t = 0;
    private float mileageA = 0.0f;
    private float fuel_i = 0;
    private float fuel_t = 0;
    private float odometerA = 0;
    private float odometerT = 0.0f;
    private int footBrake = 0;
    private String gearMode = "";
    private int gearStage = 0;
    private int fuelCut = 0;
    private int fuelLev = 0;
    private int accPos = 0;
    private int engineLoad = 0;
    private int engineReady = 0;
    private float power = 0;

    // slow func 1
    private int acu1 = 0;
    private int acu2 = 0;
    private int acu3 = 0;
    private int acu4 = 0;
    private int speedMax = 0;
    private int speedAver = 0;
    private int spdSection_t0 = 0;
    private int spdSection_t1 = 0;
    private int spdSection_t2 = 0;
    private int spdSection_t3 = 0;
    private int spdSection_t4 = 0;
    private int spdSection_t5 = 0;
    private int spdSection_t6 = 0;
    private int spdSection_t7 = 0;
    private int spdSection_t8 = 0;
    private int spdSection_t9 = 0;
    private int spdSection_t10 = 0;
    private int spdSection_t11 = 0;
    private int spdSection_t12 = 0;
    private int spdSection_t13 = 0;
    private int spdSection_t14 = 0;
    private int spdSection_t15 = 0;

    private int engine_idle_t = 0;
    private int stop_t = 0;
    private int brake_t = 0;
    private int inertia_t = 0;
    private int general_t = 0;
    private int m_usSpd_Retardation_t = 0; /* 감속시간 */
    private int m_usSpd_Acceleraion_t = 0; /* 가속시간 */
    private int m_ucRpm_max = 0; /* 최대 RPM */
    private int m_ucRpm_aver = 0; /* 평균 RPM */

    /**
     * Starts at -1 and keeps it until a slow1 frame long enough to carry the collision byte
     * arrives, so ETCInfo reports -1 until then.
     */
    private int collision = -1;
    private int cornering = 0;

    /**
     * Hex text of the frames last stored as start and end frames of the fast, slow1 and slow2
     * kinds, held only to hand to StartEndData.
     */
    private String s_fData, e_fData, s_s1Data, e_s1Data, s_s2Data;
    private String e_s2Data = null;

    // slow func 2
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

    // engine status
    private int isEngineOn = -1;


    public void setContext(Context context) {
        this.mContext = context;
    }

    /**
     * Smooths the raw fuel-level byte of the fast frame; the preset variant fills its window with
     * the first reading, so the reported level starts there instead of building up from a partial
     * window.
     */
    private IntegerMovingAverageFilter mFuelFilter = new PresetIntegerMovingAverageFilter(FUEL_FILTER_STEP_SIZE);

    /**
     * Reads a fast frame of at least 35 bytes, with power in bytes 35 to 38 when present, and then
     * derives a drive pattern from speed, rpm, brake and accelerator.
     */
    public synchronized DriveInfo getParsingObdPeriodFastFuncData(byte[] Data) {
        byte[] temp2Buf = new byte[2];
        byte[] temp4Buf = new byte[4];

        /*  처리 ( 차속 ~ 연비(mpg) ) */
        {
            int idx = 0;
            // Byte 0 is read unsigned, giving 0 to 255 before any unit change.
            speed = (Data[idx++] & 0xFF);

            // With MPH selected the value is scaled by 0.621371 and truncated, so 100 becomes 62.
            // The drive pattern tests this converted value, so a reading of 1 becomes 0 and counts
            // as stopped.
            if(GlobalConstant.speedUnit.equalsIgnoreCase("MPH")) {
                speed = (int)((float)speed*0.621371f);
            }

            temp2Buf[0] = Data[idx++];
            temp2Buf[1] = Data[idx++];
            // Bytes 1 and 2 form rpm, and the mask keeps a value above 32767 from turning
            // negative.
            rpm = StructureConvertHelper.bytesToShort(temp2Buf, 2) & 0xFFFF;

            // Bytes 3 to 6 are copied in array order for this integer, while the float fields
            // below are copied into the buffer back to front before the same helper mode is
            // applied.
            temp4Buf[0] = Data[idx++];
            temp4Buf[1] = Data[idx++];
            temp4Buf[2] = Data[idx++];
            temp4Buf[3] = Data[idx++];

            engineRun_t = StructureConvertHelper.bytesToInt(temp4Buf, 2);

            // Bytes 7 to 10 fill the buffer from index 3 down to 0 before being decoded as a
            // float.
            temp4Buf[3] = Data[idx++];
            temp4Buf[2] = Data[idx++];
            temp4Buf[1] = Data[idx++];
            temp4Buf[0] = Data[idx++];

            mileageA = StructureConvertHelper.bytesToFloat(temp4Buf, 2);
        }

        /*  처리 ( m_fuelMomentUse ~ last_USE_FUEL_TOTAL) */
        {
            // Each block restarts its index at a fixed offset equal to where the previous block
            // stopped, so moving a field means updating every later offset. Bytes 11 to 14 hold
            // the instantaneous fuel value and bytes 15 to 18 the total.
            int idx = 11;
            temp4Buf[3] = Data[idx++];
            temp4Buf[2] = Data[idx++];
            temp4Buf[1] = Data[idx++];
            temp4Buf[0] = Data[idx++];

            fuel_i = StructureConvertHelper.bytesToFloat(temp4Buf, 2);

            temp4Buf[3] = Data[idx++];
            temp4Buf[2] = Data[idx++];
            temp4Buf[1] = Data[idx++];
            temp4Buf[0] = Data[idx++];

            fuel_t = StructureConvertHelper.bytesToFloat(temp4Buf, 2);

            // Only the total is converted when the unit is gal, using 0.264172, so 10 becomes
            // about 2.64; the instantaneous value stays as read.
            if(GlobalConstant.volumeUnit.equalsIgnoreCase("gal")) {
                fuel_t = fuel_t*0.264172f;
            }
        }

        /* 처리 ( odometer_t0 ~ odometer_t1 ) */
        {
            int idx;
            idx = 19;

            temp4Buf[0] = Data[idx++];
            temp4Buf[1] = Data[idx++];
            temp4Buf[2] = Data[idx++];
            temp4Buf[3] = Data[idx++];

            odometerA = StructureConvertHelper.bytesToInt(temp4Buf, 2);

            // Both branches scale the raw count by 0.001, so 12345 becomes 12.345. Any unit other
            // than km is then also multiplied by 0.621371, giving about 7.671.
            if(GlobalConstant.distanceUnit.equalsIgnoreCase("km")) {
                odometerA = odometerA * 0.001f;
            }else {
                odometerA = odometerA * 0.001f;
                odometerA = odometerA * 0.621371f;
            }

            // Bytes 23 to 26 hold the second odometer count, converted the same way as the first.
            temp4Buf[0] = Data[idx++];
            temp4Buf[1] = Data[idx++];
            temp4Buf[2] = Data[idx++];
            temp4Buf[3] = Data[idx++];

            odometerT = StructureConvertHelper.bytesToInt(temp4Buf, 2);

            if(GlobalConstant.distanceUnit.equalsIgnoreCase("km")) {
                odometerT = odometerT * 0.001f;
            }else {
                odometerT = odometerT * 0.001f;
                odometerT = odometerT * 0.621371f;
            }
        }

        /* 처리 ( brakeP ~ strGearMode[] ) */
        {
            int idx;
            idx = 27;

            // Byte 27 is the brake pedal and byte 28 the gear stage, both unsigned; the drive
            // pattern compares the brake value to exactly 0 and 1.
            footBrake = (Data[idx++] & 0xFF);
            gearStage = (Data[idx++] & 0xFF);
            // Byte 29 is a single character that becomes a one-character string.
            gearMode = StructureConvertHelper.bytesToAsciiString(new byte[]{
                    Data[idx++]
            });
        }

        /* 처리 ( fuelCut ~ 파워(%) ) */
        {
            int idx;
            idx = 30;
            // Bytes 30 to 34 are fuel cut, raw fuel level, accelerator, engine load and engine
            // ready, each read unsigned.
            fuelCut = (Data[idx++] & 0xFF);
            int rawFuelLev = (Data[idx++] & 0xFF);

            // The reported level is the filter's running average, not this frame's byte. The
            // filter ignores a zero byte, so in that case the previous average is repeated.
            mFuelFilter.add(rawFuelLev);
            fuelLev = mFuelFilter.average();

            accPos = (Data[idx++] & 0xFF);
            engineLoad = (Data[idx++] & 0xFF);
            engineReady = (Data[idx++] & 0xFF);

        }

        /* 처리 ( 파워(가속도) ~ ) */
        {
            int idx;
            idx = 35;

            // Power is read only when the frame runs past byte 34; a 35-byte frame leaves power at
            // the value from the last longer frame, or 0.
            if(Data.length > 35) {
                temp4Buf[0] = Data[idx++];
                temp4Buf[1] = Data[idx++];
                temp4Buf[2] = Data[idx++];
                temp4Buf[3] = Data[idx++];

                power = StructureConvertHelper.bytesToInt(temp4Buf, 2);
            }
        }

        /* Idle(아이들링), Stop(정차), Brake(감속), Inertia(타력), General(일반) */
        // 0: idle, 1: stop, 2: brake, 3: inertia, 4: general
        int drivePattern = 0;

        // Cases are tested in order and the first match wins. Any combination none of them covers,
        // such as rpm 0, or a moving car with brake 1 and a non-zero accelerator, leaves the
        // pattern at 0, the same code as idle.
        if (speed == 0 && rpm > 0 && footBrake == 0 && accPos == 0)
            drivePattern = 0;
        else if (speed == 0 && rpm > 0 && footBrake == 1 && accPos == 0)
            drivePattern = 1;
        else if (speed > 0 && rpm > 0 && footBrake == 1 && accPos == 0)
            drivePattern = 2;
        else if (speed > 0 && rpm > 0 && footBrake == 0 && accPos == 0)
            drivePattern = 3;
        else if (speed > 0 && rpm > 0 && footBrake == 0 && accPos != 0)
            drivePattern = 4;


        DriveInfo driveInfo = new DriveInfo();

        driveInfo.set_iRPM(rpm);
        driveInfo.set_iSpeed(speed);
        driveInfo.set_iOdometerRun(odometerA);
        driveInfo.set_iOdometerTrip(odometerT);
        driveInfo.set_iBrakePedal(footBrake);
        driveInfo.set_iAccelPos(accPos);
        driveInfo.set_iFuelCut(fuelCut);
        driveInfo.set_iFuelLevel(fuelLev);
        // This parser always reports remaining range and average fuel use as 0.
        driveInfo.set_iavailableRun(0f);
        driveInfo.set_iEngineRun(engineRun_t);
        driveInfo.set_dMomentUseFule(fuel_i);
        driveInfo.set_dAvgUseFule(0f);
        driveInfo.set_dFueEfficiency(mileageA);
        driveInfo.set_iDrivePattern(drivePattern);
        driveInfo.set_dTotalFuel(fuel_t);
        driveInfo.set_strGearMode(gearMode);
        driveInfo.set_iGearStage(gearStage);
        driveInfo.set_iEngineLoad(engineLoad);
        driveInfo.set_iEngineReady(engineReady);
        driveInfo.set_iPower(power);


        /* 기동 데이터 저장 */
        if(GlobalConstant.f_saveFlag == 0) {
            // Flag 0 means no start frame has been stored yet: this frame is stored as hex and the
            // flag moves to 1, which skips this block from then on.
            s_fData = StructureConvertHelper.bytesToHexaString2(Data);
            Log.d("Jane Doe / hex test", s_fData);
            StartEndData.getInstance(mContext).setS_fData(s_fData);
            GlobalConstant.f_saveFlag = 1;
        }

        if(GlobalConstant.f_saveFlag == 2) {
            // When the flag reads 2, this frame is stored as the end frame and the flag resets to
            // 0, so the next fast frame becomes a new start frame.
            e_fData = StructureConvertHelper.bytesToHexaString2(Data);
            StartEndData.getInstance(mContext).setE_fData(e_fData);
            GlobalConstant.f_saveFlag = 0;
        }

        return driveInfo;
    }

    /* Slow1 Function (환경보전정보, Emission information) */
    public synchronized ETCInfo getParsingObdPeriodSlow1FuncData(byte[] Data, int type) {

        // Reads a slow1 frame whose layout depends on its length and on type. A 46-byte frame
        // carries speed sections 0 to 4 and five pattern times only. A longer frame adds sections
        // 5 to 14, section 15 when type is 1, four two-byte values, and trailing collision and
        // cornering bytes.
        byte[] temp2Buf = new byte[2];
        byte[] temp4Buf = new byte[4];


        /*  처리  ( Acu1 ~ Spd_Acceleration ) */
        {
            int idx = 0;

            // Bytes 0 to 3 are the four acu values, byte 4 is the top speed and byte 5 the average
            // speed, all unsigned.
            acu1 = (Data[idx++] & 0xFF);
            acu2 = (Data[idx++] & 0xFF);
            acu3 = (Data[idx++] & 0xFF);
            acu4 = (Data[idx++] & 0xFF);
            speedMax = (Data[idx++] & 0xFF);

            // Top speed and average speed each get the fast frame's MPH scaling, truncated to
            // whole numbers.
            if(GlobalConstant.speedUnit.equalsIgnoreCase("MPH")) {
                speedMax = (int)((float)speedMax*0.621371f);
            }

            speedAver = (Data[idx++] & 0xFF);

            if(GlobalConstant.speedUnit.equalsIgnoreCase("MPH")) {
                speedAver = (int)((float)speedAver*0.621371f);
            }

            // Bytes 6 to 25 hold speed sections 0 to 4, four bytes each, and are present in every
            // frame size.
            temp4Buf[0] = Data[idx++];
            temp4Buf[1] = Data[idx++];
            temp4Buf[2] = Data[idx++];
            temp4Buf[3] = Data[idx++];
            spdSection_t0 = StructureConvertHelper.bytesToInt(temp4Buf, 2);

            temp4Buf[0] = Data[idx++];
            temp4Buf[1] = Data[idx++];
            temp4Buf[2] = Data[idx++];
            temp4Buf[3] = Data[idx++];
            spdSection_t1 = StructureConvertHelper.bytesToInt(temp4Buf, 2);

            temp4Buf[0] = Data[idx++];
            temp4Buf[1] = Data[idx++];
            temp4Buf[2] = Data[idx++];
            temp4Buf[3] = Data[idx++];
            spdSection_t2 = StructureConvertHelper.bytesToInt(temp4Buf, 2);

            temp4Buf[0] = Data[idx++];
            temp4Buf[1] = Data[idx++];
            temp4Buf[2] = Data[idx++];
            temp4Buf[3] = Data[idx++];
            spdSection_t3 = StructureConvertHelper.bytesToInt(temp4Buf, 2);

            temp4Buf[0] = Data[idx++];
            temp4Buf[1] = Data[idx++];
            temp4Buf[2] = Data[idx++];
            temp4Buf[3] = Data[idx++];
            spdSection_t4 = StructureConvertHelper.bytesToInt(temp4Buf, 2);

            // Any frame longer than 46 bytes is taken as the extended layout, which places
            // sections 5 to 14 at bytes 26 to 65; a 46-byte frame leaves them at earlier values.
            if(Data.length > 46) {
                temp4Buf[0] = Data[idx++];
                temp4Buf[1] = Data[idx++];
                temp4Buf[2] = Data[idx++];
                temp4Buf[3] = Data[idx++];
                spdSection_t5 = StructureConvertHelper.bytesToInt(temp4Buf, 2);

                temp4Buf[0] = Data[idx++];
                temp4Buf[1] = Data[idx++];
                temp4Buf[2] = Data[idx++];
                temp4Buf[3] = Data[idx++];
                spdSection_t6 = StructureConvertHelper.bytesToInt(temp4Buf, 2);

                temp4Buf[0] = Data[idx++];
                temp4Buf[1] = Data[idx++];
                temp4Buf[2] = Data[idx++];
                temp4Buf[3] = Data[idx++];
                spdSection_t7 = StructureConvertHelper.bytesToInt(temp4Buf, 2);

                temp4Buf[0] = Data[idx++];
                temp4Buf[1] = Data[idx++];
                temp4Buf[2] = Data[idx++];
                temp4Buf[3] = Data[idx++];
                spdSection_t8 = StructureConvertHelper.bytesToInt(temp4Buf, 2);

                temp4Buf[0] = Data[idx++];
                temp4Buf[1] = Data[idx++];
                temp4Buf[2] = Data[idx++];
                temp4Buf[3] = Data[idx++];
                spdSection_t9 = StructureConvertHelper.bytesToInt(temp4Buf, 2);

                temp4Buf[0] = Data[idx++];
                temp4Buf[1] = Data[idx++];
                temp4Buf[2] = Data[idx++];
                temp4Buf[3] = Data[idx++];
                spdSection_t10 = StructureConvertHelper.bytesToInt(temp4Buf, 2);

                temp4Buf[0] = Data[idx++];
                temp4Buf[1] = Data[idx++];
                temp4Buf[2] = Data[idx++];
                temp4Buf[3] = Data[idx++];
                spdSection_t11 = StructureConvertHelper.bytesToInt(temp4Buf, 2);

                temp4Buf[0] = Data[idx++];
                temp4Buf[1] = Data[idx++];
                temp4Buf[2] = Data[idx++];
                temp4Buf[3] = Data[idx++];
                spdSection_t12 = StructureConvertHelper.bytesToInt(temp4Buf, 2);

                temp4Buf[0] = Data[idx++];
                temp4Buf[1] = Data[idx++];
                temp4Buf[2] = Data[idx++];
                temp4Buf[3] = Data[idx++];
                spdSection_t13 = StructureConvertHelper.bytesToInt(temp4Buf, 2);

                temp4Buf[0] = Data[idx++];
                temp4Buf[1] = Data[idx++];
                temp4Buf[2] = Data[idx++];
                temp4Buf[3] = Data[idx++];
                spdSection_t14 = StructureConvertHelper.bytesToInt(temp4Buf, 2);

                // protocol type 1 carries an extra speed section
                if(type == 1){
                    // Section 15 fills bytes 66 to 69 only for type 1, which moves every later
                    // field four bytes further on than in type 0.
                    temp4Buf[0] = Data[idx++];
                    temp4Buf[1] = Data[idx++];
                    temp4Buf[2] = Data[idx++];
                    temp4Buf[3] = Data[idx++];
                    spdSection_t15 = StructureConvertHelper.bytesToInt(temp4Buf, 2);
                }
            }

            // The five pattern times follow wherever the sections ended: bytes 26 to 45 in a
            // 46-byte frame, 66 to 85 for extended type 0, and 70 to 89 for type 1.
            temp4Buf[0] = Data[idx++];
            temp4Buf[1] = Data[idx++];
            temp4Buf[2] = Data[idx++];
            temp4Buf[3] = Data[idx++];
            engine_idle_t = StructureConvertHelper.bytesToInt(temp4Buf, 2);

            temp4Buf[0] = Data[idx++];
            temp4Buf[1] = Data[idx++];
            temp4Buf[2] = Data[idx++];
            temp4Buf[3] = Data[idx++];
            stop_t = StructureConvertHelper.bytesToInt(temp4Buf, 2);

            temp4Buf[0] = Data[idx++];
            temp4Buf[1] = Data[idx++];
            temp4Buf[2] = Data[idx++];
            temp4Buf[3] = Data[idx++];
            brake_t = StructureConvertHelper.bytesToInt(temp4Buf, 2);

            temp4Buf[0] = Data[idx++];
            temp4Buf[1] = Data[idx++];
            temp4Buf[2] = Data[idx++];
            temp4Buf[3] = Data[idx++];
            inertia_t = StructureConvertHelper.bytesToInt(temp4Buf, 2);

            temp4Buf[0] = Data[idx++];
            temp4Buf[1] = Data[idx++];
            temp4Buf[2] = Data[idx++];
            temp4Buf[3] = Data[idx++];
            general_t = StructureConvertHelper.bytesToInt(temp4Buf, 2);

            // The four unsigned two-byte values fill bytes 86 to 93 for type 0 and bytes 90 to 97
            // for type 1, which is why the collision checks test lengths 94 and 98.
            if(Data.length > 46) {
                temp2Buf[0] = Data[idx++];
                temp2Buf[1] = Data[idx++];
                m_usSpd_Retardation_t = StructureConvertHelper.bytesToShort(temp2Buf, 2) & 0xFFFF;

                temp2Buf[0] = Data[idx++];
                temp2Buf[1] = Data[idx++];
                m_usSpd_Acceleraion_t = StructureConvertHelper.bytesToShort(temp2Buf, 2) & 0xFFFF;

                temp2Buf[0] = Data[idx++];
                temp2Buf[1] = Data[idx++];
                m_ucRpm_max = StructureConvertHelper.bytesToShort(temp2Buf, 2) & 0xFFFF;

                temp2Buf[0] = Data[idx++];
                temp2Buf[1] = Data[idx++];
                m_ucRpm_aver = StructureConvertHelper.bytesToShort(temp2Buf, 2) & 0xFFFF;
            }


            // Collision is read at byte 94 for type 0 or byte 98 for type 1, and cornering at the
            // next byte, each only if the frame reaches it; otherwise both keep earlier values. A
            // type other than 0 or 1 never reads them.
            if(type == 0 && Data.length > 94) {
                collision = (Data[idx++] & 0xFF);
                if(Data.length > 95) {
                    cornering = (Data[idx++] & 0xFF);
                }
            }
            else if(type == 1 && Data.length > 98) {
                collision = (Data[idx++] & 0xFF);
                if(Data.length > 99) {
                    cornering = (Data[idx++] & 0xFF);
                }
            }
        }

        ETCInfo etcInfo = new ETCInfo();

        // The protocol version reported is the type argument, and the emergency level is always 1.
        etcInfo.set_iProtocolVer(type);
        etcInfo.set_iEmergencyLevel(1);
        etcInfo.set_iAirbag1(acu1);
        etcInfo.set_iAirbag2(acu2);
        etcInfo.set_iAirbag3(acu3);
        etcInfo.set_iAirbag4(acu4);
        etcInfo.set_iHighSpeed(speedMax);
        etcInfo.set_iAvgSpeed(speedAver);

        // Sections that the current frame does not carry are reported with values from the last
        // frame that did, or 0.
        etcInfo.set_fAccSpeed0(spdSection_t0);
        etcInfo.set_fAccSpeed1(spdSection_t1);
        etcInfo.set_fAccSpeed2(spdSection_t2);
        etcInfo.set_fAccSpeed3(spdSection_t3);
        etcInfo.set_fAccSpeed4(spdSection_t4);
        etcInfo.set_fAccSpeed5(spdSection_t5);
        etcInfo.set_fAccSpeed6(spdSection_t6);
        etcInfo.set_fAccSpeed7(spdSection_t7);
        etcInfo.set_fAccSpeed8(spdSection_t8);
        etcInfo.set_fAccSpeed9(spdSection_t9);
        etcInfo.set_fAccSpeed10(spdSection_t10);
        etcInfo.set_fAccSpeed11(spdSection_t11);
        etcInfo.set_fAccSpeed12(spdSection_t12);
        etcInfo.set_fAccSpeed13(spdSection_t13);
        etcInfo.set_fAccSpeed14(spdSection_t14);
        etcInfo.set_fAccSpeed15(spdSection_t15);

        etcInfo.set_fDPattern0(engine_idle_t);
        etcInfo.set_fDPattern1(stop_t);
        etcInfo.set_fDPattern2(brake_t);
        etcInfo.set_fDPattern3(inertia_t);
        etcInfo.set_fDPattern4(general_t);

        etcInfo.set_iSpd_Retardation_t(m_usSpd_Retardation_t);
        etcInfo.set_iSpd_Acceleration_t(m_usSpd_Acceleraion_t);
        etcInfo.set_iRpm_Max(m_ucRpm_max);
        etcInfo.set_iRpm_Aver(m_ucRpm_aver);

        etcInfo.set_iCollision(collision);
        etcInfo.set_iCornering(cornering);

        LogHelper.getInstance().logError("qaflow","QAFLOW CHECK idle : "+engine_idle_t+" / stop : "+
                stop_t + " / brake : "+brake_t + " / inertia : "+inertia_t + " / general : "+general_t);

        /* 기동 데이터 저장 */
        if(GlobalConstant.s1_saveFlag == 0) {
            // The start frame is stored only when the hex text is non-empty; otherwise the flag
            // stays 0 and the next slow1 frame tries again.
            s_s1Data = StructureConvertHelper.bytesToHexaString2(Data);

            if(!s_s1Data.isEmpty()) {
                StartEndData.getInstance(mContext).setS_s1Data(s_s1Data);
                GlobalConstant.s1_saveFlag = 1;
            }
        }

        if(GlobalConstant.s1_saveFlag == 2) {
            // As in the fast parser, flag 2 stores this frame as the end frame and resets the flag
            // to 0.
            e_s1Data = StructureConvertHelper.bytesToHexaString2(Data);
            StartEndData.getInstance(mContext).setE_s1Data(e_s1Data);
            GlobalConstant.s1_saveFlag = 0;
        }

        return etcInfo;
    }

    /* Slow2 Function (차량 상태정보, vehicle condition information) */
    public synchronized VehicleStateInfo getParsingObdPeriodSlow2FuncData(byte[] Data) {
        // Reads a slow2 frame of at least 54 bytes: battery values, four tyre pressures, eleven
        // single-byte states, four tpms floats, and an optional socState byte at index 54.
        byte[] temp4Buf = new byte[4];

        /* m_fBatteryVoltage ~ m_iPressure_FL */
        {
            int idx = 0;

            // Every float here is copied into the buffer back to front, like the fast frame's
            // floats; bytes 0 to 3 give battery voltage and bytes 4 to 7 battery current.
            temp4Buf[3] = Data[idx++];
            temp4Buf[2] = Data[idx++];
            temp4Buf[1] = Data[idx++];
            temp4Buf[0] = Data[idx++];
            battV = StructureConvertHelper.bytesToFloat(temp4Buf, 2);

            temp4Buf[3] = Data[idx++];
            temp4Buf[2] = Data[idx++];
            temp4Buf[1] = Data[idx++];
            temp4Buf[0] = Data[idx++];
            battC = StructureConvertHelper.bytesToFloat(temp4Buf, 2);

            // Bytes 8, 9 and 10 are charge, health and capacity, read unsigned; health is the
            // value later passed to set_iBatteryAging.
            battCharge = (Data[idx++] & 0xFF);
            battHealth = (Data[idx++] & 0xFF);
            battCapacity = (Data[idx++] & 0xFF);

            // Bytes 11 to 14 give the front-left pressure, which is logged in raw form before
            // conversion.
            temp4Buf[3] = Data[idx++];
            temp4Buf[2] = Data[idx++];
            temp4Buf[1] = Data[idx++];
            temp4Buf[0] = Data[idx++];
            pressureFL = StructureConvertHelper.bytesToFloat(temp4Buf, 2);
            LogHelper.getInstance().logDebug("devuser01", ">>>> # [DriveGaugeParsing] [SLOW2-FL(Firm-raw)] pressureFL = " + pressureFL);

            // Each pressure is converted by the pressureUnit setting: psi multiplies by 0.145038
            // (230 becomes about 33.36), bar multiplies by 0.01 (230 becomes 2.3), and any unit
            // other than psi, bar or kPa keeps the raw value.
            if(GlobalConstant.pressureUnit.equalsIgnoreCase("psi")) {
                pressureFL = pressureFL*0.145038f;
            }else if(GlobalConstant.pressureUnit.equalsIgnoreCase("bar")) {
                pressureFL = pressureFL*0.01f;
            }else if(GlobalConstant.pressureUnit.equalsIgnoreCase("kPa")) {
                pressureFL = (int)(pressureFL - pressureFL*0.001f);
            }
        }

        /* m_iPressure_FR ~ m_iPressure_RL	*/
        {
            // Bytes 15 to 18 and 19 to 22 give the front-right and rear-left pressures, each
            // converted the same way.
            int idx = 15;

            temp4Buf[3] = Data[idx++];
            temp4Buf[2] = Data[idx++];
            temp4Buf[1] = Data[idx++];
            temp4Buf[0] = Data[idx++];
            pressureFR = StructureConvertHelper.bytesToFloat(temp4Buf, 2);
            LogHelper.getInstance().logDebug("devuser01", ">>>> # [DriveGaugeParsing] [SLOW2-FR(Firm-raw)] pressureFR = " + pressureFR);

            if(GlobalConstant.pressureUnit.equalsIgnoreCase("psi")) {
                pressureFR = pressureFR*0.145038f;
            }else if(GlobalConstant.pressureUnit.equalsIgnoreCase("bar")) {
                pressureFR = pressureFR*0.01f;
            }else if(GlobalConstant.pressureUnit.equalsIgnoreCase("kPa")) {
                pressureFR = (int)(pressureFR - pressureFR*0.001f);
            }

            temp4Buf[3] = Data[idx++];
            temp4Buf[2] = Data[idx++];
            temp4Buf[1] = Data[idx++];
            temp4Buf[0] = Data[idx++];
            pressureRL = StructureConvertHelper.bytesToFloat(temp4Buf, 2);
            LogHelper.getInstance().logDebug("devuser01", ">>>> # [DriveGaugeParsing] [SLOW2-RL(Firm-raw)] pressureRL = " + pressureRL);

            if(GlobalConstant.pressureUnit.equalsIgnoreCase("psi")) {
                pressureRL = pressureRL*0.145038f;
            }else if(GlobalConstant.pressureUnit.equalsIgnoreCase("bar")) {
                pressureRL = pressureRL*0.01f;
            }else if(GlobalConstant.pressureUnit.equalsIgnoreCase("kPa")) {
                pressureRL = (int)(pressureRL - pressureRL*0.001f);
            }
        }

        /* m_iPressure_RR ~ m_iAcu_FL */
        {
            // Bytes 23 to 26 give the rear-right pressure.
            int idx = 23;

            temp4Buf[3] = Data[idx++];
            temp4Buf[2] = Data[idx++];
            temp4Buf[1] = Data[idx++];
            temp4Buf[0] = Data[idx++];
            pressureRR = StructureConvertHelper.bytesToFloat(temp4Buf, 2);
            LogHelper.getInstance().logDebug("devuser01", ">>>> # [DriveGaugeParsing] [SLOW2-RR(Firm-raw)] pressureRR = " + pressureRR);

            if(GlobalConstant.pressureUnit.equalsIgnoreCase("psi")) {
                pressureRR = pressureRR*0.145038f;
            }else if(GlobalConstant.pressureUnit.equalsIgnoreCase("bar")) {
                pressureRR = pressureRR*0.01f;
            }else if(GlobalConstant.pressureUnit.equalsIgnoreCase("kPa")) {
                pressureRR = (int)(pressureRR - pressureRR*0.001f);
            }

            // Bytes 27 to 37 are eleven unsigned single-byte states, from malfunction through
            // bonnet, in this order.
            malfunction = (Data[idx++] & 0xFF);
            headlamp = (Data[idx++] & 0xFF);
            brakelampL = (Data[idx++] & 0xFF);
            brakelampR = (Data[idx++] & 0xFF);
            tailgate = (Data[idx++] & 0xFF);
            doorFL = (Data[idx++] & 0xFF);
            doorFR = (Data[idx++] & 0xFF);
            doorRL = (Data[idx++] & 0xFF);
            doorRR = (Data[idx++] & 0xFF);
            coolantTemp = (Data[idx++] & 0xFF);
            bonnet = (Data[idx++] & 0xFF);
        }

        /* m_iUcInfo ~  */
        {
            // Bytes 38 to 53 hold the four tpms floats, which are passed on through the
            // set_iTemperature setters.
            int idx = 38;

            temp4Buf[3] = Data[idx++];
            temp4Buf[2] = Data[idx++];
            temp4Buf[1] = Data[idx++];
            temp4Buf[0] = Data[idx++];
            tpmsFL = StructureConvertHelper.bytesToFloat(temp4Buf, 2);

            temp4Buf[3] = Data[idx++];
            temp4Buf[2] = Data[idx++];
            temp4Buf[1] = Data[idx++];
            temp4Buf[0] = Data[idx++];
            tpmsFR = StructureConvertHelper.bytesToFloat(temp4Buf, 2);

            temp4Buf[3] = Data[idx++];
            temp4Buf[2] = Data[idx++];
            temp4Buf[1] = Data[idx++];
            temp4Buf[0] = Data[idx++];
            tpmsRL = StructureConvertHelper.bytesToFloat(temp4Buf, 2);

            temp4Buf[3] = Data[idx++];
            temp4Buf[2] = Data[idx++];
            temp4Buf[1] = Data[idx++];
            temp4Buf[0] = Data[idx++];
            tpmsRR = StructureConvertHelper.bytesToFloat(temp4Buf, 2);

            // The socState byte is read only when the frame is longer than 54 bytes; otherwise the
            // previous value is kept.
            if(Data.length > 54) {
                socState = (Data[idx++] & 0xFF);
            }
        }

        VehicleStateInfo vehicleStateInfo = new VehicleStateInfo();

        vehicleStateInfo.set_iPressure_FL(pressureFL);
        vehicleStateInfo.set_iPressure_FR(pressureFR);
        vehicleStateInfo.set_iPressure_RL(pressureRL);
        vehicleStateInfo.set_iPressure_RR(pressureRR);
        vehicleStateInfo.set_iBatteryV(battV);
        vehicleStateInfo.set_iBatteryC(battC);
        vehicleStateInfo.set_iBatteryAging(battHealth);
        vehicleStateInfo.set_iBatteryCharge(battCharge);
        vehicleStateInfo.set_iBatteryCapacity(battCapacity);
        vehicleStateInfo.set_iMalFunction(malfunction);
        vehicleStateInfo.set_iHeadLamp(headlamp);
        vehicleStateInfo.set_iBreakLamp_L(brakelampL);
        vehicleStateInfo.set_iBreakLamp_R(brakelampR);
        vehicleStateInfo.set_iTailgate(tailgate);
        vehicleStateInfo.set_iDoor_FL(doorFL);
        vehicleStateInfo.set_iDoor_FR(doorFR);
        vehicleStateInfo.set_iDoor_RL(doorRL);
        vehicleStateInfo.set_iDoor_RR(doorRR);
        vehicleStateInfo.set_iCoolant_Temp(coolantTemp);
        vehicleStateInfo.set_iUcBonnect(bonnet);
        vehicleStateInfo.set_iTemperature_FL(tpmsFL);
        vehicleStateInfo.set_iTemperature_FR(tpmsFR);
        vehicleStateInfo.set_iTemperature_RL(tpmsRL);
        vehicleStateInfo.set_iTemperature_RR(tpmsRR);

        if(socState > 0) {
            vehicleStateInfo.set_iSocState(socState);
        }else {
            vehicleStateInfo.set_iSocState(0);
        }

        /* 기동 데이터 저장 */
        if(GlobalConstant.s2_saveFlag == 0) {
            s_s2Data = StructureConvertHelper.bytesToHexaString2(Data);
            // Start and end handling works as in slow1 but uses s2_saveFlag: a non-empty start
            // frame moves the flag from 0 to 1, and flag 2 stores the end frame and resets the
            // flag to 0.
            if(!s_s2Data.isEmpty()) {
                StartEndData.getInstance(mContext).setS_s2Data(s_s2Data);
                GlobalConstant.s2_saveFlag = 1;
            }
        }

        if(GlobalConstant.s2_saveFlag == 2) {
            e_s2Data = StructureConvertHelper.bytesToHexaString2(Data);
            StartEndData.getInstance(mContext).setE_s2Data(e_s2Data);
            GlobalConstant.s2_saveFlag = 0;
        }

        return vehicleStateInfo;
    }

    public synchronized EngineStatusInfo getParsingEngineStatus(byte[] Data) {
        // Only byte 0 is read: exactly 1 gives 1, and every other value, including 0, gives 0. The
        // field stays -1 until the first call.
        final int engineRun = Data[0] & 0xFF;
        isEngineOn = engineRun == ENGINE_ON ? 1 : 0;

        EngineStatusInfo engineStatusInfo = new EngineStatusInfo();
        engineStatusInfo.setEngineRun(isEngineOn);

        return engineStatusInfo;
    }

    /**
     * Moving average of positive integers over at most 64 samples held in a list; add recomputes
     * the total, and average divides that total by the number of samples held.
     */
    private static class IntegerMovingAverageFilter {
        protected int mBufferSize;
        protected int mIndex;
        protected long mDividerSize;
        protected long mTotalValue;
        protected List<Integer> mBuffer;

        /**
         * mDividerSize is the window length and mBufferSize is one more. clear runs here through
         * virtual dispatch, so a subclass override also runs during construction.
         */
        public IntegerMovingAverageFilter(int divider) {
            mDividerSize = divider;
            mBufferSize = divider + 1;
            mBuffer = new ArrayList<>();
            clear();
        }

        public void add(int value) {
            // Zero and negative values are dropped without touching the list, so the average stays
            // where it was.
            if(value > 0) {

                mBuffer.add(value);

                // 버퍼가 다 차면 첫번째 값을 리무브시킨다(오래된 값이 삭제된다..)
                if (mBuffer.size() == 65) {
                    // When the list reaches 65 entries the oldest one is removed, so after any add
                    // the list holds at most 64.
                    mBuffer.remove(0);
                }

                // The total is summed again from the whole list each time; 64 byte-sized inputs
                // stay well within int range.
                int total = 0;

                for (int i = 0; i < mBuffer.size(); i++) {
                    total += mBuffer.get(i);
                }
                mTotalValue = total;
            }
        }

        public int average() {
            // The list never exceeds 64 after add, so the first branch applies whenever the list
            // is non-empty. An empty list falls to the second branch with a total of 0 and returns
            // 0. Division truncates, so a total of 3264 over 64 gives 51.
            return (int) ((mBuffer.size() < 65 && mBuffer.size() > 0 ) ? (mTotalValue / mBuffer.size()) : (mTotalValue / mDividerSize));
        }

        public void clear() {
            mBuffer.clear();
            mTotalValue = 0;
            mIndex = 0;
        }
    }

    /**
     * Variant whose first add fills the window with that value. A first reading of 50 leaves 64
     * copies of 50 and an average of 50; a next reading of 114 replaces one 50 and yields 3264 /
     * 64 = 51.
     */
    private static class PresetIntegerMovingAverageFilter extends IntegerMovingAverageFilter {
        protected boolean mIsInitializedPreset;

        public PresetIntegerMovingAverageFilter(int divider) {
            super(divider);
        }

        @Override
        public void add(int value) {
            // The flag is set before the fill, and the fill calls the base add directly, so it
            // never re-enters this override. A first value of 0 or less still sets the flag but
            // adds nothing, so no preset happens until clear runs.
            if (!mIsInitializedPreset) {
                mIsInitializedPreset = true;

                setBufferWithValue(value);
            }

            super.add(value);
        }

        @Override
        public void clear() {
            // Resetting the flag makes the next add preset the window again.
            mIsInitializedPreset = false;

            super.clear();
        }

        protected void setBufferWithValue(int value) {
            // Calls the base add mBufferSize times, one more than the 64-entry cap, so the trim
            // leaves exactly 64 copies.
            for (int i = 0; i < mBufferSize; i++) {
                super.add(value);
            }
        }
    }

}
