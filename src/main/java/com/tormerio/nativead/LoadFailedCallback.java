/*
 * Carries the code and message from notifyLoadFailed to onAdFailedToLoad on the listener's
 * handler. A listener removed in the meantime receives nothing.
 */
package com.tormerio.nativead;

class LoadFailedCallback implements Runnable {

    final BaseNativeAd ad;
    final int errorCode;
    final String errorMessage;

    LoadFailedCallback(BaseNativeAd ad, int errorCode, String errorMessage) {
        this.ad = ad;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public void run() {
        if (ad.adListener != null) {
            ad.adListener.onAdFailedToLoad(ad, errorCode, errorMessage);
        }
    }

}
