/*
 * Runs on the ad's callback handler to report a click through onAdClicked, and does nothing if the
 * listener was cleared.
 */
package com.tormerio.nativead;

class AdClickedCallback implements Runnable {

    final BaseNativeAd ad;

    AdClickedCallback(BaseNativeAd ad) {
        this.ad = ad;
    }

    @Override
    public void run() {
        if (ad.adListener != null) {
            ad.adListener.onAdClicked(ad);
        }
    }
}
