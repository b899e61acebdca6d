/*
 * Reads the stored end-of-drive address, date, time and parking coordinates as strings from the
 * SharedPreferences that RbPreference.getGcmPreferences returns. Each getter returns "" when its
 * key is absent.
 */
package com.ixrotec.modulelib.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefDriveInfoUtil
{

    /**
     * Builds a new RbPreference on every call and keeps no cached instance.
     */
    private static SharedPreferences getPref(Context context) {
        RbPreference rbPref = new RbPreference(context);
        return rbPref.getGcmPreferences(context);
    }

    public static String getEndDriveAddr(Context context) {
        String prefEndDriveAddr = getPref(context).getString("endDriveAddr", "");
        return prefEndDriveAddr;
    }

    public static String getEndDate(Context context) {
        String prefEndDate = getPref(context).getString("endDate", "");
        return prefEndDate;
    }

    public static String getEndTime(Context context) {
        String prefEndTime = getPref(context).getString("endTime", "");
        return prefEndTime;
    }

    public static String getEndCurrentDate(Context context) {
        String prefEndCurrentDate = getPref(context).getString("endCurrentDate", "");
        return prefEndCurrentDate;
    }


    public static String getEndParkingLng(Context context) {
        // Coordinates are stored as strings, so callers must parse them and handle the "" returned
        // when nothing is stored.
        String prefEndLng = getPref(context).getString("lng", "");
        return prefEndLng;
    }


    public static String getEndParkingLat(Context context) {
        String prefEndLat = getPref(context).getString("lat", "");
        return prefEndLat;
    }


}
