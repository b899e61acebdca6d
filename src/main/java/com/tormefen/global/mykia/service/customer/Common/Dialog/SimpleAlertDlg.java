/*
 * Static helpers that show a non-cancelable AlertDialog with a title, a message and a single
 * fixed-label positive button. The int overloads resolve string resources and delegate to the
 * String versions.
 */
package com.tormefen.global.mykia.service.customer.Common.Dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class SimpleAlertDlg {
    public static void ShowSimpleAlertdialog(Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        // With a null listener, the button only dismisses the dialog.
        builder.setPositiveButton("확인", null);
        // Back press does not close the alert, so the positive button is the only way out.
        builder.setCancelable(false);
        builder.show();
    }

    public static void ShowSimpleAlertdialog(Context context, int title, int message) {
        // context.getText throws Resources.NotFoundException for an unknown resource id.
        ShowSimpleAlertdialog(context, context.getText(title).toString(), context.getText(message).toString());
    }

    public static void ShowSimpleAlertdialog(Context context, String title, String message, final DialogInterface.OnClickListener clickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("확인", clickListener);
        builder.setCancelable(false);
        builder.show();
    }

    public static void ShowSimpleAlertdialog(Context context, int title, int message, final DialogInterface.OnClickListener clickListener) {
        ShowSimpleAlertdialog(context, context.getText(title).toString(), context.getText(message).toString(), clickListener);
    }
}
