/*
 * Runnable that, when run, opens AdvancedProtectionActivity through an explicit Intent. The held
 * AppLockActivity serves both as the Intent's context and as the caller of startActivity.
 */
package com.cydalin.privacymaster.appprotect.lockscreen;

import android.content.Intent;

import com.cydalin.privacymaster.appprotect.AdvancedProtectionActivity;

class AdvancedProtectionLauncher implements Runnable {

    final AppLockActivity activity;

    AdvancedProtectionLauncher(AppLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent it = new Intent(activity, AdvancedProtectionActivity.class);
        activity.startActivity(it);
    }
}
