/*
 * Pairs one car model name with its sequence identifier, both as strings.
 */
package com.tormefen.global.mykia.service.customer.APIStructer;

public class AS_APPOINTMENT_MODEL {
    public String distributorCarLocalModelName;
    public String distributorCarLocalModelSeq;
}
