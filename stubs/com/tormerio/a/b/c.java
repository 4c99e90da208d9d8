// Replacement for the maker's remote config under its obfuscated name: hands on to commons.config.ConfigManager.
package com.tormerio.a.b;

import com.tormerio.commons.config.ConfigManager;

import java.util.List;

public class c {
    public static int a(String... path) {
        return ConfigManager.getInteger(0, path);
    }

    public static int a(int def, String... path) {
        return ConfigManager.getInteger(def, path);
    }

    public static boolean a(boolean def, String... path) {
        return ConfigManager.getBoolean(def, path);
    }

    public static String a(String def, String... path) {
        return ConfigManager.optString(def, path);
    }

    public static boolean c(String... path) {
        return ConfigManager.getBoolean(false, path);
    }

    public static String d(String... path) {
        return ConfigManager.getString(path);
    }

    public static List e(String... path) {
        return ConfigManager.getList(path);
    }
}
