/*
 * Menu action that clears the adapter's selection, animating visible cells back first. It then
 * refreshes the activity's title, navigation icon, unhide button and menu, and returns true to
 * consume the click.
 */
package com.cydalin.privacymaster.privacyfile.privatemedia;

import android.view.MenuItem;

class DeselectAllMenuListener implements MenuItem.OnMenuItemClickListener {
    final AddPrivateMediaActivity activity;

    DeselectAllMenuListener(AddPrivateMediaActivity addPrivateMediaActivity) {
        this.activity = addPrivateMediaActivity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        this.activity.mediaAdapter.deselectAll();
        this.activity.updateTitle();
        this.activity.updateNavigationIcon();
        this.activity.updateUnhideButton();
        this.activity.updateMenuVisibility();
        return true;
    }
}
