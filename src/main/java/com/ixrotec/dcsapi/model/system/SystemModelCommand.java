/*
 * Sixteen-bit command codes for locking, unlocking and reading the VIN lock state.
 */
package com.ixrotec.dcsapi.model.system;

public class SystemModelCommand {
    public static final short CMD_MODULE_LOCK = (short)0xC010;
    public static final short CMD_MODULE_UNLOCK = (short)0xC020;
    public static final short CMD_MODULE_READ_LOCKING_STATE = (short)0xC030;
}
