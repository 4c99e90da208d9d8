/*
 * Infers soft keyboard visibility from global layout changes and hides the search when the
 * keyboard goes away. The flag activity.focusHandled records that the keyboard was seen open, so
 * hideSearch runs once per close rather than on every layout pass.
 */
package com.cydalin.privacymaster.appprotect;

import android.view.View;
import android.view.ViewTreeObserver;

class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final InstalledAppsActivity activity;
    final View contentView;

    KeyboardVisibilityListener(InstalledAppsActivity activity, View contentView) {
        this.activity = activity;
        this.contentView = contentView;
    }

    public void onGlobalLayout() {

        int heightDiff = contentView.getRootView()
                .getHeight() - contentView.getHeight();

        // A gap of more than 100 px between the root view's height and the content's height is
        // treated as the keyboard being shown.
        if (heightDiff > 100) {

            if (!activity.focusHandled) {
                // keyboard just appeared, nothing else to do
            }

            activity.focusHandled = true;
        } else {

            if (activity.focusHandled) {

                activity.hideSearch();
                activity.focusHandled = false;
            }
        }
    }

}
