/*
 * Describes one currentdata function. Its id, name, type, request time and display type are raw
 * text that starts empty, and its nodes live in a list created with the object. requesttime stays
 * text here; nothing in this class parses it.
 */
package com.ixrotec.dcsapi.model.diagnosis.db.currentdata;

import java.util.ArrayList;

/**
 * One currentdata function. Text fields start empty and the node list starts empty.
 */
public class CurrentData {

    private String functionid = "";
    private String functionname = "";
    private String functiontype = "";
    private String requesttime = "";
    private String displaytype = "";

    /**
     * Has no setter: nodes are added through getCurrentDataNodeList, which returns this live list
     * rather than a copy.
     */
    private ArrayList<CurrentDataNode> currentDataNodeList = new ArrayList<CurrentDataNode>();

    public String getFunctionid() {
        return functionid;
    }

    public void setFunctionid(String functionid) {
        this.functionid = functionid;
    }

    public String getFunctionname() {
        return functionname;
    }

    public void setFunctionname(String functionname) {
        this.functionname = functionname;
    }

    public String getFunctiontype() {
        return functiontype;
    }

    public void setFunctiontype(String functiontype) {
        this.functiontype = functiontype;
    }

    public String getRequesttime() {
        return requesttime;
    }

    public void setRequesttime(String requesttime) {
        this.requesttime = requesttime;
    }

    public String getDisplaytype() {
        return displaytype;
    }

    public void setDisplaytype(String displaytype) {
        this.displaytype = displaytype;
    }

    public ArrayList<CurrentDataNode> getCurrentDataNodeList() {
        return currentDataNodeList;
    }
}
