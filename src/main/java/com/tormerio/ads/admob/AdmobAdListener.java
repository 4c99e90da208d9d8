/*
 * Forwards callbacks from the loader built in AdmobNativeAd to its owner. A failure code is logged
 * and passed on through mapErrorCode, together with the raw code as text. b() is reported to the
 * owner as a click, and c() and d() do nothing.
 */
package com.tormerio.ads.admob;

import com.google.android.gms.ads.a_2;
import com.tormerio.commons.utils.Logger;

class AdmobAdListener extends a_2 {
    final AdmobNativeAd owner;

    AdmobAdListener(AdmobNativeAd obj) {
        super();
        owner = obj;
    }

    @Override
    public void a(int i) {
        Logger.log("AdmobNativeAd", "onAdFailedToLoad(), error code = " + i);
        owner.notifyLoadFailed(owner.mapErrorCode(i), Integer.valueOf(i).toString());
    }

    @Override
    public void b() {
        Logger.log("AdmobNativeAd", "onAdOpened()");
        owner.notifyAdClicked();
    }

    @Override
    public void c() {
    }

    @Override
    public void d() {
    }
}
