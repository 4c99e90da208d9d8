/*
 * AppLockManager callback that refreshes the activity's mode name and rebuilds its app list.
 */
package com.cydalin.privacymaster.appprotect;

import com.cydalin.privacymaster.data.AppLockManager;
import com.cydalin.privacymaster.data.DataChangeListener;

class LockStateChangeListener implements DataChangeListener {
    final InstalledAppsActivity activity;

    LockStateChangeListener(InstalledAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged() {
        // modeTextView is only set in lock mode, so in cover mode this callback does nothing.
        if (activity.modeTextView != null && activity.adapter != null) {
            activity.modeTextView.setText(AppLockManager.getInstance().getCurrentMode().getModeName());
            // Reloading with an empty key drops any active search filter.
            activity.prepareData("");
            activity.adapter.notifyDataSetChanged();
        }
    }
}
