/*
 * Groups a set of yes/no availability flags with one nested object that adds more flags and a
 * float maximum and minimum. Values are passed in once through the constructors and then only read
 * through getters. Neither class has setters, so an instance keeps the values it was built with.
 */
package com.ixrotec.dcsapi.offerapi.data;

public class RemoteControlInfo {
    /**
     * Arguments map to fields in the same order and none is checked, so a null climateInfo is
     * stored and later returned as null.
     */
    public RemoteControlInfo(boolean engineOnAvail, boolean engineOffAvail, boolean climateCtrlAvail,
                             boolean defrostCtrlAvail, boolean doorLockAvail, boolean doorUnlockAvail,
                             boolean hazardOnAvail, boolean hornOnAvail, ClimateInfo climateInfo) {
        this.isEngineOnAvail = engineOnAvail;
        this.isEngineOffAvail = engineOffAvail;
        this.isClimateCtrlAvail = climateCtrlAvail;
        this.isDefrostCtrlAvail = defrostCtrlAvail;
        this.isDoorLockAvail = doorLockAvail;
        this.isDoorUnlockAvail = doorUnlockAvail;
        this.isHazardOnAvail = hazardOnAvail;
        this.isHornOnAvail = hornOnAvail;
        this.climateInfo = climateInfo;
    }

    public boolean isEngineOnAvail() {
        return isEngineOnAvail;
    }

    public boolean isEngineOffAvail() {
        return isEngineOffAvail;
    }

    public boolean isClimateCtrlAvail() {
        return isClimateCtrlAvail;
    }

    public boolean isDefrostCtrlAvail() {
        return isDefrostCtrlAvail;
    }

    public boolean isDoorLockAvail() {
        return isDoorLockAvail;
    }

    public boolean isDoorUnlockAvail() {
        return isDoorUnlockAvail;
    }

    public boolean isHazardOnAvail() {
        return isHazardOnAvail;
    }

    public boolean isHornOnAvail() {
        return isHornOnAvail;
    }

    public ClimateInfo getClimateInfo() {
        return climateInfo;
    }

    /**
     * Only the constructor assigns these fields, so they stay as constructed even though they are
     * not declared final.
     */
    private boolean isEngineOnAvail;
    private boolean isEngineOffAvail;
    private boolean isClimateCtrlAvail;
    private boolean isDefrostCtrlAvail;
    private boolean isDoorLockAvail;
    private boolean isDoorUnlockAvail;
    private boolean isHazardOnAvail;
    private boolean isHornOnAvail;
    private ClimateInfo climateInfo;

    /**
     * Because it is static, an instance can be created on its own, without an enclosing
     * RemoteControlInfo.
     */
    static public class ClimateInfo {
        /**
         * The constructor does not check that temperMinValue is at most temperMaxValue, so callers
         * receive the pair exactly as it was given.
         */
        public ClimateInfo(boolean DBEnable, boolean temperHighAvail, boolean temperLowAvail,
                           float temperMaxValue, float temperMinValue) {
            this.isDBEnable = DBEnable;
            this.isTemperHighAvail = temperHighAvail;
            this.isTemperLowAvail = temperLowAvail;
            this.temperMaxValue = temperMaxValue;
            this.temperMinValue = temperMinValue;
        }

        public boolean isDBEnable() {
            return isDBEnable;
        }

        public boolean isTemperHighAvail() {
            return isTemperHighAvail;
        }

        public boolean isTemperLowAvail() {
            return isTemperLowAvail;
        }

        public float getTemperMaxValue() {
            return temperMaxValue;
        }

        public float getTemperMinValue() {
            return temperMinValue;
        }

        private boolean isDBEnable;
        private boolean isTemperHighAvail;
        private boolean isTemperLowAvail;
        /**
         * These are kept as raw floats with no conversion or rounding, so for example 16.5 is
         * returned as 16.5.
         */
        private float temperMaxValue;
        private float temperMinValue;
    }
}
