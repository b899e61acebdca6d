/*
 * Builds every UUID once, when the class loads, through two helpers. sig widens a 16-bit SIG
 * number into the Bluetooth Base UUID; the other helper places an int in the low 64 bits of a UUID
 * whose high 64 bits are zero.
 */
package com.ixrotec.dcsapi.manager;

import java.util.UUID;

/**
 * GATT UUIDs used by the chip implementations. The ORG_BLUETOOTH_* characteristics, the client
 * configuration descriptor and the 0xFEF5 update service are Bluetooth SIG assigned numbers. The
 * chip vendors' own characteristic UUIDs (SPOTA_* characteristics, UPGRADE_*, BSG_*) do not appear
 * in this code: the values below are placeholders in a private range and must be replaced by the
 * chip vendor's values to reach a real module.
 */
public class BLEConstants {
    // Bluetooth SIG: Device Information Service characteristics and the CCC descriptor
    public static final UUID ORG_BLUETOOTH_CHARACTERISTIC_MANUFACTURER_NAME_STRING = sig(0x2A29);
    public static final UUID ORG_BLUETOOTH_CHARACTERISTIC_MODEL_NUMBER_STRING = sig(0x2A24);
    public static final UUID ORG_BLUETOOTH_CHARACTERISTIC_FIRMWARE_REVISION_STRING = sig(0x2A26);
    public static final UUID ORG_BLUETOOTH_CHARACTERISTIC_SOFTWARE_REVISION_STRING = sig(0x2A28);
    public static final UUID CLIENT_CONFIG_DESCRIPTOR_UUID = sig(0x2902);

    // Dialog chip update service (SIG number 0xFEF5, see DialogApi.isUpdatableHwBtChipSet)
    public static final UUID SPOTA_SERVICE_UUID = sig(0xFEF5);
    /**
     * Refers to the same object as the CCC descriptor, so it must stay below that field: a forward
     * reference by simple name in a static initializer does not compile.
     */
    public static final UUID SPOTA_DESCRIPTOR_UUID = CLIENT_CONFIG_DESCRIPTOR_UUID;
    public static final UUID SPOTA_MEM_DEV_UUID = placeholder(0x101);
    public static final UUID SPOTA_GPIO_MAP_UUID = placeholder(0x102);
    public static final UUID SPOTA_MEM_INFO_UUID = placeholder(0x103);
    public static final UUID SPOTA_PATCH_LEN_UUID = placeholder(0x104);
    public static final UUID SPOTA_PATCH_DATA_UUID = placeholder(0x105);
    public static final UUID SPOTA_SERV_STATUS_UUID = placeholder(0x106);

    // Cypress chip firmware upgrade service
    public static final UUID UPGRADE_SERVICE_UUID = placeholder(0x201);
    public static final UUID UPGRADE_CHARACTERISTIC_CONTROL_POINT_UUID = placeholder(0x202);
    public static final UUID UPGRADE_CHARACTERISTIC_DATA_UUID = placeholder(0x203);

    // Cypress chip serial-over-GATT service
    public static final UUID BSG_SERVICE_UUID = placeholder(0x301);
    public static final UUID BSG_CHARACTERISTIC_CONFIGURATION_UUID = placeholder(0x302);
    public static final UUID BSG_RESET = placeholder(0x303);

    private static UUID sig(int shortUuid) {
        // %08x pads to eight lower-case hex digits, so 0xFEF5 gives
        // 0000fef5-0000-1000-8000-00805f9b34fb.
        return UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", shortUuid));
    }

    private static UUID placeholder(int value) {
        // The int widens to a long: 0x123 gives 00000000-0000-0000-0000-000000000123, while a
        // negative int would fill the low 64 bits with leading f digits.
        return new UUID(0L, value);
    }
}
