/*
 * Writes any object to the Android log under one fixed tag; String.valueOf turns a null message
 * into the text "null".
 */
package com.ixrorix.akxx.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "akxx";

    public static void d(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(Object msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
