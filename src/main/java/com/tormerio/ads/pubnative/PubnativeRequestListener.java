/*
 * Receives the result of the native request started by PubnativeNativeAd.loadAd and reports it
 * back to that ad.
 */
package com.tormerio.ads.pubnative;

import java.util.List;

import net.pubnative.library.request.PubnativeRequest;
import net.pubnative.library.request.model.PubnativeAdModel;

class PubnativeRequestListener implements PubnativeRequest.Listener {
    final PubnativeNativeAd owner;

    PubnativeRequestListener(PubnativeNativeAd nativeAd) {
        this.owner = nativeAd;
    }

    @Override
    public void onPubnativeRequestSuccess(PubnativeRequest request, List<PubnativeAdModel> ads) {
        // A null or empty ad list counts as a failure with code 3. Otherwise only the first ad is
        // kept, and it is stored before notifyLoadSucceed so the getters can already see it.
        if(ads == null || ads.isEmpty()) {
            owner.notifyLoadFailed(3, "ads gotten is null or empty");
        } else {
            owner.adModel = ads.get(0);
            owner.notifyLoadSucceed();
        }
    }

    @Override
    public void onPubnativeRequestFailed(PubnativeRequest request, Exception exception) {
        // Request failures are reported with code 1 and the exception's message.
        owner.notifyLoadFailed(1, exception.getMessage());
    }
}
