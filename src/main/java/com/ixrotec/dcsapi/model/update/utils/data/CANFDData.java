/*
 * Mutable holder for a CAN FD module's status code, boot and application versions and update
 * progress, filled through setters and read back through getters; it is Serializable so it can be
 * passed as a whole.
 */
package com.ixrotec.dcsapi.model.update.utils.data;

import java.io.Serializable;

public class CANFDData implements Serializable {
    public static final int CAN_FD_STATUS_NONE = 0;
    public static final int CAN_FD_STATUS_CHECKING = 1;
    public static final int CAN_FD_STATUS_UPDATING = 2;
    public static final int CAN_FD_STATUS_WORKING = 3;
    public static final int CAN_FD_STATUS_NO_MODULE = 4;

    /**
     * Starts at 0, which equals CAN_FD_STATUS_NONE; the setter stores any int without checking it
     * against the five constants.
     */
    private int CANFDStatus;
    private int CANFDBootVer;
    private int CANFDAppVer;
    private int CANFDUpdateProgress;

    public int getCANFDStatus() {
        return CANFDStatus;
    }

    public void setCANFDStatus(int nStatus) {
        CANFDStatus = nStatus;
    }

    public int getCANFDBootVer() {
        return CANFDBootVer;
    }

    public void setCANFDBootVer(int nBootVer) {
        CANFDBootVer = nBootVer;
    }

    public int getCANFDAppVer() {
        return CANFDAppVer;
    }

    public void setCANFDAppVer(int nAppVer) {
        CANFDAppVer = nAppVer;
    }

    public int getCANFDUpdateProgress() {
        return CANFDUpdateProgress;
    }

    public void setCANFDUpdateProgress(int nProgress) {
        CANFDUpdateProgress = nProgress;
    }
}
