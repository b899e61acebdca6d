/*
 * Contract every update service implements: module configuration getters and setters, an update
 * and a version query per UpdateType, and reset. The progress callback is stored here so that
 * subclasses can forward progress reports to it.
 */
package com.ixrotec.dcsapi.model.update.service;

import android.content.Context;

import com.ixrotec.dcsapi.model.update.utils.FwType;
import com.ixrotec.dcsapi.model.update.utils.IUpdateProgressCallBack;
import com.ixrotec.dcsapi.model.update.utils.UpdateResult;
import com.ixrotec.dcsapi.model.update.utils.UpdateType;
import com.ixrotec.dcsapi.model.update.utils.data.FwVerData;

import java.io.Serializable;

public abstract class AbstractUpdateService {

    /**
     * Package-private so subclasses in this package can read it when forwarding progress; it stays
     * null until setUpdateProgressCallBack is called.
     */
    IUpdateProgressCallBack iUpdateProgressCallBack = null;

    public abstract void reset();

    public abstract FwVerData getFwVersion(Context context);

    public abstract boolean setFwVersion(Context context, FwType fwType, String fwVersion);

    public abstract boolean deleteVIN(Context context);

    public abstract boolean setURL(Context context, String URL);
    public abstract String getURL(Context context);

    public abstract boolean setServiceType(Context context, String serviceType);

    public abstract boolean setSerialNumber(Context context, String serialNumber);
    public abstract String getSerialNumber(Context context);

    public abstract boolean initFwInfo(Context context);

    public abstract UpdateResult update(Context context, UpdateType type);
    public abstract Serializable getVersion(Context context, UpdateType type);

    public void setUpdateProgressCallBack(IUpdateProgressCallBack updateProgressCallBack) {
        this.iUpdateProgressCallBack = updateProgressCallBack;
    }
}
