/*
 * Keeps a shield view reference yet overrides nothing, so every animator event gets the adapter's
 * empty default.
 */
package com.cydalin.privacymaster.home.homeanimation;

import android.animation.AnimatorListenerAdapter;

class ShieldPlaceholderListener extends AnimatorListenerAdapter {
    final BackgroundShieldView view;

    ShieldPlaceholderListener(BackgroundShieldView view) {
        this.view = view;
    }

}
