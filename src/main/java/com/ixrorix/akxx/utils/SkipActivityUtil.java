/*
 * Starts activities by class, optionally with a string-keyed map as an extra, and opens the
 * recharge page from an activity.
 */
package com.ixrorix.akxx.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixrorix.akxx.activity.personal.RechargeActivity;

import java.util.HashMap;
import java.util.Map;

public class SkipActivityUtil {
    /**
     * No FLAG_ACTIVITY_NEW_TASK is added, so callers are expected to pass an Activity context.
     */
    public static void DoSkipToActivityByClass(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    /**
     * The map goes to the page in the serializable extra "intent".
     */
    public static void DoSkipToActivityByClass(Context context, Class<?> cls, Map<String, ?> map) {
        // Copying into a HashMap gives a Serializable extra whatever Map type the caller passes.
        context.startActivity(new Intent(context, cls).putExtra("intent", new HashMap<>(map)));
    }

    public static void skipToPayActivity(Activity activity) {
        DoSkipToActivityByClass(activity, RechargeActivity.class);
    }
}
