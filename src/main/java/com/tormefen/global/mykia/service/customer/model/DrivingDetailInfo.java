/*
 * Serializable holder for four driving figures kept as strings, with plain getters and setters.
 */
package com.tormefen.global.mykia.service.customer.model;

import java.io.Serializable;

public class DrivingDetailInfo implements Serializable {
    /**
     * No access modifier, so classes in the same package can read and write these fields directly
     * as well as through the accessors.
     */
    String max_speed;

    String avg_speed;

    String hard_braking;

    String rapid_accel;

    public String getMax_speed() {
        return max_speed;
    }

    public void setMax_speed(String max_speed) {
        this.max_speed = max_speed;
    }

    public String getAvg_speed() {
        return avg_speed;
    }

    public void setAvg_speed(String avg_speed) {
        this.avg_speed = avg_speed;
    }

    public String getHard_braking() {
        return hard_braking;
    }

    public void setHard_braking(String hard_braking) {
        this.hard_braking = hard_braking;
    }

    public String getRapid_accel() {
        return rapid_accel;
    }

    public void setRapid_accel(String rapid_accel) {
        this.rapid_accel = rapid_accel;
    }
}
