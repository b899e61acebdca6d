/*
 * Point of a place in degrees; Lombok generates getLat() and getLng().
 */
package com.ixrotec.modulelib.common.model.nearbysearch;

import lombok.Getter;

@Getter
public class Location {
    private double lat;
    private double lng;
}
