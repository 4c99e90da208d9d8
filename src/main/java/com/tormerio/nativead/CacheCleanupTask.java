/*
 * Deletes the image and icon files cached for an ad, running on the manager's executor after
 * destroy. Null or empty URIs are skipped. Any other URI must be an absolute file URI, since new
 * File(URI) throws IllegalArgumentException otherwise.
 */
package com.tormerio.nativead;

import android.text.TextUtils;

import java.io.File;
import java.net.URI;

class CacheCleanupTask implements Runnable {

    final BaseNativeAd ad;

    CacheCleanupTask(BaseNativeAd ad) {
        this.ad = ad;
    }

    @Override
    public void run() {
        String imageFileUri = ad.getImageFileUri();
        if (!TextUtils.isEmpty(imageFileUri)) {
            File file = new File(URI.create(imageFileUri));
            if (file.isFile() && file.exists()) {
                file.delete();
            }
        }
        String iconFileUri = ad.getIconFileUri();
        if (!TextUtils.isEmpty(iconFileUri)) {
            File file = new File(URI.create(iconFileUri));
            if (file.isFile() && file.exists()) {
                file.delete();
            }
        }
    }
}
