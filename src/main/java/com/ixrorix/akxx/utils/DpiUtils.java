/*
 * Converts dp to px and reads the screen height, both from the system display metrics.
 */
package com.ixrorix.akxx.utils;

import android.content.res.Resources;

public class DpiUtils {
    public static int dipTopx(int dip) {
        // Adding 0.5 before truncation rounds: 5 dp at density 1.5 gives 7.5 + 0.5 = 8 px.
        return (int) (dip * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The screen height in px.
     */
    public static int getHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
