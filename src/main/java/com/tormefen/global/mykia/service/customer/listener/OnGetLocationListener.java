/*
 * Callback delivering a location as a Maps LatLng coordinate pair.
 */
package com.tormefen.global.mykia.service.customer.listener;

import com.google.android.gms.maps.model.LatLng;

public interface OnGetLocationListener {
    void onReceiveLocation(LatLng location);
}
