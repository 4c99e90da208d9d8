package com.cydalin.privacymaster.privacyfile.privatemedia;

/**
 * Keeps the activity's title, action bar and menu in step with the selection. A long press
 * needs no work here.
 */
class AddMediaActivityCallback implements SelectionModeListener {
    final AddPrivateMediaActivity activity;

    AddMediaActivityCallback(AddPrivateMediaActivity addPrivateMediaActivity) {
        this.activity = addPrivateMediaActivity;
    }

    @Override
    public void onSelectionStarted() {
    }

    @Override
    public void onSelectionChanged() {
        this.activity.updateNavigationIcon();
        this.activity.updateTitle();
        this.activity.updateMenuVisibility();
        this.activity.updateUnhideButton();
    }
}
