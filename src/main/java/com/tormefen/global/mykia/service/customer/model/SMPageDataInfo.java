/*
 * Carries a single total labour charge as a serializable bean. Like the unit-price getter in
 * SMItemsInfo, its getter replaces a value that ObjectUtils.isEmpty reports empty with "0", stores
 * it and returns it, so later reads and serialization see "0".
 */
package com.tormefen.global.mykia.service.customer.model;

import com.tormefen.global.mykia.service.customer.Common.utils.ObjectUtils;

import java.io.Serializable;

public class SMPageDataInfo implements Serializable {

    private String scheduledMaintenanceTotalLaborCharge;

    public String getScheduledMaintenanceTotalLaborCharge() {
        if(ObjectUtils.isEmpty(scheduledMaintenanceTotalLaborCharge))
            scheduledMaintenanceTotalLaborCharge = "0";
        return scheduledMaintenanceTotalLaborCharge;
    }

    public void setScheduledMaintenanceTotalLaborCharge(String scheduledMaintenanceTotalLaborCharge) {
        this.scheduledMaintenanceTotalLaborCharge = scheduledMaintenanceTotalLaborCharge;
    }
}
