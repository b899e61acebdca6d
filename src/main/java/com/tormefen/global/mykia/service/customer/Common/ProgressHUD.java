package com.tormefen.global.mykia.service.customer.Common;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

/**
 * Keeps at most one ProgressDialog in a static field. Show dismisses any existing dialog before it
 * creates and shows a new one for the given context, and Hidden dismisses the dialog and clears
 * the field.
 */
public class ProgressHUD {
    static ProgressDialog asyncDialog;

    public static void Show(Context context){
        Hidden();

        asyncDialog=new ProgressDialog(context);
        asyncDialog.show();
    }
    public static void Hidden(){
        if(asyncDialog!=null){  
            try {
                asyncDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // The owning screen is already gone, so its window was removed with it.
                Log.w("ProgressHUD", "Dialog window already detached", e);
            }
            // Cleared even when dismiss threw, so the next Show does not try to dismiss the same
            // dialog again.
            asyncDialog=null;
        }
    }
}
