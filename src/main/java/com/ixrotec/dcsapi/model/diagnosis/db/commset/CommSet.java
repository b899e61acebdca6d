/*
 * Groups a string protocol id with three part objects, StartComm, Acknowledge and Commdown, as a
 * plain holder. It has no logic: each field is read and written only through its own getter and
 * setter.
 */
package com.ixrotec.dcsapi.model.diagnosis.db.commset;

public class CommSet {

    /**
     * Starts as an empty string, so the getter returns "" rather than null until a setter stores
     * something else.
     */
    private String     protocolid             = "";
    /**
     * The three part references start as null and are filled only through their setters, so
     * callers must check each for null before use.
     */
    private StartComm  startComm              = null;
    private Acknowledge acknowledge           = null;
    private Commdown   commdown               = null;
    /**
     * getProtocolid 메서드
     */
    public String getProtocolid() {
        return protocolid;
    }
    /**
     * setProtocolid 메서드
     */
    public void setProtocolid(String protocolid) {
        this.protocolid = protocolid;
    }
    /**
     * getStartComm 메서드
     */
    public StartComm getStartComm() {
        return startComm;
    }
    /**
     * setStartComm 메서드
     */
    public void setStartComm(StartComm startComm) {
        this.startComm = startComm;
    }
    /**
     * getAcknowledge 메서드
     */
    public Acknowledge getAcknowledge() {
        return acknowledge;
    }
    /**
     * setAcknowledge 메서드
     */
    public void setAcknowledge(Acknowledge acknowledge) {
        this.acknowledge = acknowledge;
    }
    /**
     * getCommdown 메서드
     */
    public Commdown getCommdown() {
        return commdown;
    }
    /**
     * setCommdown 메서드
     */
    public void setCommdown(Commdown commdown) {
        this.commdown = commdown;
    }
}
