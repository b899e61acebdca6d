/*
 * Binds the response wrapper inside the SOAP body. Its single required child holds the encrypted
 * result text, which VehicleInfoResponse.getVehicleModel decrypts and parses.
 */
package com.ixrotec.modulelib.model.vehicleinfo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Non-strict, so other children of the wrapper are ignored.
 */
@Root(strict = false)
public class GetFullVehicleInfoResponse {

    @Element
    private String getFullVehicleInfoResult;

    public String getGetFullVehicleInfoResult() {
        return getFullVehicleInfoResult;
    }

    public void setGetFullVehicleInfoResult(String getFullVehicleInfoResult) {
        this.getFullVehicleInfoResult = getFullVehicleInfoResult;
    }

    @Override
    public String toString() {
        return "ClassPojo [getFullVehicleInfoResult = " + getFullVehicleInfoResult + "]";
    }
}
