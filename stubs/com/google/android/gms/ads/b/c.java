// Stand-in for Google Mobile Ads' NativeAdOptions (the ad service is not rebuilt here).
package com.google.android.gms.ads.b;

public class c {
    c() {
    }
}
