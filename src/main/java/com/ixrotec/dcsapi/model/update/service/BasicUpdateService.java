/*
 * Runs DB and FW updates and version queries for a single module type, BASIC unless the
 * constructor is given another. Each call builds a DBUpdateProcess or an FWUpdateProcess and keeps
 * it in updateProcess. update hands the process to Retry with 3 attempts and a 3000 ms delay, with
 * no wait beforehand, and relays its progress to the callback stored in AbstractUpdateService.
 * reset uses the process from the last update or getVersion call, and the configuration methods do
 * nothing.
 */
package com.ixrotec.dcsapi.model.update.service;

import android.content.Context;

import com.ixrotec.dcsapi.model.update.exception.UpdateFailAndRetryException;
import com.ixrotec.dcsapi.model.update.exception.UpdateFailException;
import com.ixrotec.dcsapi.model.update.process.DBUpdateProcess;
import com.ixrotec.dcsapi.model.update.process.FWUpdateProcess;
import com.ixrotec.dcsapi.model.update.process.UpdateProcess;
import com.ixrotec.dcsapi.model.update.utils.FwType;
import com.ixrotec.dcsapi.model.update.utils.IUpdateProgressCallBack;
import com.ixrotec.dcsapi.model.update.utils.Retry;
import com.ixrotec.dcsapi.model.update.utils.UpdateInfo;
import com.ixrotec.dcsapi.model.update.utils.UpdateResult;
import com.ixrotec.dcsapi.model.update.utils.UpdateType;
import com.ixrotec.dcsapi.model.update.utils.data.FwVerData;
import com.ixrotec.dcsapi.offerapi.type.ModuleType;

import java.io.Serializable;

public class BasicUpdateService extends AbstractUpdateService implements IUpdateProgressCallBack {

    private static final String TAG = "[DBUpdateService] ";
    /**
     * Milliseconds given to Retry as its delay.
     */
    private static final int delay = 3000;

    private UpdateProcess updateProcess = null;

    /**
     * Passed into UpdateInfo for FW updates and version queries; it defaults to BASIC.
     */
    private ModuleType moduleType = ModuleType.BASIC;

    public BasicUpdateService() {

    }

    public BasicUpdateService(ModuleType moduleType) {
        this.moduleType = moduleType;
    }

    @Override
    public void reset() {
        // Requires an earlier update or getVersion call with DB or FW; before that the field is
        // null.
        updateProcess.resetModule();
    }

    @Override
    public FwVerData getFwVersion(Context context) {
        // Returns null; the configuration methods below also return false or null without
        // contacting the module.
        return null;
    }

    @Override
    public boolean setFwVersion(Context context, FwType fwType, String fwVersion) {
        return false;
    }

    @Override
    public boolean deleteVIN(Context context) {
        return false;
    }

    @Override
    public boolean setURL(Context context, String URL) {
        return false;
    }

    @Override
    public String getURL(Context context) {
        return null;
    }

    @Override
    public boolean setServiceType(Context context, String serviceType) {
        return false;
    }

    @Override
    public boolean setSerialNumber(Context context, String serialNumber) {
        return false;
    }

    @Override
    public String getSerialNumber(Context context) {
        return null;
    }

    @Override
    public boolean initFwInfo(Context context) {
        return false;
    }

    @Override
    public UpdateResult update(Context context, UpdateType type) {
        UpdateResult result = UpdateResult.FAIL;
        // Only DB and FW are handled, and DB uses DBUpdateProcess rather than the WithControl
        // variant.
        switch (type) {
            case DB: {
                updateProcess = new DBUpdateProcess(context);
            }
            break;
            case FW: {
                updateProcess = new FWUpdateProcess(context, new UpdateInfo(moduleType, context));
            }
            break;
            default: {
                // Any other type returns NONE at once, so callers can tell an unsupported type
                // from a failed update.
                return UpdateResult.NONE;
            }
        }

        try{
            // Fixed at 3 attempts for both types; the raw Retry type means perform's result is
            // cast below.
            Retry retry = new Retry<>(updateProcess, 3, delay);
            updateProcess.setUpdateProgressCallBaqck(this);
            result = (UpdateResult) retry.perform();
        } catch (UpdateFailAndRetryException | UpdateFailException excpetion) {
            result = UpdateResult.FAIL;
        } catch (Exception exception) {
            result = UpdateResult.FAIL;
        }

        return result;
    }

    @Override
    public Serializable getVersion(Context context, UpdateType type) {

        switch (type) {
            case DB: {
                updateProcess = new DBUpdateProcess(context);
            }
            break;
            case FW: {
                updateProcess = new FWUpdateProcess(context, new UpdateInfo(moduleType, context));
            }
            break;
            default: {
                updateProcess = null;
            }
            break;
        }

        // Null for types other than DB and FW.
        return (updateProcess == null)?(null):(updateProcess.getVersion());
    }

    @Override
    public void onUpdateProgress(String progress) {
        if(iUpdateProgressCallBack != null) {
            iUpdateProgressCallBack.onUpdateProgress(progress);
        }
    }
}
