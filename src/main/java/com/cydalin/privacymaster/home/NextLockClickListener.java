/*
 * Advances the recommended-lock flow from the apps screen to photos, or to videos when photos are
 * already locked. It copies this screen's extras and forwards the result.
 */
package com.cydalin.privacymaster.home;

import android.content.Intent;
import android.view.View;

import com.cydalin.privacymaster.R;
import com.tormerio.app.analytics.Analytics;

class NextLockClickListener implements View.OnClickListener {

	final RecommendedAppsActivity activity;

	NextLockClickListener(RecommendedAppsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Set before the next screen starts; the flag is read by the activity.
		activity.finishOnStop = true;
		// Written into this intent before its extras are copied, so the next screen receives the
		// app-locked flag as false.
		activity.getIntent().putExtra("INTENT_EXTRA_IS_APP_LOCKED", false);
		if (activity.photosLocked) {
			Intent videosIntent = new Intent(activity, RecommendedVideosActivity.class);
			videosIntent.putExtras(activity.getIntent());
			// FLAG_ACTIVITY_FORWARD_RESULT hands any result the next screen sets back to whoever
			// started this one.
			videosIntent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
			activity.startActivity(videosIntent);
		} else {
			Intent photosIntent = new Intent(activity, RecommendedPhotosActivity.class);
			photosIntent.putExtras(activity.getIntent());
			photosIntent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
			activity.startActivity(photosIntent);
		}
		activity.overridePendingTransition(R.anim.slide_in_from_right, 0);
		Analytics.logEvent("First_Btn_NextLock_Clicked");
	}
}
