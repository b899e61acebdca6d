/*
 * Holds one localized text entry: a category code and its content.
 */
package com.tormefen.global.mykia.service.customer.APIStructer;

public class AS_LANG_STRING {
    public String KTDL_GUBUN_CODE;
    public String KTDL_CONTENT;

    public AS_LANG_STRING() {
    }
}
