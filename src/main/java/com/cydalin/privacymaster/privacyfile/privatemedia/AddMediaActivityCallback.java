package com.cydalin.privacymaster.privacyfile.privatemedia;

/**
 * Keeps the activity's title, action bar and menu in step with the selection. Leaving selection
 * needs no work here.
 */
class AddMediaActivityCallback implements SelectionModeListener {
    final AddPrivateMediaActivity activity;

    AddMediaActivityCallback(AddPrivateMediaActivity addPrivateMediaActivity) {
        this.activity = addPrivateMediaActivity;
    }

    @Override
    public void onExitSelection() {
    }

    @Override
    public void onEnterSelection() {
        this.activity.updateNavigationIcon();
        this.activity.updateTitle();
        this.activity.updateMenuVisibility();
        this.activity.updateUnhideButton();
    }
}
