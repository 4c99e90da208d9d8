// Replacement for the maker's framework logger (not available): writes to android.util.Log.
package com.tormerio.commons.utils;

import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.tormerio.app.framework.BaseApplication;

public class Logger {
    private static final String TAG = "PrivacyMaster";

    /** Debugging is on in debuggable builds only. */
    public static boolean isDebugging() {
        return BaseApplication.getContext() != null
                && (BaseApplication.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
