package com.ixrotec.modulelib.model.statistic.community;

import org.simpleframework.xml.Element;

/**
 * This class provide the model for statistics community module
 */
public class CommunityModel {

    ///declare variable

    @Element(required = false)
    private String fuelEfficiency;

    /**
     * All three fields are optional strings, so each getter may return null when the element is
     * absent. The element name follows the field spelling, so renaming the field changes the XML
     * tag it maps to.
     */
    @Element(required = false)
    private String rapidEcceleration;

    /**
     * Kept as text; any numeric parsing is left to callers.
     */
    @Element(required = false)
    private String hardBraking;

    /**
     * This method is use to get the fuelefficiency parameter
     *
     * @return fuelefficiency parameter
     */
    public String getFuelEfficiency() {
        return fuelEfficiency;
    }

    /**
     * This method is use to set the fuelefficiency parameter
     *
     * @param fuelEfficiency
     */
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
}
