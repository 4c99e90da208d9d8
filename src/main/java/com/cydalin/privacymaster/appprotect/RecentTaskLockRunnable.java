/*
 * Runs once the user passes the unlock check from the recent-tasks switch. It applies lock
 * protection to the same recents package string the adapter reads for that switch, then logs the
 * switch-on event.
 */
package com.cydalin.privacymaster.appprotect;

import com.cydalin.privacymaster.data.AppLockManager;
import com.cydalin.privacymaster.data.ProtectionType;
import com.tormerio.app.analytics.Analytics;

class RecentTaskLockRunnable implements Runnable {

    final SwitchClickListener switchListener;

    RecentTaskLockRunnable(SwitchClickListener switchListener) {
        this.switchListener = switchListener;
    }

    @Override
    public void run() {
        AppLockManager.getInstance().applyProtection(ProtectionType.LOCK, "com.android.systemui.recent");
        Analytics.logEvent("Switch_Recent_On");
    }
}
