/*
 * Registered with the shield once the phase animator ends; when invoked, tells each non-null frame
 * callback of the view that the animation ended.
 */
package com.cydalin.privacymaster.home.homeanimation;

class ShieldPhaseEndCallback implements CompletionCallback {
    final ShieldPhaseListener parent;

    ShieldPhaseEndCallback(ShieldPhaseListener parent) {
        this.parent = parent;
    }

    @Override
    public void onComplete() {
        for (ShieldFrameCallback callback : parent.view.listeners)
            if (callback != null) {
                callback.onAnimationEnd();
            }

    }
}
