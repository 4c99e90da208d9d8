/*
 * Applies the result of downloading one ad's image and icon files to the shared pool. A failure
 * drops the ad and asks the cache to refill. A success stores any non-empty file paths, marks the
 * ad LIVING and reports the new available count.
 */
package com.tormerio.nativead2;

import android.text.TextUtils;

import com.tormerio.commons.utils.Logger;
import com.tormerio.nativead.BaseNativeAd;
import com.tormerio.ads.base.AdState;

class ImageDownloadCallback implements ImageDownloadListener {

	final NativeAdProcessor pool;
	final BaseNativeAd nativeAd;

	ImageDownloadCallback(NativeAdProcessor pool, BaseNativeAd nativeAd) {
		this.pool = pool;
		this.nativeAd = nativeAd;
	}

	@Override
	public void onResult(boolean isSuccess, String imageFilePath, String iconFilePath) {
		Logger.debug("NativeAdProcessor", "onImageDownloadFinished(), success = " + isSuccess + ", image file = " + imageFilePath + ", icon file = " + iconFilePath);
		if (!isSuccess) {
			boolean removed = pool.ads.remove(nativeAd);
			// The refill is requested only when the ad was still pooled, so a repeat failure for
			// an already-removed ad asks for nothing.
			if (removed) {
				pool.adCache.requestRefresh(pool);
			}
		} else {
			if (!TextUtils.isEmpty(imageFilePath)) {
				nativeAd.setImageFileUri(imageFilePath);
			}
			if (!TextUtils.isEmpty(iconFilePath)) {
				nativeAd.setIconFileUri(iconFilePath);
			}
			nativeAd.setState(AdState.LIVING);
			pool.adCache.notifyCountChanged(pool.adCache.getAvailableAdCount());
		}
	}
}
