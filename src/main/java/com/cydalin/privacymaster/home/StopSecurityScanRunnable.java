/*
 * Asks SecurityRater to schedule a full security scan each time it runs, without touching the
 * activity.
 */
package com.cydalin.privacymaster.home;

import com.cydalin.privacymaster.utils.SecurityRater;

class StopSecurityScanRunnable implements Runnable {
    final MainActivity activity;

    StopSecurityScanRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SecurityRater.getInstance().scheduleFullScan();
    }
}
