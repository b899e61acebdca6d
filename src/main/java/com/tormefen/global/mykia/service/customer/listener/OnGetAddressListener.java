/*
 * Callback delivering a resolved address as a single string.
 */
package com.tormefen.global.mykia.service.customer.listener;

public interface OnGetAddressListener {
    void onReceivedAddress(String address);
}
