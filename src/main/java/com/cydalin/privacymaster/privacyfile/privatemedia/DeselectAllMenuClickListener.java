/*
 * Menu handler that unchecks all items through the adapter, then has the activity refresh toolbar
 * icon, menu, bottom buttons and title from the now empty selection.
 */
package com.cydalin.privacymaster.privacyfile.privatemedia;

import android.view.MenuItem;

/**
 * Clears every check of the album, then refreshes the chrome.
 */
class DeselectAllMenuClickListener implements MenuItem.OnMenuItemClickListener {
    final MediaGridActivity activity;

    DeselectAllMenuClickListener(MediaGridActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        activity.adapter.setAllChecked(false);
        activity.updateToolbarIcon();
        activity.updateMenuItems();
        activity.updateBottomButtons();
        activity.updateTitle();
        // Returning true marks the click as consumed.
        return true;
    }
}
