/*
 * Handles a tap on a media folder. It logs an analytics event chosen by vault or gallery, edit
 * state and media type, finds the folder from the view's tag, and opens MediaGridActivity with
 * that folder's paths, title and flags.
 */
package com.cydalin.privacymaster.privacyfile.privatemedia;

import android.content.Intent;
import android.view.View;

import com.cydalin.privacymaster.data.MediaFolder;
import com.cydalin.privacymaster.data.MediaType;
import com.tormerio.app.analytics.Analytics;

import java.io.File;
import java.util.ArrayList;

class MediaFolderClickListener implements View.OnClickListener {
	final BucketListAdapter adapter;

	MediaFolderClickListener(BucketListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// showCheckmarks separates the vault from the gallery, and in the vault selectionMode
		// picks the edit event; any type other than IMAGE logs the video name.
		if (adapter.showCheckmarks) {
			if (adapter.selectionMode) {
				Analytics.logEvent(adapter.mediaType == MediaType.IMAGE ? "More_PhotoVaultEdit_Clicked" : "More_VideoVaultEdit_Clicked");
			} else {
				Analytics.logEvent(adapter.mediaType == MediaType.IMAGE ? "More_PhotoVault_Clicked" : "More_VideoVault_Clicked");
			}
		} else {
			Analytics.logEvent(adapter.mediaType == MediaType.IMAGE ? "More_PhotoGallery_Clicked" : "More_VideoGallery_Clicked");
		}

		// The tag must be a path that indexOfBucketWith maps to a valid index in buckets.
		MediaFolder bucket = adapter.buckets.get(adapter.indexOfBucketWith((String) v.getTag()));
		Intent intent = new Intent(adapter.activity, MediaGridActivity.class);
		intent.putExtra("INTENT_EXTRA_IS_FIRST_SCANNED", adapter.isBlueTheme);
		// The cast requires getPaths to return an ArrayList.
		intent.putStringArrayListExtra("INTENT_KEY_MEDIA_LIST", (ArrayList<String>) bucket.getPaths());
		// The title is the last segment of the folder name, e.g. /sdcard/DCIM/Camera gives Camera.
		intent.putExtra("INTENT_KEY_TITLE", new File(bucket.getName()).getAbsoluteFile().getName());
		intent.putExtra("INTENT_KEY_IS_PRIVATE", adapter.showCheckmarks);
		intent.putExtra("INTENT_KEY_MEDIA_TYPE", adapter.mediaType.getCode());
		adapter.activity.startActivity(intent);
	}

}
