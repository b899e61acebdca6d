package com.ixrotec.modulelib.common.model.nearbysearch;

/**
 * Target type of the Google Places Nearby Search request; no field of the answer is read here
 * (the app parses the same answer as APIS_NEAR_BY_SEARCH).
 */
public class NearBySearchModel {
}
