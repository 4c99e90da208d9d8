/*
 * Skips the recommended-lock step: it sets the finish-on-stop flag, returns RESULT_CANCELED with
 * an empty intent and finishes. No extras are passed back.
 */
package com.cydalin.privacymaster.home;

import android.content.Intent;
import android.view.View;

class SkipRecommendedClickListener implements View.OnClickListener {

	final RecommendedAppsActivity activity;

	SkipRecommendedClickListener(RecommendedAppsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finishOnStop = true;
		Intent resultIntent = new Intent();
		activity.setResult(RecommendedAppsActivity.RESULT_CANCELED, resultIntent);
		activity.finish();
	}
}
