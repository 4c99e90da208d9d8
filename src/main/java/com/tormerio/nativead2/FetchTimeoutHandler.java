/*
 * Drops a native ad from the shared pool's ads when a fetch-timeout message (what 100) arrives
 * with that ad as its object. Other message codes are ignored.
 */
package com.tormerio.nativead2;

import android.os.Handler;
import android.os.Message;

import com.tormerio.commons.utils.Logger;
import com.tormerio.ads.base.NativeAd;

class FetchTimeoutHandler extends Handler {

	final NativeAdProcessor pool;

	FetchTimeoutHandler(NativeAdProcessor pool) {
		this.pool = pool;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			// fetch timeout
			case 100:
				NativeAd nativeAd = (NativeAd) msg.obj;
				// A timeout message without an ad object does nothing.
				if (nativeAd != null) {
					Logger.debug("NativeAdProcessor", "handleMessage(), fetching timeout happen, remove native ad, vendor = " + nativeAd.getProvider());
					pool.ads.remove(nativeAd);
				}
				break;
			default:
				break;
		}
	}
}
