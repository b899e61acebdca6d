/*
 * Holds two view flags, both false until set. The isVinChecked field is reached through
 * isVinChecked and setVinChecked, so bean tools see a property named vinChecked.
 */
package com.tormefen.global.mykia.service.customer.model;

import java.io.Serializable;

public class UpdateViewInfo implements Serializable {

    private boolean hasModule = false;

    private boolean isVinChecked = false;

    public boolean isHasModule() {
        return hasModule;
    }

    public void setHasModule(boolean hasModule) {
        this.hasModule = hasModule;
    }

    public boolean isVinChecked() {
        return isVinChecked;
    }

    public void setVinChecked(boolean vinChecked) {
        isVinChecked = vinChecked;
    }
}
