/*
 * Opens the app's store listing from the main activity when run, and does nothing else.
 */
package com.cydalin.privacymaster.home;

import com.cydalin.privacymaster.utils.AppUtils;

class UpdateHomeStateRunnable implements Runnable {
    final MainActivity activity;

    UpdateHomeStateRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AppUtils.openStoreListing(activity);
    }
}
