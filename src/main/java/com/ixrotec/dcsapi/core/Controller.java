/*
 * Turns a command into a call on a model object found by class name. create looks the model up in
 * a cache, builds it by reflection on first use, wraps the arguments in a CmdArgs and calls action
 * on it. Results travel the other way through createEvent to the one registered delegate. One
 * Controller exists per process, and its Context comes from the first getInstance call.
 */
package com.ixrotec.dcsapi.core;

import android.content.Context;

import com.ixrotec.dcsapi.model.BaseModel;
import com.ixrotec.dcsapi.model.system.SystemCenter;
import com.ixrotec.dcsapi.model.system.SystemModel;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;

import java.util.HashMap;

/**
 * Dispatcher of the library. create runs a command on the named model, synchronously on the
 * caller's thread; each model is made once and kept, so it keeps its state between commands.
 * createEvent hands a result to the delegate (DcsAPI).
 */
public class Controller {
    private static final String TAG = "[Controller] ";

    private static Controller controller = null;

    private Context context = null;
    private IControllerResultCallBack controllerDelegate = null;
    private final HashMap<String, BaseModel> models = new HashMap<String, BaseModel>();

    private Controller(Context context) {
        this.context = context;
    }

    /**
     * Later calls return the existing instance and ignore their context argument.
     */
    public static synchronized Controller getInstance(Context context) {
        if (controller == null) {
            controller = new Controller(context);
        }
        return controller;
    }

    public void setControllerDelegate(IControllerResultCallBack controllerDelegate) {
        this.controllerDelegate = controllerDelegate;
    }

    public void create(String modelName, String reqComm, Object paramObj, String result) {
        // SystemCenter is no BaseModel; SystemModel hands its commands to a SystemCenter.
        if (SystemCenter.class.getName().equals(modelName)) {
            modelName = SystemModel.class.getName();
        }

        BaseModel model;
        // Lookup and creation share one lock, so two threads never build the same model twice;
        // action runs after the lock is released, so a slow command does not block others.
        synchronized (models) {
            model = models.get(modelName);
            if (model == null) {
                try {
                    // Needs a public no-argument constructor. A missing class, a class that is not
                    // a BaseModel or a constructor that throws is logged and the command dropped
                    // with no event. Nothing is cached then, so the next call tries again.
                    model = (BaseModel) Class.forName(modelName).newInstance();
                } catch (Exception e) {
                    LogHelper.getInstance().logError("dev_a", TAG + "[create] cannot create model " + modelName + " : " + e);
                    return;
                }
                model.setContext(context);
                models.put(modelName, model);
            }
        }

        CmdArgs cmdArgs = new CmdArgs();
        cmdArgs.setModelName(modelName);
        cmdArgs.setReqComm(reqComm);
        cmdArgs.setParamObj(paramObj);
        cmdArgs.setResult(result);
        model.action(cmdArgs);
    }

    public void createEvent(String modelName, String reqComm, Object paramObj, String result) {
        CmdArgs cmdArgs = new CmdArgs();
        cmdArgs.setModelName(modelName);
        cmdArgs.setReqComm(reqComm);
        cmdArgs.setParamObj(paramObj);
        cmdArgs.setResult(result);
        createEvent(cmdArgs);
    }

    public void createEvent(CmdArgs cmdArgs) {
        if (controllerDelegate != null) {
            controllerDelegate.onControllerResultUpdate(cmdArgs);
        } else {
            LogHelper.getInstance().logError("dev_a", TAG + "[createEvent] no delegate, event dropped : " + cmdArgs.getReqComm());
        }
    }
}
