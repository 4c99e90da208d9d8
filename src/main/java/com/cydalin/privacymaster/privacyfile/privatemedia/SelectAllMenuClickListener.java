/*
 * Twin of the deselect-all handler: setAllChecked(true), then the same four refreshes, which read
 * the new check state.
 */
package com.cydalin.privacymaster.privacyfile.privatemedia;

import android.view.MenuItem;

/**
 * Checks every item of the album, then refreshes the chrome.
 */
class SelectAllMenuClickListener implements MenuItem.OnMenuItemClickListener {
    final MediaGridActivity activity;

    SelectAllMenuClickListener(MediaGridActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // On an empty album nothing gets checked, yet the refreshes still run and the click is
        // consumed.
        activity.adapter.setAllChecked(true);
        activity.updateToolbarIcon();
        activity.updateMenuItems();
        activity.updateBottomButtons();
        activity.updateTitle();
        return true;
    }
}
