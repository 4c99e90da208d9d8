/*
 * Handles the delayed message with what 1 that ShareToastHelper.show sends by hiding the
 * activity's share dialog when one exists; it ignores other codes.
 */
package com.cydalin.privacymaster.privacyfile.privatebookmark;

import android.os.Handler;
import android.os.Message;

class ShareMessageHandler extends Handler {

    final BookmarkShareActivity activity;

    ShareMessageHandler(BookmarkShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (null != activity.shareDialog) {
                    activity.shareDialog.hide();
                }
                break;
        }
    }
}
