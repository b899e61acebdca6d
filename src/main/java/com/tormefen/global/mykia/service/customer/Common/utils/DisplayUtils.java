/*
 * Static helper that resolves a colour resource with ContextCompat and sets it as the status bar
 * colour of the given activity's window.
 */
package com.tormefen.global.mykia.service.customer.Common.utils;

import android.app.Activity;

import androidx.core.content.ContextCompat;

public class DisplayUtils {
    private DisplayUtils() {
    }

    public static void changeStatusBarColor(Activity activity, int colorRes) {
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }
}
