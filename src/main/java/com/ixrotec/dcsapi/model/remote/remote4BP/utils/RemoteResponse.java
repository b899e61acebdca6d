/*
 * Plain holder for one decoded response, filled field by field by RemoteParsing4BP. It carries the
 * echoed index, command, control and result, a failure reason as text, the engine and status flags
 * and an optional key. Getters return stored values unchanged, and there is no validation.
 */
package com.ixrotec.dcsapi.model.remote.remote4BP.utils;

/**
 * 목적전문의 응답값
 */

public class RemoteResponse {
    /**
     * Filled from a signed byte, so values above 0x7F arrive negative.
     */
    private int remoteIdx;
    private int remoteCmd;
    private int remoteControl;
    private int remoteResult;
    /**
     * Text from RemoteUtils.getFailReason, or null when parsing failed before the reason was read
     * on the BT path.
     */
    private String remoteReason;
    /**
     * The raw signed engine byte, not decoded into states.
     */
    private int engineStatus;
    /**
     * True when none of the four door bits is set in the status byte.
     */
    private boolean doorStatus;
    private boolean brakeStatus;
    private boolean hBeamStatus;
    private boolean hzLightStatus;
    private boolean hLightStatus;
    /**
     * Null unless the BT parse copied all sixteen key bytes; getBtKey returns the stored array
     * itself, so callers share it.
     */
    private byte[] btKey;

    public int getRemoteIdx() {
        return remoteIdx;
    }

    public void setRemoteIdx(int remoteIdx) {
        this.remoteIdx = remoteIdx;
    }

    public int getRemoteCmd() {
        return remoteCmd;
    }

    public void setRemoteCmd(int remoteCmd) {
        this.remoteCmd = remoteCmd;
    }

    public int getRemoteControl() {
        return remoteControl;
    }

    public void setRemoteControl(int remoteControl) {
        this.remoteControl = remoteControl;
    }

    public int getRemoteResult() {
        return remoteResult;
    }

    public void setRemoteResult(int remoteResult) {
        this.remoteResult = remoteResult;
    }

    public String getRemoteReason() {
        return remoteReason;
    }


    public void setRemoteReason(String remoteReason) {
        this.remoteReason = remoteReason;
    }

    public int getEngineStatus() {
        return engineStatus;
    }

    public void setEngineStatus(int engineStatus) {
        this.engineStatus = engineStatus;
    }

    public boolean getDoorStatus() {
        return doorStatus;
    }

    public void setDoorStatus(boolean doorStatus) {
        this.doorStatus = doorStatus;
    }

    public boolean gethLightStatus() {
        return hLightStatus;
    }

    public void sethLightStatus(boolean hLightStatus) {
        this.hLightStatus = hLightStatus;
    }

    public boolean getHzLightStatus() {
        return hzLightStatus;
    }

    public void setHzLightStatus(boolean hzLightStatus) {
        this.hzLightStatus = hzLightStatus;
    }

    public boolean gethBeamStatus() {
        return hBeamStatus;
    }

    public void sethBeamStatus(boolean hBeamStatus) {
        this.hBeamStatus = hBeamStatus;
    }

    public boolean getBrakeStatus() {
        return brakeStatus;
    }

    public void setBrakeStatus(boolean brakeStatus) {
        this.brakeStatus = brakeStatus;
    }

    public byte[] getBtKey() {
        return btKey;
    }

    public void setBtKey(byte[] btKey) {
        this.btKey = btKey;
    }
}
