package com.tormerio.ads.base;

/**
 * Each callback receives the ad, so one listener can serve several ads.
 */
public interface NativeAdListener {
    /**
     * 在 ad 准备完毕的时候执行该回调
     *
     * @param ad 加载的广告
     */
    void onAdLoaded(NativeAd ad);

    /**
     * 在 ad 加载失败的时候执行该回调
     */
    void onAdFailedToLoad(NativeAd ad, int errorCode, String error);

    /**
     * 在 ad 被点击的时候回调
     */
    void onAdClicked(NativeAd ad);

    /**
     * 在 ad 被展示的时候回调
     */
    void onAdImpression(NativeAd ad);

    void onAdClosed(NativeAd ad);
}
