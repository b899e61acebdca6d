/*
 * Wraps one immutable hardware version number and renders it as at least four uppercase hex
 * digits, for example 10 becomes 000A.
 */
package com.ixrotec.dcsapi.model.update.utils.data;

import java.io.Serializable;

public class HWVersion implements Serializable {
    private int mHardWare;

    public HWVersion(int pHardWare) {
        super();

        mHardWare = pHardWare;
    }

    public int getHardwareVersion() {
        return mHardWare;
    }

    public String getHardwareVersionString() {
        return String.format("%04X", mHardWare);
    }
}
