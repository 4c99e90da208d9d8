/*
 * Closes the main screen's navigation drawer, reaching the activity through the given reset-drawer
 * click listener.
 */
package com.cydalin.privacymaster.home;

class CloseDrawerRunnable implements Runnable {
    final ResetDrawerClickListener host;

    CloseDrawerRunnable(ResetDrawerClickListener host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.activity.drawerLayout.closeDrawer(host.activity.navigationView);
    }
}
