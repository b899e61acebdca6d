package com.ixrotec.modulelib.common.model.geocode;

/**
 * Target type of the Google Geocoding request; no field of the answer is read.
 */
public class GeocodeModel {
}
