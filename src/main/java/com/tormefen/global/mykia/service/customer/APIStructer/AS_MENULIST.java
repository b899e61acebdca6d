/*
 * Describes one menu entry with group, name, icon, URL and sort key as public Strings; sorting by
 * MENU_SORT_KEY numerically needs parsing first.
 */
package com.tormefen.global.mykia.service.customer.APIStructer;

public class AS_MENULIST {
    public String MENU_GUBUN;
    public String MENU_GUBUN_LANG_CD;
    public String MENU_NAME;
    public String MENU_NAME_LANG_CD;
    public String MENU_DEFAULT;
    public String MENU_ICON;
    public String MENU_URL;
    public String MENU_SORT_KEY;
    public String MENU_SEQ;

    public String MENU_DTC_YN;  // DTC 암호화 여부

    public String MENU_LOCAL_NM;

    public AS_MENULIST() {
    }
}
