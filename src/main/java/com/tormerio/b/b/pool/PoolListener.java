package com.tormerio.b.b.pool;

import com.tormerio.ads.base.NativeAd;

/**
 * Registered via PoolManager.addListener and detached with removeListener.
 */
public interface PoolListener {

    /**
     * @param errorCode error code of the failed fetch
     */
    void onError(int errorCode);

    /**
     * fetch was done.
     *
     * @param nativeAd the fetched ad.
     */
    void onAdLoaded(NativeAd nativeAd);
}
