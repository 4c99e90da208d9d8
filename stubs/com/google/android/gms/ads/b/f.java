// Stand-in for Google Mobile Ads' NativeAdView (the ad service is not rebuilt here): a FrameLayout that shows one
// native ad; a tap on one of its registered asset views reports a click on that ad.
package com.google.android.gms.ads.b;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class f extends FrameLayout {
    private a nativeAd;

    private final OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (nativeAd != null) {
                nativeAd.click();
            }
        }
    };

    public f(Context context) {
        super(context);
    }

    void setNativeAd(a nativeAd) {
        this.nativeAd = nativeAd;
    }

    void registerAssetView(View view) {
        if (view != null) {
            view.setOnClickListener(clickListener);
        }
    }
}
