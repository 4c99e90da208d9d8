/*
 * Handles the add-video choice dialog shown when the device has a camera. Item 0 logs an event and
 * opens the add-media screen, item 1 logs an event and starts video capture, and any other index
 * does nothing.
 */
package com.cydalin.privacymaster.privacyfile.privatemedia;

import android.content.DialogInterface;

class VideoChoiceListener implements DialogInterface.OnClickListener {
    final PrivateMediaFragment fragment;
    VideoChoiceListener(PrivateMediaFragment f) { fragment = f; }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0: //from gallery
                com.tormerio.app.analytics.Analytics.logEvent("Btn_FromGallery_VideoVault_Clicked");
                fragment.startAddMediaActivity();
                break;
            case 1: //take a video
                com.tormerio.app.analytics.Analytics.logEvent("Btn_TakeAVideo_Clicked");
                fragment.takeVideo();
                break;
            default:
                break;
        }
    }
}
