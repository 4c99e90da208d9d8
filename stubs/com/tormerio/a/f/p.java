// Replacement for the maker's framework preferences under its obfuscated name: hands on to commons.utils.Preferences.
package com.tormerio.a.f;

import android.content.Context;

import com.tormerio.commons.utils.Preferences;

public class p {
    private static final p instance = new p();

    public static p a() {
        return instance;
    }

    public static p a(Context context) {
        return instance;
    }

    private static Preferences prefs() {
        return Preferences.getInstance();
    }

    public boolean a(String key) {
        return prefs().contains(key);
    }

    public boolean a(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public int a(String key, int def) {
        return prefs().getInt(key, def);
    }

    public long a(String key, long def) {
        return prefs().getLong(key, def);
    }

    public float a(String key, float def) {
        return prefs().getFloat(key, def);
    }

    public String a(String key, String def) {
        return prefs().getString(key, def);
    }

    public void b(String key, boolean value) {
        prefs().putBoolean(key, value);
    }

    public void b(String key, int value) {
        prefs().putInt(key, value);
    }

    public void b(String key, long value) {
        prefs().putLong(key, value);
    }

    public void b(String key, float value) {
        prefs().putFloat(key, value);
    }

    public void b(String key, String value) {
        prefs().putString(key, value);
    }
}
