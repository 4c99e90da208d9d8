/*
 * Callback for the first-launch shield animation. It hides the toolbar and main buttons while the
 * shield shows, and marks first launch done when it hides.
 */
package com.cydalin.privacymaster.home;

import android.view.View;

import com.cydalin.privacymaster.home.homeanimation.ShieldDisplayCallback;
import com.tormerio.commons.utils.Preferences;

class MainFirstLaunchAnimationListener implements ShieldDisplayCallback {
    final MainActivity activity;

    MainFirstLaunchAnimationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShow() {
        activity.toolbar.setVisibility(View.GONE);
        activity.mainButtons.setVisibility(View.GONE);
    }

    @Override
    public void onHide() {
        // The flag is cleared only at hide time, and then the suggest panel is refreshed.
        Preferences.getInstance().putBoolean("PREF_KEY_FIRST_LAUNCH", false);
        activity.updateSuggestPanel();
    }
}
