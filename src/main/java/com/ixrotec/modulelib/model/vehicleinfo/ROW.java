/*
 * Binds one ROW element that lists a vehicle system, with four optional lowercase attributes read
 * as strings.
 */
package com.ixrotec.modulelib.model.vehicleinfo;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

@SuppressWarnings("unused")
@Element(name = "ROW")
public class ROW {
    /**
     * Each attribute name is given explicitly and matches its field. Renaming a field therefore
     * leaves the XML name unchanged as long as this name stays the same.
     */
    @Attribute(name = "syssubitemdesc", required = false)
    private String syssubitemdesc;

    @Attribute(name = "systemcode", required = false)
    private String systemcode;

    @Attribute(name = "imagedesc", required = false)
    private String imagedesc;

    @Attribute(name = "systemtype", required = false)
    private String systemtype;

    public String getSyssubitemdesc() {
        return syssubitemdesc;
    }

    public void setSyssubitemdesc(String syssubitemdesc) {
        this.syssubitemdesc = syssubitemdesc;
    }

    public String getSystemcode() {
        return systemcode;
    }

    public void setSystemcode(String systemcode) {
        this.systemcode = systemcode;
    }

    public void setSystemtype(String systemtype) {
        this.systemtype = systemtype;
    }

    public String getSystemtype() {
        return this.systemtype;
    }

    public String getImagedesc() {
        return imagedesc;
    }

    public void setImagedesc(String imagedesc) {
        this.imagedesc = imagedesc;
    }

    /**
     * Prints three of the four attributes; systemtype is not included.
     */
    @Override
    public String toString() {
        return "[syssubitemdesc = " + syssubitemdesc + ", systemcode = " + systemcode + ", imagedesc = " + imagedesc + "]";
    }
}
