package com.ixrotec.modulelib.model.statistic.rank;

import com.ixrotec.modulelib.model.statistic.MessageHeader;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * This class provide the model for ranking statistics
 */
@Root(strict = false)
public class RankStatisticModel {

    /*message header*/
    @Element
    private MessageHeader msgHeader;
    /*fuelrank body*/
    @Element
    private FuelRankingBody fuelrankingBody;

    /**
     * This method is use to get the messageheader parameter
     *
     * @return messageheader parameter
     */
    public MessageHeader getMsgHeader() {
        // Required header; its absence fails deserialization.
        return msgHeader;
    }

    /**
     * This method is use to set the messageheader parameter
     *
     * @param msgHeader
     */
    public void setMsgHeader(MessageHeader msgHeader) {
        this.msgHeader = msgHeader;
    }

    /**
     * This method is use to get the fuelrankingbody parameter
     *
     * @return fuelrankingbody parameter
     */
    public FuelRankingBody getFuelrankingBody() {
        // The body is required too, unlike the optional bodies of the other statistic models.
        return fuelrankingBody;
    }

    /**
     * This method is use to set the fuelrankingbody parameter
     *
     * @param fuelrankingBody
     */
    public void setFuelrankingBody(FuelRankingBody fuelrankingBody) {
        this.fuelrankingBody = fuelrankingBody;
    }
}
