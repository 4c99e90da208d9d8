/*
 * Takes a loaded ad and stores it in the owner's contentAd. It sets adType to CONTENT before
 * notifyLoadSucceed runs, so the owner's getters and views read contentAd.
 */
package com.tormerio.ads.admob;

import com.google.android.gms.ads.b.j;
import com.google.android.gms.ads.b.k;
import com.tormerio.ads.base.AdAssetType;
import com.tormerio.commons.utils.Logger;

class AdmobContentListener implements k {
    final AdmobNativeAd owner;

    AdmobContentListener(AdmobNativeAd obj) {
        owner = obj;
    }

    @Override
    public void a(j ad) {
        Logger.log("AdmobNativeAd", "onContentAdLoaded()");
        owner.contentAd = ad;
        owner.adType = AdAssetType.CONTENT;
        owner.notifyLoadSucceed();
    }
}
