/*
 * Start listener for the particle animation that only calls the adapter's default start handling
 * and adds no behavior of its own.
 */
package com.cydalin.privacymaster.home.homeanimation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ParticleStartListener extends AnimatorListenerAdapter {

    final ShieldBackgroundRenderer view;

    ParticleStartListener(ShieldBackgroundRenderer view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
    }

}
