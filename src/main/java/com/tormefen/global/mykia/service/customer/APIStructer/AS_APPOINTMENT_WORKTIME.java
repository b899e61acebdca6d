/*
 * Bean holding five String values for appointment work times, userCode, dealerSeq, searchValue,
 * workStartTime and workEndTime, behind plain getters and setters that store whatever is passed,
 * null included.
 */
package com.tormefen.global.mykia.service.customer.APIStructer;

public class AS_APPOINTMENT_WORKTIME {
    private String userCode;
    private String dealerSeq;
    /**
     * searchValue sits beside the identifiers in the same bean, so one instance carries both.
     */
    private String searchValue;
    private String workStartTime;
    private String workEndTime;

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getDealerSeq() {
        return dealerSeq;
    }

    public void setDealerSeq(String dealerSeq) {
        this.dealerSeq = dealerSeq;
    }

    public String getSearchValue() {
        return searchValue;
    }

    public void setSearchValue(String searchValue) {
        this.searchValue = searchValue;
    }

    public String getWorkStartTime() {
        return workStartTime;
    }

    public void setWorkStartTime(String workStartTime) {
        this.workStartTime = workStartTime;
    }

    public String getWorkEndTime() {
        return workEndTime;
    }

    public void setWorkEndTime(String workEndTime) {
        this.workEndTime = workEndTime;
    }

    /**
     * Renders AS_APPOINTMENT_WORKTIME{userCode='...', dealerSeq='...', searchValue='...',
     * workStartTime='...', workEndTime='...'} in field order; an unset field shows as 'null'
     * because string concatenation turns null into that text.
     */
    @Override
    public String toString() {
        return "AS_APPOINTMENT_WORKTIME{" +
                "userCode='" + userCode + '\'' +
                ", dealerSeq='" + dealerSeq + '\'' +
                ", searchValue='" + searchValue + '\'' +
                ", workStartTime='" + workStartTime + '\'' +
                ", workEndTime='" + workEndTime + '\'' +
                '}';
    }
}
