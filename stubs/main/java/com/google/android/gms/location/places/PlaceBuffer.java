package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.List;

/**
 * Stand-in for PlaceBuffer of play-services-places (see Places): the result of getPlaceById. Only
 * getStatus, get and getAttributions, which view/Etc/MapActivity calls. A place is given as its
 * name, and there are no attributions.
 */
public class PlaceBuffer implements Result {
    private final Status status;
    private final List<CharSequence> places;

    PlaceBuffer(Status status, List<CharSequence> places) {
        this.status = status;
        this.places = places;
    }

    @Override
    public Status getStatus() {
        return status;
    }

    public CharSequence get(int index) {
        return places.get(index);
    }

    public CharSequence getAttributions() {
        return null;
    }
}
