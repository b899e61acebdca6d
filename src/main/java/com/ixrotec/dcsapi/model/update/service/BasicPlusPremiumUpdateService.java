/*
 * Runs updates and version queries for the ModuleType.BASICPLUSPREMIUM module. It builds a DB, FW,
 * HW or CANFD UpdateProcess on each call and keeps the last one in updateProcess. update waits
 * 3000 ms, hands the process to Retry with a per-type attempt count and the same delay, and
 * registers itself as the process's progress callback. Each report is then relayed to the callback
 * stored in AbstractUpdateService. reset acts on whichever process the last update or getVersion
 * call built, and the configuration methods do nothing and return false or null.
 */
package com.ixrotec.dcsapi.model.update.service;

import android.content.Context;

import com.ixrotec.dcsapi.model.update.exception.UpdateFailAndRetryException;
import com.ixrotec.dcsapi.model.update.exception.UpdateFailException;
import com.ixrotec.dcsapi.model.update.process.CANFDUpdateProcess;
import com.ixrotec.dcsapi.model.update.process.DBUpdateProcessWithControl;
import com.ixrotec.dcsapi.model.update.process.FWUpdateProcess;
import com.ixrotec.dcsapi.model.update.process.HWUpdateProcess;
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

public class BasicPlusPremiumUpdateService extends AbstractUpdateService implements IUpdateProgressCallBack {

    private static final String TAG = "[BasicPlusPremiumUpdateService] ";
    /**
     * Milliseconds used both for the wait before an update and as the delay given to Retry.
     */
    private static final int delay = 3000;

    /**
     * Replaced on every update or getVersion call; reset needs it to be non-null.
     */
    private UpdateProcess updateProcess = null;

    public BasicPlusPremiumUpdateService() {

    }

    @Override
    public void reset() {
        // Needs an earlier update or getVersion call with a supported type. Before that, or after
        // getVersion with an unmatched type, the field is null.
        updateProcess.resetModule();
    }

    @Override
    public FwVerData getFwVersion(Context context) {
        // Returns null; every configuration method below likewise returns false or null without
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
        // Attempt counts per type: HW gets 5, while DB, FW and CANFD get 3.
        int retryCount = 0;
        UpdateResult result = UpdateResult.FAIL;
        switch (type) {
            case DB: {
                retryCount = 3;
                updateProcess = new DBUpdateProcessWithControl(context);
            }
            break;
            case FW: {
                retryCount = 3;
                updateProcess = new FWUpdateProcess(context, new UpdateInfo(ModuleType.BASICPLUSPREMIUM, context));
            }
            break;
            case HW: {
                retryCount = 5;
                updateProcess = new HWUpdateProcess(context);
            }
            break;
            case CANFD: {
                retryCount = 3;
                updateProcess = new CANFDUpdateProcess(context);
            }
            break;
            // Unsupported types return NONE at once, without sleeping or building a process, so
            // callers can tell them apart from a FAIL.
            default: {
                return UpdateResult.NONE;
            }
        }

        try{
            Thread.sleep(delay);
            // Retry is used as a raw type, so the result of perform is cast to UpdateResult.
            Retry retry = new Retry<>(updateProcess, retryCount, delay);
            // The callback is registered before perform so that progress from every attempt
            // reaches onUpdateProgress.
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
                updateProcess = new DBUpdateProcessWithControl(context);
            }
            break;
            case FW: {
                updateProcess = new FWUpdateProcess(context, new UpdateInfo(ModuleType.BASICPLUSPREMIUM, context));
            }
            break;
            case HW: {
                updateProcess = new HWUpdateProcess(context);
            }
            break;
            case CANFD: {
                updateProcess = new CANFDUpdateProcess(context);
            }
            break;
            default: {
                updateProcess = null;
            }
            break;
        }

        // Unmatched types yield null without calling getVersion.
        return (updateProcess == null)?(null):(updateProcess.getVersion());
    }

    @Override
    public void onUpdateProgress(String progress) {
        if(iUpdateProgressCallBack != null) {
            iUpdateProgressCallBack.onUpdateProgress(progress);
        }
    }
}
