/*
 * Holds one int engine state that starts at -1. isEngineRun returns that int, not a boolean.
 */
package com.ixrotec.dcsapi.model.drivegauge;

import java.io.Serializable;

public class EngineStatusInfo implements Serializable {

	private int isEngineOn = -1;

	public EngineStatusInfo() {

	}

	public int isEngineRun() {
		return isEngineOn;
	}

	public void setEngineRun(int isEngineOn) {
		this.isEngineOn = isEngineOn;
	}
}
