// Stand-in for Google Mobile Ads' NativeContentAdView (the ad service is not rebuilt here): a(ad) sets the ad;
// a logo, b headline, c call to action, d body, e advertiser register the asset views.
package com.google.android.gms.ads.b;

import android.content.Context;
import android.view.View;

public class l extends f {
    public l(Context context) {
        super(context);
    }

    public void a(j ad) {
        setNativeAd(ad);
    }

    public void a(View logoView) {
        registerAssetView(logoView);
    }

    public void b(View headlineView) {
        registerAssetView(headlineView);
    }

    public void c(View callToActionView) {
        registerAssetView(callToActionView);
    }

    public void d(View bodyView) {
        registerAssetView(bodyView);
    }

    public void e(View advertiserView) {
        registerAssetView(advertiserView);
    }
}
