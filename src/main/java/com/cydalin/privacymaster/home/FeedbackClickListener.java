/*
 * Handles the feedback entry. It builds a mailto intent to the configured feedback address and
 * opens a chooser only when some app can take it. It then closes the drawer after a delay and logs
 * the page view.
 */
package com.cydalin.privacymaster.home;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.cydalin.privacymaster.PMApplication;
import com.cydalin.privacymaster.R;
import com.tormerio.app.analytics.Analytics;
import com.tormerio.commons.config.ConfigManager;
import com.tormerio.commons.utils.Logger;

class FeedbackClickListener implements View.OnClickListener {
    final MainActivity activity;

    FeedbackClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The recipient comes from the "Application" section of ConfigManager. The subject is the
        // app name followed by " Feedback".
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
                Uri.fromParts("mailto", ConfigManager.getString("Application", "FeedbackEmailAddress"), null));
        emailIntent.putExtra(
                Intent.EXTRA_SUBJECT,
                activity.getResources().getString(R.string.app_name)
                        + " Feedback");
        // resolveActivity returns null when no installed app handles mailto, so the chooser is
        // shown only when an email app exists.
        ComponentName cn = emailIntent.resolveActivity(activity.getPackageManager());
        if (cn != null) {
            Logger.log("HSLog.MainActivity", "Send feedback email: " + cn);
            activity.startActivity(Intent.createChooser(emailIntent,
                    activity.getResources().getString(R.string.send_feedback_email)));
            PMApplication.getInstance().onExternalActivityStarted();
        }
        // The drawer closes 300 ms later through the activity handler, whether or not an email app
        // was found.
        activity.handler.postDelayed(new FeedbackCloseDrawerRunnable(this), 300);
        Analytics.logEvent("Page_Feedback_Viewed");
    }
}
