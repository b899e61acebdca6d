package com.ixrotec.modulelib.model.statistic.patten;

import com.ixrotec.modulelib.model.statistic.MessageHeader;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * This class is use to provide the model for statistics patten request and response
 */
@Root(strict = false)
public class StatisticsPattenModel {

    ///declare variable
    @Element
    private MessageHeader msgHeader;
    /**
     * Body element named statisticsCommunityBody, as in the other statistic models; optional and
     * may be null.
     */
    @Element(required = false)
    private StatisticsPattenBody statisticsCommunityBody;

    /**
     * This method is use to get the msgheader parameter
     *
     * @return msgheader parameter
     */
    public MessageHeader getMsgHeader() {
        // Required; a document without the header fails to read.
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
    public StatisticsPattenBody getStatisticsCommunityBody() {
        return statisticsCommunityBody;
    }

    /**
     * This method is use to set the statisticscommunitybody parameter
     *
     * @param statisticsCommunityBody
     */
    public void setStatisticsCommunityBody(StatisticsPattenBody statisticsCommunityBody) {
        this.statisticsCommunityBody = statisticsCommunityBody;
    }
}
