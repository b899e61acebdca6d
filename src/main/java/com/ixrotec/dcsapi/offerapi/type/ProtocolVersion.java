/*
 * Turns integer protocol versions into constants, each holding a number and a byte value, which
 * are equal for every constant.
 */
package com.ixrotec.dcsapi.offerapi.type;

public enum ProtocolVersion {
    DEFAULT(0, 0), V1(1, 1), V2(2, 2), V3(3, 3);

    private final int versionNum;
    private final int versionValue;

    ProtocolVersion(int num, int value) {
        this.versionNum = num;
        this.versionValue = value;
    }

    public int getVersionNum() { return versionNum; }

    public byte getValue() {
        return (byte)versionValue;
    }

    /**
     * Any integer other than 1, 2 or 3 falls back to DEFAULT, for example getVersion(7) gives
     * DEFAULT, whose getValue() is 0.
     */
    public static ProtocolVersion getVersion(int version) {
        switch (version) {
            case 1:
                return V1;
            case 2:
                return V2;
            case 3:
                return V3;
            default:
                return DEFAULT;
        }
    }
}
