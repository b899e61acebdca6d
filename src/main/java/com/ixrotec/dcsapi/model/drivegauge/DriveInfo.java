/*
 * Holds one parsed drive-data sample in plain fields with getters and setters. DriveGaugeCenter
 * reads fuel efficiency, trip odometer, engine-run and engine-ready values from it and posts the
 * whole object as the READ_DRIVE_INFO payload. Every field starts at zero except engine-ready and
 * gear mode.
 */
package com.ixrotec.dcsapi.model.drivegauge;

import java.io.Serializable;

public class DriveInfo implements Serializable {
	private int _iRPM = 0;
	private int _iSpeed = 0;
	/**
	 * Both odometer fields are floats despite the _i prefix. DriveGaugeCenter reads the trip value
	 * as the total drive distance.
	 */
	private float _iOdometerRun = 0;
	private float _iOdometerTrip = 0;
	private int _iBrakePedal = 0;
	private int _iAccelPos = 0;
	private int _iFuelCut = 0;
	private int _iFuelLevel = 0;
	private float _iavailableRun = 0;
	/**
	 * Read by DriveGaugeCenter, but its countdown logic follows _iEngineReady, not this field.
	 */
	private int _iEngineRun = 0;
	private float _dMomentUseFule = 0f;
	private float _dAvgUseFule = 0f;
	/**
	 * A value outside 0 to 50 makes DriveGaugeCenter drop the whole frame without an event.
	 */
	private float _dFueEfficiency = 0f;
	private int _iDrivePattern = 0;
	private float _dTotalFuel = 0f;

	/**
	 * Starts as an empty string, not null, so callers can use it without a null check.
	 */
	private String _strGearMode = "";
	private int _iGearStage = 0;
	private int _iEngineLoad = 0; //EngineLoad VALUE

	/**
	 * Defaults to -1, unlike the other fields. If a sample keeps -1, DriveGaugeCenter resets its
	 * engine state to uninitialised, and the next reading only seeds it.
	 */
	private int _iEngineReady = -1; //EngineReady Value
	/**
	 * Float like the odometer fields. It has getters and setters but no default other than zero.
	 */
	private float _iPower = 0;

	public int get_iEngineReady() {
		return _iEngineReady;
	}

	public void set_iEngineReady(int _iEngineReady) {
		this._iEngineReady = _iEngineReady;
	}

	public float get_iPower() {
		return _iPower;
	}

	public void set_iPower(float iPower) {
		this._iPower = iPower;
	}

	public int get_iRPM() {
		return _iRPM;
	}

	public void set_iRPM(int _iRPM) {
		this._iRPM = _iRPM;
	}

	public int get_iSpeed() {
		return _iSpeed;
	}

	public void set_iSpeed(int _iSpeed) {
		this._iSpeed = _iSpeed;
	}

	public float get_iOdometerRun() {
		return _iOdometerRun;
	}

	public void set_iOdometerRun(float _iOdometerRun) {
		this._iOdometerRun = _iOdometerRun;
	}

	public float get_iOdometerTrip() {
		return _iOdometerTrip;
	}

	public void set_iOdometerTrip(float _iOdometerTrip) {
		this._iOdometerTrip = _iOdometerTrip;
	}

	public int get_iBrakePedal() {
		return _iBrakePedal;
	}

	public void set_iBrakePedal(int _iBrakePedal) {
		this._iBrakePedal = _iBrakePedal;
	}

	public int get_iAccelPos() {
		return _iAccelPos;
	}

	public void set_iAccelPos(int _iAccelPos) {
		this._iAccelPos = _iAccelPos;
	}

	public int get_iFuelCut() {
		return _iFuelCut;
	}

	public void set_iFuelCut(int _iFuelCut) {
		this._iFuelCut = _iFuelCut;
	}

	public int get_iFuelLevel() {
		return _iFuelLevel;
	}

	public void set_iFuelLevel(int _iFuelLevel) {
		this._iFuelLevel = _iFuelLevel;
	}

	public float get_iavailableRun() {
		return _iavailableRun;
	}

	public void set_iavailableRun(float _iavailableRun) {
		this._iavailableRun = _iavailableRun;
	}

	public int get_iEngineRun() {
		return _iEngineRun;
	}

	public void set_iEngineRun(int _iEngineRun) {
		this._iEngineRun = _iEngineRun;
	}

	public float get_dMomentUseFule() {
		return _dMomentUseFule;
	}

	public void set_dMomentUseFule(float _dMomentUseFule) {
		this._dMomentUseFule = _dMomentUseFule;
	}

	public float get_dAvgUseFule() {
		return _dAvgUseFule;
	}

	public void set_dAvgUseFule(float _dAvgUseFule) {
		this._dAvgUseFule = _dAvgUseFule;
	}

	public float get_dFueEfficiency() {
		return _dFueEfficiency;
	}

	public void set_dFueEfficiency(float _dFueEfficiency) {
		this._dFueEfficiency = _dFueEfficiency;
	}

	public int get_iDrivePattern() {
		return _iDrivePattern;
	}

	public void set_iDrivePattern(int _iDrivePattern) {
		this._iDrivePattern = _iDrivePattern;
	}

	public float get_dTotalFuel() {
		return _dTotalFuel;
	}

	public void set_dTotalFuel(float _dTotalFuel) {
		this._dTotalFuel = _dTotalFuel;
	}

	public String get_strGearMode() {
		return _strGearMode;
	}

	public void set_strGearMode(String _strGearMode) {
		this._strGearMode = _strGearMode;
	}

	public int get_iGearStage() {
		return _iGearStage;
	}

	public void set_iGearStage(int _iGearStage) {
		this._iGearStage = _iGearStage;
	}

	public int get_iEngineLoad() {
		return _iEngineLoad;
	}

	public void set_iEngineLoad(int engineLoad) {
		this._iEngineLoad = engineLoad;
	}
}
