/*
 * Holds the body of a speed statistics message for Simple XML binding, wrapping one optional list
 * element named after its field.
 */
package com.ixrotec.modulelib.model.statistic.speed;

import org.simpleframework.xml.Element;

public class StatisticsSpeedBody {

    /**
     * Optional, so a body without this child reads fine and leaves the field null.
     */
    @Element(required = false)
    private StatisticsSpeedList statisticsCommunityList;

    public StatisticsSpeedList getStatisticsCommunityList() {
        return statisticsCommunityList;
    }

    public void setStatisticsCommunityList(StatisticsSpeedList statisticsCommunityList) {
        this.statisticsCommunityList = statisticsCommunityList;
    }


}
