/*
 * Holds one service history record in private String fields exposed through accessors: the dealer
 * address and name, model, engine number, sale date, VIN, and a repair order's time, status and
 * number. Because it implements Serializable, it can pass through Java serialization; it declares
 * no serialVersionUID, so the runtime derives one from the class structure, and that id changes
 * when the fields change.
 */
package com.tormefen.global.mykia.service.customer.APIStructer;

import java.io.Serializable;

public class AS_SERVICE_HISTORY implements Serializable {

    private String dorgAddr;
    private String dlrName;
    private String modelName;
    private String vinmEngneNo;
    private String vinmSaleDate;
    private String vinmVin;
    private String repmRoDtime;
    private String repmRoStat;
    private String repmRoNo;

    public String getDorgAddr() {
        return dorgAddr;
    }

    public void setDorgAddr(String dorgAddr) {
        this.dorgAddr = dorgAddr;
    }

    public String getDlrName() {
        return dlrName;
    }

    public void setDlrName(String dlrName) {
        this.dlrName = dlrName;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getVinmEngneNo() {
        return vinmEngneNo;
    }

    public void setVinmEngneNo(String vinmEngneNo) {
        this.vinmEngneNo = vinmEngneNo;
    }

    public String getVinmSaleDate() {
        return vinmSaleDate;
    }

    public void setVinmSaleDate(String vinmSaleDate) {
        this.vinmSaleDate = vinmSaleDate;
    }

    public String getVinmVin() {
        return vinmVin;
    }

    public void setVinmVin(String vinmVin) {
        this.vinmVin = vinmVin;
    }

    /**
     * The repair order time, status and number are kept as raw strings; no date or status parsing
     * happens here.
     */
    public String getRepmRoDtime() {
        return repmRoDtime;
    }

    public void setRepmRoDtime(String repmRoDtime) {
        this.repmRoDtime = repmRoDtime;
    }

    public String getRepmRoStat() {
        return repmRoStat;
    }

    public void setRepmRoStat(String repmRoStat) {
        this.repmRoStat = repmRoStat;
    }

    public String getRepmRoNo() {
        return repmRoNo;
    }
}
