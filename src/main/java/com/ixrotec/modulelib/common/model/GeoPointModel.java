/*
 * Holds a latitude/longitude pair copied from a Maps LatLng, an Android Location or a
 * nearby-search Location. The static newInstance factories just call the matching constructor, and
 * there are no setters, so a point cannot change once built.
 */
package com.ixrotec.modulelib.common.model;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

public class GeoPointModel {

    private double latitude;
    private double longitude;

    /**
     * Both coordinates stay at the Java default 0.0, which is a real point on the map and not a
     * marker for unset.
     */
    public GeoPointModel() {
    }

    public GeoPointModel(LatLng latLng) {
        latitude = latLng.latitude;
        longitude = latLng.longitude;
    }

    public GeoPointModel(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
    }

    /**
     * Fully qualified because its simple name clashes with the imported android.location.Location.
     */
    public GeoPointModel(com.ixrotec.modulelib.common.model.nearbysearch.Location location) {
        latitude = location.getLat();
        longitude = location.getLng();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public static GeoPointModel newInstance(LatLng latLng) {
        return new GeoPointModel(latLng);
    }

    public static GeoPointModel newInstance(Location location) {
        return new GeoPointModel(location);
    }

    public static GeoPointModel newInstance(com.ixrotec.modulelib.common.model.nearbysearch.Location location) {
        return new GeoPointModel(location);
    }
}
