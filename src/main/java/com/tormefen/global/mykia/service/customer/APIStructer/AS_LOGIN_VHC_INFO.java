/*
 * Holds one registered vehicle of a user as public String fields, covering model, engine,
 * transmission, purchase, insurance, plate and advisor details plus audit columns.
 */
package com.tormefen.global.mykia.service.customer.APIStructer;

public class AS_LOGIN_VHC_INFO {
    public String deleteYn;
    public String insertCode;
    public String insertDateTime;
    public String modifyCode;
    public String modifyDateTime;
    public String userCode;
    public String userVinDeliveryDay;
    /**
     * Engine type, model and transmission each appear as a code beside an Nm field; nothing here
     * keeps a code and its name in step.
     */
    public String userVinEngineTypeCode;
    public String userVinEngineTypeCodeNm;
    public String userVinEngineTypeSelfCode;
    public String userVinEngineTypeSeq;
    public String userVinDistributor;
    public String userVin;
    public String userVinDistributorDealer;
    public String userVinHandOverYn;
    public String userVinModelNm;
    public String userVinModel;
    public String userVinModelSeq;
    public String userVinModelYear;
    public String userVinPurchaseDate;
    public String userVinInsuranceDate;
    /**
     * The odometer is text here, unlike the int odometer in AS_GDMS_USER, so moving a value
     * between them needs parsing.
     */
    public String userVinOdometer;
    public String userVinSalesAdvisorName;
    public String userVinServiceAdvisor;
    public String userVinServiceAdvisorNm;

    public String userVinTransmissionTypeCode;

    public String userVinTransmissionTypeCodeNm;
    public String userLicensePlate;
    public String userLicensePlate1;
    public String vciserialno;
    public String distributorCarLocalModelName;
    public String userActiveYn;
    public String desc;

    public String userVinFlcIntroductionYn;   // FLC소개 노출여부
    public String userVinKgssIntroductionYn;   // KGSS소개 노출여부
    public String userVinSelNm;

    public String userVinSeq;

    /**
     * Sets nothing, so each field starts null.
     */
    public AS_LOGIN_VHC_INFO() {

    }


}
