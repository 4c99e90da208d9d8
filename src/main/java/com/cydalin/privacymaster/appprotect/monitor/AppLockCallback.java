/*
 * Decides, for each app the guard reports, whether to let it open or to start a cover or lock
 * screen, and records when the user leaves the package last marked current. It reads and writes
 * package state kept in the AppLockManager it is given: lastSeenTimes for relock grace, and
 * currentPackage, previousPackage and leftTimes for the lock setting alert. The relock toast and
 * the Wi-Fi notification are posted to the manager's handler, while lock and cover screens are
 * started directly.
 */
package com.cydalin.privacymaster.appprotect.monitor;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.cydalin.privacymaster.appprotect.lockscreen.AppCoverActivity;
import com.cydalin.privacymaster.appprotect.lockscreen.AppLockActivity;
import com.cydalin.privacymaster.data.PackageListManager;
import com.cydalin.privacymaster.data.ProtectionType;
import com.tormerio.app.framework.BaseApplication;
import com.tormerio.commons.config.ConfigManager;
import com.tormerio.commons.utils.Preferences;

class AppLockCallback implements AppGuardCallback {

	final AppLockManager manager;

	AppLockCallback(AppLockManager manager) {
		this.manager = manager;
	}

	@Override
	public boolean isUnlockAllowed(String packageName) {
		ApplicationInfo info = PackageListManager.getInstance().findApplicationInfo(packageName);

		//如果返回数据为空
		if (info == null || TextUtils.isEmpty(info.packageName)) {
			// Unknown or nameless packages return false at once, with no screen launched.
			return false;
		}

		// Timed grace: a package seen less than pendingStateTime ago opens freely, e.g. seen 10000
		// ms ago with 15000 ms pending it passes, seen 20000 ms ago it falls through to the lock
		// branch.
		if (manager.lockMode == AppLockManager.MODE_AFTER_TIME
				&& manager.lastSeenTimes.containsKey(packageName)
				&& System.currentTimeMillis() - manager.lastSeenTimes.get(packageName)
				< manager.pendingStateTime) {
			AppGuard.getInstance().allowUnlock(packageName);//允许解锁该包名
			return false;
		} else if (manager.lockMode == AppLockManager.MODE_AFTER_SCREEN_OFF
				&& manager.lastSeenTimes.containsKey(packageName)) {
			// Screen-off mode: any package still in lastSeenTimes passes; the explanation toast is
			// shown at most the configured ToastCount times, counted in preferences across runs.
			int count = Preferences.getInstance().getInt(
					AppLockManager.PREF_KEY_HAD_SHOW_SCREEN_OFF_RELOCKED_TOAST_COUNT, 0);
			if (count < ConfigManager.getInteger(0, new String[]{"Application", "RelockSetting", "ToastCount"})) {
				Preferences.getInstance().putInt(
						AppLockManager.PREF_KEY_HAD_SHOW_SCREEN_OFF_RELOCKED_TOAST_COUNT, count + 1);
				manager.handler.post(new ShowRelockToastTask(this, info));
			}

			AppGuard.getInstance().allowUnlock(packageName);
			return false;
		} else {
			// No grace applies here; the cover screen takes priority over the lock screen, and
			// true is returned even when the package is in neither mode and nothing is launched.
			if (com.cydalin.privacymaster.data.AppLockManager.getInstance().isInModeState(ProtectionType.COVER, info.packageName)) {
				//在封面模式下
				Intent intent = new Intent(BaseApplication.getContext(),
						AppCoverActivity.class);
				intent.putExtra("KEY_PROTECTED_APP_NAME",
						PackageListManager.getInstance().getLabel(info));
				intent.putExtra("KEY_PROTECTED_APP_PACKAGE_NAME",
						info.packageName);
				// NEW_TASK is needed because the activity is started from the application context,
				// not from an activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				BaseApplication.getContext().startActivity(intent);
			} else if (com.cydalin.privacymaster.data.AppLockManager.getInstance().isInModeState(ProtectionType.LOCK, info.packageName)) {
				Intent intent = new Intent(BaseApplication.getContext(), AppLockActivity.class);
				intent.putExtra("KEY_PROTECTED_APP_NAME",
						PackageListManager.getInstance().getLabel(info));
				intent.putExtra("KEY_PROTECTED_APP_PACKAGE_NAME",
						info.packageName);
				// shouldPopLockSettingAlert may store its one-time flag, so it is evaluated only
				// when the lock screen is really launched.
				intent.putExtra("EXTRA_SHOULD_POP_LOCK_SETTING_ALERT",
						manager.shouldPopLockSettingAlert(packageName));

				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				BaseApplication.getContext().startActivity(intent);
			}

			return true;
		}
	}

	@Override
	public void onForegroundApp(String packageName) {
		manager.handler.post(new NotifyWifiSecurityTask(this, packageName));

		// Once the alert has been shown, leave times are no longer recorded.
		if (!manager.lockSettingAlertShown && !TextUtils.isEmpty(packageName)) {
			// Example: after A is marked current, currentPackage and previousPackage are both A;
			// when B comes up, A's leave time is stored and currentPackage is cleared so the same
			// departure is not recorded twice.
			if (manager.previousPackage != null && manager.previousPackage.equals(manager.currentPackage)
					&& !packageName.equals(manager.currentPackage)) {
				manager.leftTimes.put(manager.previousPackage, System.currentTimeMillis());
				manager.currentPackage = "";
			}

			manager.previousPackage = packageName;
		}

	}

}
