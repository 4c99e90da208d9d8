/*
 * Brings the running MainActivity to the top and clears the screens above it. Used as a callback
 * of the recommend-authorize alert.
 */
package com.cydalin.privacymaster.home;

import android.content.Intent;

class RestartMainActivityRunnable implements Runnable {
    final RecommendedAppsRunnable task;

    RestartMainActivityRunnable(RecommendedAppsRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.startActivity(new Intent(task.activity, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }
}
