/*
 * Opens a tapped intruder-selfie item in the image preview screen. It passes the tapped position,
 * the adapter's full path list and a flag marking the list as intruder selfies.
 */
package com.cydalin.privacymaster.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cydalin.privacymaster.privacyfile.privatemedia.ImagePreviewActivity;

import java.util.ArrayList;

class IntruderSelfieItemClickListener implements AdapterView.OnItemClickListener {

	final IntruderSelfieActivity activity;

	IntruderSelfieItemClickListener(IntruderSelfieActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent previewIntent = new Intent(activity, ImagePreviewActivity.class);
		previewIntent.putExtra("INTENT_KEY_MEDIA_INDEX", position);
		// The cast requires getPaths() to return an ArrayList at runtime; any other List type
		// throws ClassCastException here.
		previewIntent.putStringArrayListExtra(
				"INTENT_KEY_MEDIA_LIST",
				(ArrayList<String>) activity.mediaAdapter.getPaths());
		previewIntent.putExtra("INTENT_KEY_IS_INTRUDER_SELFIE", true);

		// Started for a result with request code 1, so the activity's result handler sees the
		// preview's outcome under that code.
		activity.startActivityForResult(previewIntent, 1);
	}
}
