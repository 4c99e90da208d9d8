/*
 * Handles taps on the relock-mode rows. The tapped row's title tag picks lock mode 0, 1 or 2 on
 * the monitor lock manager and logs the choice, and for the timed mode it opens PendingTimeDialog.
 * The rows then act as a radio group: every checkbox the adapter has collected is unticked and the
 * tapped one is ticked.
 */
package com.cydalin.privacymaster.appprotect;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.appprotect.monitor.AppLockManager;
import com.tormerio.app.analytics.Analytics;

class CheckItemClickListener implements View.OnClickListener {

    final AdvancedProtectionAdapter adapter;

    CheckItemClickListener(AdvancedProtectionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The tag is the unformatted title stored by bindCheckItem, compared against the same
        // string resources.
        if (TextUtils.equals((String) v.getTag(), adapter.activity.getString(R.string.relock_after_app_closed))) {
            AppLockManager.getInstance().setLockMode(0);
            Analytics.logEvent("Button_AfterAppClosed_LockSetting_Clicked");
        } else if (TextUtils.equals((String) v.getTag(), adapter.activity.getString(R.string.relock_after_screen_off))) {
            AppLockManager.getInstance().setLockMode(1);
            Analytics.logEvent("Button_AfterScreenOff_LockSetting_Clicked");
        } else if (TextUtils.equals((String) v.getTag(), adapter.activity.getString(R.string.relock_after_period))) {
            AppLockManager.getInstance().setLockMode(2);
            // Mode 2 is stored before the dialog opens, whatever the dialog later does.
            final PendingTimeDialog chooseDialog = new PendingTimeDialog(adapter.activity, adapter.activity);
            chooseDialog.show();
            Analytics.logEvent("Button_After15Seconds_LockSetting_Clicked");
        }
        // 清空所有复选框+勾选当前项
        for (CheckBox checkBox : adapter.checkBoxes) {
            // This runs even when the tag matched none of the three titles.
            checkBox.setChecked(false);
        }
        // The checkbox is looked up inside the tapped row, so only that row ends up ticked.
        CheckBox cb = (CheckBox) v.findViewById(R.id.checkbox);
        cb.setChecked(true);
    }
}
