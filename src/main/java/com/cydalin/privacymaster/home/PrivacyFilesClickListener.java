/*
 * Opens the privacy files screen from the main screen and logs the click before the launch.
 */
package com.cydalin.privacymaster.home;

import android.content.Intent;
import android.view.View;

import com.cydalin.privacymaster.privacyfile.PrivacyFilesMainActivity;
import com.tormerio.app.analytics.Analytics;

class PrivacyFilesClickListener implements View.OnClickListener {

	final MainActivity mainActivity;

	PrivacyFilesClickListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onClick(View v) {
		Analytics.logEvent("Btn_PrivacyFiles_Clicked");

		Intent privacyFileIntent = new Intent(mainActivity, PrivacyFilesMainActivity.class);
		// A tab index of 0 asks the privacy files screen to open on its first tab.
		privacyFileIntent.putExtra("INTENT_KEY_TAB_INDEX", 0);
		mainActivity.startActivity(privacyFileIntent);
	}
}
