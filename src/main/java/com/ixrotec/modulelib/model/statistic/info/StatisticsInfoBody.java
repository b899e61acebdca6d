package com.ixrotec.modulelib.model.statistic.info;

import org.simpleframework.xml.Element;

/**
 * This class provide the model of statistics infobody
 */
public class StatisticsInfoBody {

    ///declare variable
    @Element(required = false)
    private StatisticsInfoList statisticsCommunityList;


    /**
     * This method is use to get the statisticscommunitylist parameter
     *
     * @return statisticscommunitylist parameter
     */

    //Getter methods
    public StatisticsInfoList getStatisticsCommunityList() {
        // The field name reuses the community naming, so the XML element read here is
        // statisticsCommunityList, not an info-specific tag.
        return statisticsCommunityList;
    }


    /**
     * This method is use to set the statisticscommunitylist parameter
     *
     * @param statisticsCommunityList
     */

    //Setter methods

    public void setStatisticsCommunityList(StatisticsInfoList statisticsCommunityList) {
        // Passing null clears the list, and on serialization the element is then left out.
        this.statisticsCommunityList = statisticsCommunityList;
    }
}
