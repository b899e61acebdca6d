/*
 * Static connectivity check that delegates to UtilNetwork.networkCheck and treats only a result of
 * exactly 1 as connected; any other result gives false.
 */
package com.tormefen.global.mykia.service.customer.Common.utils;

import android.content.Context;

import com.ixrotec.modulelib.utils.UtilNetwork;

public class NetUtils {
    private NetUtils() {
    }

    /**
     * True when a mobile or Wi-Fi connection is available.
     */
    public static boolean isConnectedOnInternet(Context context) {
        return UtilNetwork.networkCheck(context) == 1;
    }
}
