/*
 * Orders ads for NativeAdPool.getNativeAds: higher star rating first, and among equal ratings the
 * earlier load timestamp first.
 */
package com.tormerio.nativead2;

import com.tormerio.ads.base.NativeAd;

import java.util.Comparator;

class NativeAdComparator implements Comparator<NativeAd> {

    final NativeAdPool pool;

    NativeAdComparator(NativeAdPool pool) {
        this.pool = pool;
    }

    @Override
    public int compare(NativeAd ad, NativeAd ad1) {
        if (!(ad.getStarRating() < ad1.getStarRating())) {
            if (ad.getStarRating() == ad1.getStarRating()) {
                if (ad.getLoadTimestamp() < ad1.getLoadTimestamp()) {
                    return -1;
                }
                if (ad.getLoadTimestamp() == ad1.getLoadTimestamp()) {
                    return 0;
                }
            } else {
                return -1;
            }
        }

        // Reached when ad rates lower, or rates the same but loaded later. For example, ratings
        // 3.5 against 4.0 give 1, which places ad after ad1.
        return 1;
    }

}
