/*
 * Locks the app named by its parent listener, then shows a toast made of the localized locked
 * message and the app's label, then closes the alert.
 */
package com.cydalin.privacymaster.appprotect.lockscreen;

import android.widget.Toast;

import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.data.AppLockManager;
import com.cydalin.privacymaster.data.PackageListManager;
import com.cydalin.privacymaster.data.ProtectionType;

class LockNowRunnable implements Runnable {

    final LockAlertLockNowClickListener parent;

    LockNowRunnable(LockAlertLockNowClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        AppLockManager.getInstance().applyProtection(ProtectionType.LOCK, parent.appName);
        // Uses the application context rather than the activity, so the toast does not depend on
        // the alert activity that closeAlert is called on right after.
        Toast.makeText(parent.activity.getApplicationContext(), parent.activity.getResources().getString(R.string.lock_alert_locked_toast) + " " + PackageListManager.getInstance().getLabel(
                        PackageListManager.getInstance().findApplicationInfo(parent.appName)),
                Toast.LENGTH_SHORT).show();
        parent.activity.closeAlert();
    }
}
