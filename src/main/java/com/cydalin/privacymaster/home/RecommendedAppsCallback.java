/*
 * Runs when recommended media has finished loading. It closes the progress dialog, sets
 * photosLocked and videosLocked from whether the cache's image and video lists are empty, then
 * refreshes the next button.
 */
package com.cydalin.privacymaster.home;

class RecommendedAppsCallback implements MediaLoadListener {

	final RecommendedAppsActivity activity;

	RecommendedAppsCallback(RecommendedAppsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMediaLoaded() {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		activity.photosLocked = RecommendedMediaCache.getInstance().isImagesEmpty();
		activity.videosLocked = RecommendedMediaCache.getInstance().isVideosEmpty();
		activity.updateNextButton();
	}
}
