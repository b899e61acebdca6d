package com.ixrotec.modulelib.model.statistic.patten;

import org.simpleframework.xml.Element;

/**
 * This class provide the patten body model for statistics request and response
 */
public class StatisticsPattenBody {

    ///declare variable
    @Element(required = false)
    private StatisticsPattenList statisticsCommunityList;


    /**
     * This method is use to get the statisticscommunitylist parameter
     *
     * @return statisticscommunitylist parameter
     */

    //Getter methods
    public StatisticsPattenList getStatisticsCommunityList() {
        // The element name is statisticsCommunityList because the field name is reused.
        return statisticsCommunityList;
    }

    //Setter methods
    public void setStatisticsCommunityList(StatisticsPattenList statisticsCommunityList) {
        // Setting null makes the element be left out.
        this.statisticsCommunityList = statisticsCommunityList;
    }
}
