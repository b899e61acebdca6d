/*
 * Generic typed access to any named private preferences file. Each method opens the file by the
 * name the caller passes, and the Java type of the value or default picks the overload. The
 * setters write with commit, which blocks until the disk write ends and reports whether it
 * succeeded.
 */
package com.ixrotec.modulelib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class PrefReservationUtil {

    /**
     * Returns the file handle so callers can do reads or batched edits that the single-key helpers
     * do not cover.
     */
    public static SharedPreferences getSharedPreference(Context context, String prefName) {
        return context.getSharedPreferences(prefName, Activity.MODE_PRIVATE);
    }

    /**
     * The overload is chosen by the default's static type. For example, getValue(ctx, "f", "k", 0)
     * calls the int version, and 0f calls the float version.
     */
    public static String getValue(Context context, String prefName, String key, String dftValue) {
        SharedPreferences preferences = context.getSharedPreferences(prefName, Activity.MODE_PRIVATE);
        // SharedPreferences throws ClassCastException if the key holds a value of another type, so
        // the type read must match the type last written.
        String value = preferences.getString(key, dftValue);

        return value;
    }


    public static int getValue(Context context, String prefName, String key, int dftValue) {
        SharedPreferences preferences = context.getSharedPreferences(prefName, Activity.MODE_PRIVATE);
        int value = preferences.getInt(key, dftValue);

        return value;
    }


    public static boolean getValue(Context context, String prefName, String key, boolean dftValue) {
        SharedPreferences preferences = context.getSharedPreferences(prefName, Activity.MODE_PRIVATE);
        boolean value = preferences.getBoolean(key, dftValue);

        return value;
    }


    public static float getValue(Context context, String prefName, String key, float dftValue) {
        SharedPreferences preferences = context.getSharedPreferences(prefName, Activity.MODE_PRIVATE);
        float value = preferences.getFloat(key, dftValue);

        return value;
    }


    /**
     * commit returns true only after the value is written to disk. It runs on the calling thread,
     * unlike apply in the other helper classes.
     */
    public static boolean setValue(Context context, String prefName, String key, String value) {
        SharedPreferences preferences = context.getSharedPreferences(prefName, Activity.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        return editor.commit();
    }


    /**
     * Stores an int, so later reads must use the int getValue overload.
     */
    public static boolean setValue(Context context, String prefName, String key, int value) {
        SharedPreferences preferences = context.getSharedPreferences(prefName, Activity.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        return editor.commit();
    }


    public static boolean setValue(Context context, String prefName, String key, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences(prefName, Activity.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }


    /**
     * Stores a float. Reading it back through the int overload would throw ClassCastException.
     */
    public static boolean setValue(Context context, String prefName, String key, float value) {
        SharedPreferences preferences = context.getSharedPreferences(prefName, Activity.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putFloat(key, value);
        return editor.commit();
    }
}
