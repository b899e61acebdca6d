package com.ixrotec.modulelib.model.statistic.community;

import org.simpleframework.xml.Element;

/**
 * This class provide all statistics community value
 */
public class StatisticsCommunityList {

    ///declare variable
    @Element(required = false)
    private CommunityModel daily;
    /**
     * Each period is optional, so any of daily, weekly, monthly or average may be null
     * independently.
     */
    @Element(required = false)
    private CommunityModel weekly;
    @Element(required = false)
    private CommunityModel monthly;
    /**
     * Average is the same model type as the periods and is also optional.
     */
    @Element(required = false)
    private CommunityModel average;

    /**
     * This method is use to the daily data
     *
     * @return daily data
     */
    public CommunityModel getDaily() {
        // Null when no daily element was present.
        return daily;
    }

    /**
     * This method is use to set the daily data
     *
     * @param daily
     */
    public void setDaily(CommunityModel daily) {
        this.daily = daily;
    }

    /**
     * This method is use to the weekly data
     *
     * @return weekly data
     */
    public CommunityModel getWeekly() {
        return weekly;
    }

    /**
     * This method is use to set the weekly data
     *
     * @param weekly
     */
    public void setWeekly(CommunityModel weekly) {
        this.weekly = weekly;
    }

    /**
     * This method is use to the monthly data
     *
     * @return monthly data
     */
    public CommunityModel getMonthly() {
        return monthly;
    }

    /**
     * This method is use to set the monthly data
     *
     * @param monthly
     */
    public void setMonthly(CommunityModel monthly) {
        this.monthly = monthly;
    }

    /**
     * This method is use to the average data
     *
     * @return average data
     */
    public CommunityModel getAverage() {
        return average;
    }

    /**
     * This method is use to set the average data
     *
     * @param average
     */
    public void setAverage(CommunityModel average) {
        this.average = average;
    }

}
