/*
 * Carries out the lock or cover toggle for an app icon once its tap animation ends. It reads
 * whether the package is already locked or covered and may first show an authorize recommendation.
 * In the activity's current mode, an existing protection is released at once and the marker is
 * hidden. Otherwise, after a possible must-authorize alert, the activity asks for unlock and a
 * runnable applies the protection. Afterwards the grid cell is refreshed and a security rescan is
 * scheduled.
 */
package com.cydalin.privacymaster.appprotect;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.data.AppLockManager;
import com.cydalin.privacymaster.data.ProtectionType;
import com.cydalin.privacymaster.utils.PasswordPrefs;
import com.cydalin.privacymaster.utils.SecurityRater;
import com.cydalin.privacymaster.utils.UsageAccessManager;
import com.tormerio.app.analytics.Analytics;

class AppIconAnimationListener implements Animation.AnimationListener {

    final AppIconClickListener parent;
    final View itemView;
    final String packageName;

    AppIconAnimationListener(AppIconClickListener parent, View itemView, String packageName) {
        this.parent = parent;
        this.itemView = itemView;
        this.packageName = packageName;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // This marker is hidden directly on release and handed to the lock or cover runnable on
        // the apply path.
        ImageView lockMakView = ((ImageView) itemView.findViewById(R.id.item_applock_grid_lock_marker_image_view));
        boolean isLocked = AppLockManager.getInstance().isInState(ProtectionType.LOCK, packageName);
        boolean isCovered = AppLockManager.getInstance().isInState(ProtectionType.COVER, packageName);
        // if neither locked nor covered yet, recommend authorizing.
        if (!isLocked && !isCovered) {
            // The recommendation appears only when a password is required and usage access is not
            // enforced. LockCoverRunnable and StartInstalledAppsRunnable are its two callbacks.
            if (PasswordPrefs.isPasswordRequired() && !UsageAccessManager.getInstance().isUsageAccessEnforced()) {
                UsageAccessManager.getInstance().showRecommendAuthorizeAlert(parent.activity, new LockCoverRunnable(this), new StartInstalledAppsRunnable(this));
            }
        }

        // Any mode other than LOCK takes the cover branch.
        if (parent.activity.mode == ProtectMode.LOCK) {
            if (!isLocked) {
                // When the alert is shown (returns true), handling stops here, so the cell refresh
                // and rescan below are skipped for this tap.
                if (UsageAccessManager.getInstance().showMustAuthorizeAlert(parent.activity, null, new LockLaunchRunnable(this))) {
                    return;
                }
                // The lock is applied only by LockIconRunnable, after the unlock check passes.
                // That runnable gets the marker view so it can show the lock.
                parent.activity.requireUnlock(new LockIconRunnable(this, lockMakView), null, null, null);
            } else {
                // Removing a lock needs no unlock check and takes effect at once.
                AppLockManager.getInstance().releaseProtection(ProtectionType.LOCK, packageName);
                lockMakView.setVisibility(View.INVISIBLE);
            }
        } else {
            if (!isCovered) {
                if (UsageAccessManager.getInstance().showMustAuthorizeAlert(parent.activity, null, new LockLaunchTaskRunnable(this))) {
                    return;
                }
                parent.activity.requireUnlock(new CoverIconRunnable(this, lockMakView), null, null, null);
            } else {
                AppLockManager.getInstance().releaseProtection(ProtectionType.COVER, packageName);
                lockMakView.setVisibility(View.INVISIBLE);
            }
            Analytics.logEvent("AppCover_Covered");
        }
        parent.activity.adapter.refreshLockState(packageName);
        // 变更了锁定/隐藏，刷新安全评分
        SecurityRater.getInstance().scheduleFullScan();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
