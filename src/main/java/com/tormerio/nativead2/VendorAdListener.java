/*
 * Turns vendor ad lifecycle events into pool updates. Expiry and imminent expiry take the ad out
 * of pool.ads and request a refill only when it was actually there. Load failures go to the pool's
 * failure path, successful loads count only for ads still pooled, and clicks are ignored.
 */
package com.tormerio.nativead2;

import com.tormerio.commons.utils.Logger;
import com.tormerio.nativead.BaseNativeAd;
import com.tormerio.ads.base.AdState;
import com.tormerio.ads.base.NativeAd;
import com.tormerio.ads.base.NativeAdListener;

class VendorAdListener implements NativeAdListener {

	final NativeAdProcessor pool;

	VendorAdListener(NativeAdProcessor pool) {
		this.pool = pool;
	}

	@Override
	public void onAdExpired(NativeAd ad) {
		Logger.debug("NativeAdProcessor", "onNativeAdExpired(), vendor = " + ad.getProvider());

		BaseNativeAd nativeAd = (BaseNativeAd) ad;
		nativeAd.setState(AdState.EXPIRED);
		nativeAd.destroy();
		nativeAd.setAdListener((NativeAdListener) null);
		// An expired ad leaves the pool like the other exits, so it no longer counts against maxCount.
		if (pool.ads.remove(nativeAd)) {
			pool.adCache.requestRefresh(pool);
		}

		pool.reportExpire();
	}

	@Override
	public void onAdFailedToLoad(NativeAd ad, int errorCode, String errorMessage) {
		// Codes 2 and 3 detach the pool's listeners first, and every code still reaches
		// onRequestFailed.
		if (2 == errorCode || 3 == errorCode) {
			pool.detachListeners();
		}
		pool.onRequestFailed(ad, errorMessage);
	}

	@Override
	public void onAdWillExpire(NativeAd nativeAd) {
		BaseNativeAd ad = (BaseNativeAd) nativeAd;
		ad.setState(AdState.WILL_EXPIRE);
		boolean removed = pool.ads.remove(nativeAd);
		if (removed) {
			pool.adCache.requestRefresh(pool);
		}
		// The duplicate check runs even when the ad had already left the pool.
		pool.adCache.checkDuplicate(ad);
	}

	@Override
	public void onAdClicked(NativeAd ad) {

	}

	@Override
	public void onAdLoaded(NativeAd ad) {
		// A load for an ad no longer pooled, such as one dropped by the fetch timeout, is ignored.
		if (pool.ads.contains(ad)) {
			pool.onRequestSuccess(ad);
		}
	}
}
