/*
 * Shows short toasts through one shared static Toast, cancelling the previous one before building
 * the next, so quick successive messages replace each other instead of queuing.
 */
package com.tormefen.global.mykia.service.customer.Common.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastManager {

    private static Toast toast;

    public static void showToast(Context context, String message) {
        if (context == null) {
            return;
        }
        if (toast == null) {
            toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        } else {
            try {
                toast.cancel();
                toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        toast.show();
    }
}
