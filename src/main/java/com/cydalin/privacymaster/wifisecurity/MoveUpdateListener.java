/*
 * Moves the floating window horizontally by copying each animated x into its layout params and
 * updating the window manager. The animator is cancelled once the window is no longer attached.
 */
package com.cydalin.privacymaster.wifisecurity;

import android.animation.ValueAnimator;

class MoveUpdateListener implements android.animation.ValueAnimator.AnimatorUpdateListener
{
    final WifiFloatWindow activity;

    MoveUpdateListener(WifiFloatWindow activity)
    {
        this.activity = activity;
    }

    public void onAnimationUpdate(ValueAnimator valueanimator)
    {
        activity.layoutParams.x = ((Integer)valueanimator.getAnimatedValue()).intValue();
        if(activity.attached.get())
            activity.windowManager.updateViewLayout(activity, activity.layoutParams);
        else
            valueanimator.cancel();
    }
}
