/*
 * Carries a user's vehicle for selection lists as public strings: VIN, model and engine codes with
 * display names, advisor name and a serial number.
 */
package com.tormefen.global.mykia.service.customer.APIStructer;

public class AS_USER_VIN_INFO {

    public String userVin;

    public String userVinModel;

    public String userVinEngineTypeCode;

    public String userVinEngineTypeCodeNm;

    public String desc;

    public String userVinSelNm;

    public String userVinModelNm;

    public String userVinServiceAdvisorNm;

    public String vciserialno;
}
