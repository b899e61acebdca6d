package com.ixrotec.modulelib.model.statistic.patten;

import org.simpleframework.xml.Element;

/**
 * This class is provide the model of patten statistics
 */
public class PattenModel {

    ///declare variable
    @Element(required = false)
    private String idling;

    /**
     * Both values are optional strings and may be null; callers parse them.
     */
    @Element(required = false)
    private String driving;

    /**
     * This method is use to get the idling parameter
     *
     * @return idling parameter
     */

    //Getter methods

    public String getIdling() {
        // Null when the idling element is absent.
        return idling;
    }

    /**
     * This method is use to set the idlimg parameter
     *
     * @param idling
     */

    //Setter methods
    public void setIdling(String idling) {
        this.idling = idling;
    }

    /**
     * This method is use to get the driving parameter
     *
     * @return driving parameter
     */
    public String getDriving() {
        return driving;
    }

    /**
     * This method is use to set the driving parameter
     *
     * @param driving
     */
    public void setDriving(String driving) {
        this.driving = driving;
    }
}
