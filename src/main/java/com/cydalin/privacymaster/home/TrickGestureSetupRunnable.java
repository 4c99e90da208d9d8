/*
 * OK action of the set-trick-gesture alert. It starts the activity's password flow, and
 * ShowGestureSetSuccessRunnable runs next to enable the feature.
 */
package com.cydalin.privacymaster.home;

class TrickGestureSetupRunnable implements Runnable {
    final TrickPasswordSwitchClickListener listener;

    TrickGestureSetupRunnable(TrickPasswordSwitchClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.requirePasswordSet(new ShowGestureSetSuccessRunnable(this), null, true, false);
    }
}
