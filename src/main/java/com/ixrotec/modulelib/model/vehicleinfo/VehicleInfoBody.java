/*
 * Binds the SOAP Body content for a vehicle information reply. It holds the one required response
 * wrapper that carries the encrypted result string.
 */
package com.ixrotec.modulelib.model.vehicleinfo;

import org.simpleframework.xml.Element;

public class VehicleInfoBody {

    /**
     * Required, so a Body without this element makes the read fail.
     */
    @Element
    private GetFullVehicleInfoResponse getFullVehicleInfoResponse;

    public GetFullVehicleInfoResponse getGetFullVehicleInfoResponse() {
        return getFullVehicleInfoResponse;
    }

    public void setGetFullVehicleInfoResponse(GetFullVehicleInfoResponse getFullVehicleInfoResponse) {
        this.getFullVehicleInfoResponse = getFullVehicleInfoResponse;
    }

    @Override
    public String toString() {
        return "ClassPojo [getFullVehicleInfoResponse = " + getFullVehicleInfoResponse + "]";
    }
}
