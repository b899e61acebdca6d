/*
 * Carries one set of values that Gson reads from or writes as JSON. Every field has @Expose and a
 * @SerializedName equal to its own name, and the class offers only getters. With no setters and no
 * custom constructor, values get in only through reflection, as Gson deserialization does, or
 * through Java deserialization. Fields missing from the JSON stay null.
 */
package com.tormefen.global.mykia.service.customer.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * VIN 정보
 * 
 */
public class UserVinSelectInfo implements Serializable {

    /**
     * Returns null when the incoming JSON has no "purchase" key, because Gson leaves absent fields
     * at their default.
     */
    public String getPurchase() {
        return purchase;
    }

    @Expose @SerializedName("purchase") private String purchase;
    @Expose @SerializedName("userTempVinModelName") private String userTempVinModelName;
    @Expose @SerializedName("userVinImgNm") private String userVinImgNm;
    @Expose @SerializedName("userVinOrgNm") private String userVinOrgNm;
    @Expose @SerializedName("userVinComment") private String userVinComment;
    @Expose @SerializedName("userVinCheckAutoYn") private String userVinCheckAutoYn;
    @Expose @SerializedName("userVinPurchaseDate") private String userVinPurchaseDate;
    @Expose @SerializedName("userTempUserCode") private String userTempUserCode;
    @Expose @SerializedName("userTempVinSalesAdvisorName") private String userTempVinSalesAdvisorName;
    @Expose @SerializedName("distributorSeq") private String distributorSeq;
    @Expose @SerializedName("userTempVinTransmissionTypeCode") private String userTempVinTransmissionTypeCode;
    @Expose @SerializedName("userTempVinDistributor") private String userTempVinDistributor;
    @Expose @SerializedName("userTempVinEngineTypeCode") private String userTempVinEngineTypeCode;
    @Expose @SerializedName("userTempVinEngineTypeName") private String userTempVinEngineTypeName;
    @Expose @SerializedName("userTempVinSeq") private String userTempVinSeq;
    @Expose @SerializedName("userTempVinDistributorDealer") private String userTempVinDistributorDealer;
    @Expose @SerializedName("userTempVinModel") private String userTempVinModel;
    @Expose @SerializedName("userTempVinDeliveryDay") private String userTempVinDeliveryDay;
    @Expose @SerializedName("userTempVin") private String userTempVin;
    @Expose @SerializedName("deleteYn") private String deleteYn;
    @Expose @SerializedName("insertCode") private String insertCode;

    public String getUserTempVinModelName() {
        return userTempVinModelName;
    }

    public String getUserVinCheckAutoYn() {
        return userVinCheckAutoYn;
    }

    public String getUserTempVinEngineTypeName() {
        return userTempVinEngineTypeName;
    }

    public String getUserTempVinSalesAdvisorName() {
        return userTempVinSalesAdvisorName;
    }

    public String getUserTempVinTransmissionTypeCode() {
        return userTempVinTransmissionTypeCode;
    }

    public String getUserTempVinEngineTypeCode() {
        return userTempVinEngineTypeCode;
    }

    public String getUserTempVinModel() {
        return userTempVinModel;
    }

    public String getUserTempVinDeliveryDay() {
        return userTempVinDeliveryDay;
    }

    public String getUserTempVin() {
        return userTempVin;
    }

    public String getUserTempVinDistributorDealer() {
        return userTempVinDistributorDealer;
    }

    public String getUserTempVinDistributor() {
        return userTempVinDistributor;
    }

    public String getUserTempUserCode() {
        return userTempUserCode;
    }

    public String getUserTempVinSeq() {
        return userTempVinSeq;
    }

   public String getUserVinComment() {
       return userVinComment;
   }

    public String getUserVinOrgNm() {
        return userVinOrgNm;
    }

    public String getUserVinImgNm() {
        return userVinImgNm;
    }

    public String getUserVinPurchaseDate() {
        return userVinPurchaseDate;
    }

    public String getDistributorSeq() {
        return distributorSeq;
    }

    public String getDeleteYn() {
        return deleteYn;
    }

    public String getModifyDateTime() {
        return modifyDateTime;
    }

    public String getModifyCode() {
        return modifyCode;
    }

    public String getInsertDateTime() {
        return insertDateTime;
    }

    public String getInsertCode() {
        return insertCode;
    }

    /**
     * These three fields are declared after the getters that read them, but they carry the same
     * annotations as the rest, so they take part in JSON mapping in the same way.
     */
    @Expose @SerializedName("modifyDateTime") private String modifyDateTime;
    @Expose @SerializedName("modifyCode") private String modifyCode;
    @Expose @SerializedName("insertDateTime") private String insertDateTime;
}
