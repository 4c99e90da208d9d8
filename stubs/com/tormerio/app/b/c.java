// Replacement for the maker's session tracker under its obfuscated name: hands on to app.framework.SessionManager.
package com.tormerio.app.b;

import android.app.Activity;

import com.tormerio.app.framework.SessionManager;

public class c {
    public static void a(Activity activity) {
        SessionManager.onActivityCreated(activity);
    }

    public static void c(Activity activity) {
        SessionManager.onActivityStarted(activity);
    }

    public static void a(Activity activity, boolean backPressed) {
        SessionManager.onActivityStopped(activity, backPressed);
    }

    public static void b(Activity activity) {
        SessionManager.onActivityDestroyed(activity);
    }

    public static int b() {
        return SessionManager.getSessionId();
    }
}
