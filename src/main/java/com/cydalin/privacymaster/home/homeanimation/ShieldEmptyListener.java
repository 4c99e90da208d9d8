/*
 * Holds a shield view but overrides no callback, so it reacts to no animator event.
 */
package com.cydalin.privacymaster.home.homeanimation;

import android.animation.AnimatorListenerAdapter;

class ShieldEmptyListener extends AnimatorListenerAdapter {
    final BackgroundShieldView view;

    ShieldEmptyListener(BackgroundShieldView view) {
        this.view = view;
    }

}
