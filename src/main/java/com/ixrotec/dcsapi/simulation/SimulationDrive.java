/*
 * Fabricates changing vehicle telemetry for a gauge display without a real vehicle. It keeps one
 * shared instance whose fields hold the current simulated values, so each call to getDriveInfo,
 * getEtcInfo or getVehicleStateInfo moves on from where the last call stopped. Most values bounce
 * between a lower and upper bound by a fixed step, and the rest are read as text from SimulConfig
 * by key and parsed. getDriveInfo updates and returns the same DriveInfo object every time, while
 * the other two getters build a new object per call. reset() restarts the odometer, run-time and
 * door counters.
 */
package com.ixrotec.dcsapi.simulation;

import android.util.Log;

import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.model.drivegauge.DriveInfo;
import com.ixrotec.dcsapi.model.drivegauge.ETCInfo;
import com.ixrotec.dcsapi.model.drivegauge.VehicleStateInfo;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class SimulationDrive {

	/**
	 * Created on the first getInstance call and kept for the life of the process, so all callers
	 * share the same counters.
	 */
	private static SimulationDrive simulationDrive = null;
	
	/**
	 * The symbols are forced to an English locale with '.' as separator, so text from
	 * decimalFormat1 can be parsed back by Float.valueOf whatever the device locale is.
	 */
	private DecimalFormatSymbols dfs = null;
	private DecimalFormat decimalFormat1 = null;
	
	private DriveInfo driveInfo = null;
	private ETCInfo etcInfo = null;
	private VehicleStateInfo vehicleStateInfo = null;
	
	/**
	 * Counts getDriveInfo calls from 1 to 5 and is set back to 0 on the fifth. This makes some
	 * values update only on certain calls within each cycle of five.
	 */
	int fastcount = 0;

	private SimulationDrive() {
		dfs = new DecimalFormatSymbols(Locale.ENGLISH);
		dfs.setDecimalSeparator('.');
		decimalFormat1 = new DecimalFormat(".#");		// 소수 첫째 자리까지 표시
		decimalFormat1.setDecimalFormatSymbols(dfs);
		
		driveInfo = new DriveInfo();
		etcInfo = new ETCInfo();
		vehicleStateInfo = new VehicleStateInfo();
		
		doorCount = 0;
	}

	/**
	 * Creates the instance lazily on the first call; later calls return that same object.
	 */
	public static SimulationDrive getInstance() {
		if(simulationDrive == null){
			simulationDrive = new SimulationDrive();
		}
		
		return simulationDrive;
	}
	
	/**
	 * Clears only the accumulating counters: odometer, engine run time, acceleration and
	 * retardation times and doorCount, so door thresholds count from zero again. The bouncing
	 * values and fastcount keep their current positions.
	 */
	public void reset() {
		OFFSET_ODOA  = 0.0f;
		odometerA    = 0.0f;
		engineRun_t  = 0;		
		m_usSpd_Retardation_t = 0;
		m_usSpd_Acceleraion_t = 0;
		doorCount = 0;		
	}

	/**
	 * Read from the "driveinfo_speed" key on every fifth call and used only to grow odometerA.
	 */
	private int speed = 0;
	
	// Drive information
	private int speedDSP = 70;	// Vehicle speed
	/**
	 * The step is replaced by ±20 in getDriveInfo before first use, so the initial offset of 1 is
	 * never added.
	 */
	final int MIN_SPEEDDSP = 70;
	final int MAX_SPEEDDSP = 120;	
	int OFFSET_SPEEDDSP = 1;
	
	private int rpm = 500;		// Engine speed
	final int MIN_RPM = 500;
	final int MAX_RPM = 3000;	
	int OFFSET_RPM = 10;
	
	/**
	 * Grows by OFFSET_ERT on every fifth getDriveInfo call and wraps to 0 once it reaches MAX_ERT.
	 */
	private int engineRun_t = 0;
	final int MAX_ERT = 2000000000;
	int OFFSET_ERT = 2;
	
	private float mileageA = 0.0f, fuel_i = 0.0f, fuel_t = 0.0f;
	
	/**
	 * Total distance, grown by speed / 3600 on every fifth call; OFFSET_ODOA holds the last
	 * increment.
	 */
	private float odometerA = 0.0f;
	final int MAX_ODOA = 2000000000;
	float OFFSET_ODOA = 0.0f;
	private float odometerT = 5500;

	/**
	 * Toggled between 0 and 1 rather than stepped; the offset itself becomes the new value.
	 */
	private int footBrake = 0;	
	final int MIN_BRAKE = 0;
	final int MAX_BRAKE = 1;	
	int OFFSET_BRAKE = 1;	

	private String gearMode = "P";	// Gear mode
	
	private int gearStage = 0;	// Gear stage
	final int MIN_GEARSTAGE = 0;
	final int MAX_GEARSTAGE = 1;	
	int OFFSET_GEARSTAGE = 1;
	
	private int fuelCut = 0;
	final int MIN_FUELCUT = 0;
	final int MAX_FUELCUT = 1;	
	int OFFSET_FUELCUT = 1;
	
	/**
	 * Starts below MIN_FUELLEV, so the first calls climb 2, 4, … before the 10–100 bounce begins.
	 */
	private int fuelLev = 0;
	final int MIN_FUELLEV = 10;
	final int MAX_FUELLEV = 100;	
	int OFFSET_FUELLEV = 2;
	
	private int accPos = 0;
	final int MIN_ACCPOS = 0;
	final int MAX_ACCPOS = 1;	
	int OFFSET_ACCPOS = 1;
	
	private int engineLoad = 0;
	final int MIN_ENGINELOAD = 50;
	final int MAX_ENGINELOAD = 80;	
	int OFFSET_ENGINELOAD = 1;
	
	// ETC Info
	private int acu1 = 0, acu2 = 0, acu3 = 0, acu4 = 0;
	
	/**
	 * Starts at 0 and climbs by 2 to 100 before it begins bouncing between 100 and 300.
	 */
	private int speedMax = 0;
	final int MIN_SPEEDMAX = 100;
	final int MAX_SPEEDMAX = 300;	
	int OFFSET_SPEEDMAX = 2;
	
	private int speedAver = 0;
	final int MIN_SPEEDAVER = 100;
	final int MAX_SPEEDAVER = 180;	
	int OFFSET_SPEEDAVER = 10;
	
	private int spdSection_t0 = 0, spdSection_t1 = 0, spdSection_t2 = 0, spdSection_t3 = 0;
	private int spdSection_t4 = 0, spdSection_t5 = 0, spdSection_t6 = 0, spdSection_t7 = 0;
	private int spdSection_t8 = 0, spdSection_t9 = 0, spdSection_t10 = 0, spdSection_t11 = 0;
	private int spdSection_t12 = 0, spdSection_t13 = 0, spdSection_t14 = 0, spdSection_t15 = 0;
	
	private int engine_idle_t = 0, stop_t = 0, brake_t = 0, inertia_t = 0, general_t = 0;

	/**
	 * Both time counters are cleared by reset() but set to fixed values in getEtcInfo.
	 */
	private int m_usSpd_Retardation_t = 0;
	final int MAX_SPEED_RETARDATION = 1000;

	private int m_usSpd_Acceleraion_t = 0;
	final int MAX_SPEED_ACCELERATION = 1000;
	
	private int m_ucRpm_max = 0;
	private int m_ucRpm_aver = 0;
	
	private int iCornering = 0;

	/**
	 * Starts at 0 and climbs by 1.0 until it reaches the 14–15 band, then alternates between 14
	 * and 15.
	 */
	private float battV = 0.0f;
	final float MIN_BATTV = 14.0f;
	final float MAX_BATTV = 15.0f;	
	float OFFSET_BATTV = 1.0f;
	
	private float battC = 0.0f;
	final float MIN_BATTC = 0.8f;
	final float MAX_BATTC = 0.9f;
	float OFFSET_BATTC = 0.1f;
	
	private int battCharge = 0;
	final int MIN_BATTCHARGE = 70;
	final int MAX_BATTCHARGE = 90;
	int OFFSET_BATTCHARGE = 2;
	
	private int battHealth = 0;
	final int MIN_BATTHEALTH = 10;
	final int MAX_BATTHEALTH = 100;
	int OFFSET_BATTHEALTH = 5;
	
	private int battCapacity = 0;
	final int MIN_BATTCAPA = 90;
	final int MAX_BATTCAPA = 100;
	int OFFSET_BATTCAPA = 1;
	
	private float pressureFL = 0.0f, pressureFR = 0.0f, pressureRL = 0.0f, pressureRR = 0.0f;
	private int temperatureFL = 0, temperatureFR = 0, temperatureRL = 0, temperatureRR = 0;	
	
	private int malfunction = 0;
	private int headlamp = 0;
	private int brakelampL = 0;
	private int brakelampR = 0;
	private int tailgate = 0;
	private int doorFL = 0;
	private int doorFR = 0;
	private int doorRL = 0;
	private int doorRR = 0;
	
	/**
	 * Starts at 0 and rises by 1 each getVehicleStateInfo call until it bounces between 90 and
	 * 100.
	 */
	private int coolantTemp = 0;
	final int MIN_COOL_T = 90;
	final int MAX_COOL_T = 100;	
	int OFFSET_COOL_T = 1;
	
	/**
	 * Counts getVehicleStateInfo calls since creation or reset(); door flags compare it with their
	 * configured values.
	 */
	public int doorCount = 0;
	private static final int DOOR_COUNT_OFFSET = 2;
	
	/**
	 * Updates the shared driveInfo in place and returns it, so a caller that holds the object sees
	 * later changes too.
	 */
	public DriveInfo getDriveInfo() {
		
		fastcount++;
		
    	// The direction flips only after a bound is passed, so the value overshoots: from 70 it
    	// runs 90, 110, 130, 110, 90, 70, 90 and so reports 70 to 130.
    	if(speedDSP >= MAX_SPEEDDSP) {
    		OFFSET_SPEEDDSP = -20;
    	} else if(speedDSP <= MIN_SPEEDDSP) {
    		OFFSET_SPEEDDSP = 20;
    	}
    	
    	speedDSP += OFFSET_SPEEDDSP;
    	driveInfo.set_iSpeed(speedDSP);
		
		// Runs on the second and fourth call of each five. From 0 the load goes 30, 60, 90, 60,
		// 30, 60 …, because the step of 30 skips over both bounds.
		if(fastcount % 2 == 0) {
			
	    	if(engineLoad >= MAX_ENGINELOAD) {
	    		OFFSET_ENGINELOAD = -30;
	    	} else if(engineLoad <= MIN_ENGINELOAD) {
	    		OFFSET_ENGINELOAD = 30;
	    	}
	    	
	    	engineLoad += OFFSET_ENGINELOAD;
	    	driveInfo.set_iEngineLoad(engineLoad);
	    	
		}
		
		// Runs only on the third call of each five. The rpm steps by 300 from 500 and reaches 3200
		// before turning back, since 2900 is still below MAX_RPM.
		if((fastcount % 3) == 0) {
        	            	
        	if(rpm >= MAX_RPM) {
        		OFFSET_RPM = -300;
        	} else if(rpm <= MIN_RPM) {
        		OFFSET_RPM = 300;
        	}
    				
    		rpm += OFFSET_RPM;
    		driveInfo.set_iRPM(rpm);
    	
        } 
        		
        // Runs on the fifth call, which then resets fastcount, so this block updates once per five
        // getDriveInfo calls.
        if((fastcount % 5) == 0) {
        	
        	// A value that is not an integer makes Integer.valueOf throw NumberFormatException,
        	// and the call then fails before any later field is updated.
        	speed = Integer.valueOf(SimulConfig.getValueFromKey("driveinfo_speed"));
       	
        	if(engineRun_t >= MAX_ERT) {
        		engineRun_t = 0;
        	} else {
        		engineRun_t += OFFSET_ERT;
        	}

        	Log.d("Mina Cho", "engineRun_t : " + engineRun_t);
        	
        	driveInfo.set_iEngineRun(engineRun_t);        	        	
        	        	 	    
    	    if(odometerA >= MAX_ODOA) {
    	    	OFFSET_ODOA  = 0.0f;
    	    	odometerA    = 0.0f;
            } else {
            	// 1000 / 3600 * 0.001 reduces to speed / 3600; for example, a speed of 72 adds
            	// 0.02 per update.
            	OFFSET_ODOA  = speed * 1000.0f /3600.0f * 0.001f;
            	odometerA    = odometerA + OFFSET_ODOA;
            }
    	    
    	    driveInfo.set_iOdometerRun(odometerA);
    	    // odometerT stays at its initial 5500 because nothing in this class changes it.
    	    driveInfo.set_iOdometerTrip(odometerT );
        	    
    		// Each update reports the opposite of the last one, 1, 0, 1 …; accPos and fuelCut
    		// below follow the same pattern.
    		if( footBrake >= MAX_BRAKE )
    			OFFSET_BRAKE = 0;
    		else if( footBrake <= MIN_BRAKE )
    			OFFSET_BRAKE = 1;  			
    		
    		footBrake = OFFSET_BRAKE;	        	    
    	    driveInfo.set_iBrakePedal(footBrake);
    	    
    		if( accPos >= MAX_ACCPOS )
    			OFFSET_ACCPOS = 0;
    		else if( accPos <= MIN_ACCPOS )
    			OFFSET_ACCPOS = 1;  			
    		
    		accPos = OFFSET_ACCPOS;	        	    
    	    driveInfo.set_iAccelPos(accPos );
    	    
    	    if( fuelCut >= MAX_FUELCUT )
    			OFFSET_FUELCUT = 0;
    		else if( fuelCut <= MIN_FUELCUT )
    			OFFSET_FUELCUT = 1;  			
    		
    		fuelCut = OFFSET_FUELCUT;	        	    
    	    driveInfo.set_iFuelCut(fuelCut );
    	    
    	    // The step of 2 hits both bounds exactly, so after the first climb from 0 the level
    	    // runs between 10 and 100.
    	    if( fuelLev >= MAX_FUELLEV )
    			OFFSET_FUELLEV = -2;
    		else if( fuelLev <= MIN_FUELLEV )
    			OFFSET_FUELLEV = 2;  			
    		
    	    fuelLev += OFFSET_FUELLEV;	        	    
    	    driveInfo.set_iFuelLevel(fuelLev );        	   
    	    
    	    driveInfo.set_iavailableRun(0);        	    
    	    driveInfo.set_dAvgUseFule(0);        	                    	    
        	    
    	    // Re-read on every update, so a changed config value takes effect on the next fifth
    	    // call.
    	    mileageA = Float.valueOf(SimulConfig.getValueFromKey("driveinfo_fuel_efficiency"));
    	    driveInfo.set_dFueEfficiency(mileageA);        	    
    	    driveInfo.set_dMomentUseFule(fuel_i);        	    
    	    // The factors cancel to odometerA / mileageA; for example, 12 / 15 = 0.8. A config
    	    // efficiency of 0 gives Infinity, or NaN while the odometer is still 0, because float
    	    // division does not throw.
    	    fuel_t = (1.0f / (mileageA *1000.0f / 1000.0f) * 0.001f) * (odometerA * 1000.0f);
    	    driveInfo.set_dTotalFuel(fuel_t);               	    
    	    driveInfo.set_iDrivePattern(0);        	                    	    
        	               		       	    
            // Clearing the counter restarts the five-call cycle, so the %2 and %3 checks above
            // always see values from 1 to 4.
            fastcount = 0;
        }
		
		// Runs on every call, so the stage alternates 1, 0, 1 … while the mode is always reported
		// as "P".
		if( gearStage >= MAX_GEARSTAGE )
			OFFSET_GEARSTAGE = 0;
		else if( gearStage <= MIN_GEARSTAGE )
			OFFSET_GEARSTAGE = 1;  			
		
		gearStage = OFFSET_GEARSTAGE;
		driveInfo.set_iGearStage(gearStage);		        	    
		driveInfo.set_strGearMode("P");	      
		
		return driveInfo;
	}
	
	/**
	 * Builds a fresh ETCInfo each call. Only the top speed and average speed bounce; every other
	 * field comes from a fixed value or a SimulConfig key.
	 */
	public ETCInfo getEtcInfo() {
		etcInfo = new ETCInfo();
        
        etcInfo.set_iEmergencyLevel(1);         
        etcInfo.set_iAirbag1(acu1);
        etcInfo.set_iAirbag2(acu2);
        etcInfo.set_iAirbag3(acu3);
        etcInfo.set_iAirbag4(acu4);
        
        // The step of 2 hits both bounds exactly, so after climbing from 0 the value runs between
        // 100 and 300.
        if( speedMax >= MAX_SPEEDMAX )
			OFFSET_SPEEDMAX = -2;
		else if( speedMax <= MIN_SPEEDMAX )
			OFFSET_SPEEDMAX = 2;  			
		
        speedMax += OFFSET_SPEEDMAX;        
        etcInfo.set_iHighSpeed(speedMax);      

        // Climbs from 0 in steps of 10, then runs between 100 and 180.
        if( speedAver >= MAX_SPEEDAVER )
			OFFSET_SPEEDAVER = -10;
		else if( speedAver <= MIN_SPEEDAVER )
			OFFSET_SPEEDAVER = 10;        
        
        speedAver += OFFSET_SPEEDAVER;
        etcInfo.set_iAvgSpeed(speedAver);
        
        // Every configured key is parsed as an int, so a missing or non-integer entry makes
        // Integer.valueOf throw NumberFormatException.
        int pattern_drive_idling = Integer.valueOf(SimulConfig.getValueFromKey("pattern_drive_idling"));
        etcInfo.set_fDPattern0(pattern_drive_idling); 
        int pattern_drive_stop = Integer.valueOf(SimulConfig.getValueFromKey("pattern_drive_stop"));
        etcInfo.set_fDPattern1(pattern_drive_stop);
        int pattern_drive_braking = Integer.valueOf(SimulConfig.getValueFromKey("pattern_drive_braking"));
        etcInfo.set_fDPattern2(pattern_drive_braking);
        int pattern_drive_coasting = Integer.valueOf(SimulConfig.getValueFromKey("pattern_drive_coasting"));
        etcInfo.set_fDPattern3(pattern_drive_coasting);
        int pattern_drive_driving = Integer.valueOf(SimulConfig.getValueFromKey("pattern_drive_driving"));	        
        etcInfo.set_fDPattern4(pattern_drive_driving);
        
        int pattern_speed_0 = Integer.valueOf(SimulConfig.getValueFromKey("pattern_speed_0"));
        etcInfo.set_fAccSpeed0(pattern_speed_0);        
        int pattern_speed_1 = Integer.valueOf(SimulConfig.getValueFromKey("pattern_speed_1"));
        etcInfo.set_fAccSpeed1(pattern_speed_1);
        int pattern_speed_2 = Integer.valueOf(SimulConfig.getValueFromKey("pattern_speed_2"));
        etcInfo.set_fAccSpeed2(pattern_speed_2);
        int pattern_speed_3 = Integer.valueOf(SimulConfig.getValueFromKey("pattern_speed_3"));
        etcInfo.set_fAccSpeed3(pattern_speed_3);
        int pattern_speed_4 = Integer.valueOf(SimulConfig.getValueFromKey("pattern_speed_4"));
        etcInfo.set_fAccSpeed4(pattern_speed_4);
        
        int pattern_speed_5 = Integer.valueOf(SimulConfig.getValueFromKey("pattern_speed_5"));
        etcInfo.set_fAccSpeed5(pattern_speed_5);
        
        int pattern_speed_6 = Integer.valueOf(SimulConfig.getValueFromKey("pattern_speed_6"));
        etcInfo.set_fAccSpeed6(pattern_speed_6);
        int pattern_speed_7 = Integer.valueOf(SimulConfig.getValueFromKey("pattern_speed_7"));
        etcInfo.set_fAccSpeed7(pattern_speed_7);
        int pattern_speed_8 = Integer.valueOf(SimulConfig.getValueFromKey("pattern_speed_8"));
        etcInfo.set_fAccSpeed8(pattern_speed_8);
        int pattern_speed_9 = Integer.valueOf(SimulConfig.getValueFromKey("pattern_speed_9"));
        etcInfo.set_fAccSpeed9(pattern_speed_9);
        
        int pattern_speed_10 = Integer.valueOf(SimulConfig.getValueFromKey("pattern_speed_10"));
        etcInfo.set_fAccSpeed10(pattern_speed_10);
        int pattern_speed_11 = Integer.valueOf(SimulConfig.getValueFromKey("pattern_speed_11"));
        etcInfo.set_fAccSpeed11(pattern_speed_11);
        int pattern_speed_12 = Integer.valueOf(SimulConfig.getValueFromKey("pattern_speed_12"));
        etcInfo.set_fAccSpeed12(pattern_speed_12);
        int pattern_speed_13 = Integer.valueOf(SimulConfig.getValueFromKey("pattern_speed_13"));
        etcInfo.set_fAccSpeed13(pattern_speed_13);
        int pattern_speed_14 = Integer.valueOf(SimulConfig.getValueFromKey("pattern_speed_14"));
        etcInfo.set_fAccSpeed14(pattern_speed_14);
        int pattern_speed_15 = Integer.valueOf(SimulConfig.getValueFromKey("pattern_speed_15"));
        etcInfo.set_fAccSpeed15(pattern_speed_15);
        
        int iCornering = Integer.valueOf(SimulConfig.getValueFromKey("KEY_CORNERING"));        
        etcInfo.set_iCornering(iCornering); 
        int iProtocolVer = Integer.valueOf(SimulConfig.getValueFromKey("KEY_PROTOCOL_VER"));        
        etcInfo.set_iProtocolVer(iProtocolVer);

        // These fixed values replace whatever reset() cleared, so each ETCInfo reports 2 and 3.
        m_usSpd_Acceleraion_t = 2;
        etcInfo.set_iSpd_Acceleration_t(m_usSpd_Acceleraion_t);
        m_usSpd_Retardation_t = 3;
        etcInfo.set_iSpd_Retardation_t(m_usSpd_Retardation_t);
        
        int iRpm_Max = Integer.valueOf(SimulConfig.getValueFromKey("KEY_RPM_MAX"));        
        etcInfo.set_iRpm_Max(iRpm_Max);
        int iRpm_Aver = Integer.valueOf(SimulConfig.getValueFromKey("KEY_RPM_AVER"));        
        etcInfo.set_iRpm_Aver(iRpm_Aver);
        int iFuel_Total = Integer.valueOf(SimulConfig.getValueFromKey("KEY_FUEL_TOTAL"));        
        etcInfo.set_iFuelTotal(iFuel_Total);
        int iSpeed_Max = Integer.valueOf(SimulConfig.getValueFromKey("KEY_SPEED_MAX"));        
        etcInfo.set_iSpeedMax(iSpeed_Max);
        int iSpeed_Aver = Integer.valueOf(SimulConfig.getValueFromKey("KEY_SPEED_AVER"));        
        etcInfo.set_iSpeedAver(iSpeed_Aver);
        
        return etcInfo;
	}	

	/**
	 * Builds a new VehicleStateInfo each call. It fills the bouncing battery and coolant values
	 * first, then tire data read from config, and finally the door flags, which depend on
	 * doorCount.
	 */
	public VehicleStateInfo getVehicleStateInfo() {
		vehicleStateInfo = new VehicleStateInfo();
		
		if( battV >= MAX_BATTV )
			OFFSET_BATTV = -1.0f;
		else if( battV <= MIN_BATTV )
			OFFSET_BATTV = 1.0f;
		
		battV += OFFSET_BATTV;		
		vehicleStateInfo.set_iBatteryV(battV);
		
		// The 0.011 step is added to a float, so the value drifts with rounding. After climbing
		// from 0 it moves back and forth around the 0.8–0.9 band rather than landing exactly on
		// either bound.
		if( battC >= MAX_BATTC )
			OFFSET_BATTC = -0.011f;
		else if( battC <= MIN_BATTC )
			OFFSET_BATTC = 0.011f;
		
		battC += OFFSET_BATTC;		
		vehicleStateInfo.set_iBatteryC(battC);
		

		if( battHealth >= MAX_BATTHEALTH )
			OFFSET_BATTHEALTH = -5;
		else if( battHealth <= MIN_BATTHEALTH )
			OFFSET_BATTHEALTH = 5;

		vehicleStateInfo.set_iBatteryAging(95);				
		
		if( battCharge >= MAX_BATTCHARGE )
			OFFSET_BATTCHARGE = -2;
		else if( battCharge <= MIN_BATTCHARGE )
			OFFSET_BATTCHARGE = 2;
		
		vehicleStateInfo.set_iBatteryCharge(95);

		if( battCapacity >= MAX_BATTCAPA )
			OFFSET_BATTCAPA = -1;
		else if( battCapacity <= MIN_BATTCAPA )
			OFFSET_BATTCAPA = 1;
		
		vehicleStateInfo.set_iBatteryCapacity(60);
		
		vehicleStateInfo.set_iMalFunction(malfunction);
		vehicleStateInfo.set_iHeadLamp(headlamp);
		vehicleStateInfo.set_iBreakLamp_L(brakelampL);
		vehicleStateInfo.set_iBreakLamp_R(brakelampR);
		vehicleStateInfo.set_iTailgate(tailgate);
		vehicleStateInfo.set_iDoor_FL(doorFL);        	    
		vehicleStateInfo.set_iDoor_FR(doorFR);        	    
		vehicleStateInfo.set_iDoor_RL(doorRL);        	    
		vehicleStateInfo.set_iDoor_RR(doorRR);		

		if( coolantTemp >= MAX_COOL_T )
			OFFSET_COOL_T = -1;
		else if( coolantTemp <= MIN_COOL_T )
			OFFSET_COOL_T = 1;
		
		coolantTemp += OFFSET_COOL_T;
		vehicleStateInfo.set_iCoolant_Temp(coolantTemp); 
		
		// Config pressures are read as whole kPa numbers and converted only for the "psi" or "bar"
		// unit. Any other unit reports the raw number.
		int temppressure = Integer.valueOf(SimulConfig.getValueFromKey("tpms_fl"));    	
    	pressureFL = temppressure;        	
    	
    	if(GlobalConstant.pressureUnit.equalsIgnoreCase("psi")) {
    		
    		// kPa -> psi
    		pressureFL = (temppressure * 0.145038f);
    		
    	} else if(GlobalConstant.pressureUnit.equalsIgnoreCase("bar")) {

    		// kPa -> bar
    		pressureFL = (temppressure * 0.01f);
    		
    	}
    	        	    
    	// Rounds to one decimal by formatting and parsing back; for example, 230 kPa in psi is
    	// 33.35874, which becomes 33.4, and in bar it is 2.3.
    	pressureFL = Float.valueOf(decimalFormat1.format(pressureFL));
		vehicleStateInfo.set_iPressure_FL(pressureFL);
		
    	temppressure = Integer.valueOf(SimulConfig.getValueFromKey("tpms_fr"));
    	pressureFR = temppressure;    

    	if(GlobalConstant.pressureUnit.equalsIgnoreCase("psi")) {
    		
    		pressureFR = (temppressure * 0.145038f);
    	} else if(GlobalConstant.pressureUnit.equalsIgnoreCase("bar")) {

    		pressureFR = (temppressure * 0.01f);
    	}
    	       	   
    	pressureFR = Float.valueOf(decimalFormat1.format(pressureFR));
		vehicleStateInfo.set_iPressure_FR(pressureFR);
    	
    	temppressure = Integer.valueOf(SimulConfig.getValueFromKey("tpms_rl"));
    	pressureRL = temppressure;     	

    	if(GlobalConstant.pressureUnit.equalsIgnoreCase("psi")) {
    		
    		pressureRL = (temppressure * 0.145038f);
    	} else if(GlobalConstant.pressureUnit.equalsIgnoreCase("bar")) {

    		pressureRL = (temppressure * 0.01f);
    	}
    	           	    	
    	pressureRL = Float.valueOf(decimalFormat1.format(pressureRL));
		vehicleStateInfo.set_iPressure_RL(pressureRL);
    	
    	temppressure = Integer.valueOf(SimulConfig.getValueFromKey("tpms_rr"));
    	pressureRR = temppressure;    	
    	    	
    	if(GlobalConstant.pressureUnit.equalsIgnoreCase("psi")) {
    		
    		pressureRR = (temppressure * 0.145038f);
    	} else if(GlobalConstant.pressureUnit.equalsIgnoreCase("bar")) {

    		pressureRR = (temppressure * 0.01f);
    	}
    	           	    
    	pressureRR = Float.valueOf(decimalFormat1.format(pressureRR));
		vehicleStateInfo.set_iPressure_RR(pressureRR);
    	
		// Tire temperatures are passed through unchanged from config.
		int temper = Integer.valueOf(SimulConfig.getValueFromKey("tire_fl_temper"));
		temperatureFL = temper;	
		vehicleStateInfo.set_iTemperature_FL(temperatureFL);
		
		temper      = Integer.valueOf(SimulConfig.getValueFromKey("tire_fr_temper"));
		temperatureFR = temper;
		vehicleStateInfo.set_iTemperature_FR(temperatureFR);
		
		temper          = Integer.valueOf(SimulConfig.getValueFromKey("tire_rl_temper"));
		temperatureRL = temper;
		vehicleStateInfo.set_iTemperature_RL(temperatureRL);
		
		temper          = Integer.valueOf(SimulConfig.getValueFromKey("tire_rr_temper"));
		temperatureRR = temper;
		vehicleStateInfo.set_iTemperature_RR(temperatureRR);
			
		// Incremented before the checks, so the first call after creation or reset compares
		// against 1.
		doorCount++;
		
		// A door reports open once doorCount reaches its configured value * DOOR_COUNT_OFFSET; 0 keeps it closed
		int door = Integer.valueOf(SimulConfig.getValueFromKey("door_fl"));
		if(door == 0) {
			vehicleStateInfo.set_iDoor_FL(0);
		} else {			
			// For example, door_fl = 3 opens from the sixth call onward, since 3 * 2 = 6. Until
			// then the flag keeps the 0 copied from doorFL above. A negative configured value
			// makes the threshold negative, so the door reports open at once.
			if(doorCount >= (door * DOOR_COUNT_OFFSET)) {
				vehicleStateInfo.set_iDoor_FL(1);
			}			
		}

		door = Integer.valueOf(SimulConfig.getValueFromKey("door_fr"));
		if(door == 0) {
			vehicleStateInfo.set_iDoor_FR(0);
		} else {			
			if(doorCount >= (door * DOOR_COUNT_OFFSET)) {
				vehicleStateInfo.set_iDoor_FR(1);
			}			
		}

		door = Integer.valueOf(SimulConfig.getValueFromKey("door_rl"));
		if(door == 0) {
			vehicleStateInfo.set_iDoor_RL(0);
		} else {			
			if(doorCount >= (door * DOOR_COUNT_OFFSET)) {
				vehicleStateInfo.set_iDoor_RL(1);
			}			
		}

		door = Integer.valueOf(SimulConfig.getValueFromKey("door_rr"));
		if(door == 0) {
			vehicleStateInfo.set_iDoor_RR(0);
		} else {			
			if(doorCount >= (door * DOOR_COUNT_OFFSET)) {
				vehicleStateInfo.set_iDoor_RR(1);
			}			
		}

		// The bonnet flag is written only here, so for non-zero values it is set only once the
		// threshold is reached.
		door = Integer.valueOf(SimulConfig.getValueFromKey("door_bonnet"));
		if(door == 0) {
			vehicleStateInfo.set_iUcBonnect(0);
		} else {			
			if(doorCount >= (door * DOOR_COUNT_OFFSET)) {
				vehicleStateInfo.set_iUcBonnect(1);
			}			
		}

		door = Integer.valueOf(SimulConfig.getValueFromKey("door_trunk"));
		if(door == 0) {
			vehicleStateInfo.set_iTailgate(0);
		} else {			
			if(doorCount >= (door * DOOR_COUNT_OFFSET)) {
				vehicleStateInfo.set_iTailgate(1);
			}			
		}
		
		// The flags for all four doors, the bonnet and the tailgate reflect this call's doorCount
		// and the values read from config on this call.
		return vehicleStateInfo;
	}

}
