package com.cydalin.privacymaster.view;

import com.tormerio.ads.base.NativeAd;

/**
 * Card for one ad; setAds keeps or drops it by the ad's viewed flag.
 */
class AdItem implements CardItem {

    private NativeAd ad;
    final LockCardAdapter adapter;

    public AdItem(LockCardAdapter adapter, NativeAd ad) {
        this.adapter = adapter;
        this.ad = ad;
    }

    public NativeAd getAd() {
        return ad;
    }
}
