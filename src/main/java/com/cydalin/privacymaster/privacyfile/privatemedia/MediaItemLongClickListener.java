/*
 * Long press asks the host to start selection, first logging a vault event when in the vault and
 * not already selecting.
 */
package com.cydalin.privacymaster.privacyfile.privatemedia;

import android.view.View;

import com.cydalin.privacymaster.data.MediaType;
import com.tormerio.app.analytics.Analytics;

class MediaItemLongClickListener implements View.OnLongClickListener {
	final BucketListAdapter adapter;

	MediaItemLongClickListener(BucketListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean onLongClick(View v) {
		if (adapter.showCheckmarks && !adapter.selectionMode) {
			Analytics.logEvent(adapter.mediaType == MediaType.IMAGE ? "Photo_PhotoVault_LongTouch" : "Video_VideoVault_LongTouch");
		}
		adapter.callback.onSelectionStarted();
		// Consumes the press only in the vault; in the gallery returning false leaves it
		// unhandled.
		return adapter.showCheckmarks;
	}
}
