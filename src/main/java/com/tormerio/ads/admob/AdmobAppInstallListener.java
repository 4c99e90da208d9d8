/*
 * Takes a loaded ad from the loader and stores it in the owner's appInstallAd. It sets adType to
 * APP before calling notifyLoadSucceed, so anything that call triggers reads this ad.
 */
package com.tormerio.ads.admob;

import com.google.android.gms.ads.b.g;
import com.google.android.gms.ads.b.h;
import com.tormerio.ads.base.AdAssetType;
import com.tormerio.commons.utils.Logger;

class AdmobAppInstallListener implements h {
    final AdmobNativeAd owner;

    AdmobAppInstallListener(AdmobNativeAd obj) {
        owner = obj;
    }

    @Override
    public void a(g ad) {
        Logger.log("AdmobNativeAd", "onAppInstallAdLoaded()");
        owner.appInstallAd = ad;
        owner.adType = AdAssetType.APP;
        owner.notifyLoadSucceed();
    }
}
