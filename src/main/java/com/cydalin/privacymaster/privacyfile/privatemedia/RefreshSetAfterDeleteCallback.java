/*
 * Ends the hide-videos chain once the dismiss animation completes. It resets the activity's
 * selection UI and empties the path set held by DeleteSetThreadStarter.
 */
package com.cydalin.privacymaster.privacyfile.privatemedia;

class RefreshSetAfterDeleteCallback implements AnimationsDoneCallback {
    final DismissWorkerProgressRunnable parent;

    RefreshSetAfterDeleteCallback(DismissWorkerProgressRunnable dismissWorkerProgressRunnable) {
        this.parent = dismissWorkerProgressRunnable;
    }

    @Override
    public void onComplete() {
        this.parent.parent.parent.request.activity.clearSelectionUi();
        this.parent.parent.parent.paths.clear();
    }
}
