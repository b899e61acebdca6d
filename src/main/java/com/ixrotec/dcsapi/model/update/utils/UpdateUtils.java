/*
 * Holds update-complete flags and the master, slave and control DB names and versions in static
 * fields, reached through a singleton made on the first getInstance call. Because the fields are
 * static, every instance, including ones made with the public constructor, reads and writes the
 * same values. The accessors only store and return values; nothing here checks them.
 */
package com.ixrotec.dcsapi.model.update.utils;

public class UpdateUtils {
    private static UpdateUtils updateUtils = null;
    private static boolean IS_DB_UPDATED = false;                                            // DB 업데이트 완료 여부
    private static boolean IS_FW_UPDATED = false;                                            // FW 업데이트 완료 여부
    private static boolean IS_HW_UPDATED = false;                                            // HW 업데이트 완료 여부

    /**
     * Defaults until set: MASTER for the master name, NONE for slave and control, and 0 for each
     * version.
     */
    private static String MASTER_DB_NAME = "MASTER";
    private static String SLAVE_DB_NAME = "NONE";
    private static String CONTROL_DB_NAME = "NONE";

    private static int MASTER_DB_VERSION = 0;
    private static int SLAVE_DB_VERSION = 0;
    private static int CONTROL_DB_VERSION = 0;

    /**
     * Clears only the three flags, for all users since they are static; names and versions keep
     * their values.
     */
    public UpdateUtils() {
        UpdateUtils.IS_DB_UPDATED = false;
        UpdateUtils.IS_FW_UPDATED = false;
        UpdateUtils.IS_HW_UPDATED = false;
    }

    /**
     * The first call creates the instance and later calls return that same object.
     */
    public static UpdateUtils getInstance() {
        if (updateUtils == null) {
            updateUtils = new UpdateUtils();
        }

        return updateUtils;
    }

    public boolean isDBUpdated() {
        return IS_DB_UPDATED;
    }

    /**
     * Only set by callers; nothing in this class turns a flag to true by itself.
     */
    public void setDBUpdated(boolean isDBUpdated) {
        UpdateUtils.IS_DB_UPDATED = isDBUpdated;
    }

    public boolean isFWUpdated() {
        return IS_FW_UPDATED;
    }

    public void setFWUpdated(boolean fwUpdated) {
        UpdateUtils.IS_FW_UPDATED = fwUpdated;
    }

    public boolean isHWUdpated() {
        return IS_HW_UPDATED;
    }

    public void setHWUdpated(boolean hwUpdated) {
        UpdateUtils.IS_HW_UPDATED = hwUpdated;
    }

    public String getMasterDbName() {
        return MASTER_DB_NAME;
    }

    public void setMasterDbName(String masterDbName) {
        MASTER_DB_NAME = masterDbName;
    }

    public String getSlaveDbName() {
        return SLAVE_DB_NAME;
    }

    public void setSlaveDbName(String slaveDbNmae) {
        SLAVE_DB_NAME = slaveDbNmae;
    }

    public String getControlDbName() {
        return CONTROL_DB_NAME;
    }

    public void setControlDbName(String controlDbName) {
        CONTROL_DB_NAME = controlDbName;
    }

    public int getMasterDbVersion() {
        return MASTER_DB_VERSION;
    }

    public void setMasterDbVersion(int masterDbVersion) {
        MASTER_DB_VERSION = masterDbVersion;
    }

    public int getSlaveDbVersion() {
        return SLAVE_DB_VERSION;
    }

    public void setSlaveDbVersion(int slaveDbVersion) {
        SLAVE_DB_VERSION = slaveDbVersion;
    }

    public int getControlDbVersion() {
        return CONTROL_DB_VERSION;
    }

    public void setControlDbVersion(int controlDbVersion) {
        CONTROL_DB_VERSION = controlDbVersion;
    }
}
