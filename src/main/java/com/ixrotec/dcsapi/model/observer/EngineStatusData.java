/*
 * Holds one engine on/off state, which starts as ENGINE_OFF until set; EngineStatusParsing fills
 * it from a payload byte.
 */
package com.ixrotec.dcsapi.model.observer;

public class EngineStatusData {

	private EngineStatus engineStatus = EngineStatus.ENGINE_OFF;

	public EngineStatus getEngineStatus() {
		return engineStatus;
	}

	public void setEngineStatus(EngineStatus engineStatus) {
		this.engineStatus = engineStatus;
	}

	public enum EngineStatus {

		ENGINE_ON,
		ENGINE_OFF
	}

}
