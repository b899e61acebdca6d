/*
 * Picks an update process for the premium module by update type, runs it through Retry for up to
 * three attempts three seconds apart, and passes progress text up to the listener held by the
 * parent class. The updateProcess field keeps the process chosen by the most recent update or
 * getVersion call. reset acts on that stored process, so which process gets reset depends on the
 * call made before it. The remaining methods each build a new FwProcess on the given context and
 * return its result unchanged.
 */
package com.ixrotec.dcsapi.model.update.service;

import android.content.Context;

import com.ixrotec.dcsapi.model.update.exception.UpdateFailAndRetryException;
import com.ixrotec.dcsapi.model.update.exception.UpdateFailException;
import com.ixrotec.dcsapi.model.update.process.CANFDUpdateProcess;
import com.ixrotec.dcsapi.model.update.process.DBUpdateProcessWithControl;
import com.ixrotec.dcsapi.model.update.process.FWUpdateProcess;
import com.ixrotec.dcsapi.model.update.process.FwProcess;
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

public class PremiumUpdateService extends AbstractUpdateService implements IUpdateProgressCallBack {

    private static final String TAG = "[DBUpdateService] ";
    /**
     * Wait in milliseconds between attempts, handed to Retry; 3 * 1000 is three seconds.
     */
    private static final int delay = 3 * 1000;

    /**
     * Overwritten by each update and getVersion call; getVersion sets it to null for a type with
     * no process.
     */
    private UpdateProcess updateProcess = null;

    @Override
    public UpdateResult update(Context context, UpdateType updateType) {

        UpdateResult result = UpdateResult.FAIL;

        // HW has no case here, so update(context, HW) returns NONE at once without building or
        // running any process.
        switch (updateType) {
            case DB:
                updateProcess = new DBUpdateProcessWithControl(context);
                break;
            case FW:
                // The PREMIUM module type makes UpdateInfo supply the premium firmware directory
                // and the DCSP file names.
                updateProcess = new FWUpdateProcess(context, new UpdateInfo(ModuleType.PREMIUM, context));
                break;
            case CANFD:
                updateProcess = new CANFDUpdateProcess(context);
                break;
            default:
                return UpdateResult.NONE;
        }

        try {
            // With a limit of 3, a process that keeps throwing UpdateFailAndRetryException runs
            // three times with two 3-second waits between runs, and then FAIL comes back.
            Retry<UpdateResult> retry = new Retry<>(updateProcess, 3, delay);
            // Set before perform so progress from the first attempt already reaches
            // onUpdateProgress; Retry holds the same process object, so setting it after the Retry
            // constructor still takes effect.
            updateProcess.setUpdateProgressCallBaqck(this);
            result = retry.perform();
        } catch (UpdateFailAndRetryException | UpdateFailException excpetion) {
            result = UpdateResult.FAIL;
        } catch (Exception e) {
            result = UpdateResult.FAIL;
        }

        return result;
    }

    @Override
    public Serializable getVersion(Context context, UpdateType updateType) {

        // Same selection as update, but a type without a process, such as HW, gives null instead
        // of NONE.
        switch (updateType) {
            case DB:
                updateProcess = new DBUpdateProcessWithControl(context);
                break;
            case FW:
                updateProcess = new FWUpdateProcess(context, new UpdateInfo(ModuleType.PREMIUM, context));
                break;
            case CANFD:
                updateProcess = new CANFDUpdateProcess(context);
                break;
            default:
                updateProcess = null;
                break;
        }

        if (updateProcess == null) {
            return null;
        }

        return updateProcess.getVersion();
    }

    @Override
    public void reset() {

        // Resets through whichever process the last update or getVersion call stored.
        updateProcess.resetModule();
    }

    @Override
    public void onUpdateProgress(String progress) {
        // Progress is dropped when no listener has been set on the parent class.
        if (iUpdateProgressCallBack != null) {
            iUpdateProgressCallBack.onUpdateProgress(progress);
        }
    }

    @Override
    public boolean setFwVersion(Context context, FwType fwType, String version) {
        // Each FwProcess method here builds a fresh FwProcess per call, so no firmware state is
        // kept in this service between calls.
        FwProcess fwProcess = new FwProcess(context);

        boolean iResult = fwProcess.setFwVersion(fwType, version);

        return iResult;
    }

    @Override
    public FwVerData getFwVersion(Context context) {
        FwProcess fwProcess = new FwProcess(context);

        FwVerData data = fwProcess.getAllVersion();

        return data;
    }

    @Override
    public String getURL(Context context) {
        String URL = "";

        FwProcess fwProcess = new FwProcess(context);

        // 부가 서비스 업데이트 URL 요청
        URL = fwProcess.getURL();

        return URL;
    }

    @Override
    public boolean setURL(Context context, String url) {
        FwProcess fwProcess = new FwProcess(context);

        boolean iResult = fwProcess.setUrl(url);

        return iResult;
    }

    @Override
    public boolean setSerialNumber(Context context, String serialNumber) {
        FwProcess fwProcess = new FwProcess(context);

        boolean iResult = fwProcess.setSerialNumber(serialNumber);

        return iResult;
    }

    @Override
    public boolean deleteVIN(Context context) {
        FwProcess fwProcess = new FwProcess(context);

        boolean iResult = fwProcess.deleteVIN();

        return iResult;
    }

    @Override
    public boolean initFwInfo(Context context) {
        FwProcess fwProcess = new FwProcess(context);

        boolean iResult = fwProcess.initFwInfo();

        return iResult;
    }

    @Override
    public String getSerialNumber(Context context) {
        FwProcess fwProcess = new FwProcess(context);

        String serialNumber = fwProcess.getSerialNumber();

        return serialNumber;
    }


    @Override
    public boolean setServiceType(Context context, String ServiceType) {
        FwProcess fwProcess = new FwProcess(context);

        boolean iResult = fwProcess.setServiceType(ServiceType);

        return iResult;
    }
}
