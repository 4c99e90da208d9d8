/*
 * Handles the edit menu item by logging an analytics event for the current page (photo for 0,
 * video for 1, bookmarks for 2, none otherwise), then switching the activity into edit mode.
 */
package com.cydalin.privacymaster.privacyfile;

import android.view.MenuItem;

import com.tormerio.app.analytics.Analytics;

class PrivacyFilesEditAnalyticsListener implements MenuItem.OnMenuItemClickListener {

	final PrivacyFilesMainActivity activity;

	PrivacyFilesEditAnalyticsListener(final PrivacyFilesMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMenuItemClick(final MenuItem item) {
		int currentItem = activity.viewPager.getCurrentItem();
		if (currentItem == 0) {
			Analytics.logEvent("Btn_Edit_PhotoVault_Clicked");
		}

		if (currentItem == 1) {
			Analytics.logEvent("Btn_Edit_VideoVault_Clicked");
		}

		if (currentItem == 2) {
			Analytics.logEvent("Btn_Edit_Bookmarks_SafeBox_Clicked");
		}

		activity.setEditMode(true);
		return true;

	}

}
