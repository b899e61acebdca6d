/*
 * Keeps long time values in the shared "pref" file under keys the caller supplies, normally the
 * two public constants. Values can be stored as given or stamped with the current wall-clock time,
 * read back, or removed.
 */
package com.ixrotec.modulelib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class PrefTimerUtil {

    private static final String mPrefTag = "pref";

    public static final String PREF_SYSTEM_TIME = "pref_system_time";
    public static final String PREF_PREV_TIME = "pref_prev_time";


    /**
     * Returns 0 when the key was never saved or has been removed, so 0 means "no time stored".
     */
    public static long getPrefTime(Context context, String prefKey) {
        SharedPreferences prefs = context.getSharedPreferences(mPrefTag, Activity.MODE_PRIVATE);
        long value = prefs.getLong(prefKey, 0);
        return value;
    }

    /**
     * Stores the caller's value unchanged under any key.
     */
    public static void savePrefPrevTime(Context context, String prefKey, long prevTime) {
        SharedPreferences prefs = context.getSharedPreferences(mPrefTag, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(prefKey, prevTime);
        editor.apply();
    }

    /**
     * Stores System.currentTimeMillis(), which is wall-clock epoch milliseconds and changes if the
     * device clock is adjusted.
     */
    public static void savePrefSystemTime(Context context, String prefKey) {
        SharedPreferences prefs = context.getSharedPreferences(mPrefTag, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(prefKey, System.currentTimeMillis());
        editor.apply();
    }

    /**
     * After removal, getPrefTime returns 0 for this key.
     */
    public static void removePrefTime(Context context, String prefKey) {
        SharedPreferences prefs = context.getSharedPreferences(mPrefTag, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(prefKey);
        editor.apply();
    }
}
