// Stand-in for Google Mobile Ads' NativeAdOptions.Builder (the ad service is not rebuilt here): the options do not
// change what the stand-in loader delivers.
package com.google.android.gms.ads.b;

public class e {
    public e a(boolean returnUrlsForImageAssets) {
        return this;
    }

    public e b(boolean requestMultipleImages) {
        return this;
    }

    public e a(int option) {
        return this;
    }

    public c a() {
        return new c();
    }
}
