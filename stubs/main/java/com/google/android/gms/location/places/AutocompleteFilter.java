package com.google.android.gms.location.places;

/**
 * Stand-in for AutocompleteFilter of play-services-places (see Places). Only used as a parameter
 * type; the callers pass null and the stand-in ignores it.
 */
public class AutocompleteFilter {
}
