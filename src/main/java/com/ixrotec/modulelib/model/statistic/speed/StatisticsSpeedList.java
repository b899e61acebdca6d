/*
 * Groups up to four speed figures, one each for the daily, weekly, monthly and average periods.
 * Simple XML binds each one from a child element named after its field.
 */
package com.ixrotec.modulelib.model.statistic.speed;

import org.simpleframework.xml.Element;

public class StatisticsSpeedList {

    /**
     * Every period element is optional. A missing element leaves its field null rather than an
     * empty SpeedModel, so callers must null-check each getter.
     */
    @Element(required = false)
    private SpeedModel daily;
    @Element(required = false)
    private SpeedModel weekly;
    @Element(required = false)
    private SpeedModel monthly;
    @Element(required = false)
    private SpeedModel average;

    public SpeedModel getDaily() {
        return daily;
    }

    public void setDaily(SpeedModel daily) {
        this.daily = daily;
    }

    public SpeedModel getWeekly() {
        return weekly;
    }

    public void setWeekly(SpeedModel weekly) {
        this.weekly = weekly;
    }

    public SpeedModel getMonthly() {
        return monthly;
    }

    public void setMonthly(SpeedModel monthly) {
        this.monthly = monthly;
    }

    public SpeedModel getAverage() {
        return average;
    }

    public void setAverage(SpeedModel average) {
        this.average = average;
    }
}
