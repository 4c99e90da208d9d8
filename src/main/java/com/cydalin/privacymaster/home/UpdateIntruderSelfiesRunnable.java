/*
 * Puts the selfie list loaded by LoadIntruderSelfiesRunnable into the activity's adapter and
 * redraws it.
 */
package com.cydalin.privacymaster.home;

import java.util.List;

class UpdateIntruderSelfiesRunnable implements Runnable {
    final LoadIntruderSelfiesRunnable loader;
    final List selfies;

    UpdateIntruderSelfiesRunnable(LoadIntruderSelfiesRunnable loader, List selfies) {
        this.loader = loader;
        this.selfies = selfies;
    }

    @Override
    public void run() {
        loader.activity.mediaAdapter.setItems(selfies);
        loader.activity.mediaAdapter.notifyDataSetChanged();
        // An empty list turns the placeholder on, and a non-empty list turns it off.
        loader.activity.showPlaceholder(selfies.isEmpty());
    }
}
