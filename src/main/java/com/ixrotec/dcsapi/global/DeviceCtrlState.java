/*
 * String constants naming device connection, discovery, write and signal-strength events; each
 * value equals its own field name, so they compare by value and serve as keys wherever a state is
 * reported.
 */
package com.ixrotec.dcsapi.global;

public class DeviceCtrlState {
    public static final String STATE_CONNECT_SUCC = "STATE_CONNECT_SUCC";
    public static final String STATE_CONNECT_FAIL = "STATE_CONNECT_FAIL";
    public static final String STATE_DISCONNECTED = "STATE_DISCONNECTED";
    public static final String STATE_DISCONVERED = "STATE_DISCONVERED";
    public static final String STATE_DISCONVERED_WITH_RSSI = "STATE_DISCONVERED_WITH_RSSI";
    public static final String STATE_WRITE_SERVICE_SUCC = "STATE_WRITE_SERVICE_SUCC";
    public static final String READ_RSSI_DATA = "READ_RSSI_DATA";
}
