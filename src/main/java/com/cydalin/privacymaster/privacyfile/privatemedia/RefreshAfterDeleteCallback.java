/*
 * Runs when the dismiss animation after hidePhotos completes. It resets the activity's selection
 * UI, then empties the request's mediaSet so no old paths remain in it.
 */
package com.cydalin.privacymaster.privacyfile.privatemedia;

class RefreshAfterDeleteCallback implements AnimationsDoneCallback {
    final DismissProgressRunnable dismissRunnable;

    RefreshAfterDeleteCallback(DismissProgressRunnable dismissProgressRunnable2) {
        this.dismissRunnable = dismissProgressRunnable2;
    }

    @Override
    public void onComplete() {
        this.dismissRunnable.deleteRunnable.request.host.activity.clearSelectionUi();
        this.dismissRunnable.deleteRunnable.request.mediaSet.clear();
    }
}
