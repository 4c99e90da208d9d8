// Replacement for the maker's analytics framework (not available): writes each event to the log.
package com.tormerio.app.analytics;

import android.util.Log;

import java.util.Arrays;

public class Analytics {
    public static void logEvent(String event, String... keyValues) {
        Log.i("Analytics", keyValues.length == 0 ? event : event + " " + Arrays.toString(keyValues));
    }
}
