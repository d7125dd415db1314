/*
 * Sets the status bar color of an activity's window directly; Window.setStatusBarColor exists only
 * from API 21.
 */
package com.ixrorix.akxx.utils;

import android.app.Activity;

public class StatusBarCompat {
    public static void compat(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }
}
