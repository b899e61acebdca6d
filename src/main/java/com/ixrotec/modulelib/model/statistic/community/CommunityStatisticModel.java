package com.ixrotec.modulelib.model.statistic.community;

import com.ixrotec.modulelib.model.statistic.MessageHeader;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * This class provide the model for statistics request and its response for community module
 */
@Root(strict = false)
public class CommunityStatisticModel {

    /**
     * Required: a document with no header element fails to deserialize, while strict = false lets
     * unknown elements pass.
     */
    @Element
    private MessageHeader msgHeader;
    /**
     * Optional body, so callers must handle null when the response carries only a header.
     */
    @Element(required = false)
    private StatisticsCommunityBody statisticsCommunityBody;

    /**
     * This method is use to get the msgheader parameter
     *
     * @return msgheader parameter
     */
    public MessageHeader getMsgHeader() {
        // Not null after a successful read, since the element is required.
        return msgHeader;
    }

    /**
     * This method is use to set the msgheader parameter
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
    public StatisticsCommunityBody getStatisticsCommunityBody() {
        return statisticsCommunityBody;
    }

    /**
     * This method is use to set the statisticscommunitybody parameter
     *
     * @param statisticsCommunityBody
     */
    public void setStatisticsCommunityBody(StatisticsCommunityBody statisticsCommunityBody) {
        this.statisticsCommunityBody = statisticsCommunityBody;
    }
}
