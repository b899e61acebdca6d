/*
 * Serializable bean of seven text fields describing one system entry of a vehicle. VehicleInfo
 * keeps a list of these, and callers fill and read them through plain setter and getter pairs with
 * no checks or conversion.
 */
package com.ixrotec.dcsapi.model.vehicle;

import java.io.Serializable;

public class SysInfo implements Serializable {
    /**
     * Every field starts as an empty string, so a getter returns null only after a caller has set
     * null. The support flag is kept as text, and nothing here parses it into a boolean.
     */
    private String _strIsSuppFCS = "";

    private String _strImageDesc = "";

    private String _strSysItempType = "";
    private String _strSysSubItemCode = "";
    private String _strSysSubItemDesc = "";

    private String _strEcuCode = "";
    private String _strProtocolid = "";


    /// <summary>
    /// FCS 지원 여부
    /// </summary>
    public String get_strIsSuppFCS() {
        return _strIsSuppFCS;
    }

    /**
     * Stores the value as given, so null or any text is kept; none of the setters validates its
     * input.
     */
    public void set_strIsSuppFCS(String value) {
        _strIsSuppFCS = value;
    }


    /// <summary>
    /// 이미지 설명
    /// </summary>
    public String get_strImageDesc() {
        return _strImageDesc;
    }

    public void set_strImageDesc(String value) {
        _strImageDesc = value;
    }

    /// <summary>
    /// 시스템 아이템 타입
    /// </summary>
    public String get_strSysItempType() {
        return _strSysItempType;
    }

    public void set_strSysItempType(String value) {
        _strSysItempType = value;
    }

    /// <summary>
    /// 시스템 서브 아이템 코드
    /// </summary>
    public String get_strSysSubItemCode() {
        return _strSysSubItemCode;
    }

    public void set_strSysSubItemCode(String value) {
        _strSysSubItemCode = value;
    }


    /// <summary>
    /// 시스템 서브 아이템 설명
    /// </summary>
    public String get_strSysSubItemDesc() {
        return _strSysSubItemDesc;
    }

    public void set_strSysSubItemDesc(String value) {
        _strSysSubItemDesc = value;
    }

    /// <summary>
    /// ECU 코드
    /// </summary>
    public String get_strEcuCode() {
        return _strEcuCode;
    }

    public void set_strEcuCode(String value) {
        _strEcuCode = value;
    }

    /// <summary>
    /// 프로토콜 아이디
    /// </summary>
    public String get_strProtocolid() {
        return _strProtocolid;
    }

    public void set_strProtocolid(String value) {
        _strProtocolid = value;
    }
}
