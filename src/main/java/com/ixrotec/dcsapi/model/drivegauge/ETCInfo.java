/*
 * Carries one set of vehicle event and driving-statistics values as a mutable serializable bean.
 * The values are protocol version, emergency level, four airbag values, speed-range and pattern
 * counters, sudden speed-change tick losses, RPM figures, fuel use, speed maxima and averages, and
 * collision and cornering values. Each getter returns its field and each setter stores its
 * argument unchanged, with no range checks and no field derived from another, so the object
 * mirrors only what the caller puts in. Most fields start at 0, but the collision value starts at
 * -1.
 */
package com.ixrotec.dcsapi.model.drivegauge;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so the serialized form is tied to the exact field list. Changing
 * any field breaks reading of instances written before the change.
 */
public class ETCInfo implements Serializable {

	/**
	 * Nothing here branches on the version, so callers handling different protocol versions must
	 * decide for themselves which fields hold meaningful values.
	 */
	private int _iProtocolVer				= 0;	// 정보 프로토콜 버전

	private int _iEmergencyLevel		= 0;	// 긴급성 레벨
	/**
	 * The four airbag values are independent ints with no count or array behind them. Adding a
	 * fifth means adding a new field plus its getter and setter.
	 */
	private int _iAirbag1					= 0;	// 파워 에어백 1
	private int _iAirbag2					= 0;	// 파워 에어백 2
	private int _iAirbag3					= 0;	// 파워 에어백 3
	private int _iAirbag4					= 0;	// 파워 에어백 4

	private int _iHighSpeed				= 0;    // 고속 주행
	private int _iAvgSpeed				= 0;	// 평균 속도 (km/h)
	/**
	 * The sixteen counters follow the ranges in their comments: a speed of 45 km/h belongs in
	 * _fAccSpeed4 (41 ~ 50) and 160 in _fAccSpeed15. No counter here covers speeds above 160. The
	 * class does no bucketing itself and never checks the counters against any total.
	 */
	private int _fAccSpeed0				= 0;    // 0 ~ 10 속도 비율
	private int _fAccSpeed1				= 0;    // 11 ~ 20 속도 비율
	private int _fAccSpeed2				= 0;    // 21 ~ 30 속도 비율
	private int _fAccSpeed3				= 0;    // 31 ~ 40 속도 비율
	private int _fAccSpeed4				= 0;    // 41 ~ 50 속도 비율
	private int _fAccSpeed5				= 0;    // 51 ~ 60 속도 비율
	private int _fAccSpeed6				= 0;    // 61 ~ 70 속도 비율
	private int _fAccSpeed7				= 0;    // 71 ~ 80 속도 비율
	private int _fAccSpeed8				= 0;    // 81 ~ 90 속도 비율
	private int _fAccSpeed9				= 0;    // 91 ~ 100 속도 비율
	private int _fAccSpeed10			= 0;    // 101 ~ 110 속도 비율
	private int _fAccSpeed11			= 0;    // 111 ~ 120 속도 비율
	private int _fAccSpeed12			= 0;    // 121 ~ 130 속도 비율
	private int _fAccSpeed13			= 0;    // 131 ~ 140 속도 비율
	private int _fAccSpeed14			= 0;    // 141 ~ 150 속도 비율
	private int _fAccSpeed15			= 0;    // 151 ~ 160 속도 비율

	/**
	 * The five pattern counters are separate ints despite the f prefix. No code here picks a
	 * pattern or keeps the counters summing to anything.
	 */
	private int _fDPattern0				= 0;    // 정숙주행 패턴
	private int _fDPattern1				= 0;    // 경제주행 패턴
	private int _fDPattern2				= 0;    // 보통주행 패턴
	private int _fDPattern3				= 0;    // 스포츠주행 패턴
	private int _fDPattern4				= 0;    // 난폭주행 패턴

	/**
	 * Getter and setter names repeat these underscored names exactly, e.g. get_iSpd_Retardation_t.
	 * This differs from DriveSavedInfo's get_iRetardation.
	 */
	private int _iSpd_Retardation_t		= 0;	// 급감속 수치 tick 손실
	private int _iSpd_Acceleration_t	= 0;	// 급가속 수치 tick 손실
	private int _iRpm_Max				= 0;	// RPM 최대치
	private int _iRpm_Aver				= 0;	// RPM 평균치
	/**
	 * Fuel use is an int here, so a fractional amount must be rounded before the setter is called.
	 * DriveSavedInfo holds its fuel total as a double.
	 */
	private int _iFuelTotal				= 0;	// 연료 사용량

	/**
	 * This max/average pair is independent of _iHighSpeed and _iAvgSpeed above. Setting one pair
	 * leaves the other at whatever it held.
	 */
	private int _iSpeedMax				= 0;	// 최대 속도쪽 (km/h)
	private int _iSpeedAver				= 0;	// 평균 속도쪽 (km/h)

	/**
	 * Starts at -1 rather than 0, so a 0 read back must have been stored by a setter call rather
	 * than left as the default.
	 */
	private int _iCollision				= -1;
	private int _iCornering				= 0;



	/**
	 * Sets nothing beyond the field initializers, so a fresh instance has every value at 0 except
	 * collision at -1.
	 */
	public ETCInfo() { }

	/**
	 * The one-line accessors behave the same as the multi-line ones: plain reads and writes with
	 * no side effects.
	 */
	public int get_iProtocolVer() { return _iProtocolVer; }

	public void set_iProtocolVer(int _iProtocolVer) { this._iProtocolVer = _iProtocolVer; }

	public int get_iEmergencyLevel() {
		return _iEmergencyLevel;
	}

	public void set_iEmergencyLevel(int _iEmergencyLevel) {
		this._iEmergencyLevel = _iEmergencyLevel;
	}

	public int get_iAirbag1() {
		return _iAirbag1;
	}

	public void set_iAirbag1(int _iAirbag1) {
		this._iAirbag1 = _iAirbag1;
	}

	public int get_iAirbag2() {
		return _iAirbag2;
	}

	public void set_iAirbag2(int _iAirbag2) {
		this._iAirbag2 = _iAirbag2;
	}

	public int get_iAirbag3() {
		return _iAirbag3;
	}

	public void set_iAirbag3(int _iAirbag3) {
		this._iAirbag3 = _iAirbag3;
	}

	public int get_iAirbag4() {
		return _iAirbag4;
	}

	public void set_iAirbag4(int _iAirbag4) {
		this._iAirbag4 = _iAirbag4;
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

	public int get_iSpd_Retardation_t() {
		return _iSpd_Retardation_t;
	}

	public void set_iSpd_Retardation_t(int _iSpd_Retardation_t) {
		this._iSpd_Retardation_t = _iSpd_Retardation_t;
	}

	public int get_iSpd_Acceleration_t() {
		return _iSpd_Acceleration_t;
	}

	public void set_iSpd_Acceleration_t(int _iSpd_Acceleration_t) {
		this._iSpd_Acceleration_t = _iSpd_Acceleration_t;
	}

	public int get_iRpm_Max() {
		return _iRpm_Max;
	}

	public void set_iRpm_Max(int _iRpm_Max) {
		this._iRpm_Max = _iRpm_Max;
	}

	public int get_iRpm_Aver() {
		return _iRpm_Aver;
	}

	public void set_iRpm_Aver(int _iRpm_Aver) {
		this._iRpm_Aver = _iRpm_Aver;
	}

	public int get_iFuelTotal() {
		return _iFuelTotal;
	}

	public void set_iFuelTotal(int _iFuelTotal) {
		this._iFuelTotal = _iFuelTotal;
	}

	public int get_iSpeedMax() {
		return _iSpeedMax;
	}

	public void set_iSpeedMax(int _iSpeedMax) {
		this._iSpeedMax = _iSpeedMax;
	}

	public int get_iSpeedAver() {
		return _iSpeedAver;
	}

	public void set_iSpeedAver(int _iSpeedAver) {
		this._iSpeedAver = _iSpeedAver;
	}

	public int get_iCollision() { return _iCollision; }

	public void set_iCollision(int _iCollision) { this._iCollision = _iCollision; }

	public int get_iCornering() { return _iCornering; }

	public void set_iCornering(int _iCornering) { this._iCornering = _iCornering; }
}
