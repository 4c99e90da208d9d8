/*
 * Helpers that format a byte rate for display and report whether the active network is available.
 */
package com.cydalin.privacymaster.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.DecimalFormat;

import com.tormerio.app.framework.BaseApplication;

public class NetworkUtils {
    public static String formatSpeed(long speed) {
        DecimalFormat df = new DecimalFormat("##0.0");
        // Under 100 prints raw bytes; under 100 KiB one decimal, e.g. 1536 gives 1.5kB/s; under
        // 1000 KiB whole kB by integer division, e.g. 204800 gives 200kB/s; above that MB with one
        // decimal.
        if (speed < 100) {
            return speed + "B/s";
        } else if (speed < 100 * 1024) {
            return df.format(speed / 1024f) + "kB/s";
        } else if (speed < 1000 * 1024) {
            return speed / 1024 + "kB/s";
        } else {
            return df.format(speed / 1024f / 1024f) + "MB/s";
        }
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) BaseApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // No active network gives null, reported as unavailable.
        return netInfo != null && netInfo.isAvailable();
    }
}
