/*
 * Plain constants with no fields or methods, whose ordinals follow declaration order.
 */
package com.ixrotec.dcsapi.offerapi.type;

public enum ModuleType {
    BASIC_ARTERY, BASIC, PREMIUM, BASICPLUS, BASICPLUSPREMIUM
}
