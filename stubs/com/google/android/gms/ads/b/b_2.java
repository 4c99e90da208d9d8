// Stand-in for Google Mobile Ads' NativeAd.Image (the ad service is not rebuilt here): b() is the image's link.
package com.google.android.gms.ads.b;

import android.net.Uri;

public class b_2 {
    private final Uri uri;

    b_2(Uri uri) {
        this.uri = uri;
    }

    public Uri b() {
        return uri;
    }
}
