package com.ixrotec.modulelib.model.statistic.info;

import org.simpleframework.xml.Element;

/**
 * This class is provide the model for statistics infoModel
 */
public class InfoModel {

    ///declare variable
    @Element(required = false)
    private String fuelEfficiency;

    /**
     * Every field is an optional string; absent elements leave null, and the tag names follow
     * these field spellings.
     */
    @Element(required = false)
    private String rapidEcceleration;

    @Element(required = false)
    private String hardBraking;

    /**
     * Fuel figures stay as text here, so callers parse them and must handle null or non-numeric
     * content.
     */
    @Element(required = false)
    private String fuelConsume;

    /**
     * Unlike the int rank in RankingModel, this rank is a string and may be null.
     */
    @Element(required = false)
    private String rank;

    /**
     * Also text here, while the ranking model keeps percentage as an int.
     */
    @Element(required = false)
    private String percentage;

    /**
     * Optional like the rest; null when the element is missing.
     */
    @Element(required = false)
    private String fuelScore;

    /**
     * This method is use to get the fuelefficiency parameter
     *
     * @return fuelefficiency parameter
     */

    //Getter methods
    public String getFuelEfficiency() {
        // May be null; no default value is applied.
        return fuelEfficiency;
    }

    //Setter methods
    public void setFuelEfficiency(String fuelEfficiency) {
        this.fuelEfficiency = fuelEfficiency;
    }

    /**
     * This method is use to get the rapidececeleration parameter
     *
     * @return rapidececeleration parameter
     */
    public String getRapidEcceleration() {
        return rapidEcceleration;
    }

    /**
     * This method is use to set the rapidececeleration parameter
     *
     * @param rapidEcceleration
     */
    public void setRapidEcceleration(String rapidEcceleration) {
        this.rapidEcceleration = rapidEcceleration;
    }

    /**
     * This method is use to get the hardbraking parameter
     *
     * @return hardbraking parameter
     */
    public String getHardBraking() {
        return hardBraking;
    }

    /**
     * This method is use to set the hardbraking parameter
     *
     * @param hardBraking
     */
    public void setHardBraking(String hardBraking) {
        this.hardBraking = hardBraking;
    }

    /**
     * This method is use to get the fuelconsume parameter
     *
     * @return fuelconsume parameter
     */
    public String getFuelConsume() {
        return fuelConsume;
    }

    /**
     * This method is use to set the fuelconsume parameter
     *
     * @param fuelConsume
     */
    public void setFuelConsume(String fuelConsume) {
        this.fuelConsume = fuelConsume;
    }

    /**
     * This method is use to get the rank parameter
     *
     * @return rank parameter
     */
    public String getRank() {
        return rank;
    }

    /**
     * This method is use to set the rank parameter
     *
     * @param rank
     */
    public void setRank(String rank) {
        this.rank = rank;
    }

    /**
     * This method is use to get the percentage parameter
     *
     * @return percentage parameter
     */
    public String getPercentage() {
        return percentage;
    }

    /**
     * This method is use to set the percentage parameter
     *
     * @param percentage
     */
    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    /**
     * This method is use get the fuelscore parameter
     *
     * @return fuelscore parameter
     */
    public String getFuelScore() {
        return fuelScore;
    }

    /**
     * This method is use set the fuelscore parameter
     *
     * @param fuelScore
     */
    public void setFuelScore(String fuelScore) {
        this.fuelScore = fuelScore;
    }

}
