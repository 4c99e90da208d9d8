/*
 * Creates native ads for three providers and owns each provider's request limiter and a shared
 * executor. It is a lazily created singleton whose constructor registers for config-change notices
 * and reads the frequency caps, which ConfigChangeListener reads again on each change. createAd
 * reads the expiry in seconds from config each time an ad is made, converts it to milliseconds,
 * and hands it with the provider's limiter to the ad. The executor runs background work such as
 * the cleanup task BaseNativeAd submits on destroy.
 */
package com.tormerio.nativead;

import android.content.Context;
import android.os.Build;

import com.tormerio.ads.admob.AdmobNativeAd;
import com.tormerio.ads.base.AdFactory;
import com.tormerio.ads.base.AdProvider;
import com.tormerio.ads.base.NativeAd;
import com.tormerio.ads.base.NativeAdViews;
import com.tormerio.ads.facebook.FacebookNativeAd;
import com.tormerio.ads.pubnative.PubnativeNativeAd;
import com.tormerio.commons.config.ConfigManager;
import com.tormerio.commons.notification.NotificationCenter;
import com.tormerio.commons.notification.NotificationObserver;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class NativeAdManager extends AdFactory {

    private static NativeAdManager instance;

    /**
     * Default lifetimes in seconds, used when config has no expiry entry for the provider.
     */
    private static int facebookExpireTime = 3600;
    private static int admobExpireTime = 3600;
    private static int pubnativeExpireTime = 3600;

    /**
     * Fallback caps. The limiters also start with these before config is read.
     */
    private static int facebookFrequencyCap = 4;
    private static int admobFrequencyCap = 4;
    private static int pubnativeFrequencyCap = 4;

    /**
     * Created with this manager as a field initializer, which runs before the constructor body
     * registers it.
     */
    private NotificationObserver configListener = new ConfigChangeListener(this);

    private RequestRateLimiter facebookLimiter = new RequestRateLimiter(facebookFrequencyCap, AdProvider.FACEBOOK);
    private RequestRateLimiter admobLimiter = new RequestRateLimiter(admobFrequencyCap, AdProvider.ADMOB);
    private RequestRateLimiter pubnativeLimiter = new RequestRateLimiter(pubnativeFrequencyCap, AdProvider.PUBNATIVE);
    private ThreadPoolExecutor executor;

    private NativeAdManager() {
        // Because the queue is unbounded, work queues up once five threads are busy, and the pool
        // does not grow past its core size.
        executor = new ThreadPoolExecutor(5, 10, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

        NotificationCenter.addObserver("hs.commons.config.CONFIG_CHANGED", configListener);

        // Field initializers have already built the limiters, so config values can replace their
        // starting caps here.
        applyFrequencyCap(AdProvider.ADMOB);
        applyFrequencyCap(AdProvider.FACEBOOK);
        applyFrequencyCap(AdProvider.PUBNATIVE);
    }

    /**
     * Synchronized so that concurrent first calls create only one manager.
     */
    public static synchronized NativeAdManager getInstance() {
        if (instance == null) {
            instance = new NativeAdManager();
        }
        return instance;
    }

    @Override
    public NativeAd createAd(Context context, AdProvider vendor, float starRating, String... placementIds) {
        // Without at least one placement id there is nothing to request, so no ad is made.
        if (placementIds == null || placementIds.length <= 0) {
            return null;
        }

        NativeAd ad = null;

        // Returns null below each provider's minimum SDK level (9, 14 or 10) and for any other
        // provider. The second id is optional for ADMOB and FACEBOOK, PUBNATIVE uses only the
        // first, and any further ids are ignored.
        switch (vendor) {
            case ADMOB:
                if (Build.VERSION.SDK_INT >= 9) {
                    // The expiry in seconds becomes milliseconds here, so 3600 gives 3,600,000.
                    ad = new AdmobNativeAd(context,
                        placementIds[0],
                        placementIds.length > 1 ? placementIds[1] : null,
                        getExpireTime(vendor) * 1000,
                        starRating,
                        admobLimiter);
                }
                break;
            case FACEBOOK:
                if (Build.VERSION.SDK_INT >= 14) {
                    ad = new FacebookNativeAd(context,
                        placementIds[0],
                        placementIds.length > 1 ? placementIds[1] : null,
                        getExpireTime(vendor) * 1000,
                        starRating,
                        facebookLimiter);
                }
                break;
            case PUBNATIVE:
                if (Build.VERSION.SDK_INT >= 10) {
                    ad = new PubnativeNativeAd(context,
                        placementIds[0],
                        getExpireTime(vendor) * 1000,
                        starRating,
                        pubnativeLimiter);
                }
                break;
        }
        return ad;
    }

    private int getExpireTime(AdProvider vendor) {
        // Tries three spellings of the provider key, treating a negative value as absent. For
        // ADMOB the keys are "admob", then "Admob", then "ADMOB", and only the last lookup falls
        // back to the default.
        int expireTime = ConfigManager.getInteger(-1, new String[]{"nativeAdsBase", "expireTime", vendor.name().toLowerCase()});
        if (expireTime < 0) {
            expireTime = ConfigManager.getInteger(-1, new String[]{"nativeAdsBase", "expireTime",
                vendor.name().substring(0, 1).toUpperCase() + vendor.name().substring(1).toLowerCase()});
            if (expireTime < 0) {
                expireTime = ConfigManager.getInteger(getDefaultExpireTime(vendor),
                    new String[]{"nativeAdsBase", "expireTime", vendor.name().toUpperCase()});
            }
        }
        return expireTime;
    }

    private int getDefaultExpireTime(AdProvider vendor) {
        int expireTime = 3600;
        switch (vendor) {
            case ADMOB:
                expireTime = admobExpireTime;
                break;
            case FACEBOOK:
                expireTime = facebookExpireTime;
                break;
            case PUBNATIVE:
                expireTime = pubnativeExpireTime;
                break;
        }
        return expireTime;
    }

    final void applyFrequencyCap(AdProvider vendor) {
        int maxRequests = ConfigManager.getInteger(-1, new String[]{"nativeAdsBase", "frequencyCap", vendor.name().toLowerCase()});
        if (maxRequests < 0) {
            maxRequests = ConfigManager.getInteger(-1, new String[]{"nativeAdsBase", "frequencyCap",
                vendor.name().substring(0, 1).toUpperCase() + vendor.name().substring(1).toLowerCase()});
            if (maxRequests < 0) {
                maxRequests = ConfigManager.getInteger(getDefaultFrequencyCap(vendor),
                    new String[]{"nativeAdsBase", "frequencyCap", vendor.name().toUpperCase()});
            }
        }
        // A non-positive cap from config is replaced by the default, so a configured 0 becomes 4.
        if (maxRequests <= 0) {
            maxRequests = getDefaultFrequencyCap(vendor);
        }

        // A provider with no case here leaves every limiter unchanged.
        switch (vendor) {
            case ADMOB:
                admobLimiter.setMaxRequests(maxRequests);
                break;
            case FACEBOOK:
                facebookLimiter.setMaxRequests(maxRequests);
                break;
            case PUBNATIVE:
                pubnativeLimiter.setMaxRequests(maxRequests);
                break;
        }
    }

    private int getDefaultFrequencyCap(AdProvider vendor) {
        int maxRequests = 4;
        switch (vendor) {
            case ADMOB:
                maxRequests = admobFrequencyCap;
                break;
            case FACEBOOK:
                maxRequests = facebookFrequencyCap;
                break;
            case PUBNATIVE:
                maxRequests = pubnativeFrequencyCap;
                break;
        }
        return maxRequests;
    }

    @Override
    public NativeAdViews getViewHolder() {
        // Returns the holder type that bindView casts to.
        return new NativeAdViewHolder();
    }

    public ThreadPoolExecutor getExecutor() {
        return executor;
    }
}
