package com.cydalin.privacymaster.utils;

public class PageManager {
    private static PageManager instance;

    /**
     * init() must run before getInstance(), which otherwise returns null; a second call replaces
     * the instance.
     */
    public static void init() {
        instance = new PageManager();
    }

    public static PageManager getInstance() {
        return instance;
    }

    private com.tormerio.b.b.b.a_2 unlockPage;
    private com.tormerio.b.b.b.a_2 wifiScanPage;

    private PageManager() {
        unlockPage = new com.tormerio.b.b.b.a_2("unlockPage", "unlockPage", com.tormerio.b.b.b.b_2.APP_POOL, new com.tormerio.b.b.b.c(false, true));
        wifiScanPage = new com.tormerio.b.b.b.a_2("wifiScanPage", "wifiScanPage", com.tormerio.b.b.b.b_2.MANUAL_POOL, new com.tormerio.b.b.b.c(true, true));
    }

    public com.tormerio.b.b.b.a_2 getUnlockPage() {
        return unlockPage;
    }

    public com.tormerio.b.b.b.a_2 getWifiScanPage() {
        return wifiScanPage;
    }
}
