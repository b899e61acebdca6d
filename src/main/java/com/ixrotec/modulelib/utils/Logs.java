/*
 * Thin wrappers over android.util.Log that drop every message while mIsEnabled is false;
 * one-argument forms use the fixed tag, two-argument forms take the caller's tag.
 */
package com.ixrotec.modulelib.utils;

import android.util.Log;

public class Logs {
    private static final String TAG = "BTC Template";
    /**
     * Public and mutable, so any caller can switch all logging through this class off or on at
     * runtime; it is read on each call.
     */
    public static boolean mIsEnabled = true;

    public static void v(String content) {
        if (mIsEnabled) {
            Log.v(TAG, content);
        }
    }

    public static void v(String tag, String content) {
        if (mIsEnabled) {
            Log.v(tag, content);
        }
    }

    public static void d(String content) {
        if (mIsEnabled) {
            Log.d(TAG, content);
        }
    }

    public static void d(String tag, String content) {
        if (mIsEnabled) {
            Log.d(tag, content);
        }
    }

    public static void e(String content) {
        if (mIsEnabled) {
            Log.e(TAG, content);
        }
    }

    public static void e(String tag, String content) {
        if (mIsEnabled) {
            Log.e(tag, content);
        }
    }

    /**
     * Writes the message at error level.
     * @param content Log content
     */
    public static void i(String content) {
        if (mIsEnabled) {
            Log.e(TAG, content);
        }
    }

    /**
     * Writes the message at error level.
     * @param tag Log tag
     * @param content Log content
     */
    public static void i(String tag, String content) {
        if (mIsEnabled) {
            Log.e(tag, content);
        }
    }
}
