package com.ixrotec.modulelib.model.statistic.patten;

import org.simpleframework.xml.Element;

/**
 * This class provide the statistics patten for the patten list model
 */
public class StatisticsPattenList {

    ///declare variable
    @Element(required = false)
    private PattenModel daily;

    /**
     * Each period is optional and may be null independently.
     */
    @Element(required = false)
    private PattenModel weekly;

    @Element(required = false)
    private PattenModel monthly;

    /**
     * Average uses the same PattenModel as the periods.
     */
    @Element(required = false)
    private PattenModel average;

    // Getter methods

    /**
     * This method is use to get the daily parameter
     *
     * @return daily parameter
     */
    public PattenModel getDaily() {
        // Null when the daily element was absent.
        return daily;
    }

    // Setter methods

    /**
     * This method is use to set the daily parameter
     *
     * @param daily
     */
    public void setDaily(PattenModel daily) {
        this.daily = daily;
    }

    /**
     * This method is use to get the weekly parameter
     *
     * @return weekly parameter
     */
    public PattenModel getWeekly() {
        return weekly;
    }

    /**
     * This method is use to set the weekly parameter
     *
     * @param weekly
     */
    public void setWeekly(PattenModel weekly) {
        this.weekly = weekly;
    }

    /**
     * This method is use to get the monthly parameter
     *
     * @return monthly parameter
     */
    public PattenModel getMonthly() {
        return monthly;
    }

    /**
     * This method is use to set the monthly parameter
     *
     * @param monthly
     */
    public void setMonthly(PattenModel monthly) {
        this.monthly = monthly;
    }

    /**
     * This method is use to get the average parameter
     *
     * @return average parameter
     */
    public PattenModel getAverage() {
        return average;
    }

    /**
     * This method is use to set the average parameter
     *
     * @param average
     */
    public void setAverage(PattenModel average) {
        this.average = average;
    }

}
