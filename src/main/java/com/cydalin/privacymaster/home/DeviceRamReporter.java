/*
 * Reports device facts to analytics once total memory can be read: a RAM bucket, and whether the
 * Facebook app package is installed. It then sets a preference flag recording that the report was
 * made.
 */
package com.cydalin.privacymaster.home;

import android.content.Context;

import com.cydalin.privacymaster.data.PackageListManager;
import com.cydalin.privacymaster.utils.AppUtils;
import com.tormerio.app.analytics.Analytics;
import com.tormerio.commons.utils.Preferences;

class DeviceRamReporter implements Runnable {

	final MainActivity mainActivity;

	DeviceRamReporter(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void run() {
		long deviceRam = AppUtils.getTotalMemoryMb((Context) mainActivity);
		// A non-positive reading is treated as unknown, so nothing is logged and the flag stays
		// unset.
		if (deviceRam > 0) {
			// The threshold is in megabytes. For example, 3800 logs above1000 and 512 logs
			// below1000.
			Analytics.logEvent("DeviceRam", "Type", (deviceRam >= 1000 ? "above1000" : "below1000"));
			Analytics.logEvent(PackageListManager.getInstance().isPackageInstalled("com.facebook.katana") ? "UserWithFacebook" : "UserWithoutFacebook");
			Preferences.getInstance().putBoolean("com.cydalin.privacymaster.PREF_KEY_HAS_RECORDED_PHONE_INFO_FLURRY", true);
		}
	}
}
