/*
 * Handles taps on the switch rows of the advanced protection list, choosing the action from the
 * row's title tag. The recent-tasks row releases its lock at once, or asks for unlock before
 * RecentTaskLockRunnable applies it. The Wi-Fi and Bluetooth rows store the flipped state in
 * preferences under the keys the adapter reads. The usage-access row waits for the grant if access
 * is already there, or else opens system settings with a callback that reopens this screen.
 */
package com.cydalin.privacymaster.appprotect;

import android.text.TextUtils;
import android.view.View;

import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.data.AppLockManager;
import com.cydalin.privacymaster.data.ProtectionType;
import com.cydalin.privacymaster.home.ImageSwitch;
import com.cydalin.privacymaster.utils.UsageAccessManager;
import com.tormerio.app.analytics.Analytics;
import com.tormerio.commons.utils.Preferences;

class SwitchClickListener implements View.OnClickListener {

    final AdvancedProtectionAdapter adapter;

    final ImageSwitch imageSwitch;

    SwitchClickListener(AdvancedProtectionAdapter adapter, ImageSwitch imageSwitch) {
        this.adapter = adapter;
        this.imageSwitch = imageSwitch;
    }

    @Override
    public void onClick(View v) {
        // The state is read before anything changes, and every branch works from this old value.
        boolean isOn = imageSwitch.isOn();
        if (TextUtils.equals((String) v.getTag(), adapter.activity.getString(R.string.recent_task_lock))) {
            if (!isOn) {
                adapter.activity.requireUnlock(new RecentTaskLockRunnable(this), null, null, null);
            } else {
                AppLockManager.getInstance().releaseProtection(ProtectionType.LOCK, "com.android.systemui.recent");
            }
            // The switch is flipped right after the branch above, whether the lock was released or
            // an unlock was requested.
            imageSwitch.setOn(!isOn);
        } else if (TextUtils.equals((String) v.getTag(), adapter.activity.getString(R.string.wifi_lock))) {
            // The stored value is the inverse of the old state, so a switch that was off stores
            // true.
            Preferences.getInstance().putBoolean("PREF_KEY_WIFI_LOCK_ENABLED", !isOn);
            imageSwitch.setOn(!isOn);
            if (!isOn) {
                Analytics.logEvent("Switch_Wifi_On");
            }
        } else if (TextUtils.equals((String) v.getTag(), adapter.activity.getResources().getString(R.string.bluetooth_lock))) {
            Preferences.getInstance().putBoolean("PREF_KEY_BLUETOOTH_LOCK_ENABLED", !isOn);
            imageSwitch.setOn(!isOn);
            if (!isOn) {
                Analytics.logEvent("Switch_Bluetooth_On");
            }
        } else if (TextUtils.equals((String) v.getTag(), adapter.activity.getString(R.string.usage_access))) {
            // When access is already granted, this branch returns without opening settings and
            // leaves the switch as it is.
            if (UsageAccessManager.getInstance().hasUsageAccessGranted()) {
                UsageAccessManager.getInstance().waitForUsageAccessGranted();
                return;
            }
            // RestartActivityRunnable is the callback that reopens AdvancedProtectionActivity.
            UsageAccessManager.getInstance().openUsageAccessSettings(new RestartActivityRunnable(this));
        }
    }
}
