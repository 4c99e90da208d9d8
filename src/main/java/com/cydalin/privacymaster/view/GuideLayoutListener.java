package com.cydalin.privacymaster.view;

import android.os.Build;
import android.view.ViewTreeObserver;

/**
 * One-shot listener: it starts the guide animations once widths are known.
 */
class GuideLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final UsageAccessGuideView guideView;

    GuideLayoutListener(UsageAccessGuideView guideView) {
        this.guideView = guideView;
    }

    @Override
    public void onGlobalLayout() {
        guideView.startAnimations();
        // removeOnGlobalLayoutListener exists from API 16; older versions use the older name.
        if (Build.VERSION.SDK_INT >= 16) {
            guideView.circleView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            guideView.circleView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }
}
