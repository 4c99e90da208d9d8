package com.cydalin.privacymaster.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.utils.UsageAccessTipOverlay;

/**
 * Tip overlay in which a hand, circle and tail slide across a background. Animations start after
 * the first layout, because widths read before layout are zero.
 */
public class UsageAccessGuideView extends RelativeLayout {

    ImageView circleView;
    private ImageView tailView;
    private ImageView backgroundView;
    private ImageView handView;

    private ObjectAnimator handAnimator;
    private ObjectAnimator circleAnimator;
    private ObjectAnimator tailTranslationAnimator;
    private ObjectAnimator tailScaleXAnimator;
    private ObjectAnimator tailScaleYAnimator;

    public UsageAccessGuideView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.bottom_usage_access_tip, this);
        circleView = (ImageView) findViewById(R.id.iv_guide_circle);
        tailView = (ImageView) findViewById(R.id.iv_guide_tail);
        backgroundView = (ImageView) findViewById(R.id.iv_guide_bg);
        handView = (ImageView) findViewById(R.id.iv_guide_hand);

        // GuideLayoutListener starts the animations once and then removes itself.
        ViewTreeObserver observer = circleView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new GuideLayoutListener(this));
    }

    /**
     * Back or Menu hides the tip overlay; the key event is still passed on.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_MENU:
                UsageAccessTipOverlay.hide();
                break;
            default:
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    public void startAnimations() {

        int handWidth = handView.getWidth();
        int backgroundWidth = backgroundView.getWidth();
        // The hand travels the background width minus half its own width. With a 100 px hand and a
        // 600 px background it travels 550 px.
        int backgroundOffset = handWidth / 2;
        int realWidth = backgroundWidth - backgroundOffset;

        handAnimator = ObjectAnimator.ofFloat(handView, "translationX", 0f, realWidth);
        handAnimator.setRepeatMode(ValueAnimator.RESTART);
        handAnimator.setRepeatCount(ValueAnimator.INFINITE);

        circleAnimator = ObjectAnimator.ofFloat(circleView, "translationX", 0f, realWidth);
        circleAnimator.setRepeatMode(ValueAnimator.RESTART);
        circleAnimator.setRepeatCount(ValueAnimator.INFINITE);

        tailTranslationAnimator = ObjectAnimator.ofFloat(tailView, "translationX", 0f, realWidth);
        tailTranslationAnimator.setRepeatMode(ValueAnimator.RESTART);
        tailTranslationAnimator.setRepeatCount(ValueAnimator.INFINITE);

        // The tail stretches to 9 times its width and back to 0 during each cycle.
        tailScaleXAnimator = ObjectAnimator.ofFloat(tailView, "scaleX", 0f, 9f, 0f);
        tailScaleXAnimator.setRepeatMode(ValueAnimator.RESTART);
        tailScaleXAnimator.setRepeatCount(ValueAnimator.INFINITE);

        // Only an end value is given, so scaleY animates from its current value to 1.1.
        tailScaleYAnimator = ObjectAnimator.ofFloat(tailView, "scaleY", 1.1f);
        tailScaleYAnimator.setRepeatMode(ValueAnimator.RESTART);
        tailScaleYAnimator.setRepeatCount(ValueAnimator.INFINITE);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(handAnimator, circleAnimator, tailTranslationAnimator, tailScaleXAnimator,
                tailScaleYAnimator);
        // The set's duration applies to each child, so every cycle takes 1.5 s. The animators
        // repeat until stopAnimations.
        animatorSet.setDuration(1500L);
        animatorSet.start();
    }

    /**
     * Each animator is null if startAnimations has not run.
     */
    public void stopAnimations() {
        if (handAnimator != null) {
            handAnimator.cancel();
        }
        if (circleAnimator != null) {
            circleAnimator.cancel();
        }
        if (tailTranslationAnimator != null) {
            tailTranslationAnimator.cancel();
        }
        if (tailScaleXAnimator != null) {
            tailScaleXAnimator.cancel();
        }
        if (tailScaleYAnimator != null) {
            tailScaleYAnimator.cancel();
        }
    }
}
