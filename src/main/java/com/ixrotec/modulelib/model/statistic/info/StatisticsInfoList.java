package com.ixrotec.modulelib.model.statistic.info;

import org.simpleframework.xml.Element;

/**
 * This class provide the model for information statistics info list model
 */
public class StatisticsInfoList {

    ///declare variable
    @Element(required = false)
    private InfoModel daily;

    /**
     * Each period entry is optional and may be null on its own.
     */
    @Element(required = false)
    private InfoModel weekly;

    @Element(required = false)
    private InfoModel monthly;

    /**
     * Average shares InfoModel with the periods.
     */
    @Element(required = false)
    private InfoModel average;

    // Getter methods

    /**
     * This method is use to get the daily parameter
     *
     * @return daily parameter
     */
    public InfoModel getDaily() {
        // Null when the daily element was absent.
        return daily;
    }

    // Setter methods

    /**
     * This method is use to set the daily parameter
     *
     * @param daily
     */
    public void setDaily(InfoModel daily) {
        this.daily = daily;
    }

    /**
     * This method is use to get the weekly parameter
     *
     * @return weekly parameter
     */
    public InfoModel getWeekly() {
        return weekly;
    }

    /**
     * This method is use to set the weekly parameter
     *
     * @param weekly
     */
    public void setWeekly(InfoModel weekly) {
        this.weekly = weekly;
    }

    /**
     * This method is use to get the monthly parameter
     *
     * @return monthly parameter
     */
    public InfoModel getMonthly() {
        return monthly;
    }

    /**
     * This method is use to set the monthly parameter
     *
     * @param monthly
     */
    public void setMonthly(InfoModel monthly) {
        this.monthly = monthly;
    }

    /**
     * This method is use to get the average parameter
     *
     * @return average parameter
     */
    public InfoModel getAverage() {
        return average;
    }

    /**
     * This method is use to set the average parameter
     *
     * @param average
     */
    public void setAverage(InfoModel average) {
        this.average = average;
    }

}
