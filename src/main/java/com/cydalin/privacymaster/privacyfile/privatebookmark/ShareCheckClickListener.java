/*
 * Leaves the share screen for the main privacy files screen, opened on its tab 2, when the check
 * button is tapped.
 */
package com.cydalin.privacymaster.privacyfile.privatebookmark;

import android.content.Intent;
import android.view.View;

import com.cydalin.privacymaster.privacyfile.PrivacyFilesMainActivity;
import com.tormerio.app.analytics.Analytics;

class ShareCheckClickListener implements View.OnClickListener {

    final BookmarkShareActivity activity;

    ShareCheckClickListener(BookmarkShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Disabled first so further taps cannot start the activity again.
        v.setEnabled(false);
        Intent intent = new Intent(activity, PrivacyFilesMainActivity.class);
        intent.putExtra("INTENT_KEY_TAB_INDEX", 2);
        activity.startActivity(intent);

        // Drops the pending message with what 1 so ShareMessageHandler does not hide the dialog
        // again after this hide and finish.
        activity.handler.removeMessages(1);
        activity.shareDialog.hide();
        activity.finish();

        Analytics.logEvent("Btn_Check_Toast_Browser_Clicked");
    }
}
