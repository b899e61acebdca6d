/*
 * Adapts the BaseModel interface to RemoteCenter. The context set here is what the center uses for
 * every CommManager and Controller lookup, so set it before the first action. Each action runs to
 * completion on the calling thread, including any retry sleeps.
 */
package com.ixrotec.dcsapi.model.remote.remote4P;

import android.content.Context;

import com.ixrotec.dcsapi.core.CmdArgs;
import com.ixrotec.dcsapi.model.BaseModel;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;

public class RemoteModel implements BaseModel {
    private RemoteCenter remoteCenter = null;

    public RemoteModel() {
        remoteCenter =new RemoteCenter();
    }

    @Override
    public void setContext(Context context) {
        remoteCenter.setContext(context);
    }
    @Override
    public void action(CmdArgs cmd) {
        LogHelper.getInstance().logDebug("lholt", "# [RemoteModel] [action] action");
        remoteCenter.processCmd(cmd);
    }
}
