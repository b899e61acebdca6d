/*
 * Describes one function entry with its id, name, type, request time, search type, start position,
 * read and skip counts and total masking, all stored as text. It also holds a RequestCodeTree of
 * request nodes and a list of DtcItemTree entries. The constructor creates only the item list, so
 * the request tree stays null until setRequestCodeTree is called, while the item list is usable at
 * once. There is no logic beyond getters and setters.
 */
package com.ixrotec.dcsapi.model.diagnosis.db.dtc;

import java.util.ArrayList;

public class Dtc {
    private String                  functionid          = "";
    private String                  functionname        = "";
    private String                  functiontype        = "";
    /**
     * Every scalar field defaults to "", so an unset count such as readno or skipno reads as empty
     * text, not zero. Code that converts these to numbers must handle that case.
     */
    private String                  requesttime         = "";
    private String                  searchtype          = "";
    private String                  startpos            = "";
    private String                  readno              = "";
    private String                  skipno              = "";
    private String                  totalmasking        = "";
    /**
     * Starts null and is not created by the constructor, so callers must set it or check for null
     * before reading its nodes.
     */
    private RequestCodeTree         requestCodeTree     = null;
    /**
     * Filled by the constructor, so it is non-null on a new Dtc unless the setter later stores
     * null.
     */
    private ArrayList<DtcItemTree>  dtcItemTreeList     = null;

    /**
     * getFunctionid 메서드
     */
    public String getFunctionid() {
        return functionid;
    }

    /**
     * Dtc 생성자
     */
    public Dtc() {
        // Creates only the item list. Adding a RequestCodeTree here would change the null default
        // that callers may test for.
        dtcItemTreeList     = new ArrayList<DtcItemTree>();
    }

    /**
     * setFunctionid 메서드
     */
    public void setFunctionid(String functionid) {
        this.functionid = functionid;
    }

    /**
     * getFunctionname 메서드
     */
    public String getFunctionname() {
        return functionname;
    }

    /**
     * setFunctionname 메서드
     */
    public void setFunctionname(String functionname) {
        this.functionname = functionname;
    }

    /**
     * getFunctiontype 메서드
     */
    public String getFunctiontype() {
        return functiontype;
    }

    /**
     * setFunctiontype 메서드
     */
    public void setFunctiontype(String functiontype) {
        this.functiontype = functiontype;
    }

    /**
     * getRequesttime 메서드
     */
    public String getRequesttime() {
        return requesttime;
    }

    /**
     * setRequesttime 메서드
     */
    public void setRequesttime(String requesttime) {
        this.requesttime = requesttime;
    }

    /**
     * getSearchtype 메서드
     */
    public String getSearchtype() {
        return searchtype;
    }

    /**
     * setSearchtype 메서드
     */
    public void setSearchtype(String searchtype) {
        this.searchtype = searchtype;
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
     * getReadno 메서드
     */
    public String getReadno() {
        return readno;
    }

    /**
     * setReadno 메서드
     */
    public void setReadno(String readno) {
        this.readno = readno;
    }

    /**
     * getSkipno 메서드
     */
    public String getSkipno() {
        return skipno;
    }

    /**
     * setSkipno 메서드
     */
    public void setSkipno(String skipno) {
        this.skipno = skipno;
    }

    /**
     * getTotalmasking 메서드
     */
    public String getTotalmasking() {
        return totalmasking;
    }

    /**
     * setTotalmasking 메서드
     */
    public void setTotalmasking(String totalmasking) {
        this.totalmasking = totalmasking;
    }

    /**
     * getRequestCodeTree 메서드
     */
    public RequestCodeTree getRequestCodeTree() {
        return requestCodeTree;
    }

    /**
     * setRequestCodeTree 메서드
     */
    public void setRequestCodeTree(RequestCodeTree requestCodeTree) {
        // Stores the given tree reference, and null is accepted, which puts the entry back into
        // its unset state.
        this.requestCodeTree = requestCodeTree;
    }

    /**
     * getDtcItemTreeList 메서드
     */
    public ArrayList<DtcItemTree> getDtcItemTreeList() {
        // Returns the live list, not a copy, so edits through it change this Dtc.
        return dtcItemTreeList;
    }

    /**
     * setDtcItemTreeList 메서드
     */
    public void setDtcItemTreeList(ArrayList<DtcItemTree> dtcItemTreeList) {
        // Keeps the caller's list reference, so the caller and this Dtc share later changes.
        this.dtcItemTreeList = dtcItemTreeList;
    }
}
