/*
 * Base fragment that turns HTTP results into parsed objects or error alerts, and forwards progress
 * and popup requests to its host activity. Failure messages go through a Handler built when the
 * fragment is constructed, so the alert shows on that thread's looper rather than on the network
 * callback thread. The host activity must be a BaseNavigationActivity for the forwarding helpers
 * to work.
 */
package com.tormefen.global.mykia.service.customer.Base;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tormefen.global.mykia.service.customer.Common.Dialog.CommonAlertDlg;

import java.io.IOException;

import okhttp3.Response;

public class BaseFragment extends Fragment {
    protected Context context;
    private CommonAlertDlg dlg;


    protected Handler handlerShowSimpleErrorAlertDialog = new Handler(){


        public void handleMessage(@NonNull Message msg) {

            Context ctx = getContext();
            // Once the fragment is detached, getContext returns null and the queued error is
            // dropped.
            if (ctx == null)
                return;
            ShowSimpleAlertdialog(ctx,  "Error", (String)msg.obj);
        }
    };

    /**
     * The exception message, which may be null, is posted to the handler rather than shown
     * directly.
     */
    public void  HttpConnectResultOnFailure(Context context, IOException e)
    {
        String response = e.getMessage();

        Log.d("KSA","ERROR Message : "+response);

        Message msg = new Message();
        msg.obj =  e.getMessage();

        handlerShowSimpleErrorAlertDialog.sendMessage(msg);
    }

    public <T> T  HttpconnectResultOnResponse(Context context, Response response, Class<T> Responseclass)  throws IOException
    {
        T result = null;
        // Calling string() consumes the body, so it is read once and the same text is parsed
        // twice.
        String responseDatae = response.body().string();
        Log.d("KSA","responseDatae : "+responseDatae);

        Gson gson = new Gson();

        result = gson.fromJson(responseDatae, Responseclass);

        // The JSON must hold a "result" object with PROCESS_STATUS;
        // {"result":{"PROCESS_STATUS":"F","STATUS_MSG":"x"}} posts an alert reading x and makes
        // the method return null.
        JsonObject json = new JsonParser().parse(responseDatae).getAsJsonObject();
        json = json.getAsJsonObject("result");
        String status = json.get("PROCESS_STATUS").getAsString();
        String process_code="" ;

        if(json.get("PROCESS_CODE")!=null)
            process_code=json.get("PROCESS_CODE").getAsString();

        if(status.compareTo("F")==0)
        {
            String failurereason =  json.get("STATUS_MSG").getAsString();

            Message msg = new Message();
            msg.obj = failurereason;

            handlerShowSimpleErrorAlertDialog.sendMessage(msg);

            result=null;
        }

        return result;
    }

    public void ShowSimpleAlertdialog(Context context, String strTitle, String strMsg)
    {
        // Only strMsg is shown, in a one-button dialog; strTitle is not passed on.
        new CommonAlertDlg(context, CommonAlertDlg.DLG_TYPE.ONE_BTN,  strMsg, null ).show();
    }

    public void ShowSimpleAlertdialog(Context context, int nTitleID, int nMsgID)
    {
        ShowSimpleAlertdialog(context, context.getText(nTitleID).toString(), context.getText(nMsgID).toString() );
    }

    /**
     * These helpers cast getActivity() to BaseNavigationActivity, so they require the fragment to
     * be attached to that activity type.
     */
    public void showFailPopup(String errorMsg){
        ((BaseNavigationActivity)getActivity()).showFailPopup(errorMsg);
    }

    public void showProgressDlg(){
        ((BaseNavigationActivity)getActivity()).showProgressDlg();
    }

    public void hideProgressDlg(){
        ((BaseNavigationActivity)getActivity()).hideProgressDlg();
    }

    public void hideAllProgressDlg() {
        ((BaseNavigationActivity)getActivity()).hideAllProgressDlg();
    }

    public void showLoginMessageOnGuestMode() {
        ((BaseNavigationActivity)getActivity()).showLoginMessageOnGuestMode();
    }

    public void gotoHelpWebViewPage(String inUrlAddr){
        ((BaseNavigationActivity)getActivity()).gotoHelpWebViewPage(inUrlAddr);
    }

}
