/*
 * Names version fields and firmware commands; setFwVersion takes one of these to choose which
 * value to set.
 */
package com.ixrotec.dcsapi.model.update.utils;

public enum FwType {
    BOOT_VER,
    APP_VER,
    MASTER_VER,
    SLAVE_VER,
    CONTROL_VER,
    FD_BOOT_VER,
    FD_APP_VER,
    SET_URL,
    READ_URL,
    READ_FW_SERIAL,
    READ_FW_ALL_VERSION,
    RESULT_FOR_FW_SET,
    FW_SERIAL_SET,
    FW_INFO_INIT,
    FW_SERVICE_TYPE
}
