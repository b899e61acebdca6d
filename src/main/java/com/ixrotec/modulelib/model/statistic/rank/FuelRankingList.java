package com.ixrotec.modulelib.model.statistic.rank;

import org.simpleframework.xml.Element;

/**
 * This class provides the model for fuel ranking list
 */
public class FuelRankingList {

    // declare variable
    @Element
    private RankingModel daily;
    /**
     * Unlike the other list models, all three periods are required here and there is no average
     * entry.
     */
    @Element
    private RankingModel weekly;
    /**
     * A missing monthly element makes the whole document fail to read.
     */
    @Element
    private RankingModel monthly;

    // method to get daily ranking
    public RankingModel getDaily() {
        // Not null after a successful read, since the element is required.
        return daily;
    }

    // method to set daily ranking
    public void setDaily(RankingModel daily) {
        this.daily = daily;
    }

    // method to get weekly ranking
    public RankingModel getWeekly() {
        return weekly;
    }

    // method to set weekly
    public void setWeekly(RankingModel weekly) {
        this.weekly = weekly;
    }

    // method to get monthly
    public RankingModel getMonthly() {
        return monthly;
    }

    // method to set monthly
    public void setMonthly(RankingModel monthly) {
        this.monthly = monthly;
    }

}
