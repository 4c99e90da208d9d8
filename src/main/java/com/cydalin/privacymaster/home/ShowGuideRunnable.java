/*
 * Callback of the recommend-authorize alert that only calls RateAlertController.addShownFlag with
 * 1.
 */
package com.cydalin.privacymaster.home;

import com.cydalin.privacymaster.utils.RateAlertController;

class ShowGuideRunnable implements Runnable {
    final RecommendedAppsRunnable task;

    ShowGuideRunnable(RecommendedAppsRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        RateAlertController.getInstance().addShownFlag(1);
    }
}
