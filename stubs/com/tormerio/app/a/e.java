// Replacement for the maker's analytics under its obfuscated name: hands on to app.analytics.Analytics.
package com.tormerio.app.a;

import com.tormerio.app.analytics.Analytics;

public class e {
    public static void a(String event) {
        Analytics.logEvent(event);
    }

    public static void a(String event, String key, String value) {
        Analytics.logEvent(event, key, value);
    }
}
