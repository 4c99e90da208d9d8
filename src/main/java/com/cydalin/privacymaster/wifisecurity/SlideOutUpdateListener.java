/*
 * Slides the result view further up by setting its top padding from minus one to minus two
 * first-child heights; for example, a 60-pixel child goes from -60 to -120.
 */
package com.cydalin.privacymaster.wifisecurity;

import android.animation.ValueAnimator;

class SlideOutUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final WifiSecurityScanHandler owner;

    SlideOutUpdateListener(WifiSecurityScanHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float f = valueAnimator.getAnimatedFraction();
        owner.activity.wifiScanResultView.setPadding(0, (int) (-(f + 1.0f) * (float)
                owner.activity.wifiScanResultView.getChildAt(0).getHeight()), 0, 0);
    }
}
