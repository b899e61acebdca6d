/*
 * Holds one item of a Dtc entry: header, index, masking value, comm code and comp id as strings,
 * plus a list of FreezeIndex entries. The constructor creates the list empty, and every string
 * starts as "", so a new item has no nulls. Values are only stored here and never checked or
 * converted.
 */
package com.ixrotec.dcsapi.model.diagnosis.db.dtc;

import java.util.ArrayList;

public class DtcItemTree {
    /**
     * Each string defaults to "". An index or masking value that was never set reads as empty
     * text, so numeric use needs its own empty check.
     */
    private String                  header              = "";
    private String                  index               = "";
    private String                  maskingvalue        = "";
    private String                  commcode            = "";
    private String                  compid              = "";
    private ArrayList<FreezeIndex>  freezeIndexList     = null;

    /**
     * DtcItemTree 생성자
     */
    public DtcItemTree() {
        // Creating the list here lets callers add FreezeIndex entries through the getter without
        // calling the setter first.
        freezeIndexList     = new ArrayList<FreezeIndex>();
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
     * getMaskingvalue 메서드
     */
    public String getMaskingvalue() {
        return maskingvalue;
    }

    /**
     * setMaskingvalue 메서드
     */
    public void setMaskingvalue(String maskingvalue) {
        this.maskingvalue = maskingvalue;
    }

    /**
     * getCommcode 메서드
     */
    public String getCommcode() {
        return commcode;
    }

    /**
     * setCommcode 메서드
     */
    public void setCommcode(String commcode) {
        this.commcode = commcode;
    }

    /**
     * getCompid 메서드
     */
    public String getCompid() {
        return compid;
    }

    /**
     * setCompid 메서드
     */
    public void setCompid(String compid) {
        this.compid = compid;
    }

    /**
     * getFreezeIndexList 메서드
     */
    public ArrayList<FreezeIndex> getFreezeIndexList() {
        // Returns the stored list itself, so changes made through it affect this item.
        return freezeIndexList;
    }

    /**
     * setFreezeIndexList 메서드
     */
    public void setFreezeIndexList(ArrayList<FreezeIndex> freezeIndexList) {
        // Keeps the given reference without copying, and null is accepted.
        this.freezeIndexList = freezeIndexList;
    }
}
