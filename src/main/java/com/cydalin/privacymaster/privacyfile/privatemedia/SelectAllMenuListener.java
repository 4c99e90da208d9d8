/*
 * Menu action that selects every path in every folder, animating the visible cells that change. It
 * then refreshes the title, navigation icon, menu and unhide button, and returns true to consume
 * the click.
 */
package com.cydalin.privacymaster.privacyfile.privatemedia;

import android.view.MenuItem;

class SelectAllMenuListener implements MenuItem.OnMenuItemClickListener {
    final AddPrivateMediaActivity activity;

    SelectAllMenuListener(AddPrivateMediaActivity addPrivateMediaActivity) {
        this.activity = addPrivateMediaActivity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        this.activity.mediaAdapter.selectAll();
        this.activity.updateTitle();
        this.activity.updateNavigationIcon();
        this.activity.updateMenuVisibility();
        this.activity.updateUnhideButton();
        return true;
    }
}
