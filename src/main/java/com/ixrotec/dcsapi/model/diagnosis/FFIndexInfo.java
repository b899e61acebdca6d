/*
 * Holds three strings, a system, a DTC index and an index. The constructor sets them and the
 * setters can replace them. No value is checked, so null arguments are stored as given.
 */
package com.ixrotec.dcsapi.model.diagnosis;

public class FFIndexInfo {

    private String system = "";
    private String dtcindex = "";
    private String index = "";

    public FFIndexInfo(String system, String dtcindex, String index) {
        this.system = system;
        this.dtcindex = dtcindex;
        this.index = index;
    }

    public String getSystem() {
        return system;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public String getDtcindex() {
        return dtcindex;
    }

    public void setDtcindex(String dtcindex) {
        this.dtcindex = dtcindex;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }
}
