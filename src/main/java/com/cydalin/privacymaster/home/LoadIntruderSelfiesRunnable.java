/*
 * Reads the intruder selfie paths from MediaManager and posts them to the activity handler.
 * UpdateIntruderSelfiesRunnable then applies them to the adapter.
 */
package com.cydalin.privacymaster.home;

import com.cydalin.privacymaster.data.MediaManager;

import java.util.List;

class LoadIntruderSelfiesRunnable implements Runnable {
    final IntruderSelfieActivity activity;

    LoadIntruderSelfiesRunnable(IntruderSelfieActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final List<String> selfies = MediaManager.getInstance().getIntruderSelfiePaths();
        // The adapter is changed only by the posted runnable, on the handler's thread, not where
        // the list was read.
        activity.handler.post(new UpdateIntruderSelfiesRunnable(this, selfies));
    }
}
