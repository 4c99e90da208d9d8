/*
 * Receives images shared from other apps through ACTION_SEND or ACTION_SEND_MULTIPLE, and hides
 * them as one group. onCreate collects the shared URIs, shows a progress dialog and starts a
 * ProcessImagesRunnable on a new thread. saveSharedImages turns the URIs into file paths and hands
 * them to MediaManager. showShareSucceededAlert then offers to open the main files screen or just
 * finish.
 */
package com.cydalin.privacymaster.privacyfile.privatemedia;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.data.MediaManager;
import com.cydalin.privacymaster.utils.AlertDialogs;
import com.cydalin.privacymaster.utils.AlertType;
import com.cydalin.privacymaster.utils.AppUtils;
import com.cydalin.privacymaster.utils.PasswordGuardActivity;
import com.tormerio.app.analytics.Analytics;
import com.tormerio.commons.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Hides images shared to this app from other apps.
 */
public class SendImageActivity extends PasswordGuardActivity {

    /**
     * Shown from onCreate and kept in a field so code outside this class can dismiss it.
     */
    ProgressDialog progressDialog;
    /**
     * Stays null unless the intent is a send or send-multiple action with an "image/" MIME type.
     */
    private List<Uri> sharedUris;
    private TextView infoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_image);

        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if (type.startsWith("image/")) {
                Uri media = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (media != null) {
                    sharedUris = new ArrayList<Uri>();
                    sharedUris.add(media);
                }
            }
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
            if (type.startsWith("image/")) {
                sharedUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            }
        }

        // The dialog and the worker thread start even when no image URIs were found; in that case
        // saveSharedImages does nothing.
        progressDialog = ProgressDialog.show(this,
                getString(R.string.hiding_share_images_progress_dialog_title),
                getString(R.string.hiding_share_images_progress_dialog_message));

        new Thread(new ProcessImagesRunnable(this)).start();

        infoView = (TextView) findViewById(R.id.info);
    }

    final void saveSharedImages() {
        List<String> paths = new ArrayList<String>();
        // URIs whose file path resolves to an empty string or null are skipped. If every one is
        // skipped, hidePhotos still runs with an empty array. All saved images go under the one
        // label "Shared images".
        if (sharedUris != null) {
            for (Uri uri : sharedUris) {
                Logger.debug("SendImage", "" + uri);
                String filePath = AppUtils.getFilePathFromUri(uri);
                if (!TextUtils.isEmpty(filePath)) {
                    paths.add(filePath);
                }
            }
            MediaManager.getInstance().hidePhotos(paths.toArray(new String[paths.size()]), "Shared images");
        }
    }

    final void showShareSucceededAlert() {
        Analytics.logEvent("Alert_ShareSucceeded_Viewed");
        // The confirm button runs OpenMainFilesRunnable and the cancel button runs
        // FinishActivityRunnable.
        showDialog(AlertDialogs.createAlert(this,
                AlertType.ORDINARY,
                null,
                getString(R.string.after_share_images_alert_message),
                getString(R.string.after_share_images_alert_confirm_button_title),
                new OpenMainFilesRunnable(this),
                getString(R.string.after_share_images_alert_cancel_button_title),
                new FinishActivityRunnable(this)
        ));
    }
}
