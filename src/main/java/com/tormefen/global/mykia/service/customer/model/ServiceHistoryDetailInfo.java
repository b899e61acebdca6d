/*
 * Holds one service-history detail record as a serializable object with getters only. The class
 * declares no setters and no constructor, so values can enter only through reflection or
 * deserialization, and string fields never filled read as null.
 */
package com.tormefen.global.mykia.service.customer.model;

import java.io.Serializable;

public class ServiceHistoryDetailInfo implements Serializable {

    private String repmRoNo;
    private String repmEstmtNo;
    /**
     * An int, so a missing mileage reads as 0 and looks the same as a real zero.
     */
    private int repmMilg;
    private String repmRoDtime;
    private String dorgAddr;
    private String modelName;
    private String dlrName;
    private String vinmVin;
    /**
     * Name-based mappers see this property as warrantyStratDate, matching its getter, so source
     * keys must use that spelling.
     */
    private String warrantyStratDate;
    private String empmEmpName;
    private String repmSvcAdvsrEmpNo;
    private String empPhone;
    private String billTotalAmt;
    public String getWarrantyStratDate() {
        return warrantyStratDate;
    }
    public String getBillTotalAmt() {
        return billTotalAmt;
    }
    public String getEmpmEmpName() {
        return empmEmpName;
    }
    public String getRepmSvcAdvsrEmpNo() {
        return repmSvcAdvsrEmpNo;
    }
    public String getEmpPhone() {
        return empPhone;
    }
    public String getRepmRoNo() {
        return repmRoNo;
    }
    public String getRepmEstmtNo() {
        return repmEstmtNo;
    }
    public int getRepmMilg() {
        return repmMilg;
    }
    public String getRepmRoDtime() {
        return repmRoDtime;
    }
    public String getDorgAddr() {
        return dorgAddr;
    }
    public String getModelName() {
        return modelName;
    }
    public String getDlrName() {
        return dlrName;
    }
    public String getVinmVin() {
        return vinmVin;
    }
}
