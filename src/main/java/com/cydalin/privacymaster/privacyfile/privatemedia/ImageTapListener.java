/*
 * Sends every tap on a photo page to NotificationCenter as IMAGE_TAP_NOTIFICATION. The tapped view
 * and the tap coordinates are not passed on.
 */
package com.cydalin.privacymaster.privacyfile.privatemedia;

import android.view.View;

import com.tormerio.commons.notification.NotificationCenter;

import uk.co.senab.photoview.PhotoViewAttacher;

class ImageTapListener implements PhotoViewAttacher.OnViewTapListener {

    final ImagePagerAdapter adapter;

    ImageTapListener(ImagePagerAdapter imagePagerAdapter) {
        this.adapter = imagePagerAdapter;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        NotificationCenter.sendNotification("IMAGE_TAP_NOTIFICATION");
    }
}
