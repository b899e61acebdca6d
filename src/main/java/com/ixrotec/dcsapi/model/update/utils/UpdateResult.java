/*
 * Outcome of an update; NONE is returned when the update type has no process.
 */
package com.ixrotec.dcsapi.model.update.utils;

public enum UpdateResult {
    SUCCESS,
    FAIL,
    NONE
}
