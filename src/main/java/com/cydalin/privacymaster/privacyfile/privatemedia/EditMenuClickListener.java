/*
 * Menu handler that switches the grid activity into select mode and always consumes the click by
 * returning true.
 */
package com.cydalin.privacymaster.privacyfile.privatemedia;

import android.view.MenuItem;

/**
 * The multi-check item of a private album: enters select mode.
 */
class EditMenuClickListener implements MenuItem.OnMenuItemClickListener {
    final MediaGridActivity activity;

    EditMenuClickListener(MediaGridActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        activity.updateSelectMode(true);
        return true;
    }
}
