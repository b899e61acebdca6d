/*
 * Extracts the VIN from the reply to the VIN read request and keeps it in autoVinNumber, which
 * VehicleCenter fetches afterwards through getAutoVinNumber.
 */
package com.ixrotec.dcsapi.model.vehicle;

import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.model.system.VciCertificationParsing;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;

public class VehicleParsing {
    /**
     * Keeps the last parsed VIN between calls; an exception during parsing leaves the previous
     * value in place.
     */
    private String autoVinNumber = "";

    public String getAutoVinNumber() { return autoVinNumber; }
    public VehicleParsing() {

    }

    // 0x1105 / 0x1306 응답의 VIN 정보 Parsing
    public void getParsingReadAutoVIN(byte[] pRecvData) {
        try{

            if(pRecvData == null){
                autoVinNumber = "";
                return;
            }

            if(pRecvData.length == 0){
                autoVinNumber = "";
                return;
            }

            // A first byte of 0 means there is no VIN, the same as null or empty input, and clears
            // the value.
            if(pRecvData[0] == 0x00){
                autoVinNumber = "";
            } else {

                // For module type 6 the reply goes to VciCertificationParsing, and the VIN is then
                // read back from the shared GlobalConstant.vehicleInfo.
                if(GlobalConstant.moudleType == 6){
                    VciCertificationParsing vciParsing = new VciCertificationParsing();
                    vciParsing.getParsingTerminalData(pRecvData);
                    autoVinNumber = GlobalConstant.vehicleInfo.get_strVinNo();

                    LogHelper.getInstance().logDebug("dcs_debug", "getParsingReadAutoVIN() 0x1306 vin = " + autoVinNumber);

                }else{
                    // Otherwise the first byte is dropped and the rest is decoded as text with the
                    // platform default charset: bytes 01 41 42 43 give ABC.
                    byte[] dataByte = new byte[pRecvData.length - 1];
                    System.arraycopy(pRecvData, 1, dataByte, 0, pRecvData.length - 1);

                    autoVinNumber = new String(dataByte);
                    LogHelper.getInstance().logDebug("dcs_debug", "getParsingReadAutoVIN() 0x1105 vin = " + autoVinNumber);
                }

            }

        }catch(Exception ex){
            LogHelper.getInstance().logError("dcs_debug", "getParsingReadAutoVIN() Exception -> " + ex.getMessage());
        }
    }
}
