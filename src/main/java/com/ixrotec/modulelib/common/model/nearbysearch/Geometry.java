/*
 * Geometry of a Nearby Search place; Lombok generates getLocation().
 */
package com.ixrotec.modulelib.common.model.nearbysearch;

import lombok.Getter;

@Getter
public class Geometry {
    private Location location;
}
