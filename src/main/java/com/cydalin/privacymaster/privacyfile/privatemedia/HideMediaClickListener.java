/*
 * Starts hiding the media the user has checked in an AddPrivateMediaActivity's adapter, reading
 * the selected paths and media type from that activity. Images and videos take different paths,
 * but both go through the activity's requireUnlock. For images, the parent folder of each path is
 * collected into a parallel array and handed to a ShowHideProgressRunnable. For videos, the
 * activity's shared progress dialog is shown first and the paths go to a DeleteSetThreadStarter.
 */
package com.cydalin.privacymaster.privacyfile.privatemedia;

import android.app.ProgressDialog;
import android.view.View;

import com.cydalin.privacymaster.PMApplication;
import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.data.MediaType;
import com.tormerio.app.analytics.Analytics;

import java.io.File;
import java.util.Set;

class HideMediaClickListener implements View.OnClickListener {

    final AddPrivateMediaActivity activity;

    HideMediaClickListener(AddPrivateMediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // An empty selection does nothing at all: no analytics event is logged and no unlock is
        // requested.
        if (!activity.mediaAdapter.getSelectedPaths().isEmpty()) {
            Analytics.logEvent(activity.mediaType == MediaType.VIDEO ? "Btn_Hide_VideoGallery_Clicked" : "Btn_Hide_PhotoGallery_Clicked");
            if (PMApplication.getInstance().isTrickPatternMode() && activity.mediaType == MediaType.IMAGE) {
                Analytics.logEvent("PhotoLock_TrickPattern_Hide");
            }
            Set<String> items = activity.mediaAdapter.getSelectedPaths();

            if (activity.mediaType == MediaType.IMAGE) {
                // bucketNames runs in step with the set's iteration order, so entry i is the
                // folder of the i-th path. For example, "/sdcard/DCIM/a.jpg" gives "/sdcard/DCIM".
                String[] bucketNames = new String[items.size()];
                int index = 0;
                for (String imagePath : items) {
                    File imageFile = new File(imagePath);
                    bucketNames[index] = imageFile.getParent();
                    index++;
                }
                activity.requireUnlock(null, new ShowHideProgressRunnable(this, items, bucketNames), null, null);
            } else {
                // The dialog is created once and stored on the activity, so later clicks show the
                // same instance again instead of stacking new ones.
                if (activity.progressDialog == null) {
                    activity.progressDialog = ProgressDialog.show(activity, null,
                            activity.getString(R.string.hiding_media_progress_dialog_message));
                } else {
                    activity.progressDialog.show();
                }

                activity.requireUnlock(null, new DeleteSetThreadStarter(this, items), null, null);
            }
        }
    }

}
