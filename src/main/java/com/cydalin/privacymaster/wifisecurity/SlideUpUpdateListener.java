/*
 * Slides the result view's content up by setting its top padding from 0 to minus the first child's
 * height; for example, a 60-pixel child ends at -60.
 */
package com.cydalin.privacymaster.wifisecurity;

import android.animation.ValueAnimator;

class SlideUpUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final WifiSecurityScanHandler owner;

    SlideUpUpdateListener(WifiSecurityScanHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float f = valueAnimator.getAnimatedFraction();
        owner.activity.wifiScanResultView.setPadding(0, (int) (-f * (float)
                owner.activity.wifiScanResultView.getChildAt(0).getHeight()), 0, 0);
    }
}
