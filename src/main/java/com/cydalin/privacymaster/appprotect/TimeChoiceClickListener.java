/*
 * Saves the tapped choice, turning seconds into milliseconds (60 becomes 60000) and storing it
 * through the monitor's lock manager. It then refreshes the activity's adapter, closes the dialog
 * and logs the formatted duration as the event name.
 */
package com.cydalin.privacymaster.appprotect;

import android.view.View;
import android.widget.AdapterView;

import com.cydalin.privacymaster.appprotect.monitor.AppLockManager;
import com.cydalin.privacymaster.utils.AppUtils;
import com.tormerio.app.analytics.Analytics;

class TimeChoiceClickListener implements AdapterView.OnItemClickListener {

    final PendingTimeDialog dialog;

    TimeChoiceClickListener(PendingTimeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AppLockManager.getInstance().setPendingStateTime((long) (dialog.choiceSeconds[position] * 1000));
        dialog.activity.adapter.notifyDataSetChanged();
        dialog.cancel();
        Analytics.logEvent(AppUtils.formatDuration(dialog.choiceSeconds[position]));
    }
}
