/*
 * Opens the Wi-Fi security screen from the main screen, logging the click first. Unlike the
 * privacy files button, it adds no extras to the intent.
 */
package com.cydalin.privacymaster.home;

import android.content.Intent;
import android.view.View;

import com.cydalin.privacymaster.wifisecurity.WifiSecurityMainActivity;
import com.tormerio.app.analytics.Analytics;

class WifiSecurityClickListener implements View.OnClickListener {

	final MainActivity mainActivity;

	WifiSecurityClickListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onClick(View v) {
		Analytics.logEvent("Btn_Wifi_Clicked");

		mainActivity.startActivity(new Intent(
				mainActivity, WifiSecurityMainActivity.class));
	}
}
