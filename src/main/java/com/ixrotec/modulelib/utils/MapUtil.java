/*
 * Animates a map camera to a given position at a fixed zoom.
 */
package com.ixrotec.modulelib.utils;

import android.location.Location;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

public class MapUtil {
	/**
	 * Map zoom level 16 shows the area at street level.
	 */
	private static final float CURRENT_LOCATION_ZOOM = 16;

	public static void moveCurrentLocation(Location location, GoogleMap googleMap) {
		googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), CURRENT_LOCATION_ZOOM));
	}
}
