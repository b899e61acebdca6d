/*
 * Wraps a Retrofit Callback so that each reply typed as an APIS_RESULT passes one shared status
 * check before screen code sees it. HTTP errors, transport failures and a session-disconnect code
 * are handled here through the hosting BaseNavigationActivity. Only a PROCESS_STATUS of S reaches
 * onSuccess, and other failure statuses reach onFail.
 */
package com.tormefen.global.mykia.service.customer.net;

import android.content.Context;
import android.util.Log;

import com.google.gson.stream.MalformedJsonException;
import com.tormefen.global.mykia.service.customer.APIStructer.APIS_RESULT;
import com.tormefen.global.mykia.service.customer.Base.BaseNavigationActivity;
import com.tormefen.global.mykia.service.customer.R;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class RetrofitCallback<T extends APIS_RESULT> implements Callback<T> {

    private static final String TAG = RetrofitCallback.class.getSimpleName();
    /**
     * Popups and progress hiding happen only when this is a BaseNavigationActivity, and for any
     * other Context those steps are skipped.
     */
    private Context context;

    public RetrofitCallback(Context context) {
        this.context = context;
    }


    @Override
    public void onResponse(Call<T> call, Response<T> response) {


        response.raw().request().url().encodedPath();
        // A non-2xx status ends here, so neither onSuccess nor onFail runs for HTTP errors.
        if(!response.isSuccessful()){

            if (context instanceof BaseNavigationActivity) {
                final String serverError = context.getString(R.string.msg_server_fail);
                ((BaseNavigationActivity) context).hideAllProgressDlg();
                ((BaseNavigationActivity) context).showHttpErrorPopup(serverError);
            }

            return;
        }

        // COMMON
        T result = response.body();

        String statusCode = result.getPROCESS_STATUS();
        String statusMessage = result.getSTATUS_MSG();
        String processCode = result.getPROCESS_CODE();

        // SUCCESS
        if (statusCode.equalsIgnoreCase("S")) {
            // Reached when PROCESS_STATUS is S in either case. Any other value, including an empty
            // one, takes the failure branch.
            onSuccess(result);
        }
        // FAIL
        else {

            // Session disconnected
            if (processCode != null && processCode.equalsIgnoreCase("itm.sessionDisconnect")) {

                // A session-disconnect code opens the timeout dialog instead of calling onFail,
                // and any exception from the dialog calls is caught so that it does not leave
                // onResponse.
                if (context instanceof BaseNavigationActivity) {
                    try {
                        ((BaseNavigationActivity) context).hideAllProgressDlg();
                        ((BaseNavigationActivity) context).showTimeoutDialog(statusMessage);
                    } catch(Exception ex) {

                    }
                }
            }
            else {
                Log.d(TAG, "RetrofitCall onFail : processCode=" + processCode + "|statusMessage=" + statusMessage);
                // Each other failure status goes to the subclass with the raw process code and
                // message.
                onFail(processCode, statusMessage);
            }

        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        Log.d(TAG, "ERROR Message : " + t.getMessage());


        // Refused connections, timeouts, malformed JSON and other errors all show the same
        // server-failure text, and onFail is never called for them.
        if (context instanceof BaseNavigationActivity) {
            // Hide progress.
            ((BaseNavigationActivity) context).hideAllProgressDlg();

            if( t instanceof ConnectException ) {
                // 서버에 문제가 있습니다. 잠시후 다시 시도해주세요.
                ((BaseNavigationActivity) context).showHttpErrorPopup(context.getString(R.string.msg_server_fail));
            } else if(t instanceof SocketTimeoutException) { // no connection (timeout)
                // Connection timed out error
                ((BaseNavigationActivity) context).showHttpErrorPopup(context.getString(R.string.msg_server_fail));
            } else if( t instanceof JSONException || t instanceof MalformedJsonException) {
                ((BaseNavigationActivity) context).showHttpErrorPopup(context.getString(R.string.msg_server_fail));
            } else {
                ((BaseNavigationActivity) context).showHttpErrorPopup(context.getString(R.string.msg_server_fail));
            }


        }
    }


    /**
     * Called only for an S status, with the parsed body.
     */
    protected abstract void onSuccess(T response);
    protected abstract void onFail(String processCode, String statusMessage);
}
