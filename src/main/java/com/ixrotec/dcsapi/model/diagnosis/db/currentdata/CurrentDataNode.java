/*
 * Carries the settings of one current data entry as plain strings, such as response, positions,
 * index, unit, data type and size, request code and header, plus a list of ConvRule entries. There
 * is no logic here. Every string starts empty and the list is created empty by the constructor, so
 * a new node holds no nulls. Values that look numeric, such as start position and data size, are
 * kept as text, so any parsing is left to callers.
 */
package com.ixrotec.dcsapi.model.diagnosis.db.currentdata;

import java.util.ArrayList;

public class CurrentDataNode {

    /**
     * Each string field defaults to "", not "0". A caller that parses startpos, datasize or
     * realpos as a number must handle the empty, unset case.
     */
    private String       response                  = "";
    private String       startpos                  = "";
    private String       index                     = "";
    private String       freeze                    = "";
    private String       floatrange                = "";
    private String       unit                      = "";
    private String       datatype                  = "";
    private String       datasize                  = "";
    private String       realpos                   = "";

    private String       requestcode               = "";
    private String       header                    = "";

    /**
     * Left null at declaration but filled by the constructor, so it stays non-null unless
     * setConvRuleList is given null.
     */
    private ArrayList<ConvRule> convRuleList                 = null;

    /**
     * <pre>
     * CurrentDataNode 생성자
     * </pre>
     */
    public CurrentDataNode(){
        // Building the list here lets callers add rules through getConvRuleList right away,
        // without calling the setter first.
        convRuleList = new ArrayList<ConvRule>();
    }
    /**
     * getResponse 메서드
     */
    public String getResponse() {
        return response;
    }
    /**
     * setResponse 메서드
     */
    public void setResponse(String response) {
        this.response = response;
    }
    /**
     * getStartpos 메서드
     */
    public String getStartpos() {
        return startpos;
    }
    /**
     * setStartpos 메서드
     */
    public void setStartpos(String startpos) {
        this.startpos = startpos;
    }
    /**
     * getIndex 메서드
     */
    public String getIndex() {
        return index;
    }
    /**
     * setIndex 메서드
     */
    public void setIndex(String index) {
        this.index = index;
    }
    /**
     * getFreeze 메서드
     */
    public String getFreeze() {
        return freeze;
    }
    /**
     * setFreeze 메서드
     */
    public void setFreeze(String freeze) {
        this.freeze = freeze;
    }
    /**
     * getFloatrange 메서드
     */
    public String getFloatrange() {
        return floatrange;
    }
    /**
     * setFloatrange 메서드
     */
    public void setFloatrange(String floatrange) {
        this.floatrange = floatrange;
    }
    /**
     * getUnit 메서드
     */
    public String getUnit() {
        return unit;
    }
    /**
     * setUnit 메서드
     */
    public void setUnit(String unit) {
        this.unit = unit;
    }
    /**
     * getDatatype 메서드
     */
    public String getDatatype() {
        return datatype;
    }
    /**
     * setDatatype 메서드
     */
    public void setDatatype(String datatype) {
        this.datatype = datatype;
    }
    /**
     * getDatasize 메서드
     */
    public String getDatasize() {
        return datasize;
    }
    /**
     * setDatasize 메서드
     */
    public void setDatasize(String datasize) {
        this.datasize = datasize;
    }
    /**
     * getRealpos 메서드
     */
    public String getRealpos() {
        return realpos;
    }
    /**
     * setRealpos 메서드
     */
    public void setRealpos(String realpos) {
        this.realpos = realpos;
    }
    /**
     * getRequestcode 메서드
     */
    public String getRequestcode() {
        return requestcode;
    }
    /**
     * setRequestcode 메서드
     */
    public void setRequestcode(String requestcode) {
        this.requestcode = requestcode;
    }
    /**
     * getHeader 메서드
     */
    public String getHeader() {
        return header;
    }
    /**
     * setHeader 메서드
     */
    public void setHeader(String header) {
        this.header = header;
    }
    /**
     * getConvRuleList 메서드
     */
    public ArrayList<ConvRule> getConvRuleList() {
        // Returns the stored list itself, so adding or removing entries through it changes this
        // node directly.
        return convRuleList;
    }
    /**
     * setConvRuleList 메서드
     */
    public void setConvRuleList(ArrayList<ConvRule> convRuleList) {
        // Stores the given reference as is, so the caller and this node then share one list.
        this.convRuleList = convRuleList;
    }
}
