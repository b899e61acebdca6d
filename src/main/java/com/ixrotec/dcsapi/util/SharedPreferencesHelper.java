/*
 * Static helpers that open the named preferences file in private mode on every call and read or
 * write a single string or int value.
 */
package com.ixrotec.dcsapi.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes one value in the named private preferences file.
 */
public class SharedPreferencesHelper {

    /**
     * defValue comes back when the key is missing; a value of another type stored under the key
     * makes getString throw ClassCastException.
     */
    public static String getValue(Context context, String prefName, String key, String defValue) {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static int getValue(Context context, String prefName, String key, int defValue) {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getInt(key, defValue);
    }

    public static boolean setValue(Context context, String prefName, String key, String value) {
        // commit() blocks until the change is written and returns whether the write succeeded.
        return getEditor(context, prefName).putString(key, value).commit();
    }

    public static boolean setValue(Context context, String prefName, String key, int value) {
        return getEditor(context, prefName).putInt(key, value).commit();
    }

    private static SharedPreferences.Editor getEditor(Context context, String prefName) {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
    }
}
