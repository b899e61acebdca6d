/*
 * Adapts SystemCenter to the BaseModel interface: each model creates one SystemCenter, passes it
 * the context, and logs each action before handing its CmdArgs to processCmd.
 */
package com.ixrotec.dcsapi.model.system;

import android.content.Context;

import com.ixrotec.dcsapi.core.CmdArgs;
import com.ixrotec.dcsapi.model.BaseModel;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;

public class SystemModel implements BaseModel {
    private SystemCenter systemCenter = null;

    public SystemModel() {
        systemCenter = new SystemCenter();
    }

    @Override
    public void setContext(Context context) {
        systemCenter.setContext(context);
    }

    @Override
    public void action(CmdArgs cmdArgs) {
        LogHelper.getInstance().logDebug("dev_a", "# [SystemModel] [action] action / modelCmdArgs = " + cmdArgs.getReqComm());
        systemCenter.processCmd(cmdArgs);
    }
}
