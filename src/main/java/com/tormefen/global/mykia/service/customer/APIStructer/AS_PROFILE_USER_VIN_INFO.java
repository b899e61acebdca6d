/*
 * Carries one vehicle linked to a user as public String fields: the VIN and its sequence, model,
 * engine and transmission codes each paired with a display name, dealer and distributor, key
 * dates, odometer, advisors and audit codes. There is no behaviour and no validation, and every
 * field stays null until assigned.
 */
package com.tormefen.global.mykia.service.customer.APIStructer;

public class AS_PROFILE_USER_VIN_INFO {

    public String userCode;

    public String userVin;

    public String userVinSeq;

    public String userVinModel;

    public String userVinModelNm;

    public String userLicensePlate;

    public String userVinDistributorDealer;

    public String userVinDistributor;

    public String userVinDeliveryDay;

    public String userVinEngineTypeCode;

    public String userVinEngineTypeCodeNm;

    public String userVinTransmissionTypeCode;

    public String userVinTransmissionTypeCodeNm;

    public String userVinInsuranceDate;

    public String userVinModelSeq;

    public String userVinEngineTypeSeq;

    public String userVinEngineTypeSelfCode;

    public String insertCode;

    public String insertDateTime;

    public String modifyCode;

    public String modifyDateTime;

    public String deleteYn;

    public String userActiveYn;

    public String userVinModelYear;

    /**
     * The odometer is a string, so any code that needs a number must parse it.
     */
    public String userVinOdometer;

    public String userVinHandOverYn;

    public String userVinPurchaseDate;

    /**
     * The Yn flags are free strings; nothing here restricts their values.
     */
    public String userVinKgssIntroductionYn;

    public String userVinFlcIntroductionYn;

    public String vciserialno;

    public String userLicensePlate1;

    public String userVinSelNm;

    public String userVinSalesAdvisorName;

    public String userVinServiceAdvisor;

    public String userVinServiceAdvisorNm;

    public String distributorCarLocalModelName;

    public String desc;
}
