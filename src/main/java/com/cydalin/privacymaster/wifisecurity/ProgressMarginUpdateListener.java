/*
 * Drives a layer's bottom margin from the animation's progress, relaying out topLayer on each
 * frame.
 */
package com.cydalin.privacymaster.wifisecurity;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

class ProgressMarginUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final WifiSecurityMainActivity activity;
    final RelativeLayout.LayoutParams layoutParams;

    ProgressMarginUpdateListener(WifiSecurityMainActivity activity, RelativeLayout.LayoutParams params) {
        this.activity = activity;
        layoutParams = params;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The margin starts at half the height gap between scanAnimationLayout and scanLayer, then
        // grows by scanLayer's full height. For example, heights 500 and 300 give 100 at fraction
        // 0 and 400 at fraction 1.
        layoutParams.bottomMargin = (int) (valueAnimator.getAnimatedFraction() *
                (float) activity.scanLayer.getHeight())
                + (activity.scanAnimationLayout.getHeight() - activity.scanLayer.getHeight()) / 2;
        activity.topLayer.requestLayout();
    }
}
