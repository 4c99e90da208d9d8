/*
 * Runnable that empties the adapter's set of animating views and then notifies the completion
 * callback if one was given.
 */
package com.cydalin.privacymaster.privacyfile.privatemedia;

class ClearSelectionRunnable implements Runnable {
	final BucketListAdapter adapter;
	final AnimationsDoneCallback callback;

	ClearSelectionRunnable(BucketListAdapter adapter, AnimationsDoneCallback callback) {
		this.adapter = adapter;
		this.callback = callback;
	}

	@Override
	public void run() {
		adapter.animatingViews.clear();
		// A null callback is allowed here; only the clearing happens then.
		if (callback != null) {
			callback.onComplete();
		}
	}
}
