/*
 * Holds one saved snapshot of drive statistics as a mutable serializable bean: a save-time string,
 * engine-run, fuel and odometer figures, sixteen speed-range counters, five pattern counters, and
 * a few RPM, acceleration and cornering values. Each getter returns its field and each setter
 * stores its argument unchanged, with no checks, conversions or links between fields. Keeping
 * values consistent, such as the speed-range counters against the average speed, is left to
 * whoever fills the object. Each field starts at zero or the empty string, so a new instance reads
 * as an all-zero record until it is set.
 */
package com.ixrotec.dcsapi.model.drivegauge;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape. Adding,
 * removing or retyping a field changes that value, and instances serialized before the change then
 * fail to read back.
 */
public class DriveSavedInfo implements Serializable {

	/**
	 * Starts as the empty string rather than null, but the setter accepts null, so a value read
	 * after a set may be null. No date format is enforced.
	 */
	private String _strSaveTime = "";
	private int _iEngineRun = 0;
	/**
	 * Fuel values are doubles here, while ETCInfo keeps its fuel total as an int. Copying into
	 * this class widens without loss, but casting back truncates, so 12.7 becomes 12.
	 */
	private double _dFuelEfficiency = 0;
	private double _dTotalFuel = 0;
	/**
	 * Odometer values are floats, which keep about seven significant digits. For example,
	 * 123456.78 is stored as 123456.78125, and above 16777216 not every whole number can be held.
	 */
	private float _fOdometerRun = 0;
	private float _fOdometerTrip = 0;
	private int _iHighSpeed = 0;
	private int _iAvgSpeed = 0;
	/**
	 * Despite the f prefix, these counters and the pattern counters below are ints. A fractional
	 * ratio has to be rounded or scaled before it is passed in.
	 */
	private int _fAccSpeed0 = 0;
	private int _fAccSpeed1 = 0;
	private int _fAccSpeed2 = 0;
	private int _fAccSpeed3 = 0;
	private int _fAccSpeed4 = 0;
	private int _fAccSpeed5 = 0;
	private int _fAccSpeed6 = 0;
	private int _fAccSpeed7 = 0;
	private int _fAccSpeed8 = 0;
	private int _fAccSpeed9 = 0;
	private int _fAccSpeed10 = 0;
	private int _fAccSpeed11 = 0;
	private int _fAccSpeed12 = 0;
	private int _fAccSpeed13 = 0;
	private int _fAccSpeed14 = 0;
	private int _fAccSpeed15 = 0;
	private int _fDPattern0 = 0;
	private int _fDPattern1 = 0;
	private int _fDPattern2 = 0;
	private int _fDPattern3 = 0;
	private int _fDPattern4 = 0;
	/**
	 * These four names differ from ETCInfo's _iSpd_Retardation_t, _iSpd_Acceleration_t, _iRpm_Max
	 * and _iRpm_Aver, which use the same words. Code that maps between the two classes has to pair
	 * them by hand.
	 */
	private int _iRetardation = 0;
	private int _iAcceleration = 0;
	private int _iRpmMax = 0;
	private int _iRpmAver = 0;
	private int _iCornering = 0;

	/**
	 * Sets nothing beyond the field initializers and keeps a public no-argument constructor
	 * available for bean-style tools.
	 */
	public DriveSavedInfo() {

	}

	public String get_strSaveTime() {
		return _strSaveTime;
	}
	public void set_strSaveTime(String _strSaveTime) {
		this._strSaveTime = _strSaveTime;
	}
	public int get_iEngineRun() {
		return _iEngineRun;
	}
	public void set_iEngineRun(int _iEngineRun) {
		this._iEngineRun = _iEngineRun;
	}
	public double get_dFuelEfficiency() {
		return _dFuelEfficiency;
	}
	/**
	 * The parameter carries an i prefix but is a double, and it is stored unchanged into
	 * _dFuelEfficiency.
	 */
	public void set_dFuelEfficiency(double _iFuelEfficiency) {
		this._dFuelEfficiency = _iFuelEfficiency;
	}
	public double get_dTotalFuel() {
		return _dTotalFuel;
	}
	public void set_dTotalFuel(double _dTotalFuel) {
		this._dTotalFuel = _dTotalFuel;
	}
	public float get_fOdometerRun() {
		return _fOdometerRun;
	}
	public void set_fOdometerRun(float _fOdometerRun) {
		this._fOdometerRun = _fOdometerRun;
	}
	public float get_fOdometerTrip() {
		return _fOdometerTrip;
	}
	public void set_fOdometerTrip(float _fOdometerTrip) {
		this._fOdometerTrip = _fOdometerTrip;
	}
	public int get_iHighSpeed() {
		return _iHighSpeed;
	}
	public void set_iHighSpeed(int _iHighSpeed) {
		this._iHighSpeed = _iHighSpeed;
	}
	public int get_iAvgSpeed() {
		return _iAvgSpeed;
	}
	public void set_iAvgSpeed(int _iAvgSpeed) {
		this._iAvgSpeed = _iAvgSpeed;
	}
	public int get_fAccSpeed0() {
		return _fAccSpeed0;
	}
	public void set_fAccSpeed0(int _fAccSpeed0) {
		this._fAccSpeed0 = _fAccSpeed0;
	}
	public int get_fAccSpeed1() {
		return _fAccSpeed1;
	}
	public void set_fAccSpeed1(int _fAccSpeed1) {
		this._fAccSpeed1 = _fAccSpeed1;
	}
	public int get_fAccSpeed2() {
		return _fAccSpeed2;
	}
	public void set_fAccSpeed2(int _fAccSpeed2) {
		this._fAccSpeed2 = _fAccSpeed2;
	}
	public int get_fAccSpeed3() {
		return _fAccSpeed3;
	}
	public void set_fAccSpeed3(int _fAccSpeed3) {
		this._fAccSpeed3 = _fAccSpeed3;
	}
	public int get_fAccSpeed4() {
		return _fAccSpeed4;
	}
	public void set_fAccSpeed4(int _fAccSpeed4) {
		this._fAccSpeed4 = _fAccSpeed4;
	}
	public int get_fAccSpeed5() {
		return _fAccSpeed5;
	}
	public void set_fAccSpeed5(int _fAccSpeed5) {
		this._fAccSpeed5 = _fAccSpeed5;
	}
	public int get_fAccSpeed6() {
		return _fAccSpeed6;
	}
	public void set_fAccSpeed6(int _fAccSpeed6) {
		this._fAccSpeed6 = _fAccSpeed6;
	}
	public int get_fAccSpeed7() {
		return _fAccSpeed7;
	}
	public void set_fAccSpeed7(int _fAccSpeed7) {
		this._fAccSpeed7 = _fAccSpeed7;
	}
	public int get_fAccSpeed8() {
		return _fAccSpeed8;
	}
	public void set_fAccSpeed8(int _fAccSpeed8) {
		this._fAccSpeed8 = _fAccSpeed8;
	}
	public int get_fAccSpeed9() {
		return _fAccSpeed9;
	}
	public void set_fAccSpeed9(int _fAccSpeed9) {
		this._fAccSpeed9 = _fAccSpeed9;
	}
	public int get_fAccSpeed10() {
		return _fAccSpeed10;
	}
	public void set_fAccSpeed10(int _fAccSpeed10) {
		this._fAccSpeed10 = _fAccSpeed10;
	}
	public int get_fAccSpeed11() {
		return _fAccSpeed11;
	}
	public void set_fAccSpeed11(int _fAccSpeed11) {
		this._fAccSpeed11 = _fAccSpeed11;
	}
	public int get_fAccSpeed12() {
		return _fAccSpeed12;
	}
	public void set_fAccSpeed12(int _fAccSpeed12) {
		this._fAccSpeed12 = _fAccSpeed12;
	}
	public int get_fAccSpeed13() {
		return _fAccSpeed13;
	}
	public void set_fAccSpeed13(int _fAccSpeed13) {
		this._fAccSpeed13 = _fAccSpeed13;
	}
	public int get_fAccSpeed14() {
		return _fAccSpeed14;
	}
	public void set_fAccSpeed14(int _fAccSpeed14) {
		this._fAccSpeed14 = _fAccSpeed14;
	}
	public int get_fAccSpeed15() {
		return _fAccSpeed15;
	}
	public void set_fAccSpeed15(int _fAccSpeed15) {
		this._fAccSpeed15 = _fAccSpeed15;
	}
	public int get_fDPattern0() {
		return _fDPattern0;
	}
	public void set_fDPattern0(int _fDPattern0) {
		this._fDPattern0 = _fDPattern0;
	}
	public int get_fDPattern1() {
		return _fDPattern1;
	}
	public void set_fDPattern1(int _fDPattern1) {
		this._fDPattern1 = _fDPattern1;
	}
	public int get_fDPattern2() {
		return _fDPattern2;
	}
	public void set_fDPattern2(int _fDPattern2) {
		this._fDPattern2 = _fDPattern2;
	}
	public int get_fDPattern3() {
		return _fDPattern3;
	}
	public void set_fDPattern3(int _fDPattern3) {
		this._fDPattern3 = _fDPattern3;
	}
	public int get_fDPattern4() {
		return _fDPattern4;
	}
	public void set_fDPattern4(int _fDPattern4) {
		this._fDPattern4 = _fDPattern4;
	}
	public int get_iRetardation() {
		return _iRetardation;
	}
	public void set_iRetardation(int _iRetardation) {
		this._iRetardation = _iRetardation;
	}
	public int get_iAcceleration() {
		return _iAcceleration;
	}
	public void set_iAcceleration(int _iAcceleration) {
		this._iAcceleration = _iAcceleration;
	}
	public int get_iRpmMax() {
		return _iRpmMax;
	}
	public void set_iRpmMax(int _iRpmMax) {
		this._iRpmMax = _iRpmMax;
	}
	public int get_iRpmAver() {
		return _iRpmAver;
	}
	public void set_iRpmAver(int _iRpmAver) {
		this._iRpmAver = _iRpmAver;
	}
	public int get_iCornering() {
		return _iCornering;
	}
	public void set_iCornering(int _iCornering) {
		this._iCornering = _iCornering;
	}
}
