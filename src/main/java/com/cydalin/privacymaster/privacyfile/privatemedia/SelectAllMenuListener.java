package com.cydalin.privacymaster.privacyfile.privatemedia;

import android.view.MenuItem;

/**
 * Selects every path in every bucket, then refreshes the activity chrome. Returns true so the menu
 * click counts as handled.
 */
class SelectAllMenuListener implements MenuItem.OnMenuItemClickListener {
    final AddPrivateMediaActivity activity;

    SelectAllMenuListener(AddPrivateMediaActivity addPrivateMediaActivity) {
        this.activity = addPrivateMediaActivity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        this.activity.adapter.selectAll();
        this.activity.updateSelectionTitle();
        this.activity.updateActionBar();
        this.activity.updateMenu();
        this.activity.updateSelectionState();
        return true;
    }
}
