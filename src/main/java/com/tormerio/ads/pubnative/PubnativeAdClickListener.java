/*
 * Forwards Pubnative ad clicks to the owning PubnativeNativeAd as notifyAdClicked; impression and
 * open-offer callbacks are ignored. The owner creates a new instance each time it starts tracking.
 */
package com.tormerio.ads.pubnative;

import android.view.View;

import net.pubnative.library.request.model.PubnativeAdModel;

class PubnativeAdClickListener implements PubnativeAdModel.Listener {
    final PubnativeNativeAd owner;

    PubnativeAdClickListener(PubnativeNativeAd nativeAd) {
        this.owner = nativeAd;
    }

    @Override
    public void onPubnativeAdModelImpression(PubnativeAdModel pubnativeAdModel, View view) {

    }

    @Override
    public void onPubnativeAdModelClick(PubnativeAdModel pubnativeAdModel, View view) {
        owner.notifyAdClicked();
    }

    @Override
    public void onPubnativeAdModelOpenOffer(PubnativeAdModel pubnativeAdModel) {

    }
}
