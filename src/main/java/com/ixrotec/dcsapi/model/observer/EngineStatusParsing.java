/*
 * Maps the first payload byte to an engine state: zero gives ENGINE_OFF, and any other value, such
 * as 0x01 or 0xFF, gives ENGINE_ON. Errors are logged, and the default ENGINE_OFF is returned.
 */
package com.ixrotec.dcsapi.model.observer;

import com.ixrotec.dcsapi.offerapi.log.LogHelper;

public class EngineStatusParsing {

	private int engineStatus = 0;

	private static final String TAG = "[EngineStatusParsing] ";

	public EngineStatusParsing() { }

	public EngineStatusData getEngineStatus(byte[] payload) {

		EngineStatusData engineStatusData = new EngineStatusData();

		try {

			engineStatus = payload[0];

			if (engineStatus == 0x00) {

				engineStatusData.setEngineStatus(EngineStatusData.EngineStatus.ENGINE_OFF);

			} else {

				engineStatusData.setEngineStatus(EngineStatusData.EngineStatus.ENGINE_ON);

			}

		} catch (Exception e) {

			LogHelper.getInstance().logError("dcslog",
					TAG + "[getEngineStatus] Parsing Error : " + e.getMessage());

		}

		return engineStatusData;
	}

}
