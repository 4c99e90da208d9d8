/*
 * Applies each animated x from the slide started by HideAnimationListener to the window's layout
 * params, then pushes them to the window manager.
 */
package com.cydalin.privacymaster.wifisecurity;

import android.animation.ValueAnimator;

class HideMoveUpdateListener implements android.animation.ValueAnimator.AnimatorUpdateListener
{
    final HideAnimationListener parent;

    HideMoveUpdateListener(HideAnimationListener parent)
    {
        this.parent = parent;
    }

    public void onAnimationUpdate(ValueAnimator valueanimator)
    {
        parent.activity.layoutParams.x = ((Integer)valueanimator.getAnimatedValue()).intValue();
        // Updating the layout of a view that the window manager no longer holds throws, so the
        // slide is cancelled instead.
        if(parent.activity.attached.get())
            parent.activity.windowManager.updateViewLayout(parent.activity, parent.activity.layoutParams);
        else
            valueanimator.cancel();
    }
}
