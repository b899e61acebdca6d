package com.ixrotec.modulelib.model.statistic.info;

import com.ixrotec.modulelib.model.statistic.MessageHeader;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * This class is provide the model for statistics information model for request and response
 */
@Root(strict = false)
public class StatisticsInfoModel {

    ///declare variable

    @Element
    private MessageHeader msgHeader;

    /**
     * The field name matches the community model's, so the body element is still named
     * statisticsCommunityBody in the XML.
     */
    @Element(required = false)
    private StatisticsInfoBody statisticsCommunityBody;

    /**
     * This method is use to get the msgHeader parameter
     *
     * @return msgHeader parameter
     */
    public MessageHeader getMsgHeader() {
        // Required element; a missing header makes deserialization fail.
        return msgHeader;
    }

    /**
     * This method is use to set the msgHeader parameter
     *
     * @param msgHeader
     */
    public void setMsgHeader(MessageHeader msgHeader) {
        this.msgHeader = msgHeader;
    }

    /**
     * This method is use to get the statisticscommunitybody parameter
     *
     * @return statisticscommunitybody parameter
     */
    public StatisticsInfoBody getStatisticsCommunityBody() {
        // Optional, so this may return null.
        return statisticsCommunityBody;
    }

    /**
     * This method is use to set the statisticscommunitybody parameter
     *
     * @param statisticsCommunityBody
     */
    public void setStatisticsCommunityBody(StatisticsInfoBody statisticsCommunityBody) {
        this.statisticsCommunityBody = statisticsCommunityBody;
    }
}
