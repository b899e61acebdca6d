/*
 * Immutable pair of bootloader and firmware version numbers, each readable as a raw int or as hex
 * text.
 */
package com.ixrotec.dcsapi.model.update.utils.data;

import java.io.Serializable;

public class FWVersion implements Serializable {
    private int mBootloader;
    private int mFirmware;

    public FWVersion(int pBootloader, int pFirmware) {
        super();

        mBootloader = pBootloader;
        mFirmware = pFirmware;
    }

    public int getBootloaderVersion() {
        return mBootloader;
    }

    public String getBootloaderVersionString() {
        return String.format("%04X", mBootloader);
    }

    public int getFirmwareVersion() {
        return mFirmware;
    }

    public String getFirmwareVersionString() {
        // Formats as zero-padded uppercase hex of at least four digits, so 4096 gives 1000.
        return String.format("%04X", mFirmware);
    }
}
