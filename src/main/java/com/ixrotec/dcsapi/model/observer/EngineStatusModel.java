/*
 * Turns raw engine-status frames into an on/off state and passes it to a registered sleep
 * callback. A single shared instance, created on the first getInstance call, owns an
 * EngineStatusParsing. checkEngineStatus extracts the payload through PacketManager, parses it,
 * logs each stage and forwards the state. The callback is stored statically, so it must be set
 * before frames arrive, or the state is only logged.
 */
package com.ixrotec.dcsapi.model.observer;

import android.content.Context;

import com.ixrotec.dcsapi.manager.PacketManager;
import com.ixrotec.dcsapi.observer.ModuleSleepCallback;
import com.ixrotec.dcsapi.observer.ModuleSleepTimer;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.dcsapi.util.StructureConvertHelper;

public class EngineStatusModel {

	private EngineStatusParsing engineStatusParsing = null;
	private Context mContext = null;
	private static EngineStatusModel engineStatusModel;
	private static ModuleSleepCallback moduleSleepCallback;

	private ModuleSleepTimer moduleSleepTimer = null;

	private static final String TAG = "[EngineStatusModel] ";

	private EngineStatusModel(Context mContext) {
		this.mContext = mContext;
		engineStatusParsing = new EngineStatusParsing();
	}

	/**
	 * Only the context from the first call is kept; later arguments are ignored.
	 */
	public static EngineStatusModel getInstance(Context mContext) {
		if (engineStatusModel == null) engineStatusModel = new EngineStatusModel(mContext);

		return engineStatusModel;
	}

	public void setModuleSleepCallback(ModuleSleepCallback moduleSleepCallback) {
		EngineStatusModel.moduleSleepCallback = moduleSleepCallback;
	}

	public void checkEngineStatus(byte[] rawFrameData) {

		LogHelper.getInstance().logDebug("dcslog",
				TAG + "[checkEngineStatus] raw data : " + StructureConvertHelper.bytesToHexaString2(rawFrameData));

		byte[] payloadData = PacketManager.getPacketData(rawFrameData);

		LogHelper.getInstance().logDebug("dcslog",
				TAG + "[checkEngineStatus] payload : " + StructureConvertHelper.bytesToHexaString2(payloadData));

		// A short or null payload does not throw here; it yields the default ENGINE_OFF.
		EngineStatusData engineStatusData = engineStatusParsing.getEngineStatus(payloadData);

		LogHelper.getInstance().logDebug("dcslog",
				TAG + "[checkEngineStatus] status : " + engineStatusData.getEngineStatus().toString());

		LogHelper.getInstance().logDebug("dcslog",
				TAG + "[checkEngineStatus] send with ModuleSleepCallback"
		);

		if (moduleSleepCallback != null) {

			moduleSleepCallback.onEngineStatusCallback(engineStatusData.getEngineStatus());

		}
	}
}
