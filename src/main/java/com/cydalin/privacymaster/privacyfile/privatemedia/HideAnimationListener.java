/*
 * When a view's hide animation ends, the view is made invisible and dropped from the adapter's
 * animating set. The last view to finish clears the handler's pending work and fires the
 * completion callback.
 */
package com.cydalin.privacymaster.privacyfile.privatemedia;

import android.view.View;
import android.view.animation.Animation;

import com.cydalin.privacymaster.home.AnimationEndAdapter;

class HideAnimationListener extends AnimationEndAdapter {
	final BucketListAdapter adapter;
	final View view;
	final AnimationsDoneCallback callback;

	HideAnimationListener(BucketListAdapter adapter, View view, AnimationsDoneCallback callback) {
		this.adapter = adapter;
		this.view = view;
		this.callback = callback;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		view.setVisibility(View.INVISIBLE);
		adapter.animatingViews.remove(view);
		if (adapter.animatingViews.size() == 0) {
			// Removes every callback and message posted with the adapter as token before
			// completion is reported; callback must be non-null.
			adapter.handler.removeCallbacksAndMessages(adapter);
			callback.onComplete();
		}
	}
}
