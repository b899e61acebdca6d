/*
 * Kind of update requested; PremiumUpdateService handles DB, FW and CANFD, not HW.
 */
package com.ixrotec.dcsapi.model.update.utils;

public enum UpdateType {
    DB,
    FW,
    HW,
    CANFD
}
