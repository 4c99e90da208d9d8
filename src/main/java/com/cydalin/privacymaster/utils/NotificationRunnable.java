/*
 * Background job behind PrivacyNotificationHelper.checkAndNotify that pushes at most one
 * notification per run. It checks in priority order: intruder selfies, then newly installed
 * suggested apps, then new photos or videos. Whatever happens, the finally block stores the
 * current installed-app list so the next run compares against it.
 */
package com.cydalin.privacymaster.utils;

import com.tormerio.app.analytics.Analytics;
import com.tormerio.commons.utils.Preferences;

class NotificationRunnable implements Runnable {
    final PrivacyNotificationHelper owner;
    NotificationRunnable(PrivacyNotificationHelper owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            // The first run only clears the flag and returns. The finally block still saves the
            // app list, which gives later runs a baseline.
            if (Preferences.getInstance().getBoolean("PREF_FIRST_TIME_TRIGGER_NOTIFICATION", true)) {
                Preferences.getInstance().putBoolean("PREF_FIRST_TIME_TRIGGER_NOTIFICATION", false);
                return;
           }

           String[] suggestedApps;

           if (Preferences.getInstance().getBoolean("PREF_KEY_HINT_INTRUDER_SELFIE", false) && owner.hasRecentModifiedFiles()) {
               owner.showIntruderNotification();
               Analytics.logEvent("Notification_Intruder_Pushed");
           } else if ((suggestedApps = owner.findSuggestedApps()) != null && suggestedApps.length > 0) {
               owner.showSuggestedAppNotification(suggestedApps);
               Analytics.logEvent("Notification_App_Pushed");
           } else {
               int[] newMediaCounts = owner.getNewMediaCounts();
               if (newMediaCounts[0] > 0 || newMediaCounts[1] > 0) {
                   owner.showNewMediaNotification(newMediaCounts[0], newMediaCounts[1]);
                   Analytics.logEvent("Notification_PhotoVideo_Pushed");
               }
           }
        } finally {
            owner.saveInstalledApps();
        }

    }
}
