/*
 * Holds two String readings, odoMeter and fuleLevel, each with a plain getter and setter; both
 * stay null until set, and nothing checks their text.
 */
package com.tormefen.global.mykia.service.customer.model;

import java.io.Serializable;

public class VehicleInfo implements Serializable {
    String odoMeter;
    String fuleLevel;

    public String getOdoMeter() {
        return odoMeter;
    }

    public void setOdoMeter(String odoMeter) {
        this.odoMeter = odoMeter;
    }

    public String getFuleLevel() {
        return fuleLevel;
    }

    public void setFuleLevel(String fuleLevel) {
        this.fuleLevel = fuleLevel;
    }
}
