/*
 * Acts on an intent carrying recommended package names. When the lock flag is set, it either
 * defers locking behind the mandatory usage-access alert or locks the packages at once and then
 * shows the recommend-authorize alert. A full security scan is scheduled afterwards on both paths.
 */
package com.cydalin.privacymaster.home;

import android.content.Intent;

import com.cydalin.privacymaster.data.AppLockManager;
import com.cydalin.privacymaster.data.ProtectionType;
import com.cydalin.privacymaster.utils.SecurityRater;
import com.cydalin.privacymaster.utils.UsageAccessManager;

class RecommendedAppsRunnable implements Runnable {
    final MainActivity activity;
    final Intent intent;

    RecommendedAppsRunnable(MainActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void run() {
        // Next skips the locking and carries no package names, so nothing is locked or asked.
        if (!intent.getBooleanExtra("INTENT_EXTRA_IS_APP_LOCKED", false)) {
            return;
        }
        String[] packageNames = intent.getStringArrayExtra("intent_extra_recommended_app_package_names");
        // When usage access is enforced, locking waits for LockRecommendedAppsRunnable, the
        // callback given to the mandatory alert.
        if (UsageAccessManager.getInstance().isUsageAccessEnforced()) {
            UsageAccessManager.getInstance().showMustAuthorizeAlert(activity, null, new LockRecommendedAppsRunnable(this, packageNames));
        } else {
            for (String packageName : packageNames) {
                AppLockManager.getInstance().applyProtection(ProtectionType.LOCK, packageName);
            }
            // The packages are already locked at this point. Of the two callbacks,
            // ShowGuideRunnable records a rate-alert flag and RestartMainActivityRunnable returns
            // to MainActivity.
            UsageAccessManager.getInstance().showRecommendAuthorizeAlert(activity, new ShowGuideRunnable(this),
                    new RestartMainActivityRunnable(this));
        }
        // This is scheduled immediately, even on the enforced path where locking has not yet
        // happened.
        SecurityRater.getInstance().scheduleFullScan();
    }
}
