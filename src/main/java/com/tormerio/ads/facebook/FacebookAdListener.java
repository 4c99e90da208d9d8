/*
 * Relays the Facebook SDK's error, loaded and clicked callbacks to the owning FacebookNativeAd,
 * which turns them into load-failed, load-succeeded and clicked notifications. The owner creates
 * one listener in its constructor, and the listener keeps a reference back to it.
 */
package com.tormerio.ads.facebook;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.tormerio.commons.utils.Logger;

/**
 * Facebook native ad load listener
 */
class FacebookAdListener implements AdListener {
    private static final String TAG = "FacebookNativeAd";

    final FacebookNativeAd owner;

    /**
     * @param nativeAd the Facebook native ad object this listener belongs to.
     */
    FacebookAdListener(FacebookNativeAd nativeAd) {
        this.owner = nativeAd;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Logger.debug(TAG, "onError(), error message = " + (adError == null ? "" : adError.getErrorMessage())
                + ", error code = " + (adError == null ? "" : adError.getErrorCode()));
        // The SDK error is turned into a local code by the owner's toErrorCode. For example, SDK
        // code 1001 is reported as 3 along with the SDK's message.
        owner.notifyLoadFailed(owner.toErrorCode(adError), adError.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Logger.debug(TAG, "onAdLoaded(), ad = " + ad);
        owner.notifyLoadSucceed();
    }

    @Override
    public void onAdClicked(Ad ad) {
        Logger.debug(TAG, "onAdClicked()");
        owner.notifyAdClicked();
    }
}
