/*
 * Top-level Simple XML binding for a speed statistics message: a header plus an optional body,
 * which in turn carries the StatisticsSpeedList.
 */
package com.ixrotec.modulelib.model.statistic.speed;

import com.ixrotec.modulelib.model.statistic.MessageHeader;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Non-strict, so unknown elements in the message are skipped instead of failing the read.
 */
@Root(strict = false)
public class StatisticsSpeedModel {

    /**
     * Required, so the read fails if the header element is absent.
     */
    @Element
    private MessageHeader msgHeader;

    @Element(required = false)
    private StatisticsSpeedBody statisticsCommunityBody;

    public MessageHeader getMsgHeader() {
        return msgHeader;
    }

    public void setMsgHeader(MessageHeader msgHeader) {
        this.msgHeader = msgHeader;
    }

    public StatisticsSpeedBody getStatisticsCommunityBody() {
        return statisticsCommunityBody;
    }

    public void setStatisticsCommunityBody(StatisticsSpeedBody statisticsCommunityBody) {
        this.statisticsCommunityBody = statisticsCommunityBody;
    }
}
