/*
 * Delivers error reports to the controller on the main thread. processError queues the report on a
 * main-looper Handler. The posted task wraps the report in a CmdArgs with an empty model name and
 * result, and passes it to Controller.createEvent. One instance serves the process and keeps the
 * Context from its first creation.
 */
package com.ixrotec.dcsapi.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ixrotec.dcsapi.core.CmdArgs;
import com.ixrotec.dcsapi.core.Controller;
import com.ixrotec.dcsapi.core.ErrorInfo;

public class ErrorManager {

    private static ErrorManager errorManager;

    /**
     * Bound to the main looper, so posted tasks run on the UI thread whichever thread calls
     * processError.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Context context = null;


    private ErrorManager(Context context) {
        super();

        this.context = context ;
    }

    /**
     * Only the first caller's Context is stored; later calls return the existing instance.
     */
    public static ErrorManager getInstance(Context context) {
        if (errorManager == null) {
            errorManager = new ErrorManager(context);
        }

        return errorManager;
    }

    /**
     * Returns at once; the event is created later on the main thread, in the order the reports
     * were posted.
     */
    public void processError(final String reqComm, final ErrorInfo errorInfo) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                sendToUI(reqComm, errorInfo);
            }
        });
    }

    public void processError(final String reqComm, final String errorInfo) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                sendToUI(reqComm, errorInfo);
            }
        });
    }

    private void showToast(final String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    private void sendToUI(final String reqComm, final ErrorInfo paramObject){
        CmdArgs args = new CmdArgs();
        args.setModelName("");
        args.setResult("");

        args.setReqComm(reqComm);
        args.setParamObj(paramObject);

        Controller.getInstance(context)
                .createEvent(args.getModelName(), args.getReqComm(), args.getParamObj(), args.getResult());
    }

    /**
     * Same as the ErrorInfo version except that the parameter object is a plain String.
     */
    private void sendToUI(final String reqComm, final String paramValue){
        CmdArgs args = new CmdArgs();
        args.setModelName("");
        args.setResult("");

        args.setReqComm(reqComm);
        args.setParamObj(paramValue);

        Controller.getInstance(context)
                .createEvent(args.getModelName(), args.getReqComm(), args.getParamObj(), args.getResult());
    }
}
