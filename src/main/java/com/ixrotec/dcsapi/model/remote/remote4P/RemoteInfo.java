/*
 * Holds the values decoded from one reply. Each RemoteParsing method fills only the one or two
 * fields it decodes and leaves the rest at 0 or false. A reader should therefore take only the
 * field that matches the parse call that created the instance.
 */
package com.ixrotec.dcsapi.model.remote.remote4P;

public class RemoteInfo
{
    private int engineStatus;
    private int doorStatus;
    private int result;
    private int temperature = 0;
    private boolean iceScraper;
    private int engineOnTime = 0;

    private int gyroResult;

    /**
     * The APN fields hold the signed reply bytes widened to int, so a byte of 0xC1 is stored as
     * -63. That matches what changeAPN compares against its own signed payload byte.
     */
    private int settingDataAPN = 0;
    private int receivedAPN = 0;

    public int getEngineOnTime() {
        return engineOnTime;
    }

    public void setEngineOnTime(int engineOnTime) {
        this.engineOnTime = engineOnTime;
    }

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public boolean isIceScraper() {
        return iceScraper;
    }

    public void setIceScraper(boolean iceScraper) {
        this.iceScraper = iceScraper;
    }

    public RemoteInfo() {

    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getDoorStatus() {
        return doorStatus;
    }

    public void setDoorStatus(int doorStatus) {
        this.doorStatus = doorStatus;
    }

    public int getEngineStatus() {
        return engineStatus;
    }

    public void setEngineStatus(int engineStatus) {
        this.engineStatus = engineStatus;
    }

    public int getGyroResult() {
        return gyroResult;
    }

    public void setGyroResult(int gyroResult) {
        this.gyroResult = gyroResult;
    }

    public int getReceivedAPN() {
        return receivedAPN;
    }

    public void setReceivedAPN(int receivedAPN) {
        this.receivedAPN = receivedAPN;
    }

    public int getSettingDataAPN() {
        return settingDataAPN;
    }

    public void setSettingDataAPN(int settingDataAPN) {
        this.settingDataAPN = settingDataAPN;
    }
}
