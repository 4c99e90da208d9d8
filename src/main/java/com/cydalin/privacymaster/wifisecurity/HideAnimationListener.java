/*
 * After the collapse animation ends, hides the content bar and both status views. It then slides
 * the window over 300 ms toward whichever screen side its x is nearer.
 */
package com.cydalin.privacymaster.wifisecurity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

class HideAnimationListener extends AnimatorListenerAdapter
{
    final WifiFloatWindow activity;

    HideAnimationListener(WifiFloatWindow activity)
    {
        super();
        this.activity = activity;
    }

    public void onAnimationEnd(Animator animator)
    {
        activity.contentBar.setVisibility(View.GONE);
        activity.rightContent.setVisibility(View.INVISIBLE);
        activity.errorText.setVisibility(View.INVISIBLE);
        // With screen 1080, window 200 and bar 60, the threshold is 440. x = 880 slides to 1080 -
        // 100 - 30 = 950, while x = 100 slides to (60 - 200) / 2 = -70.
        ValueAnimator moveAnimator = ValueAnimator.ofInt(new int[] {
        	activity.layoutParams.x, activity.layoutParams.x >= activity.screenWidth / 2 - activity.viewWidth / 2 ? activity.screenWidth - activity.viewWidth / 2 - activity.barWidth / 2 : (activity.barWidth - activity.viewWidth) / 2
        });
        moveAnimator.setDuration(300L).addUpdateListener(new HideMoveUpdateListener(this));
        moveAnimator.start();
    }
}
