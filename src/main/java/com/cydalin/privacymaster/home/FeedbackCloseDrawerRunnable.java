/*
 * Reaches the activity through the listener that created it and closes the drawer on the
 * navigation view.
 */
package com.cydalin.privacymaster.home;

/**
 * Closes the navigation drawer after the feedback action.
 */
class FeedbackCloseDrawerRunnable implements Runnable {
    final FeedbackClickListener listener;

    FeedbackCloseDrawerRunnable(FeedbackClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // The drawer and view are read when this runs, not when it is posted.
        listener.activity.drawerLayout.closeDrawer(listener.activity.navigationView);
    }
}
