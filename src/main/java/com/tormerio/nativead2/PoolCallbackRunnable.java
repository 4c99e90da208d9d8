/*
 * Carries one loaded ad and the pool's available count to a listener, so the pool can post them to
 * the listener's Handler. When run, it gives onError the count first, then onAdLoaded the ad.
 */
package com.tormerio.nativead2;

import com.tormerio.b.b.pool.PoolListener;
import com.tormerio.nativead.BaseNativeAd;

class PoolCallbackRunnable implements Runnable {

    final NativeAdPool pool;
    final PoolListener listener;
    final int count;
    final BaseNativeAd ad;

    PoolCallbackRunnable(NativeAdPool pool, PoolListener listener, int count, BaseNativeAd ad) {
        this.pool = pool;
        this.listener = listener;
        this.count = count;
        this.ad = ad;
    }

    @Override
    public void run() {
        listener.onError(count);
        listener.onAdLoaded(ad);
    }

}
