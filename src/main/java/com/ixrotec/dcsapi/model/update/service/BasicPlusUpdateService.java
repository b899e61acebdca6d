/*
 * Runs updates and version queries for the ModuleType.BASICPLUS module. It picks a DB, FW, HW or
 * CANFD UpdateProcess per call and keeps the most recent one in updateProcess. update sleeps 3000
 * ms, then wraps the process in Retry with a type-dependent attempt count and the same delay, and
 * subscribes this object to the process's progress reports. Those reports are passed on to the
 * callback held by AbstractUpdateService. reset uses the process left by the last update or
 * getVersion call, and the configuration methods are inert.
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

public class BasicPlusUpdateService extends AbstractUpdateService implements IUpdateProgressCallBack {

    private static final String TAG = "[DBUpdateService] ";
    /**
     * Milliseconds, used for the pause before an update and as the delay passed to Retry.
     */
    private static final int delay = 3000;

    /**
     * Overwritten on every update or getVersion call; reset acts on whatever it last held.
     */
    private UpdateProcess updateProcess = null;

    public BasicPlusUpdateService() {

    }

    @Override
    public void reset() {
        // Valid only after an update or getVersion call with a supported type has set the field;
        // otherwise it is null.
        updateProcess.resetModule();
    }

    @Override
    public FwVerData getFwVersion(Context context) {
        // Returns null; the configuration methods that follow also return false or null and send
        // nothing.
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
        // HW is given 5 attempts; DB, FW and CANFD are given 3.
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
                updateProcess = new FWUpdateProcess(context, new UpdateInfo(ModuleType.BASICPLUS, context));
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
            // Any other type returns NONE immediately, with no sleep and no process, which keeps
            // unsupported types distinct from FAIL.
            default: {
                return UpdateResult.NONE;
            }
        }

        try{
            Thread.sleep(delay);
            // Because Retry is raw, the value from perform has to be cast to UpdateResult.
            Retry retry = new Retry<>(updateProcess, retryCount, delay);
            // Registered before perform so that progress from every attempt is relayed.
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
                updateProcess = new FWUpdateProcess(context, new UpdateInfo(ModuleType.BASICPLUS, context));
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

        // Null for unmatched types; otherwise the freshly built process answers.
        return (updateProcess == null)?(null):(updateProcess.getVersion());
    }

    @Override
    public void onUpdateProgress(String progress) {
        if(iUpdateProgressCallBack != null) {
            iUpdateProgressCallBack.onUpdateProgress(progress);
        }
    }
}
