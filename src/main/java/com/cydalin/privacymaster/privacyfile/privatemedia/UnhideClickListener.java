/*
 * Handles a tap on the unhide button. With nothing selected it returns at once. Otherwise it opens
 * the unhide confirmation, then logs a video or photo unhide event, plus an extra event when the
 * app is in trick pattern mode and the fragment shows images.
 */
package com.cydalin.privacymaster.privacyfile.privatemedia;

import android.view.View;

import com.cydalin.privacymaster.PMApplication;
import com.cydalin.privacymaster.data.MediaType;

class UnhideClickListener implements View.OnClickListener {
    final PrivateMediaFragment fragment;
    UnhideClickListener(PrivateMediaFragment f) { fragment = f; }
    @Override
    public void onClick(View view) {
        if(0 == fragment.getSelectedCount()) {
            return;
        }

        fragment.showDeleteOrUnhideConfirm(false);

        com.tormerio.app.analytics.Analytics.logEvent(fragment.mediaType == MediaType.VIDEO ? "Btn_Unhide_PrivacyVideoList_Clicked" : "Btn_Unhide_PrivacyPhotoList_Clicked");
        if (PMApplication.getInstance().isTrickPatternMode() && fragment.mediaType == MediaType.IMAGE) {
            com.tormerio.app.analytics.Analytics.logEvent("PhotoLock_TrickPattern_Unhide");
        }
    }
}
