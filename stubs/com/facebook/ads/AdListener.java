// Stand-in for the Audience Network SDK's AdListener (the ad service is not rebuilt here).
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);
}
