/*
 * Shows a short toast through the application context, so callers need no activity reference.
 */
package com.ixrorix.akxx.utils;

import android.widget.Toast;

import com.ixrorix.akxx.MyApplication;

public class ToastUtils {
    public static void showToast(String msg) {
        Toast.makeText(MyApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
