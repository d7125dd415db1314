/*
 * Wraps the app-private preferences file "local" so callers can read and write booleans and
 * strings. Each getLocalInstance call builds a new wrapper over the same file, which it opens
 * through the application context.
 */
package com.ixrorix.akxx.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixrorix.akxx.MyApplication;

public class SharedPreferencesUtil {
    private final SharedPreferences preferences;

    private SharedPreferencesUtil(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static SharedPreferencesUtil getLocalInstance() {
        return new SharedPreferencesUtil(MyApplication.getContext().getSharedPreferences("local", Context.MODE_PRIVATE));
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply() updates the in-memory preferences at once and writes to disk later, so a get
        // right after a put in the same process already sees the new value.
        preferences.edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
