package com.cydalin.privacymaster.view;

/**
 * Card for one ad; setAds keeps or drops it by the ad's viewed flag.
 */
class AdItem implements CardItem {

    private com.tormerio.b.a.b.a_2 ad;
    final LockCardAdapter adapter;

    public AdItem(LockCardAdapter adapter, com.tormerio.b.a.b.a_2 ad) {
        this.adapter = adapter;
        this.ad = ad;
    }

    public com.tormerio.b.a.b.a_2 getAd() {
        return ad;
    }
}
