/*
 * Immutable record of the names and integer versions of a master, a slave and an optional control
 * database, set once by a constructor and read through getters. Each version has one getter for
 * the raw int and one that renders it as zero-padded uppercase hex of at least four digits.
 */
package com.ixrotec.dcsapi.model.update.utils.data;

import java.io.Serializable;

public class DBVersion implements Serializable {
    private String mMasterName;
    private int mMasterVersion;

    private String mSlaveName;
    private int mSlaveVersion;

    private String mControlName;
    private int mControlVersion;

    public DBVersion(String pMasterName, int pMasterVersion, String pSlaveName, int pSlaveVersion) {
        super();

        // Every name defaults to NONE, but master and slave are overwritten just below, so only
        // the control name keeps NONE and the control version stays 0.
        mMasterName = "NONE";
        mSlaveName = "NONE";
        mControlName = "NONE";

        this.mMasterName = pMasterName;
        this.mMasterVersion = pMasterVersion;

        this.mSlaveName = pSlaveName;
        this.mSlaveVersion = pSlaveVersion;
    }

    public DBVersion(String pMasterName, int pMasterVersion, String pSlaveName, int pSlaveVersion, String pControlName, int pControlVersion) {
        super();

        this.mMasterName = pMasterName;
        this.mMasterVersion = pMasterVersion;

        this.mSlaveName = pSlaveName;
        this.mSlaveVersion = pSlaveVersion;

        this.mControlName = pControlName;
        this.mControlVersion = pControlVersion;
    }

    public String getMasterName() {
        return mMasterName;
    }

    public int getMasterVersion() {
        return mMasterVersion;
    }

    public String getMasterVersionString() {
        // Pads with zeros to at least four digits: 258 gives 0102, while 0x12345 gives 12345 and a
        // negative int gives eight digits such as FFFFFFFF.
        return String.format("%04X", mMasterVersion);
    }

    public String getSlaveName() {
        return mSlaveName;
    }

    public int getSlaveVersion() {
        return mSlaveVersion;
    }

    public String getSlaveVersionString() {
        return String.format("%04X", mSlaveVersion);
    }

    public String getControlName() {
        return mControlName;
    }

    public int getControlVersion() {
        return mControlVersion;
    }

    public String getControlVersionString() {
        return String.format("%04X", mControlVersion);
    }
}
