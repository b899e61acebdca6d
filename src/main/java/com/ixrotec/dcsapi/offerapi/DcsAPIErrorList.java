/*
 * Defines the Offer API's string error codes, each value spelled as its constant name, covering
 * general, update, FCS, DTC, communication, drive-start and VIN-read failures.
 */
package com.ixrotec.dcsapi.offerapi;

public class DcsAPIErrorList {
    public static final String ERROR_COMMON = "ERROR_COMMON";               // 일반 오류
    public static final String ERROR_UPDATE_FAIL = "ERROR_UPDATE_FAIL";     // 업데이트 오류
    public static final String ERROR_FCS_FAIL = "ERROR_FCS_FAIL";           // FCS 오류
    public static final String ERROR_DTC_FAIL = "ERROR_DTC_FAIL";           // DTC 오류
    public static final String ERROR_COMM_FAIL = "ERROR_COMM_FAIL";         // 통신 오류
    public static final String ERROR_START_DRIVE = "ERROR_START_DRIVE";     // 주행 모드 시작
    public static final String ERROR_READ_VIN = "ERROR_READ_VIN";
    public static final String ERROR_READ_LOCK_VIN = "ERROR_READ_LOCK_VIN";

}
