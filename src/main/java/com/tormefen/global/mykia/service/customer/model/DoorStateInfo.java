/*
 * Serializable pair of values, a forceDoorExit flag and a doorSum count, with plain accessors.
 */
package com.tormefen.global.mykia.service.customer.model;

import java.io.Serializable;

public class DoorStateInfo implements Serializable {
    /**
     * These explicit defaults equal Java's own, false and 0, so a new instance reads them before
     * any setter runs.
     */
    private boolean forceDoorExit = false;
    private int doorSum = 0;

    public boolean isForceDoorExit() {
        return this.forceDoorExit;
    }
    public void setForceDoorExit(boolean forceDoorExit) {
        this.forceDoorExit = forceDoorExit;
    }

    public int getDoorSum() {
        return this.doorSum;
    }
    public void setDoorSum(int doorSum) {
        this.doorSum = doorSum;
    }
}
