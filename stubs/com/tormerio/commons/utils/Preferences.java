// Replacement for the maker's framework preferences (not available): the default SharedPreferences of the running
// application.
package com.tormerio.commons.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.tormerio.app.framework.BaseApplication;

public class Preferences {
    private static Preferences instance;

    public static synchronized Preferences getInstance() {
        if (instance == null) {
            instance = new Preferences();
        }
        return instance;
    }

    public static Preferences getInstance(Context context) {
        return getInstance();
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(BaseApplication.getContext());
    }

    public boolean contains(String key) {
        return prefs().contains(key);
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public long getLong(String key, long def) {
        return prefs().getLong(key, def);
    }

    public float getFloat(String key, float def) {
        return prefs().getFloat(key, def);
    }

    public String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public void putFloat(String key, float value) {
        prefs().edit().putFloat(key, value).apply();
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
