/*
 * Handles a tap on the delete button. With nothing selected it does nothing; otherwise it logs a
 * video or photo analytics event, chosen by media type, and opens the fragment's delete
 * confirmation.
 */
package com.cydalin.privacymaster.privacyfile.privatemedia;

import android.view.View;

import com.cydalin.privacymaster.data.MediaType;

class DeleteClickListener implements View.OnClickListener {
    final PrivateMediaFragment fragment;
    DeleteClickListener(PrivateMediaFragment f) { fragment = f; }
    @Override
    public void onClick(View view) {
        if(0 == fragment.getSelectedCount()) {
            return;
        }

        com.tormerio.app.analytics.Analytics.logEvent(
                fragment.mediaType == MediaType.VIDEO ? "Btn_Delete_PrivacyVideoList_Clicked" : "Btn_Delete_PrivacyPhotoList_Clicked");

        fragment.showDeleteOrUnhideConfirm(true);
    }
}
