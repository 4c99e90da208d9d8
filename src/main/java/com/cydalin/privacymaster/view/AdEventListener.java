package com.cydalin.privacymaster.view;

import com.tormerio.ads.base.NativeAd;
import com.tormerio.ads.base.NativeAdListener;
import com.tormerio.app.analytics.Analytics;
import com.tormerio.commons.config.ConfigManager;

/**
 * One instance is shared by every ad in LockCardAdapter.setAds. Only onAdClicked() acts: it logs a click
 * event.
 */
class AdEventListener implements NativeAdListener {
    final LockCardAdapter adapter;

    AdEventListener(LockCardAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAdExpired(NativeAd nativeAd) {

    }

    @Override
    public void onAdWillExpire(NativeAd nativeAd) {

    }

    @Override
    public void onAdClicked(NativeAd nativeAd) {
        // The event name follows the Application/AdsWithAnimationOn config value, which defaults
        // to false.
        boolean isAdAnimationOn = ConfigManager.getBoolean(false, new String[]{"Application", "AdsWithAnimationOn"});
        Analytics.logEvent(isAdAnimationOn ? "Ads_WithAnimation_Clicked" : "Ads_WithoutAnimation_Clicked");
    }

    @Override
    public void onAdLoaded(NativeAd nativeAd) {

    }

    @Override
    public void onAdFailedToLoad(NativeAd nativeAd, int errorCode, String errorMessage) {

    }
}
