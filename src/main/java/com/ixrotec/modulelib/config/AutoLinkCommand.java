/*
 * Holds the fixed string identifiers that both sides of an AutoLink message exchange compare
 * against. There are three groups: command names that are received, key names for the extra values
 * that go with them, and command names that are sent back. Nothing here has behaviour or state.
 * Every member is a public static final String with a literal value, so Java inlines each value
 * into the classes that read it, and changing a value means recompiling those classes too.
 */
package com.ixrotec.modulelib.config;

/**
 * The class declares no constructor, so Java gives it a public default one, but it holds no
 * instance data and serves only to group the constants.
 */
public class AutoLinkCommand {
    // AutoLink 수신 CMD
    public static final String ACTION_BLUETOOTH_LIST = "com.ixrotec.autolink.action.BLUETOOTH_LIST";
    /**
     * Each received command value is the prefix com.ixrotec.autolink.action followed by an
     * upper-case name. A new command should keep that pattern and use text not already taken,
     * because two constants with equal text could not be told apart when compared.
     */
    public static final String ACTION_BLUETOOTH_CONNECT = "com.ixrotec.autolink.action.BLUETOOTH_CONNECT";
    public static final String ACTION_BLUETOOTH_CONNECT_DIRECT = "com.ixrotec.autolink.action.BLUETOOTH_CONNECT_DIRECT";
    public static final String ACTION_BLUETOOTH_DISCONNECT = "com.ixrotec.autolink.action.BLUETOOTH_DISCONNECT";
    public static final String ACTION_BT_MODULE_CHECK = "com.ixrotec.autolink.action.BT_MODULE_CHECK";
    public static final String ACTION_READ_VIN_NUMBER = "com.ixrotec.autolink.action.READ_VIN_NUMBER";
    public static final String ACTION_START_DRIVE_INFO = "com.ixrotec.autolink.action.START_DRIVE_INFO";
    public static final String ACTION_STOP_DRIVE_INFO = "com.ixrotec.autolink.action.STOP_DRIVE_INFO";
    public static final String ACTION_START_FCS = "com.ixrotec.autolink.action.START_FCS";              //FCS INFO
    public static final String ACTION_POPUP_RECOVERY_UPDATE = "com.ixrotec.autolink.action.POPUP_RECOVERY_UPDATE";
    public static final String ACTION_POPUP_TPMS_STATE = "com.ixrotec.autolink.action.POPUP_TPMS_STATE";
    public static final String ACTION_POPUP_DTC_STATE = "com.ixrotec.autolink.action.POPUP_DTC_STATE";
    public static final String ACTION_POPUP_DOOR_STATE = "com.ixrotec.autolink.action.POPUP_DOOR_STATE";
    public static final String ACTION_RECOVERY_UPDATE = "com.ixrotec.autolink.action.RECOVERY_UPDATE";
    public static final String ACTION_RECOVERY_VERSION_CHECK = "com.ixrotec.autolink.action.RECOVERY_VERSION_CHECK";
    public static final String ACTION_RECOVERY_ALL_UPDATE = "com.ixrotec.autolink.action.RECOVERY_ALL_UPDATE";
    public static final String ACTION_COMMUNICATION_CHECK = "com.ixrotec.autolink.action.COMMUNICATION_CHECK";

    // AutoLink 수신 Extra data
    public static final String EXTRA_BLUETOOTH_STATE = "extra_bluetooth_state";
    /**
     * Each key is a distinct lower-case text starting with extra_. The writer and the reader of
     * one value must use the same constant, because a key that differs by even one character is a
     * different key.
     */
    public static final String EXTRA_BLUETOOTH_LIST = "extra_bluetooth_list";
    public static final String EXTRA_BLUETOOTH_ENGINE_LIST = "extra_bluetooth_engine_list";
    public static final String EXTRA_BLUETOOTH_NAME = "extra_bluetooth_name";
    public static final String EXTRA_DRIVE_INFO = "extra_drive_info";
    public static final String EXTRA_DRIVE_ETC_INFO = "extra_drive_etc_info";
    public static final String EXTRA_DTC_INFO = "extra_dtc_info";
    public static final String EXTRA_STRING = "extra_string";
    public static final String EXTRA_VIN_NUMBER = "extra_vin_number";
    public static final String EXTRA_VEHICLE_STATE_INFO = "extra_vehicle_state_info";
    public static final String EXTRA_FCS_INFO = "extra_fcs_info";
    public static final String EXTRA_TPMS_INFO = "extra_tpms_info";
    public static final String EXTRA_FCS_SHOW_INFO = "extra_fcs_show_info";
    public static final String EXTRA_SERIAL_NUMBER = "extra_serial_number";


    // AutoLink 전송 CMD
    public static final String SEND_BLUETOOTH_LIST = "com.ixrotec.autolink.send.BLUETOOTH_LIST";
    /**
     * The sent command values use the prefix com.ixrotec.autolink.send, so they never equal the
     * received command of the same name. For example, SEND_BLUETOOTH_LIST ends in
     * send.BLUETOOTH_LIST while ACTION_BLUETOOTH_LIST ends in action.BLUETOOTH_LIST.
     */
    public static final String SEND_BLUETOOTH_STATE = "com.ixrotec.autolink.send.BLUETOOTH_STATE";
    public static final String SEND_BT_MODULE_CHECK = "com.ixrotec.autolink.send.BT_MODULE_CHECK";
    public static final String SEND_READ_VIN_NUMBER = "com.ixrotec.autolink.send.READ_VIN_NUMBER";
    public static final String SEND_DRIVE_INFO = "com.ixrotec.autolink.send.DRIVE_INFO";
    public static final String SEND_DRIVE_ETC_INFO = "com.ixrotec.autolink.send.DRIVE_ETC_INFO";
    public static final String SEND_VEHICLE_STATE_INFO = "com.ixrotec.autolink.send.VEHICLE_STATE_INFO";
    public static final String SEND_FCS_INFO = "com.ixrotec.autolink.send.FCS_INFO";
    public static final String SEND_RECOVERY_UPDATE = "com.ixrotec.autolink.send.RECOVERY_UPDATE";
    public static final String SEND_RECOVERY_VERSION_CHECK = "com.ixrotec.autolink.send.RECOVERY_VERSION_CHECK";
    public static final String SEND_DRIVELOG_SAVED = "com.ixrotec.autolink.action.SEND_DRIVELOG_SAVED";
}
