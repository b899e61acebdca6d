package com.ixrotec.modulelib.model.statistic.rank;

import org.simpleframework.xml.Element;

/**
 * This class provide the model for fuel ranking
 */
public class FuelRankingBody {

    /*fuelRankings list*/

    ///declare variable
    @Element
    private FuelRankingList fuelrankingList;

    /**
     * This method is use to get the fuelrankinglist parameter
     *
     * @return fuelrankinglist parameter
     */
    public FuelRankingList getFuelrankingList() {
        // Required element, so a body without the list fails to deserialize rather than returning
        // null here.
        return fuelrankingList;
    }

    /**
     * This method is use to set the fuelrankinglist parameter
     *
     * @param fuelrankingList
     */
    public void setFuelrankingList(FuelRankingList fuelrankingList) {
        this.fuelrankingList = fuelrankingList;
    }
}
