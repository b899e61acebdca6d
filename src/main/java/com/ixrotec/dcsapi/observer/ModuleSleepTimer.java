/*
 * Runs a 30-minute countdown after the engine goes off and, when it expires, drops the module
 * connection without auto-reconnect and raises PREVENT_DISCHARGE_EVENT. The single instance
 * registers itself as the sleep callback with EngineStatusModel, DcsAPI, DcsDeviceCtrl and
 * VciCertification. Each callback only posts a message code to a main-looper Handler, so the
 * countdown field is read and changed on the main thread. An engine OFF edge starts the countdown,
 * an ON edge or a Bluetooth disconnect cancels it, and command traffic restarts it. The handler
 * acts on these codes only when GlobalConstant.moudleType is 8, and edge detection depends on
 * prevEngineStatus, which setCurrentEngineStatus can seed.
 */
package com.ixrotec.dcsapi.observer;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixrotec.dcsapi.core.CmdArgs;
import com.ixrotec.dcsapi.core.Controller;
import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.manager.CommManager;
import com.ixrotec.dcsapi.model.observer.EngineStatusData;
import com.ixrotec.dcsapi.model.observer.EngineStatusModel;
import com.ixrotec.dcsapi.model.system.VciCertification;
import com.ixrotec.dcsapi.offerapi.DcsAPI;
import com.ixrotec.dcsapi.offerapi.DcsAPICmdList;
import com.ixrotec.dcsapi.offerapi.DcsDeviceCtrl;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;

public class ModuleSleepTimer implements ModuleSleepCallback {
    private static final String TAG = "[ModuleSleepTimer] ";

    /**
     * Message codes posted to handler; handleMessage dispatches on msg.what, so the four values
     * must stay distinct.
     */
    private static final int INIT_TIMER_CODE = 1000;            // Init timer       (Engine ON)
    private static final int START_TIMER_CODE = 2000;           // Start timer      (Engine Off)
    private static final int END_TIMER_CODE = 3000;             // Stop and Init    (Engine On or Disconnected)
    private static final int REFRESH_TIMER_CODE = 4000;         // Refresh          (Command Data Transfer)

    /**
     * 30 * 60 * 1000 = 1,800,000 ms, so onFinish fires 30 minutes after the last start or restart.
     */
    private static final int TOTAL_CONNECTION_TIMEOUT = 30 * 60 * 1000;     // 30분 동안 1분 간격 체크
    /**
     * Tick period of 60,000 ms; ticks only log, giving about 30 log lines in a full countdown.
     */
    private static final int INTERVAL_TIME = 60 * 1000;                     // 1분 간격으로 count interval
    private static final int TEST_TIME = 60 * 1000;      // 1분 테스트 모드
    private static final int TEST_INTERVAL_TIME = 6 * 1000; // 6초 간격 체크

    /**
     * Compared with GlobalConstant.moudleType: only 8 enables the timer, and 0 gets its own error
     * message.
     */
    private static final int MODULE_TYPE_NONE = 0;
    private static final int MODULE_TYPE_BASIC_PLUS_PREMIUM = 8;

    /**
     * Lazily created single instance; its constructor also wires it into the four other
     * singletons.
     */
    private static ModuleSleepTimer moduleSleepTimer = null;

    private EngineStatusModel engineStatusModel = null;
    /**
     * Starts as ENGINE_OFF, so a first ENGINE_ON report counts as an OFF->ON edge and posts
     * END_TIMER_CODE.
     */
    private EngineStatusData.EngineStatus prevEngineStatus = EngineStatusData.EngineStatus.ENGINE_OFF;

    private DcsAPI dcsAPI = null;
    private DcsDeviceCtrl dcsDeviceCtrl = null;
    private VciCertification vciCertification = null;

    private Context mContext = null;

    /**
     * The running countdown, or null when none exists; only the handler assigns it.
     */
    private CountDownTimer countDownTimer = null;

    /**
     * The registrations make this object the receiver of each component's sleep-related events;
     * every singleton is fetched with the same context.
     */
    private ModuleSleepTimer(Context context) {
        mContext = context;
        engineStatusModel = EngineStatusModel.getInstance(mContext);
        engineStatusModel.setModuleSleepCallback(this);

        dcsAPI = DcsAPI.getInstance(mContext);
        dcsAPI.setModuleSleepCallback(this);

        dcsDeviceCtrl = DcsDeviceCtrl.getInstance(mContext);
        dcsDeviceCtrl.setModuleSleepCallback(this);

        vciCertification = VciCertification.getInstance(mContext);
        vciCertification.setModuleSleepCallback(this);
    }

    /**
     * Later calls ignore their context argument and return the instance built on the first call.
     */
    public static ModuleSleepTimer getInstance(Context context) {
        if (moduleSleepTimer == null) {
            moduleSleepTimer = new ModuleSleepTimer(context);
        }

        return moduleSleepTimer;
    }

    /**
     * Sets the baseline without posting anything, so the next onEngineStatusCallback compares
     * against this value.
     */
    public void setCurrentEngineStatus(EngineStatusData.EngineStatus engineStatus) {
        prevEngineStatus = engineStatus;
    }

    @Override
    public void onEngineStatusCallback(EngineStatusData.EngineStatus engineStatus) {
        LogHelper.getInstance().logDebug("sleepdbg", TAG + "[onEngineStatusCallback]");
        // Only an OFF->ON or ON->OFF edge posts a message; a repeated status posts nothing.
        // Example: prev ENGINE_ON, new ENGINE_OFF posts START_TIMER_CODE.
        if(prevEngineStatus == EngineStatusData.EngineStatus.ENGINE_OFF && engineStatus == EngineStatusData.EngineStatus.ENGINE_ON) {
            LogHelper.getInstance().logDebug("sleepdbg", TAG + "[onEngineStatusCallback] Engine Status Changed : OFF -> ON");
            LogHelper.getInstance().logDebug("sleepdbg", TAG + "[onEngineStatusCallback] Send END_TIMER_CODE");
            handler.sendEmptyMessage(END_TIMER_CODE);
        } else if(prevEngineStatus == EngineStatusData.EngineStatus.ENGINE_ON && engineStatus == EngineStatusData.EngineStatus.ENGINE_OFF) {
            LogHelper.getInstance().logDebug("sleepdbg", TAG + "[onEngineStatusCallback] Engine Status Changed : ON -> OFF");
            LogHelper.getInstance().logDebug("sleepdbg", TAG + "[onEngineStatusCallback] Send START_TIMER_CODE");
            handler.sendEmptyMessage(START_TIMER_CODE);
        }
        // Stored after the comparison so that each edge is judged against the previous report.
        prevEngineStatus = engineStatus;
    }

    @Override
    public void onEngineStatusCallback() {
        LogHelper.getInstance().logDebug("sleepdbg", TAG + "[onEngineStatusCallback]");
        // Relies on the stored status alone and does not update it; every call while it is OFF
        // posts START, which replaces any running countdown with a fresh 30-minute one.
        if(prevEngineStatus == EngineStatusData.EngineStatus.ENGINE_OFF) {
            LogHelper.getInstance().logDebug("sleepdbg", TAG + "[onEngineStatusCallback] engineStatus : " + prevEngineStatus.toString());
            LogHelper.getInstance().logDebug("sleepdbg", TAG + "[onEngineStatusCallback] Send START_TIMER_CODE");
            handler.sendEmptyMessage(START_TIMER_CODE);
        }
    }

    @Override
    public void onBluetoothStatusCallback(String value) {
        // Only these two exact strings act; any other value posts nothing, and a null value makes
        // the String switch throw NullPointerException.
        switch (value) {
            case "STATE_DISCONNECTED":
                LogHelper.getInstance().logDebug("sleepdbg", TAG + "[onBluetoothStatusCallback] status : " + value);
                LogHelper.getInstance().logDebug("sleepdbg", TAG + "[onBluetoothStatusCallback] Send END_TIMER_CODE");
                handler.sendEmptyMessage(END_TIMER_CODE);
                break;
            case "STATE_WRITE_SERVICE_SUCC":
                LogHelper.getInstance().logDebug("sleepdbg", TAG + "[onBluetoothStatusCallback] status : " + value);
                LogHelper.getInstance().logDebug("sleepdbg", TAG + "[onBluetoothStatusCallback] engineStatus : " + prevEngineStatus.toString());
                // A write-service success while the engine is ON posts INIT_TIMER_CODE, which
                // clears the countdown reference.
                if(prevEngineStatus == EngineStatusData.EngineStatus.ENGINE_ON) {
                    LogHelper.getInstance().logDebug("sleepdbg", TAG + "[onBluetoothStatusCallback] Send INIT_TIMER_CODE");
                    handler.sendEmptyMessage(INIT_TIMER_CODE);
                }
                break;
        }
    }

    @Override
    public void onCommandStatusCallback() {
        LogHelper.getInstance().logDebug("sleepdbg", TAG + "[onCommandStatusCallback] Send REFRESH_TIMER_CODE");
        // With a countdown running, this restarts it from the full 30 minutes; with none, the
        // handler does nothing.
        handler.sendEmptyMessage(REFRESH_TIMER_CODE);
    }

    /**
     * Bound to the main looper so that all countdown changes are serialised; the module type is
     * read when each message is handled, not when it is posted.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if(GlobalConstant.moudleType == MODULE_TYPE_BASIC_PLUS_PREMIUM) {
                if (msg.what == INIT_TIMER_CODE) {
                    LogHelper.getInstance().logDebug("sleepdbg", TAG + "[handler] INIT_TIMER_CODE");
                    // Only drops the reference; unlike END_TIMER_CODE it does not call cancel().
                    countDownTimer = null;
                } else if (msg.what == START_TIMER_CODE) {
                    LogHelper.getInstance().logDebug("sleepdbg", TAG + "[handler] START_TIMER_CODE");

                    // Cancels any earlier countdown first so that a repeated START leaves only one
                    // running.
                    if (countDownTimer != null) {
                        LogHelper.getInstance().logDebug("sleepdbg", TAG + "[handler] CountDownTimer is already exist. Init CountDownTimer");
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }

                    // CountDownTimer delivers onTick and onFinish through the looper of the thread
                    // that creates it, here the main looper.
                    countDownTimer = new CountDownTimer(TOTAL_CONNECTION_TIMEOUT, INTERVAL_TIME) {
                        /**
                         * Callback fired on regular interval.
                         *
                         * @param millisUntilFinished The amount of time until finished.
                         */
                        @Override
                        public void onTick(long millisUntilFinished) {
                            LogHelper.getInstance().logDebug("CountDownTimer", "1[onTick] time : " + millisUntilFinished);
                            LogHelper.getInstance().logDebug("sleepdbg", TAG + "[handler] [onTick] time : " + millisUntilFinished);
                        }

                        /**
                         * callback fired when the time is up
                         */
                        @Override
                        public void onFinish() {
                            // countDownTimer keeps its reference after finishing, so a later
                            // REFRESH_TIMER_CODE starts the full countdown again.
                            LogHelper.getInstance().logDebug("sleepdbg", TAG + "[handler] [onFinish]");
                            CommManager.getInstance(mContext).disConnectAndNothingAutoConnect();
                            LogHelper.getInstance().logDebug("sleepdbg", TAG + "[handler] [onFinish] Disconnect and do not auto-connect");

                            // The application is notified only after the disconnect call; the
                            // event carries EngineStatusModel's class name and no parameter or
                            // result.
                            CmdArgs cmdArgs = new CmdArgs();
                            cmdArgs.setModelName(EngineStatusModel.class.getName());
                            cmdArgs.setReqComm(DcsAPICmdList.PREVENT_DISCHARGE_EVENT);
                            cmdArgs.setParamObj(null);
                            cmdArgs.setResult(null);
                            Controller.getInstance(mContext).createEvent(cmdArgs);
                            LogHelper.getInstance().logDebug("sleepdbg", TAG + "[handler] [onFinish] Send PREVENT_DISCHARGE_EVENT to Application");
                        }
                    }.start();
                } else if (msg.what == END_TIMER_CODE) {
                    LogHelper.getInstance().logDebug("sleepdbg", TAG + "[handler] END_TIMER_CODE");
                    // With no countdown present, END does nothing.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        LogHelper.getInstance().logDebug("sleepdbg", TAG + "[handler] CountDownTimer cancel");
                        countDownTimer = null;
                        LogHelper.getInstance().logDebug("sleepdbg", TAG + "[handler] Init CountDownTimer");
                    }
                } else if (msg.what == REFRESH_TIMER_CODE) {
                    LogHelper.getInstance().logDebug("sleepdbg", TAG + "[handler] REFRESH_TIMER_CODE");
                    // cancel() followed by start() on the same object begins again from 1,800,000
                    // ms rather than resuming the remaining time.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        LogHelper.getInstance().logDebug("sleepdbg", TAG + "[handler] CountDownTimer cancel");

                        countDownTimer.start();
                        LogHelper.getInstance().logDebug("sleepdbg", TAG + "[handler] CounDownTimer start");
                    }
                }
            } else {
                // Both branches drop the message; they differ only in the logged text, where %d
                // prints the module type.
                if (GlobalConstant.moudleType == MODULE_TYPE_NONE) {
                    LogHelper.getInstance().logError("sleepdbg", String.format(TAG + "[handler] Module type is none (Module : %d)", GlobalConstant.moudleType));
                } else {
                    LogHelper.getInstance().logError("sleepdbg", String.format(TAG + "[handler] This module is not basic plus premium. (Module : %d)", GlobalConstant.moudleType));
                }
            }
        }
    };
}
