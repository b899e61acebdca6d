/*
 * Serializable record of up to six phone entries tied to a ktea_vin and ktea_user_code, plus
 * insert, modify and delete bookkeeping strings. No Gson annotations are present, so any JSON
 * mapping has to match these Java field names as written. Every value is a string with a plain
 * getter and setter and no checks.
 */
package com.tormefen.global.mykia.service.customer.model;

import java.io.Serializable;

public class EmergencyContactsInfo implements Serializable {

    /**
     * Six slots, ktea_phone0 through ktea_phone5, are declared out of order; each has its own
     * accessor pair, so code must name the slot it wants since there is no array or index.
     */
    private String ktea_phone5;

    private String ktea_phone0;

    private String ktea_phone4;

    private String ktea_phone2;

    private String ktea_phone3;

    private String ktea_phone1;

    /**
     * ktea_vin and ktea_user_code are stored as given and not compared or checked here.
     */
    private String ktea_vin;

    private String ktea_user_code;

    /**
     * insertCode and modifyCode pair with insertDateTime and modifyDateTime below, all kept as
     * strings.
     */
    private String insertCode;

    private String modifyCode;

    /**
     * A string, not a boolean, so any test on it must compare text.
     */
    private String deleteYn;

    /**
     * Date-times stay unparsed strings; ordering or comparing them means parsing them elsewhere.
     */
    private String insertDateTime;

    private String modifyDateTime;

    /**
     * Like every accessor in this class, it passes the value through unchanged and may return null
     * when nothing was set.
     */
    public String getKtea_phone5() {
        return ktea_phone5;
    }

    public void setKtea_phone5(String ktea_phone5) {
        this.ktea_phone5 = ktea_phone5;
    }

    public String getKtea_phone0() {
        return ktea_phone0;
    }

    public void setKtea_phone0(String ktea_phone0) {
        this.ktea_phone0 = ktea_phone0;
    }

    public String getKtea_phone4() {
        return ktea_phone4;
    }

    public void setKtea_phone4(String ktea_phone4) {
        this.ktea_phone4 = ktea_phone4;
    }

    public String getKtea_phone2() {
        return ktea_phone2;
    }

    public void setKtea_phone2(String ktea_phone2) {
        this.ktea_phone2 = ktea_phone2;
    }

    public String getKtea_phone3() {
        return ktea_phone3;
    }

    public void setKtea_phone3(String ktea_phone3) {
        this.ktea_phone3 = ktea_phone3;
    }

    public String getKtea_phone1() {
        return ktea_phone1;
    }

    public void setKtea_phone1(String ktea_phone1) {
        this.ktea_phone1 = ktea_phone1;
    }

    public String getKtea_vin() {
        return ktea_vin;
    }

    public void setKtea_vin(String ktea_vin) {
        this.ktea_vin = ktea_vin;
    }

    public String getKtea_user_code() {
        return ktea_user_code;
    }

    public void setKtea_user_code(String ktea_user_code) {
        this.ktea_user_code = ktea_user_code;
    }

    public String getInsertCode() {
        return insertCode;
    }

    public void setInsertCode(String insertCode) {
        this.insertCode = insertCode;
    }

    public String getModifyCode() {
        return modifyCode;
    }

    public void setModifyCode(String modifyCode) {
        this.modifyCode = modifyCode;
    }

    public String getDeleteYn() {
        return deleteYn;
    }

    public void setDeleteYn(String deleteYn) {
        this.deleteYn = deleteYn;
    }

    public String getInsertDateTime() {
        return insertDateTime;
    }

    public void setInsertDateTime(String insertDateTime) {
        this.insertDateTime = insertDateTime;
    }

    public String getModifyDateTime() {
        return modifyDateTime;
    }

    public void setModifyDateTime(String modifyDateTime) {
        this.modifyDateTime = modifyDateTime;
    }
}
