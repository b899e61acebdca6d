/*
 * Gson model for a version response holding two strings, latestVersion and device.
 */
package com.tormefen.global.mykia.service.customer.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tormefen.global.mykia.service.customer.Common.utils.ObjectUtils;

public class AppVersionInfo {
    @SerializedName("latestVersion")
    @Expose
    private String latestVersion;

    @SerializedName("device")
    @Expose
    private String device;

    /**
     * Returns an empty string whenever ObjectUtils.isEmpty judges the stored value empty, so
     * callers can display or compare it directly; getDevice has no such fallback.
     */
    public String getLatestVersion() {
        if (ObjectUtils.isEmpty(latestVersion))
            return "";
        return latestVersion;
    }

    public String getDevice() {
        return device;
    }
}
