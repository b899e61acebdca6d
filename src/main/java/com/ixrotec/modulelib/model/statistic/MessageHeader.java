package com.ixrotec.modulelib.model.statistic;

import org.simpleframework.xml.Element;

/**
 * This class provide the model for statistics requests
 */
public class MessageHeader {

    ///declare variable
    @Element
    private String headerMsg;
    /**
     * When the element is absent from the XML, this int stays at 0, so 0 cannot be told apart from
     * a missing count.
     */
    @Element(required = false)
    private int statisticsCommunityCount;
    /**
     * As above, a missing element leaves 0 here rather than null.
     */
    @Element(required = false)
    private int fuelrankingCount;

    /**
     * This method is use to get the headermsg parameter
     *
     * @return headerMsg parameter
     */
    public String getHeaderMsg() {
        // Required element, so an XML document without it fails to deserialize instead of leaving
        // this null.
        return headerMsg;
    }

    /**
     * This method is use to set the headermsg parameter
     *
     * @param headerMsg
     */
    public void setHeaderMsg(String headerMsg) {
        this.headerMsg = headerMsg;
    }

    /**
     * This method is use to get the statisticscommunitycount parameter
     *
     * @return statisticscommunitycount parameter
     */
    public int getStatisticsCommunityCount() {
        return statisticsCommunityCount;
    }

    /**
     * This method is use to set the statisticscommunitycount parameter
     *
     * @param statisticscommunitycount
     */
    public void setStatisticsCommunityCount(int statisticscommunitycount) {
        this.statisticsCommunityCount = statisticscommunitycount;
    }

    /**
     * This method is use to get the fuelrankingcount parameter
     *
     * @return fuelrankingcount parameter
     */
    public int getFuelrankingCount() {
        return fuelrankingCount;
    }

    /**
     * This method is use to set the fuelrankingcount parameter
     *
     * @param fuelrankingCount
     */
    public void setFuelrankingCount(int fuelrankingCount) {
        this.fuelrankingCount = fuelrankingCount;
    }
}
