package com.cydalin.privacymaster.wifisecurity;

import com.tormerio.ads.base.NativeAd;
import com.tormerio.ads.base.NativeAdListener;
import com.tormerio.app.analytics.Analytics;

/**
 * Ad callback for the result screen. Only onAdClicked reacts, passing "Btn_Wifi_Ads_Clicked" to Analytics.logEvent; every
 * other callback is left empty on purpose.
 */
class WifiSecurityResultAdListener implements NativeAdListener
{
    final WifiSecurityResultActivity activity;

    WifiSecurityResultAdListener(WifiSecurityResultActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onAdExpired(NativeAd nativeAd)
    {
    }

    @Override
    public void onAdWillExpire(NativeAd nativeAd)
    {
    }

    @Override
    public void onAdClicked(NativeAd nativeAd)
    {
        Analytics.logEvent("Btn_Wifi_Ads_Clicked");
    }

    @Override
    public void onAdLoaded(NativeAd nativeAd)
    {
    }

    @Override
    public void onAdFailedToLoad(NativeAd nativeAd, int i, String s)
    {
    }
}
