/*
 * Adds to the view set the wrapper layers that bindView builds and the ad last bound to them.
 */
package com.tormerio.nativead;

import android.widget.FrameLayout;

import com.tormerio.ads.base.NativeAdViews;

public class NativeAdViewHolder extends NativeAdViews {

    public com.google.android.gms.ads.b.i adView;
    public com.google.android.gms.ads.b.l mediaView2;

    public FrameLayout container2;

    public BaseNativeAd nativeAd;

}
