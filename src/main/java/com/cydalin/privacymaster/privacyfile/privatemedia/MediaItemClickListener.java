/*
 * Handles a tap on one item in a bucket row. In selection mode it toggles the item's path in the
 * selected set, keeps the animating views in step, notifies the host, animates, and updates hint,
 * overlay and select-all state. Otherwise it opens the image or video preview at this item's
 * position in its bucket.
 */
package com.cydalin.privacymaster.privacyfile.privatemedia;

import android.content.Intent;
import android.view.View;

import com.cydalin.privacymaster.data.MediaType;
import com.tormerio.app.analytics.Analytics;

import java.util.ArrayList;

@SuppressWarnings("ResourceType")
class MediaItemClickListener implements View.OnClickListener {
	final BucketListAdapter adapter;
	final MediaViewHolder holder;
	/**
	 * Index into the holder's per-item view lists and into the bucket's path list.
	 */
	final int position;
	final View view;

	MediaItemClickListener(BucketListAdapter adapter, MediaViewHolder holder, int position, View view) {
		this.adapter = adapter;
		this.holder = holder;
		this.position = position;
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		if (adapter.selectionMode) {
			String path = adapter.getPathOfView(v);
			// A view whose path can't be resolved is ignored.
			if (path != null) {
				boolean isSelected = adapter.selectedPaths.contains(path);
				if (isSelected) {
					adapter.selectedPaths.remove(path);
				    adapter.animatingViews.remove(holder.iconViews.get(position));
				} else {
					adapter.selectedPaths.add(path);
				    adapter.animatingViews.add(holder.iconViews.get(position));
				}
			    adapter.callback.onSelectionChanged();
			    // Animates toward the new state, so a deselected item animates off and a selected
			    // one animates on.
			    adapter.startSelectionAnimation(view, !isSelected);
			    // After the toggle a newly selected item shows its hint and hides its overlay; a
			    // deselected one does the reverse.
			    holder.hintViews.get(position).setVisibility(isSelected ? View.INVISIBLE : View.VISIBLE);
			    holder.overlayViews.get(position).setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
				adapter.updateSelectAll(holder, adapter.indexOfBucketWith(path));
			}
		} else {
			Intent intent;
			if (adapter.mediaType == MediaType.IMAGE) {
				Analytics.logEvent("Photo_PhotoVault_Clicked", "from", "NotMore");
				intent = new Intent(adapter.activity, ImagePreviewActivity.class);
			} else {
				Analytics.logEvent("Video_VideoVault_Clicked", "from", "NotMore");
				intent = new Intent(adapter.activity, VideoPreviewActivity.class);
			}
			// The preview starts at this index within the path list added below.
			intent.putExtra("INTENT_KEY_MEDIA_INDEX", position);
			ArrayList<String> paths = (ArrayList<String>) adapter.buckets.get(adapter.indexOfBucketWith(adapter.getPathOfView(v))).getPaths();
			intent.putStringArrayListExtra("INTENT_KEY_MEDIA_LIST", paths);
			adapter.activity.startActivity(intent);
		}
	}
}
