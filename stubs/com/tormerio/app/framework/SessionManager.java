// Replacement for the maker's framework session tracker (not available). A session starts when the first of the
// app's activities starts and ends when the last one stops; each new session gets the next id (kept across runs,
// the first session is 1). Posts "hs.app.session.SESSION_START" and "hs.app.session.SESSION_END".
package com.tormerio.app.framework;

import android.app.Activity;

import com.tormerio.commons.notification.NotificationCenter;
import com.tormerio.commons.utils.Preferences;

public class SessionManager {
    public static final String NOTIFICATION_SESSION_START = "hs.app.session.SESSION_START";
    public static final String NOTIFICATION_SESSION_END = "hs.app.session.SESSION_END";
    private static final String PREF_KEY_SESSION_ID = "hs.app.session.SESSION_ID";

    private static int startedActivities;
    private static boolean sessionStarted;

    /** A new application starts with no activity and no session. */
    static synchronized void onApplicationCreated() {
        startedActivities = 0;
        sessionStarted = false;
    }

    public static void onActivityCreated(Activity activity) {
    }

    public static synchronized void onActivityStarted(Activity activity) {
        if (startedActivities++ == 0 && !sessionStarted) {
            sessionStarted = true;
            Preferences.getInstance().putInt(PREF_KEY_SESSION_ID, getSessionId() + 1);
            NotificationCenter.sendNotification(NOTIFICATION_SESSION_START);
        }
    }

    public static synchronized void onActivityStopped(Activity activity, boolean backPressed) {
        if (startedActivities > 0 && --startedActivities == 0 && sessionStarted) {
            sessionStarted = false;
            NotificationCenter.sendNotification(NOTIFICATION_SESSION_END);
        }
    }

    public static void onActivityDestroyed(Activity activity) {
    }

    public static int getSessionId() {
        return Preferences.getInstance().getInt(PREF_KEY_SESSION_ID, 0);
    }

    public static synchronized boolean isSessionStarted() {
        return sessionStarted;
    }
}
