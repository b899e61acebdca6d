/*
 * Handles firmware and module-info commands by delegating each one to the update service chosen
 * for the current module type, then reporting the outcome as an event through Controller. action
 * resolves the type and service anew on every call and dispatches on the command string. The
 * matching proc method calls one service method and passes its result to notifyUpdateStateToUI.
 * setContext must run first, since the stored context goes to every service call and to
 * Controller.getInstance.
 */
package com.ixrotec.dcsapi.model.update;

import android.content.Context;

import com.ixrotec.dcsapi.core.CmdArgs;
import com.ixrotec.dcsapi.core.Controller;
import com.ixrotec.dcsapi.model.BaseModel;
import com.ixrotec.dcsapi.model.update.service.AbstractUpdateService;
import com.ixrotec.dcsapi.model.update.utils.FwType;
import com.ixrotec.dcsapi.model.update.utils.UpdateResult;
import com.ixrotec.dcsapi.model.update.utils.data.CANFDData;
import com.ixrotec.dcsapi.model.update.utils.data.DBVersion;
import com.ixrotec.dcsapi.model.update.utils.data.FWVersion;
import com.ixrotec.dcsapi.model.update.utils.data.FwVerData;
import com.ixrotec.dcsapi.model.update.utils.data.HWVersion;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.dcsapi.offerapi.type.ModuleType;

import java.util.HashMap;

public class FwModel extends FwBaseModel implements BaseModel {

	private static final String TAG = "[FwModel] ";

	private static final String SUCCESS = "SUCCESS";
	private static final String FAIL = "FAIL";

	private Context mContext;
	private UpdateResult result;

	private UpdateResult resultForDB;
	private UpdateResult resultForFW;
	private DBVersion dbVersion;
	private FWVersion fwVersion;
	private HWVersion hwVersion;
	private CANFDData canfdData;

	@Override
	public void setContext(Context context) {
		mContext = context;
	}

	@Override
	public void action(CmdArgs cmdArgs) {
		String command = cmdArgs.getReqComm();

		// If the type or the service cannot be resolved, the event is sent under the incoming
		// command name with the string FAIL as payload, and no command runs.
		ModuleType type = getModuleType();

		if(type == null) {
			LogHelper.getInstance().logDebug("UpdateFlow", TAG + "[action] ModuleType is NULL");
			notifyUpdateStateToUI(this.getClass().getName(), command, FAIL);
			return;
		} else {
			AbstractUpdateService service = getUpdateService(type);

			if(service == null) {
				LogHelper.getInstance().logDebug("UpdateFlow", TAG + "[action] UpdateService is NULL");
				notifyUpdateStateToUI(this.getClass().getName(), command, FAIL);
				return;
			}

			// Commands are matched case-insensitively, and one that matches none is dropped
			// without any event. Each branch casts getParamObj to the type it expects, so a
			// payload of the wrong type throws ClassCastException out of action.
			if (command.equalsIgnoreCase("SET_MODULE_FW_VERSION")) {
				// Expects a map holding an FwType under the key FwType and a String under the key
				// version; a missing key passes null on to the service.
				HashMap<String, Object> valueSet = (HashMap<String, Object>) cmdArgs.getParamObj();

				FwType fwType = (FwType) valueSet.get("FwType");
				String version = (String) valueSet.get("version");

				procSetFwVersion(service, fwType, version);
			} else if (command.equalsIgnoreCase("READ_MODULE_FW_URL")) {
				procReadFwUrl(service);
			} else if (command.equalsIgnoreCase("SET_MODULE_FW_URL")) {
				String url = (String) cmdArgs.getParamObj();
				procSetFwUrl(service, url);
			} else if (command.equalsIgnoreCase("SET_MODULE_SERIAL_NUMBER")) {
				String number = (String) cmdArgs.getParamObj();
				procSetFwSerialNumber(service, number);
			} else if (command.equalsIgnoreCase("READ_MODULE_FW_ALL_VERSION")) {
				procReadFwVersion(service);
			} else if (command.equalsIgnoreCase("CLEAR_MODULE_VIN")) {
				procDeleteVIN(service);
			} else if (command.equalsIgnoreCase("INIT_MODULE_FW_VERSION")) {
				procInitFwInfo(service);
			} else if (command.equalsIgnoreCase("READ_MODULE_SERIAL_NUMBER")) {
				procReadSerialNumber(service);
			} else if (command.equalsIgnoreCase("SET_SERVICE_TYPE")) {
				String service_type = (String)cmdArgs.getParamObj();
				procSetServiceType(service, service_type);
			}
		}
	}

	private void procSetFwVersion(AbstractUpdateService service, FwType type, String version) {
		LogHelper.getInstance().logDebug("AutoLinkLibT", TAG + "[procReadDBVersion] Process set fw version, TYPE : " + type + ", version : " + version);
		boolean result = service.setFwVersion(mContext, type, version);
		// Set-type commands all report their boolean under RESULT_FOR_FW_SET, while read commands
		// report under their own command name.
		notifyUpdateStateToUI(this.getClass().getName(), "RESULT_FOR_FW_SET", result);
	}

	private void procReadFwUrl(AbstractUpdateService service) {
		LogHelper.getInstance().logDebug("AutoLinkLibT", TAG + "[procReadDBVersion] Process Read FW URL");
		String url = service.getURL(mContext);
		LogHelper.getInstance().logDebug("AutoLinkLibT", TAG + "[procReadDBVersion] Process Read FW URL, result : " + url);
		// Whatever string the service returns is passed on unchanged as the event payload.
		notifyUpdateStateToUI(this.getClass().getName(), "READ_MODULE_FW_URL", url);
	}

	private void procSetFwUrl(AbstractUpdateService service, String url) {
		LogHelper.getInstance().logDebug("AutoLinkLibT", TAG + "[procReadDBVersion] Process set FW URL : " +url);
		boolean result = service.setURL(mContext, url);
		notifyUpdateStateToUI(this.getClass().getName(), "RESULT_FOR_FW_SET", result);
	}

	private void procSetFwSerialNumber(AbstractUpdateService service, String serialNumber) {
		LogHelper.getInstance().logDebug("AutoLinkLibT", TAG + "[procReadDBVersion] Process set FW Serial number");
		boolean result = service.setSerialNumber(mContext, serialNumber);
		notifyUpdateStateToUI(this.getClass().getName(), "RESULT_FOR_FW_SET", result);
	}

	private void procReadFwVersion(AbstractUpdateService service) {
		LogHelper.getInstance().logDebug("AutoLinkLibT", TAG + "[procReadDBVersion] Process Read FW version");
		FwVerData result = service.getFwVersion(mContext);
		// The FwVerData object itself becomes the event payload.
		notifyUpdateStateToUI(this.getClass().getName(), "READ_MODULE_FW_ALL_VERSION", result);
	}

	private void procDeleteVIN(AbstractUpdateService service) {
		LogHelper.getInstance().logDebug("AutoLinkLibT", TAG + "[procReadDBVersion] Process delete vin");
		boolean result = service.deleteVIN(mContext);
		notifyUpdateStateToUI(this.getClass().getName(), "RESULT_FOR_FW_SET", result);
	}

	private void procInitFwInfo(AbstractUpdateService service) {
		LogHelper.getInstance().logDebug("AutoLinkLibT", TAG + "[procReadDBVersion] Process init fw info");
		boolean result = service.initFwInfo(mContext);
		notifyUpdateStateToUI(this.getClass().getName(), "RESULT_FOR_FW_SET", result);
	}

	private void procReadSerialNumber(AbstractUpdateService service) {
		LogHelper.getInstance().logDebug("AutoLinkLibT", TAG + "[procReadDBVersion] Process init fw info");
		String result = service.getSerialNumber(mContext);
		notifyUpdateStateToUI(this.getClass().getName(), "READ_MODULE_SERIAL_NUMBER", result);
	}

	private void procSetServiceType(AbstractUpdateService service, String service_type) {
		LogHelper.getInstance().logDebug("AutoLinkLibT", TAG + "[procReadDBVersion] Process set service type : " + service_type);
		boolean result = service.setServiceType(mContext, service_type);
		notifyUpdateStateToUI(this.getClass().getName(), "RESULT_FOR_FW_SET", result);
	}

	/**
	 * Packages the outcome as a CmdArgs: the state goes into the request command, the outcome into
	 * the parameter object, and the result stays null. These fields are then read back to raise
	 * the event.
	 */
	protected void notifyUpdateStateToUI(String modelName, String state, Object result) {
		LogHelper.getInstance().logDebug("AutoLinkLibT", "[FwModel] [noti UI] : " + modelName + ", state : " + state + ", result : " + result);
		CmdArgs cmdArgs = new CmdArgs();

		cmdArgs.setModelName(modelName);
		cmdArgs.setResult(null);
		cmdArgs.setReqComm(state);
		cmdArgs.setParamObj(result);

		// Controller is fetched with the stored context, so this depends on setContext having run.
		Controller.getInstance(mContext).createEvent(cmdArgs.getModelName(), cmdArgs.getReqComm(), cmdArgs.getParamObj(), cmdArgs.getResult());
	}
}
