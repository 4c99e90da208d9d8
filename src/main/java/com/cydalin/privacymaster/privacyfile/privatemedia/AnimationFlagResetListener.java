/*
 * Animator listener that clears the selected flag on the MediaItem held as the view's tag whether
 * the animation ends or is cancelled, so both outcomes leave the item unselected.
 */
package com.cydalin.privacymaster.privacyfile.privatemedia;

import android.animation.Animator;
import android.view.View;

class AnimationFlagResetListener implements Animator.AnimatorListener {
	final BucketListAdapter adapter;
	final View view;

	AnimationFlagResetListener(BucketListAdapter adapter, View view) {
		this.adapter = adapter;
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// The tag may be unset, and writing the field through a null tag would throw a
		// NullPointerException.
		if (view.getTag() != null) {
			((MediaItem) view.getTag()).selected = false;
		}
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		if (view.getTag() != null) {
			((MediaItem) view.getTag()).selected = false;
		}
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}
}
