/*
 * Adapts drive-gauge requests to BaseModel. It owns one DriveGaugeCenter, hands it the context,
 * and forwards each action's arguments to processCmd.
 */
package com.ixrotec.dcsapi.model.drivegauge;

import android.content.Context;

import com.ixrotec.dcsapi.core.CmdArgs;
import com.ixrotec.dcsapi.model.BaseModel;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;

public class DriveGaugeModel implements BaseModel {
	
	private DriveGaugeCenter driveGaugeCenter = null;
	
	public DriveGaugeModel()
	{
		driveGaugeCenter = new DriveGaugeCenter();
	}

	@Override
	public void setContext(Context context)
	{
		// Must precede action, since the center's workers are built here.
		driveGaugeCenter.setContext(context);
	}
	
	@Override
	public void action(CmdArgs cmdArgs)
	{
		LogHelper.getInstance().logDebug("dev_alpha", "# [DriveGaugeModel] [action] action");
		driveGaugeCenter.processCmd(cmdArgs);
	}
}
