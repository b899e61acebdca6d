package com.ixrotec.modulelib.model.statistic.community;

import org.simpleframework.xml.Element;

/**
 * This class is provide statistics community body model
 */
public class StatisticsCommunityBody {

    ///declare variable
    @Element(required = false)
    private StatisticsCommunityList statisticsCommunityList;


    /**
     * This method is use to get statistics community list
     *
     * @return statistics community list
     */

    //Getter methods
    public StatisticsCommunityList getStatisticsCommunityList() {
        // May return null when the body element has no list.
        return statisticsCommunityList;
    }

    //Setter methods
    public void setStatisticsCommunityList(StatisticsCommunityList statisticsCommunityList) {
        this.statisticsCommunityList = statisticsCommunityList;
    }
}
