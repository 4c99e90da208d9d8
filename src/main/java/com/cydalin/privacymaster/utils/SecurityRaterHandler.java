/*
 * Executes SecurityRater's work on the rater's background looper, one message at a time. Message
 * 255 refreshes only the suggested apps; message 256 runs a full scan and then posts a
 * scan-finished notification.
 */
package com.cydalin.privacymaster.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Set;

class SecurityRaterHandler extends Handler {
    final SecurityRater rater;

    SecurityRaterHandler(SecurityRater rater1, Looper looper) {
        super(looper);
        rater = rater1;
    }

    @Override
    public void handleMessage(Message message) {
        Set set;
        switch (message.what) {
            case 255:
                this.rater.updateSuggestedApps(this.rater.getInstalledPackageNames());
                return;
            case 256:
                // Both updates share one package set. Suggestions are refreshed first because
                // updateSecurityLevel reads the new list size.
                set = this.rater.getInstalledPackageNames();
                this.rater.updateSuggestedApps(set);
                this.rater.updateSecurityLevel(set);
                com.tormerio.commons.notification.NotificationCenter.sendNotification("NOTIFICATION_SECURITY_SCAN_FINISHED");
            default:
        }
    }
}
