/*
 * Nearby Search place; Lombok generates a getter and a setter for each of the four fields.
 */
package com.ixrotec.modulelib.common.model.nearbysearch;

import lombok.Getter;
import lombok.Setter;

/**
 * One place of a Nearby Search result. distance (metres from the device) is not in the JSON; the
 * list screen fills it in.
 */
@Getter
@Setter
public class Result {
    private String name;
    private String vicinity;
    private Geometry geometry;
    /**
     * Starts at 0.0, since the JSON has no such value.
     */
    private float distance;
}
