// Stand-in for the TwinklingRefreshLayout library (not served by any registry): its logger.
package com.lcodecore.tkrefreshlayout.utils;

import android.util.Log;

public class LogUtil {
    public static void i(String msg) {
        Log.i("TwinklingRefreshLayout", msg);
    }
}
