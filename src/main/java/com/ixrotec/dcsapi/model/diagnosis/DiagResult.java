/*
 * A serializable holder for one diagnosis result: text fields for system, ECU id, odometer,
 * result, protocol id, function type and time, a show flag, and a list of DTCInfo entries, each
 * read and replaced through a paired getter and setter. Every string starts empty and the
 * constructor supplies a fresh empty list, so the list getter returns non-null until
 * set_arrDTCInfo stores something else.
 */
package com.ixrotec.dcsapi.model.diagnosis;

import java.io.Serializable;
import java.util.ArrayList;

public class DiagResult implements Serializable {
    String system = "";
    String ecuId = "";
    String odo = "";
    String result = "";
    String protocolId = "";
    String cdFunctionType  = "";
    String fcsTime = "";
    boolean show = false;
    /**
     * Starts null, but the constructor always replaces it with an empty list.
     */
    ArrayList<DTCInfo> dtcInfoList = null;

    public DiagResult() {
        this.dtcInfoList = new ArrayList<DTCInfo>();
        show = false;
    }

    public String get_strSystem() {
        return this.system;
    }
    public void set_strSystem(String system) {
        this.system = system;
    }

    public String get_strEcuID() {
        return this.ecuId;
    }
    public void set_strEcuID(String ecuId) {
        this.ecuId = ecuId;
    }

    public String get_sttOdo() {
        return this.odo;
    }
    public void set_sttOdo(String odo) {
        this.odo = odo;
    }

    public String get_strResult() {
        return this.result;
    }
    public void set_strResult(String result) {
        this.result = result;
    }

    public String get_strProtocolID() {
        return this.protocolId;
    }
    public void set_strProtocolID(String protocolId) {
        this.protocolId = protocolId;
    }

    public String get_strCDFunctionType() {
        return this.cdFunctionType;
    }
    public void set_strCDFunctionType(String cdFunctionType) {
        this.cdFunctionType = cdFunctionType;
    }

    public String get_strFCSTime() {
        return this.fcsTime;
    }
    public void set_strFCSTime(String fcsTime) {
        this.fcsTime = fcsTime;
    }

    /**
     * Returns the stored list itself, so changes made through it change this result.
     */
    public ArrayList<DTCInfo> get_arrDTCInfo() {
        return this.dtcInfoList;
    }
    /**
     * Stores the given reference as it is, so later changes to the caller's list show up here; a
     * null argument makes the getter return null.
     */
    public void set_arrDTCInfo(ArrayList<DTCInfo> dtcInfoList) {
        this.dtcInfoList = dtcInfoList;
    }

    public boolean is_bShow() {
        return this.show;
    }
    public void set_bShow(boolean show) {
        this.show = show;
    }
}
