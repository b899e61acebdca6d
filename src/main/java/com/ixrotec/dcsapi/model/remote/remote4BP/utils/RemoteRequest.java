/*
 * Plain holder for one outgoing remote request: an index from the shared RemoteUtils counter, a
 * command code, a control code and a detail map. Values are stored and returned exactly as set.
 */
package com.ixrotec.dcsapi.model.remote.remote4BP.utils;

import java.util.HashMap;

public class RemoteRequest {
    private int remoteIdx;
    private int remoteCommand;
    private int remoteControl;
    /**
     * The setter keeps the caller's map reference, so later changes to that map show through
     * getRemoteDetail.
     */
    private HashMap remoteDetail;

    public int getRemoteIdx() {
        return remoteIdx;
    }

    public void setRemoteIdx(int remoteIdx) {
        this.remoteIdx = remoteIdx;
    }

    public int getRemoteCommand() {
        return remoteCommand;
    }

    public void setRemoteCommand(int remoteCommand) {
        this.remoteCommand = remoteCommand;
    }

    public int getRemoteControl() {
        return remoteControl;
    }

    public void setRemoteControl(int remoteControl) {
        this.remoteControl = remoteControl;
    }

    public HashMap getRemoteDetail() {
        return remoteDetail;
    }

    public void setRemoteDetail(HashMap remoteDetail) {
        this.remoteDetail = remoteDetail;
    }
}
