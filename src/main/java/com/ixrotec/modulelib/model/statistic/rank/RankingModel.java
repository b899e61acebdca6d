package com.ixrotec.modulelib.model.statistic.rank;

import org.simpleframework.xml.Element;

/**
 * This class provides the module for ranking model
 */
public class RankingModel {

    // declare variable
    @Element
    private int percentage;
    /**
     * Both ints are required, so a missing or non-numeric value fails the read instead of
     * defaulting to 0.
     */
    @Element
    private int rank;

    // method to get percentage
    public int getPercentage() {
        // Kept as an int, while InfoModel keeps percentage as text.
        return percentage;
    }

    // method to get rank
    public int getRank() {
        return rank;
    }

    // method to set percentage
    public void setPercentage(int percentage) {
        this.percentage = percentage;
    }

    // method to set rank
    public void setRank(int rank) {
        this.rank = rank;
    }
}
