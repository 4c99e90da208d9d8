/*
 * Clears any leftover animation state from the main screen's protection prompt panel when an
 * animation it listens to ends.
 */
package com.cydalin.privacymaster.home;

import android.view.animation.Animation;

class ClearAnimationListener extends AnimationEndAdapter {
    final MainActivity activity;

    ClearAnimationListener(MainActivity host) {
        this.activity = host;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.protectionPromptPanel.clearAnimation();
    }
}
