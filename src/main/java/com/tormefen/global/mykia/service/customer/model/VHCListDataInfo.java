/*
 * Represents one row of a list as a mutable bean with thirteen String fields and two int fields,
 * each with a plain getter and setter. Unlike the strings, the int fields can never be null and
 * read 0 until they are set.
 */
package com.tormefen.global.mykia.service.customer.model;

import java.io.Serializable;

public class VHCListDataInfo implements Serializable {

    private String repmModel;
    private String repmRemark;
    private String repmAdvisor;
    /**
     * Kept as text in whatever format it arrives in, so comparing two values orders them as
     * strings rather than as times.
     */
    private String repmRoDtime;
    /**
     * An int, so a row whose mileage was never set reads 0, which cannot be told apart from a real
     * 0. Values above 2147483647 cannot be held.
     */
    private int repmMilg;
    private String repmWorkType;
    private String repmRoNo;
    /**
     * Set separately from repmRoStat below; nothing keeps the two consistent.
     */
    private String repmRoStatNm;
    private String repmRoStat;
    private String repmDlrNm;
    private String repmDlrNo;
    private String repmVin;
    private String repmCorpNo;
    private String repmCmpnNo;
    /**
     * Also an int that defaults to 0. The class neither assigns nor checks it, so duplicate or
     * missing values are kept as given.
     */
    private int rnum;

    public int getRnum() {
        return rnum;
    }

    public void setRnum(int rnum) {
        this.rnum = rnum;
    }

    public String getRepmModel() {
        return repmModel;
    }

    public void setRepmModel(String repmModel) {
        this.repmModel = repmModel;
    }

    public String getRepmRemark() {
        return repmRemark;
    }

    public void setRepmRemark(String repmRemark) {
        this.repmRemark = repmRemark;
    }

    public String getRepmAdvisor() {
        return repmAdvisor;
    }

    public void setRepmAdvisor(String repmAdvisor) {
        this.repmAdvisor = repmAdvisor;
    }

    public String getRepmRoDtime() {
        return repmRoDtime;
    }

    public void setRepmRoDtime(String repmRoDtime) {
        this.repmRoDtime = repmRoDtime;
    }

    public int getRepmMilg() {
        return repmMilg;
    }

    /**
     * Takes a primitive int, so a caller passing a null Integer gets a NullPointerException from
     * unboxing before this method runs.
     */
    public void setRepmMilg(int repmMilg) {
        this.repmMilg = repmMilg;
    }

    public String getRepmWorkType() {
        return repmWorkType;
    }

    public void setRepmWorkType(String repmWorkType) {
        this.repmWorkType = repmWorkType;
    }

    public String getRepmRoNo() {
        return repmRoNo;
    }

    public void setRepmRoNo(String repmRoNo) {
        this.repmRoNo = repmRoNo;
    }

    public String getRepmRoStatNm() {
        return repmRoStatNm;
    }

    public void setRepmRoStatNm(String repmRoStatNm) {
        this.repmRoStatNm = repmRoStatNm;
    }

    public String getRepmRoStat() {
        return repmRoStat;
    }

    public void setRepmRoStat(String repmRoStat) {
        this.repmRoStat = repmRoStat;
    }

    public String getRepmDlrNm() {
        return repmDlrNm;
    }

    public void setRepmDlrNm(String repmDlrNm) {
        this.repmDlrNm = repmDlrNm;
    }

    public String getRepmDlrNo() {
        return repmDlrNo;
    }

    public void setRepmDlrNo(String repmDlrNo) {
        this.repmDlrNo = repmDlrNo;
    }

    public String getRepmVin() {
        return repmVin;
    }

    public void setRepmVin(String repmVin) {
        this.repmVin = repmVin;
    }

    public String getRepmCorpNo() {
        return repmCorpNo;
    }

    public void setRepmCorpNo(String repmCorpNo) {
        this.repmCorpNo = repmCorpNo;
    }

    public String getRepmCmpnNo() {
        return repmCmpnNo;
    }

    public void setRepmCmpnNo(String repmCmpnNo) {
        this.repmCmpnNo = repmCmpnNo;
    }


}
