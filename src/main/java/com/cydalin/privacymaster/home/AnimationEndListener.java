/*
 * When an animation ends, clears the password-set activity's PIN indicator if one exists, then
 * runs the follow-up action given at construction, if any.
 */
package com.cydalin.privacymaster.home;

import android.view.animation.Animation;

class AnimationEndListener extends AnimationEndAdapter {

	final PasswordSetActivity activity;
	final Runnable endAction;

	AnimationEndListener(PasswordSetActivity activity, Runnable endAction) {
		this.activity = activity;
		this.endAction = endAction;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (activity.pinIndicatorView != null) {
			activity.pinIndicatorView.clearPin();
		}
		if (endAction != null) {
			endAction.run();
		}
	}
}
