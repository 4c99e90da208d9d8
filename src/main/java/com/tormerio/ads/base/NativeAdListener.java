package com.tormerio.ads.base;

/**
 * Each callback receives the ad, so one listener can serve several ads.
 */
public interface NativeAdListener {
    /**
     * Called when the ad has expired.
     */
    void onAdExpired(NativeAd ad);

    /**
     * 在 ad 加载失败的时候执行该回调
     */
    void onAdFailedToLoad(NativeAd ad, int errorCode, String error);

    /**
     * Called shortly before the ad expires.
     */
    void onAdWillExpire(NativeAd ad);

    /**
     * 在 ad 被点击的时候回调
     */
    void onAdClicked(NativeAd ad);

    /**
     * 在 ad 准备完毕的时候执行该回调
     *
     * @param ad 加载的广告
     */
    void onAdLoaded(NativeAd ad);
}
