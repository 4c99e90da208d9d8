/*
 * Callback given to the usage-access recommendation alert; when run, it records shown flag 1 with
 * the rate-alert controller.
 */
package com.cydalin.privacymaster.appprotect;

import com.cydalin.privacymaster.utils.RateAlertController;

class LockCoverRunnable implements Runnable {

    final AppIconAnimationListener parent;

    LockCoverRunnable(AppIconAnimationListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        RateAlertController.getInstance().addShownFlag(1);
    }
}
