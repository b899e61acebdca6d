/*
 * Binds the decrypted PARAMS document of a vehicle information reply: status attributes plus one
 * DATA element describing the vehicle.
 */
package com.ixrotec.modulelib.model.vehicleinfo;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Non-strict root, so elements not mapped here are skipped. The mapped attributes and the DATA
 * element are all required.
 */
@Root(name = "PARAMS", strict = false)
@SuppressWarnings("unused")
public class VehicleInfoModel {

    @Attribute
    private String MSG;

    @Attribute
    private String RESULT;

    @Attribute
    private String TIMESTAMP;

    /**
     * Required element. An instance built with the no-argument constructor, which getVehicleModel
     * returns on failure, has this field and every attribute null.
     */
    @Element
    private DATA DATA;

    @Attribute
    private String USERID;

    public String getMSG() {
        return MSG;
    }

    public void setMSG(String MSG) {
        this.MSG = MSG;
    }

    public String getRESULT() {
        return RESULT;
    }

    public void setRESULT(String RESULT) {
        this.RESULT = RESULT;
    }

    public String getTIMESTAMP() {
        return TIMESTAMP;
    }

    public void setTIMESTAMP(String TIMESTAMP) {
        this.TIMESTAMP = TIMESTAMP;
    }

    public DATA getDATA() {
        return DATA;
    }

    public void setDATA(DATA DATA) {
        this.DATA = DATA;
    }

    public String getUSERID() {
        return USERID;
    }

    public void setUSERID(String USERID) {
        this.USERID = USERID;
    }

    @Override
    public String toString() {
        return "[MSG = " + MSG + ", RESULT = " + RESULT + ", TIMESTAMP = " + TIMESTAMP + ", DATA = " + DATA + ", USERID = " + USERID + "]";
    }
}
