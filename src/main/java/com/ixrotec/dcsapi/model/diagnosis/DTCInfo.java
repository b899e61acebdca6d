/*
 * Serializable record for one diagnostic trouble code: code, description key, status, class and
 * message strings, a list of FFInfo entries, and a raw status byte whose top bit isMILState reads.
 */
package com.ixrotec.dcsapi.model.diagnosis;

import java.io.Serializable;
import java.util.ArrayList;

public class DTCInfo implements Serializable {
    private String _strDTC = "";
    private String _strDescKey = "";
    private String _strStatus = "";
    private String _strClass = "";
    /**
     * Null only until the constructor sets an empty list; set_arrFFInfo can put null back, and
     * serializing needs FFInfo to be serializable as well.
     */
    private ArrayList<FFInfo> _arrFFInfo = null;
    private String _strTmsMsg = "";

    private byte _byteDTCStatus = 0;
    private static final byte MIL_STATUS_MASK = (byte) 0x80;

    public String get_strDTC() {
        return _strDTC;
    }

    public void set_strDTC(String _strDTC) {
        this._strDTC = _strDTC;
    }

    public String get_strDescKey() {
        return _strDescKey;
    }

    public void set_strDescKey(String _strDescKey) {
        this._strDescKey = _strDescKey;
    }

    public String get_strStatus() {
        return _strStatus;
    }

    public void set_strStatus(String _strStatus) {
        this._strStatus = _strStatus;
    }

    public ArrayList<FFInfo> get_arrFFInfo() {
        return _arrFFInfo;
    }

    public void set_arrFFInfo(ArrayList<FFInfo> _arrFFInfo) {
        this._arrFFInfo = _arrFFInfo;
    }

    public String get_strClass() {
        return _strClass;
    }

    public void set_strClass(String _strClass) {
        this._strClass = _strClass;
    }

    public String get_strTmsMsg() {
        return _strTmsMsg;
    }

    public void set_strTmsMsg(String _strTmsMsg) {
        this._strTmsMsg = _strTmsMsg;
    }

    public byte get_byteDTCStatus() {
        return _byteDTCStatus;
    }

    public void set_byteDTCStatus(byte _byteDTCStatus) {
        this._byteDTCStatus = _byteDTCStatus;
    }

    public boolean isMILState() {
        // Both operands widen to int with sign extension, so the test passes exactly when bit 7 is
        // set: 0x88 gives true, 0x08 false.
        return (_byteDTCStatus & MIL_STATUS_MASK) == MIL_STATUS_MASK;
    }

    /**
     * Leaves the class and message strings empty until their setters are called.
     */
    public DTCInfo(String strDTC, String strDescKey, String strStatus, byte byteDTCStatus) {
        _strDTC = strDTC;
        _strDescKey = strDescKey;
        _strStatus = strStatus;
        _byteDTCStatus = byteDTCStatus;

        _arrFFInfo = new ArrayList<>();
    }
}
