/*
 * Holds one reading of vehicle state as a mutable serializable bean. It covers tire pressures and
 * temperatures, battery voltage, current and percentage figures, a malfunction value, lamp,
 * tailgate and door values, coolant temperature, a connection value and _iSocState. Every accessor
 * is a plain field read or write with no validation, conversion or coupling between fields. The
 * accessors appear in a different order from the field declarations, so look members up by name.
 * All values start at 0 except the malfunction value, which starts at -1.
 */
package com.ixrotec.dcsapi.model.drivegauge;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so adding, removing or retyping a field changes the computed one.
 * Older serialized states then no longer read back.
 */
public class VehicleStateInfo implements Serializable {

	/**
	 * These fields, and the battery voltage and current, carry an i prefix but are floats, so
	 * their accessors take and return float. Fractional readings such as 2.35 are kept as given,
	 * within float precision.
	 */
	private float _iPressure_FL				= 0; // 앞 좌측 타이어압
	private float _iPressure_FR				= 0; // 앞 우측 타이어압
	private float _iPressure_RL				= 0; // 뒤 좌측 타이어압
	private float _iPressure_RR				= 0; // 뒤 우측 타이어압

	private float _iTemperature_FL		= 0; // 앞 좌측 타이어온도
	private float _iTemperature_FR		= 0; // 앞 우측 타이어온도
	private float _iTemperature_RL		= 0; // 뒤 좌측 타이어온도
	private float _iTemperature_RR		= 0; // 뒤 우측 타이어온도

	private float _iBatteryV					= 0; // 베터리 전압
	private float _iBatteryC					= 0; // 베터리 전류

	/**
	 * The percentage fields are plain ints with no clamping, so a setter call with 120 or -5 is
	 * stored and returned as is.
	 */
	private int _iBatteryAging				= 0; // 베터리 노화	(%)
	private int _iBatteryCharge				= 0; // 베터리 충전상태 (%)
	private int _iBatteryCapacity			= 0; // 베터리 용량	(%)

	/**
	 * Starts at -1 rather than 0, so a 0 read back was stored by a setter call and is not the
	 * default.
	 */
	private int _iMalFunction					= -1;	// 고장

	private int _iHeadLamp						= 0; // 전조등
	/**
	 * The left and right lamp values are separate fields with no combined accessor, so a caller
	 * wanting both reads each one.
	 */
	private int _iBreakLamp_L					= 0; // 브레이크 좌측 등
	private int _iBreakLamp_R					= 0; // 브레이크 우측 등
	private int _iTailgate						= 0; // 트렁크

	private int _iDoor_FL						= 0; // 앞 좌측도어
	private int _iDoor_FR						= 0; // 앞 우측도어
	private int _iDoor_RL						= 0; // 뒤 좌측도어
	private int _iDoor_RR						= 0; // 뒤 우측도어

	private int _iCoolant_Temp			= 0; // 엔진 냉각수 온도
	private int _iUcBonnect				= 0; // ECU 연결 상태
	/**
	 * Has no comment of its own. Unlike the other fields, its setter appears before its getter and
	 * names its parameter socState rather than the field name.
	 */
	private int _iSocState				= 0;

	/**
	 * Sets nothing beyond the field initializers, so a fresh instance reports zeros everywhere
	 * except the malfunction value.
	 */
	public VehicleStateInfo() { }

	public float get_iPressure_FL() {
		return _iPressure_FL;
	}

	public void set_iPressure_FL(float _iPressure_FL) {
		this._iPressure_FL = _iPressure_FL;
	}

	public float get_iPressure_FR() {
		return _iPressure_FR;
	}

	public void set_iPressure_FR(float _iPressure_FR) {
		this._iPressure_FR = _iPressure_FR;
	}

	public float get_iPressure_RL() {
		return _iPressure_RL;
	}

	public void set_iPressure_RL(float _iPressure_RL) {
		this._iPressure_RL = _iPressure_RL;
	}

	public float get_iPressure_RR() {
		return _iPressure_RR;
	}

	public void set_iPressure_RR(float _iPressure_RR) {
		this._iPressure_RR = _iPressure_RR;
	}

	public float get_iBatteryV() {
		return _iBatteryV;
	}

	public void set_iBatteryV(float _iBatteryV) {
		this._iBatteryV = _iBatteryV;
	}

	public float get_iBatteryC() {
		return _iBatteryC;
	}

	public void set_iBatteryC(float _iBatteryC) {
		this._iBatteryC = _iBatteryC;
	}

	public int get_iBatteryAging() {
		return _iBatteryAging;
	}

	public void set_iBatteryAging(int _iBatteryAging) {
		this._iBatteryAging = _iBatteryAging;
	}

	public int get_iBatteryCharge() {
		return _iBatteryCharge;
	}

	public void set_iBatteryCharge(int _iBatteryCharge) {
		this._iBatteryCharge = _iBatteryCharge;
	}

	public int get_iBatteryCapacity() {
		return _iBatteryCapacity;
	}

	public void set_iBatteryCapacity(int _iBatteryCapacity) {
		this._iBatteryCapacity = _iBatteryCapacity;
	}

	public int get_iMalFunction() { return _iMalFunction; }

	public void set_iMalFunction(int _iMalFunction) { this._iMalFunction = _iMalFunction; }

	public int get_iHeadLamp() {
		return _iHeadLamp;
	}

	public void set_iHeadLamp(int _iHeadLamp) {
		this._iHeadLamp = _iHeadLamp;
	}

	public int get_iBreakLamp_L() {
		return _iBreakLamp_L;
	}

	public void set_iBreakLamp_L(int _iBreakLamp_L) {
		this._iBreakLamp_L = _iBreakLamp_L;
	}

	public int get_iBreakLamp_R() {
		return _iBreakLamp_R;
	}

	public void set_iBreakLamp_R(int _iBreakLamp_R) {
		this._iBreakLamp_R = _iBreakLamp_R;
	}

	public int get_iTailgate() {
		return _iTailgate;
	}

	public void set_iTailgate(int _iTailgate) {
		this._iTailgate = _iTailgate;
	}

	public int get_iDoor_FL() {
		return _iDoor_FL;
	}

	public void set_iDoor_FL(int _iDoor_FL) {
		this._iDoor_FL = _iDoor_FL;
	}

	public int get_iDoor_FR() {
		return _iDoor_FR;
	}

	public void set_iDoor_FR(int _iDoor_FR) {
		this._iDoor_FR = _iDoor_FR;
	}

	public int get_iDoor_RL() {
		return _iDoor_RL;
	}

	public void set_iDoor_RL(int _iDoor_RL) {
		this._iDoor_RL = _iDoor_RL;
	}

	public int get_iDoor_RR() {
		return _iDoor_RR;
	}

	public void set_iDoor_RR(int _iDoor_RR) {
		this._iDoor_RR = _iDoor_RR;
	}

	public int get_iCoolant_Temp() {
		return _iCoolant_Temp;
	}

	public void set_iCoolant_Temp(int _iCoolant_Temp) {
		this._iCoolant_Temp = _iCoolant_Temp;
	}

	public int get_iUcBonnect() { return _iUcBonnect; }

	public void set_iUcBonnect(int _iUcBonnect) { this._iUcBonnect = _iUcBonnect; }

	public float get_iTemperature_FL() { return _iTemperature_FL; }

	public void set_iTemperature_FL(float _iTemperature_FL) { this._iTemperature_FL = _iTemperature_FL; }

	public float get_iTemperature_FR() { return _iTemperature_FR; }

	public void set_iTemperature_FR(float _iTemperature_FR) { this._iTemperature_FR = _iTemperature_FR; }

	public float get_iTemperature_RL() {
		return _iTemperature_RL;
	}

	public void set_iTemperature_RL(float _iTemperature_RL) {
		this._iTemperature_RL = _iTemperature_RL;
	}

	public float get_iTemperature_RR() { return _iTemperature_RR; }

	public void set_iTemperature_RR(float _iTemperature_RR) { this._iTemperature_RR = _iTemperature_RR; }

	public void set_iSocState(int socState) { _iSocState = socState; }

	public int get_iSocState() { return _iSocState; }
}
