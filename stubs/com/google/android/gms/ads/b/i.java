// Stand-in for Google Mobile Ads' NativeAppInstallAdView (the ad service is not rebuilt here): a(ad) sets the ad;
// a icon, b call to action, c advertiser, d headline, e body register the asset views.
package com.google.android.gms.ads.b;

import android.content.Context;
import android.view.View;

public class i extends f {
    public i(Context context) {
        super(context);
    }

    public void a(g ad) {
        setNativeAd(ad);
    }

    public void a(View iconView) {
        registerAssetView(iconView);
    }

    public void b(View callToActionView) {
        registerAssetView(callToActionView);
    }

    public void c(View advertiserView) {
        registerAssetView(advertiserView);
    }

    public void d(View headlineView) {
        registerAssetView(headlineView);
    }

    public void e(View bodyView) {
        registerAssetView(bodyView);
    }
}
