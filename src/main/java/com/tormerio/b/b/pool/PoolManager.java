/*
 * Wraps one NativeAdPool built from the constructor arguments and forwards listener registration,
 * ad requests and start/stop to it; callers register PoolListener callbacks to hear of fetched ads
 * or error codes.
 */
package com.tormerio.b.b.pool;

import com.tormerio.ads.base.NativeAd;
import com.tormerio.nativead2.NativeAdPool;

import java.util.List;

public class PoolManager {

    private NativeAdPool pool;

    public PoolManager(String name, String identifier, PoolType poolType, PoolOptions options) {
        pool = new NativeAdPool(name, identifier, poolType, options);
    }

    public void addListener(PoolListener listener) {
        pool.addListener(listener);
    }

    public void removeListener(PoolListener listener) {
        pool.removeListener(listener);
    }

    /**
     * get ads from pool
     */
    public List<NativeAd> getAds(int amount) {
        return pool.getNativeAds(amount);
    }

    /**
     * start the underlying pool
     */
    public void start() {
        // Calls the manual start whatever PoolType the pool was built with.
        pool.startManualPool();
    }

    /**
     * stop the underlying pool
     */
    public void stop() {
        pool.stopManualPool();
    }
}
