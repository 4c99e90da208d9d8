package com.cydalin.privacymaster.wifisecurity;

import com.tormerio.app.a.e;
import com.tormerio.ads.base.a_2;
import com.tormerio.ads.base.g;

/**
 * Ad callback for the result screen. Only c reacts, passing "Btn_Wifi_Ads_Clicked" to e.a; every
 * other callback is left empty on purpose.
 */
class WifiSecurityResultAdListener implements g
{
    final WifiSecurityResultActivity activity;

    WifiSecurityResultAdListener(WifiSecurityResultActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void a(a_2 nativeAd)
    {
    }

    @Override
    public void b(a_2 nativeAd)
    {
    }

    @Override
    public void c(a_2 nativeAd)
    {
        e.a("Btn_Wifi_Ads_Clicked");
    }

    @Override
    public void d(a_2 nativeAd)
    {
    }

    @Override
    public void a(a_2 nativeAd, int i, String s)
    {
    }
}
