/*
 * Holds one static check for strings made only of the digits 0-9.
 */
package com.ixrotec.dcsapi.util;

public class StringHelper {

    /**
     * True only for a non-empty string of the digits 0-9.
     */
    public static boolean isDigit(String str) {
        return str != null && str.matches("[0-9]+");
    }
}
