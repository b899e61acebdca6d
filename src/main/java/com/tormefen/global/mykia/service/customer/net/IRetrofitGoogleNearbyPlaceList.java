/*
 * Declares one no-argument void method for implementers to supply.
 */
package com.tormefen.global.mykia.service.customer.net;

public interface IRetrofitGoogleNearbyPlaceList {
    void getNearbyPlaceList();
}
