/*
 * Calls onAdLoaded on the listener's handler, but only if a listener is still set when it runs.
 */
package com.tormerio.nativead;

class LoadSucceedCallback implements Runnable {

    final BaseNativeAd ad;

    LoadSucceedCallback(BaseNativeAd ad) {
        this.ad = ad;
    }

    @Override
    public void run() {
        if (ad.adListener != null) {
            ad.adListener.onAdLoaded(ad);
        }
    }

}
