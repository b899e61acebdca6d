/*
 * Pairs a distributor language name with its sequence key, both public strings.
 */
package com.tormefen.global.mykia.service.customer.APIStructer;

public class AS_LANGUAGE {
    public String distributorLangName;
    public String distributorLangSeq;

    public AS_LANGUAGE() {
    }
}
