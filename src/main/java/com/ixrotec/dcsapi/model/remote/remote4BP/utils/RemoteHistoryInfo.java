/*
 * Mutable holder for thirteen string fields describing one remote request and its response. These
 * are version fields, mobile OS, control type, request and response dates, result, count, fail
 * reason, and the vinnum, reqRaw and resRaw values. Every value is text, including the dates and
 * the count, and the setters store exactly what they are given, with no parsing or checks. Getters
 * return the stored reference unchanged.
 */
package com.ixrotec.dcsapi.model.remote.remote4BP.utils;

public class RemoteHistoryInfo {
    /**
     * Fields start null and stay null until set, so callers must treat null as "not recorded".
     */
    private String vinnum;
    private String appVer;
    private String moduleVer;
    private String dbVer;
    private String mobileOS;
    private String controlType;
    /**
     * Kept as strings, so no date format is enforced; whatever text the caller supplies is what
     * later reads return.
     */
    private String reqDate;
    private String reqRaw;
    private String resDate;
    private String result;
    /**
     * Stored as a string, so any arithmetic on the count needs a parse by the caller.
     */
    private String resCount;
    private String failReason;
    private String resRaw;

    /**
     * Every field is set to null explicitly; an object from this constructor reports null for all
     * thirteen getters.
     */
    public RemoteHistoryInfo() {
        vinnum = null;
        appVer = null;
        moduleVer = null;
        dbVer = null;
        mobileOS = null;
        controlType = null;
        reqDate = null;
        reqRaw = null;
        resDate = null;
        result = null;
        resCount= null;
        failReason = null;
        resRaw = null;
    }

    public String getVinnum() {
        return vinnum;
    }

    public void setVinnum(String vinnum) {
        this.vinnum = vinnum;
    }

    public String getAppVer() {
        return appVer;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public String getModuleVer() {
        return moduleVer;
    }

    public void setModuleVer(String moduleVer) {
        this.moduleVer = moduleVer;
    }

    public String getDbVer() {
        return dbVer;
    }

    public void setDbVer(String dbVer) {
        this.dbVer = dbVer;
    }

    public String getMobileOS() {
        return mobileOS;
    }

    public void setMobileOS(String mobileOS) {
        this.mobileOS = mobileOS;
    }

    public String getControlType() {
        return controlType;
    }

    public void setControlType(String controlType) {
        this.controlType = controlType;
    }

    public String getReqDate() {
        return reqDate;
    }

    public void setReqDate(String reqDate) {
        this.reqDate = reqDate;
    }

    public String getReqRaw() {
        return reqRaw;
    }

    public void setReqRaw(String reqRaw) {
        this.reqRaw = reqRaw;
    }

    public String getResDate() {
        return resDate;
    }

    public void setResDate(String resDate) {
        this.resDate = resDate;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getResCount() {
        return resCount;
    }

    public void setResCount(String resCount) {
        this.resCount = resCount;
    }

    public String getFailReason() {
        return failReason;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    public String getResRaw() {
        return resRaw;
    }

    public void setResRaw(String resRaw) {
        this.resRaw = resRaw;
    }
}
