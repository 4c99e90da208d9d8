/*
 * Singleton holding one PoolManager per page, for unlock and Wi-Fi scan. init must run before
 * getInstance, which returns null until then.
 */
package com.cydalin.privacymaster.utils;

import com.tormerio.b.b.pool.PoolManager;
import com.tormerio.b.b.pool.PoolOptions;
import com.tormerio.b.b.pool.PoolType;

public class PageManager {
    private static PageManager instance;

    public static void init() {
        // Calling init again replaces the instance and its pools.
        instance = new PageManager();
    }

    public static PageManager getInstance() {
        return instance;
    }

    private PoolManager unlockPage;
    private PoolManager wifiScanPage;

    private PageManager() {
        unlockPage = new PoolManager("unlockPage", "unlockPage", PoolType.APP_POOL, new PoolOptions(false, true));
        wifiScanPage = new PoolManager("wifiScanPage", "wifiScanPage", PoolType.MANUAL_POOL, new PoolOptions(true, true));
    }

    public PoolManager getUnlockPage() {
        return unlockPage;
    }

    public PoolManager getWifiScanPage() {
        return wifiScanPage;
    }
}
