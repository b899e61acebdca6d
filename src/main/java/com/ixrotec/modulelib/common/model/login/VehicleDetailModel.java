/*
 * Describes one vehicle linked to a login profile: its VIN, registration plate and dealer code,
 * each a plain mutable string. LoginModel.hasVinNumber matches against getVin.
 */
package com.ixrotec.modulelib.common.model.login;

public class VehicleDetailModel {
    /**
     * vin number
     */
    private String Vin;
    /**
     * 车牌号码
     */
    private String Registration;
    /**
     * 经销商
     */
    private String DealerCode;

    public String getVin() {
        return Vin;
    }

    public void setVin(String vin) {
        Vin = vin;
    }

    public String getRegistration() {
        return Registration;
    }

    public void setRegistration(String registration) {
        Registration = registration;
    }

    public String getDealerCode() {
        return DealerCode;
    }

    public void setDealerCode(String dealerCode) {
        DealerCode = dealerCode;
    }
}
