/*
 * Plain constants with no fields or methods, whose ordinals follow declaration order.
 */
package com.ixrotec.dcsapi.offerapi.type;

public enum UserType {
    DEFAULT, AUTOLINK_BASIC, INSTALLATION_DEFAULT, INSTALLATION_FLEET, INSTALLATION_WIBBLE
}
