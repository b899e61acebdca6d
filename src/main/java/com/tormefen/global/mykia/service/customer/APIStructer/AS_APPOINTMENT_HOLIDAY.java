/*
 * Bean with five String fields for a dealer holiday entry (hldayDate, sctnType, hldayRmrks, dlrNo,
 * hldayName), each read and written through a plain getter and setter.
 */
package com.tormefen.global.mykia.service.customer.APIStructer;

public class AS_APPOINTMENT_HOLIDAY {
    private String hldayDate;
    private String sctnType;
    private String hldayRmrks;
    private String dlrNo;
    private String hldayName;

    /**
     * None of these accessors validates or copies its value; any String, null included, is stored
     * and returned as given.
     */
    public String getHldayDate() {
        return hldayDate;
    }

    public void setHldayDate(String hldayDate) {
        this.hldayDate = hldayDate;
    }

    public String getSctnType() {
        return sctnType;
    }

    public void setSctnType(String sctnType) {
        this.sctnType = sctnType;
    }

    public String getHldayRmrks() {
        return hldayRmrks;
    }

    public void setHldayRmrks(String hldayRmrks) {
        this.hldayRmrks = hldayRmrks;
    }

    public String getDlrNo() {
        return dlrNo;
    }

    public void setDlrNo(String dlrNo) {
        this.dlrNo = dlrNo;
    }

    public String getHldayName() {
        return hldayName;
    }

    public void setHldayName(String hldayName) {
        this.hldayName = hldayName;
    }

    /**
     * Builds AS_APPOINTMENT_HOLIDAY{hldayDate='...', sctnType='...', ...} in field order; string
     * concatenation prints an unset field as null inside the quotes, e.g. hldayName='null'.
     */
    @Override
    public String toString() {
        return "AS_APPOINTMENT_HOLIDAY{" +
                "hldayDate='" + hldayDate + '\'' +
                ", sctnType='" + sctnType + '\'' +
                ", hldayRmrks='" + hldayRmrks + '\'' +
                ", dlrNo='" + dlrNo + '\'' +
                ", hldayName='" + hldayName + '\'' +
                '}';
    }
}
