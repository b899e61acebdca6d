/*
 * A mutable, Serializable holder for five strings: system, DTC, index, data and unit. Each starts
 * as an empty string and is read or replaced only through its get_/set_ pair. The setters store
 * whatever they receive, null included, without checking or converting it.
 */
package com.ixrotec.dcsapi.model.diagnosis;

import java.io.Serializable;

public class FFInfo implements Serializable {
    private String _strSystem = "";
    private String _strDTC    = "";
    private String _strIndex  = "";
    private String _strData   = "";
    private String _strUnit   = "";

    public String get_strSystem() { return _strSystem; }
    public void   set_strSystem(String strSystem) { this._strSystem = strSystem; }
    public String get_strDTC() { return _strDTC; }
    public void   set_strDTC(String strDTC) { this._strDTC = strDTC; }
    public String get_strIndex() { return _strIndex; }
    public void   set_strIndex(String strIndex) { this._strIndex = strIndex; }
    public String get_strData() { return _strData; }
    public void   set_strData(String strData) { this._strData = strData; }
    public String get_strUnit() { return _strUnit; }
    public void   set_strUnit(String strUnit) { this._strUnit = strUnit; }

}
