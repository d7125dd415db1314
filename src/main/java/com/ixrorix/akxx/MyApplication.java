package com.ixrorix.akxx;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context for the utils that are called without one.
 */
public class MyApplication extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
