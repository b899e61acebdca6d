/*
 * Holds four unit label strings, for pressure, speed, distance and volume, each read and written
 * through a plain getter and setter.
 */
package com.ixrotec.dcsapi.model.drivegauge;

import java.io.Serializable;

/**
 * No constructor is declared, so Java supplies the default one and all four labels start as empty
 * strings.
 */
public class UnitInfo implements Serializable {

	private String _strPressure = ""; // 압력
	private String _strSpeed = ""; // 속도
	private String _strDistance = ""; // 거리
	private String _strVolume = ""; // 부피

	public String get_strPressure() {
		return _strPressure;
	}

	public void set_strPressure(String _strPressure) {
		this._strPressure = _strPressure;
	}

	public String get_strSpeed() {
		return _strSpeed;
	}

	public void set_strSpeed(String _strSpeed) {
		this._strSpeed = _strSpeed;
	}

	public String get_strDistance() {
		return _strDistance;
	}

	public void set_strDistance(String _strDistance) {
		this._strDistance = _strDistance;
	}

	public String get_strVolume() {
		return _strVolume;
	}

	public void set_strVolume(String _strVolume) {
		this._strVolume = _strVolume;
	}

}
