/*
 * Forwards slide-widget events to its AppCoverActivity. A completed slide marks the lock result
 * and opens the app lock, a click on the close button sends the user home, and a cancelled slide
 * does nothing.
 */
package com.cydalin.privacymaster.appprotect.lockscreen;

import com.cydalin.privacymaster.view.SlideUnlockListener;
import com.tormerio.commons.utils.Logger;

class AppCoverSlideListener implements SlideUnlockListener {

    final AppCoverActivity activity;

    AppCoverSlideListener(AppCoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSlideCancelled() {
    }

    @Override
    public void onSlideUnlocked() {
        Logger.log("AppCoverActivity", "onSlideSuccess");
        // Set before launchAppLock, so the flag is already true when that call runs.
        activity.lockResultSet = true;
        activity.launchAppLock();
    }

    @Override
    public void onClicked() {
        Logger.log("AppCoverActivity", "User clicked close button");
        activity.exitToHome();
    }
}
