/*
 * Handles the lock button on the recommended apps screen. In the first-scan flow it records the
 * chosen packages in the activity's intent. It then moves on to the photos screen, or the videos
 * screen, or asks for unlock, whichever comes first that is not already locked. Outside that flow
 * it returns the package names as RESULT_OK and exits. Afterwards it logs analytics and, when any
 * package was chosen, schedules a full security scan.
 */
package com.cydalin.privacymaster.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.utils.SecurityRater;
import com.tormerio.app.analytics.Analytics;

class RecommendedAppsLockClickListener implements View.OnClickListener
{

    final RecommendedAppsActivity activity;

    RecommendedAppsLockClickListener(RecommendedAppsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v)
    {
        this.activity.finishOnStop = true;
        // The flags and names are written into the activity's own intent so that they are copied
        // into whichever next screen is started.
        if (activity.isFirstScanned)
        {
            activity.getIntent().putExtra("INTENT_EXTRA_IS_APP_LOCKED", true);
            activity.getIntent().putExtra("intent_extra_recommended_app_package_names",
                activity.packageNames.toArray(new String[activity.packageNames.size()]));
            // Photos come before videos; with both already locked, the flow skips straight to
            // unlock with the gathered extras.
            if (!activity.photosLocked)
            {
                Intent intent = new Intent(activity, RecommendedPhotosActivity.class);
                intent.putExtras(activity.getIntent());
                // The next screen takes over this activity's result, so the final outcome of the
                // chain goes back to the original caller.
                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_in_from_right, 0);
            }
            else if (!activity.videosLocked)
            {
                Intent intent = new Intent(activity, RecommendedVideosActivity.class);
                intent.putExtras(activity.getIntent());
                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_in_from_right, 0);
            }
            else
            {
                activity.requireUnlock(null, null, null, null, true, activity.getIntent().getExtras());
            }

            Analytics.logEvent("First_Btn_Lock_Clicked");

        }
        else
        {
            // The result tells the caller these names came from a rescan rather than the first
            // scan.
            Intent intent = new Intent();
            intent.putExtra("intent_extra_recommended_app_package_names",
                activity.packageNames.toArray(new String[activity.packageNames.size()]));
            intent.putExtra("INTENT_EXTRA_IS_FIRST_SCANNED", false);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.exitActivity();
        }
        // An empty selection skips both the lock-count analytics and the full scan.
        if (activity.packageNames.size() > 0)
        {
            if (activity.isFirstScanned)
            {
                Analytics.logEvent("FirstLockApp", "number",
                    String.valueOf(activity.packageNames.size()));
                // For example, 3 locked of 20 installed gives 0.15, logged as "10% ~ 40%". Each
                // band includes its lower edge, so exactly 0.4 falls in "40% ~ 70%".
                float rate = activity.packageNames.size() / (float) activity.installedApps.size();
                if (rate < 0.1)
                {
                    Analytics.logEvent("FirstLockRate", "number", "under 10%");
                }
                else if (rate >= 0.1 && rate < 0.4)
                {
                    Analytics.logEvent("FirstLockRate", "number", "10% ~ 40%");
                }
                else if (rate >= 0.4 && rate < 0.7)
                {
                    Analytics.logEvent("FirstLockRate", "number", "40% ~ 70%");
                }
                else
                {
                    Analytics.logEvent("FirstLockRate", "number", "above 70%");
                }
            }
            SecurityRater.getInstance().scheduleFullScan();
        }
        if (activity.isFirstScanned)
        {
            Analytics.logEvent("Btn_LockAll_RecommendAppFirst_Viewed");
        }
        else
        {
            Analytics.logEvent("Btn_LockAll_RecommendApp_Viewed");
        }
    }
}
