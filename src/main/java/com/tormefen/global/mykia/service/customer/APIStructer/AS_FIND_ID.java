/*
 * Holds the single userId value returned by an ID lookup.
 */
package com.tormefen.global.mykia.service.customer.APIStructer;

public class AS_FIND_ID {
    public String userId;
}
