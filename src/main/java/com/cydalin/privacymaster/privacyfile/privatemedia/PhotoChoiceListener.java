/*
 * Handles the add-photo choice dialog shown when the device has a camera. Item 0 logs an event and
 * opens the add-media screen, item 1 logs an event and starts the camera, and any other index does
 * nothing.
 */
package com.cydalin.privacymaster.privacyfile.privatemedia;

import android.content.DialogInterface;

class PhotoChoiceListener implements DialogInterface.OnClickListener {
    final PrivateMediaFragment fragment;
    PhotoChoiceListener(PrivateMediaFragment f) { fragment = f; }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0: //from gallery
                com.tormerio.app.analytics.Analytics.logEvent("Btn_FromGallery_PhotoVault_Clicked");
                fragment.startAddMediaActivity();
                break;
            case 1: //take a photo
                com.tormerio.app.analytics.Analytics.logEvent("Btn_TakeAPhoto_Clicked");
                fragment.takePhoto();
                break;
            default:
                break;
        }
    }
}
