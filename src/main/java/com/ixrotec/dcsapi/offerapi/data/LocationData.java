/*
 * Immutable pair of latitude and longitude, set once in the constructor; there are no setters.
 */
package com.ixrotec.dcsapi.offerapi.data;

/**
 * GPS position in degrees, the parameter of SET_GPS_LOCATION.
 */
public class LocationData {
    private double lat;
    private double lng;

    public LocationData(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
