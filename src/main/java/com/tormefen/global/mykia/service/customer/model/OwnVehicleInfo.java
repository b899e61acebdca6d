/*
 * Holds one vehicle's warranty, rsa, purchase, insurance, plate and model details as strings, with
 * two getters returning image values and others shaping data for display. Every setter stores its
 * raw value; all the shaping happens on read, so the field and its getter can differ. Each shaped
 * getter returns "" when ObjectUtils.isEmpty reports the field empty. Three date getters pass
 * non-empty values through ZDateUtils.getConvertFormat with the DD_MMM_YYYY_DOT type. The two
 * extended-warranty getters also write "" back into their field, so reading them changes the state
 * a later serialization sees.
 */
package com.tormefen.global.mykia.service.customer.model;

import com.tormefen.global.mykia.service.customer.Common.utils.ObjectUtils;
import com.tormefen.global.mykia.service.customer.Common.utils.ZDateUtils;

import java.io.Serializable;

public class OwnVehicleInfo implements Serializable {

    /**
     * Its getter only defaults an empty value to ""; it does no date conversion, so non-empty text
     * comes back exactly as the setter stored it.
     */
    private String warrantyStartDt;
    private String warrantyEndDt;
    private String extWarrantyStartDt;
    private String extWarrantyEndDt;
    /**
     * Its getter returns the raw value, null included; only rsaEndDt is converted on read.
     */
    private String rsaStartDt;
    private String rsaEndDt;
    //User_Code
    private String userCode;
    //User_VIN
    private String userVin;
    private String vciserialno;
    //User_Vehicle_LicensePlate
    private String userLicensePlate;
    //User_VIN_Seq
    private String userVinSeq;
    //User_VIN_Distributor
    private String userVinDistributor;
    //User_VIN_DistributorDealer
    private String userVinDistributorDealer;
    //User_VIN_Model
    private String userVinModel;
    //User_VIN_EngineTypeCode
    private String userVinEngineTypeCode;
    //User_VIN_EngineTypeCode_Nm
    private String userVinEngineTypeCodeNm;
    //User_VIN_TransmissionTypeCode
    private String userVinTransmissionTypeCode;
    /**
     * Stored raw; getUserVinPurchaseDate converts a copy on every call and never overwrites this
     * field.
     */
    private String userVinPurchaseDate;
    //User_VIN_Odometer
    private String userVinOdometer;
    private String userVinModelYear;
    /**
     * Stored with ordinary spaces; the getter swaps them for non-breaking spaces on each read.
     */
    private String userVinModelNm;

    private String userVinInsuranceDate;
    private String userCarImgFileName;
    private String userCarImgFileUrl;
    //User_Vehicle_Active_YN
    private String userVehicleActiveYn;

    public String getUserCarImgFileName() {
        return userCarImgFileName;
    }

    public void setUserCarImgFileName(String userCarImgFileName) {
        this.userCarImgFileName = userCarImgFileName;
    }

    public String getUserCarImgFileUrl() {
        return userCarImgFileUrl;
    }

    public void setUserCarImgFileUrl(String userCarImgFileUrl) {
        this.userCarImgFileUrl = userCarImgFileUrl;
    }

    public String getUserVehicleActiveYn() {
        return userVehicleActiveYn;
    }

    public void setUserVehicleActiveYn(String userVehicleActiveYn) {
        this.userVehicleActiveYn = userVehicleActiveYn;
    }

    public String getUserVinModelYear() {
        return userVinModelYear;
    }

    public void setUserVinModelYear(String userVinModelYear) {
        this.userVinModelYear = userVinModelYear;
    }

    public String getVciserialno() {
        return vciserialno;
    }

    public void setVciserialno(String vciserialno) {
        this.vciserialno = vciserialno;
    }

    /**
     * Returns "" for an empty name, otherwise a copy with every U+0020 space replaced by U+00A0,
     * e.g. "AB CD 2" comes back with both gaps as non-breaking spaces; tabs and other whitespace
     * stay as they are.
     */
    public String getUserVinModelNm() {
        if(ObjectUtils.isEmpty(userVinModelNm)) {
            return "";
        }
        String strTmp = userVinModelNm;

        strTmp = strTmp.replace(" ", "\u00a0");
        return strTmp;
    }

    public void setUserVinModelNm(String userVinModelNm) {
        this.userVinModelNm = userVinModelNm;
    }

    /**
     * Converts on each call rather than caching, so a later setter call changes the next result;
     * for text the converter cannot handle, the result is whatever ZDateUtils.getConvertFormat
     * returns.
     */
    public String getUserVinInsuranceDate() {
        if(ObjectUtils.isEmpty(userVinInsuranceDate)) {
            return "";
        }

        return ZDateUtils.getConvertFormat(userVinInsuranceDate, ZDateUtils.CONVERT_TYPE.DD_MMM_YYYY_DOT);

    }

    public void setUserVinInsuranceDate(String userVinInsuranceDate) {
        this.userVinInsuranceDate = userVinInsuranceDate;
    }

    public String getUserVinOdometer() {
        return userVinOdometer;
    }

    public void setUserVinOdometer(String userVinOdometer) {
        this.userVinOdometer = userVinOdometer;
    }

    public String getUserVinPurchaseDate() {
        if(ObjectUtils.isEmpty(userVinPurchaseDate)) {
            return "";
        }

        return ZDateUtils.getConvertFormat(userVinPurchaseDate, ZDateUtils.CONVERT_TYPE.DD_MMM_YYYY_DOT);
    }

    public void setUserVinPurchaseDate(String userVinPurchaseDate) {
        this.userVinPurchaseDate = userVinPurchaseDate;
    }

    public String getUserVinTransmissionTypeCode() {
        return userVinTransmissionTypeCode;
    }

    public void setUserVinTransmissionTypeCode(String userVinTransmissionTypeCode) {
        this.userVinTransmissionTypeCode = userVinTransmissionTypeCode;
    }

    public String getUserVinEngineTypeCode() {
        return userVinEngineTypeCode;
    }

    public void setUserVinEngineTypeCode(String userVinEngineTypeCode) {
        this.userVinEngineTypeCode = userVinEngineTypeCode;
    }

    public String getUserVinEngineTypeCodeNm() {
        return userVinEngineTypeCodeNm;
    }

    public void setUserVinEngineTypeCodeNm(String userVinEngineTypeCodeNm) {
        this.userVinEngineTypeCodeNm = userVinEngineTypeCodeNm;
    }

    public String getUserVinModel() {
        return userVinModel;
    }

    public void setUserVinModel(String userVinModel) {
        this.userVinModel = userVinModel;
    }

    public String getUserVinDistributorDealer() {
        return userVinDistributorDealer;
    }

    public void setUserVinDistributorDealer(String userVinDistributorDealer) {
        this.userVinDistributorDealer = userVinDistributorDealer;
    }

    public String getUserVinDistributor() {
        return userVinDistributor;
    }

    public void setUserVinDistributor(String userVinDistributor) {
        this.userVinDistributor = userVinDistributor;
    }

    public String getUserVinSeq() {
        return userVinSeq;
    }

    public void setUserVinSeq(String userVinSeq) {
        this.userVinSeq = userVinSeq;
    }

    /**
     * Maps null and empty to "" so callers can display or concatenate without a null check; a
     * non-empty plate comes back unchanged.
     */
    public String getUserLicensePlate() {
        if(ObjectUtils.isEmpty(userLicensePlate)) {
            return "";
        }
        return userLicensePlate;
    }

    public void setUserLicensePlate(String userLicensePlate) {
        this.userLicensePlate = userLicensePlate;
    }

    public String getUserVin() {
        return userVin;
    }

    public void setUserVin(String userVin) {
        this.userVin = userVin;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    /**
     * Unlike getRsaEndDt, there is no empty check here, so an unset field returns null.
     */
    public String getRsaStartDt() {
        return rsaStartDt;
    }

    public void setRsaStartDt(String rsaStartDt) {
        this.rsaStartDt = rsaStartDt;
    }

    /**
     * Same shaping as the purchase and insurance dates: "" when empty, otherwise the
     * DD_MMM_YYYY_DOT conversion of the stored text.
     */
    public String getRsaEndDt() {
        if(ObjectUtils.isEmpty(rsaEndDt)) {
            return "";
        }
        return ZDateUtils.getConvertFormat(rsaEndDt, ZDateUtils.CONVERT_TYPE.DD_MMM_YYYY_DOT);
    }

    public void setRsaEndDt(String rsaEndDt) {
        this.rsaEndDt = rsaEndDt;
    }

    public String getWarrantyStartDt() {
        if(ObjectUtils.isEmpty(warrantyStartDt)) {
            return "";
        }
        return warrantyStartDt;
    }

    public void setWarrantyStartDt(String warrantyStartDt) {
        this.warrantyStartDt = warrantyStartDt;
    }

    /**
     * Defaults to "" without changing the field, so the field itself can still hold null after
     * this call.
     */
    public String getWarrantyEndDt() {
        if(ObjectUtils.isEmpty(warrantyEndDt)) {
            return "";
        }
        return warrantyEndDt;
    }

    public void setWarrantyEndDt(String warrantyEndDt) {
        this.warrantyEndDt = warrantyEndDt;
    }

    /**
     * Unlike the other defaulting getters, this assigns "" into the field when it is empty, so
     * after one call a null field stays "" until the setter is used again; the returned value is
     * "" either way.
     */
    public String getExtWarrantyStartDt() {
        if(ObjectUtils.isEmpty(this.extWarrantyStartDt)) {
            this.extWarrantyStartDt = "";
        }

        return extWarrantyStartDt;
    }

    public void setExtWarrantyStartDt(String extWarrantyStartDt) {
        this.extWarrantyStartDt = extWarrantyStartDt;
    }

    /**
     * Same write-back as getExtWarrantyStartDt: an empty field is replaced by "" before it is
     * returned.
     */
    public String getExtWarrantyEndDt() {
        if(ObjectUtils.isEmpty(this.extWarrantyEndDt)) {
            this.extWarrantyEndDt = "";
        }

        return extWarrantyEndDt;
    }

    public void setExtWarrantyEndDt(String extWarrantyEndDt) {
        this.extWarrantyEndDt = extWarrantyEndDt;
    }
}
