package com.google.android.gms.location.places;

import android.text.style.CharacterStyle;

/**
 * Stand-in for AutocompletePrediction of play-services-places (see Places): the place id and the
 * full place text. Only getPlaceId and getFullText, which Adapters/PlaceArrayAdapter calls; the
 * match style is not applied.
 */
public class AutocompletePrediction {
    private final String placeId;
    private final CharSequence fullText;

    AutocompletePrediction(String placeId, CharSequence fullText) {
        this.placeId = placeId;
        this.fullText = fullText;
    }

    public String getPlaceId() {
        return placeId;
    }

    public CharSequence getFullText(CharacterStyle matchStyle) {
        return fullText;
    }
}
