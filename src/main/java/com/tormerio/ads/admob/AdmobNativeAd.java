/*
 * Adapts an ad loader, built once in the constructor, to the library's native-ad base class.
 * loadAd sends a request when the rate limiter allows it. One of three listener objects then
 * stores the loaded ad in appInstallAd or contentAd and sets adType, or reports a failure. The
 * content getters and both view methods branch on adType to read whichever ad object was stored,
 * so they need a successful load first. createView wraps the caller's rootView in a fresh ad view
 * on every call, while bindView builds a reusable frame once and swaps the bound ad and root view
 * on later calls.
 */
package com.tormerio.ads.admob;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.b.b_2;
import com.google.android.gms.ads.b.e;
import com.google.android.gms.ads.b.g;
import com.google.android.gms.ads.b.i;
import com.google.android.gms.ads.b.j;
import com.google.android.gms.ads.b.l;
import com.google.android.gms.ads.f;
import com.tormerio.nativead.BaseNativeAd;
import com.tormerio.nativead.NativeAdViewHolder;
import com.tormerio.nativead.RequestRateLimiter;
import com.tormerio.ads.base.AdAssetType;
import com.tormerio.ads.base.AdProvider;
import com.tormerio.ads.base.AdState;
import com.tormerio.ads.base.NativeAdViews;
import com.tormerio.commons.utils.Logger;

import java.util.List;

public class AdmobNativeAd extends BaseNativeAd {
    /**
     * Added to a request only while Logger reports debugging and the value is non-empty.
     */
    private String keyword;
    /**
     * Built once per instance and reused by every loadAd call, so all requests report to the same
     * three listeners.
     */
    private com.google.android.gms.ads.b_2 adLoader;
    /**
     * Written by AdmobAppInstallListener and read only when adType is APP.
     */
    g appInstallAd;
    /**
     * Written by AdmobContentListener and read whenever adType is not APP.
     */
    j contentAd;

    public AdmobNativeAd(Context context, String placement,
                         String keyword, long fetchIntervalSeconds, float expireCacheRatio, RequestRateLimiter rateLimiter) {
        super(context, fetchIntervalSeconds, expireCacheRatio, rateLimiter);
        this.keyword = keyword;

        com.google.android.gms.ads.b.c options1 = new e()
                .a(true)
                .b(false)
                .a(2).a();
        // Each listener holds a reference to this instance, so load results land in this object's
        // fields and notifications and in no shared state.
        adLoader = new com.google.android.gms.ads.c_2(context, placement)
                .a(new AdmobAppInstallListener(this))
                .a(new AdmobContentListener(this))
                .a(new AdmobAdListener(this))
                .a(options1)
                .a();
    }

    @Override
    public boolean loadAd() {
        // When the limiter refuses, returns false without touching state, so the caller can simply
        // try again later.
        if (requestLimiter.canFetch()) {
            state = AdState.AD_REQUESTING;
            f request = new f();
            if (Logger.isDebugging() && !TextUtils.isEmpty(keyword)) {
                request.b(keyword);
            }

            // recordRequest runs only after the request is sent, so the limiter counts dispatched
            // requests. state stays AD_REQUESTING until a listener reports back.
            adLoader.a(request.a());
            requestLimiter.recordRequest();
            return true;
        }
        return false;
    }

    @Override
    public AdProvider getProvider() {
        return AdProvider.ADMOB;
    }

    @Override
    public String getTitle() {
        // Any adType other than APP, including UNKNOWN, reads contentAd. String.valueOf turns a
        // null value into the text "null".
        return AdAssetType.APP == adType ? String.valueOf(appInstallAd.d()) : String.valueOf(contentAd.d());
    }

    @Override
    public String getBody() {
        return AdAssetType.APP == adType ? String.valueOf(appInstallAd.b()) : String.valueOf(contentAd.b());
    }

    @Override
    public String getPrice() {
        // This provider never supplies a price.
        return null;
    }

    @Override
    public String getImageUrl() {
        List<b_2> images =
                AdAssetType.APP == adType ? appInstallAd.c() : contentAd.c();

        // Returns the URI of the first image that has one, skipping null entries. For example,
        // [null, image without URI, image with URI X] yields X. With no usable image the result is
        // "", unlike getIconUrl, which returns null.
        if (null != images && !images.isEmpty()) {
            for (b_2 adImage : images) {
                if (null != adImage) {
                    Uri uri = adImage.b();
                    if (null != uri) {
                        return uri.toString();
                    }
                }
            }
        }

        return "";
    }

    @Override
    public String getIconUrl() {
        b_2 icon = AdAssetType.APP == adType ? appInstallAd.e() : contentAd.e();
        if (null != icon) {
            Uri uri = icon.b();
            if (null != uri) {
                return uri.toString();
            }
        }
        return null;
    }

    @Override
    public String getCallToAction() {
        return AdAssetType.APP == adType ? String.valueOf(appInstallAd.f()) : String.valueOf(contentAd.f());
    }

    /**
     * Left empty because this class attaches its views in createView and bindView instead.
     */
    @Override
    protected void prepareView(View rootView) {

    }

    @Override
    protected void prepareChildViews(View rootView, List<View> clickableViews) {

    }

    @Override
    protected void resetView(View rootView) {

    }

    @Override
    public View createView(Context context, NativeAdViews nativeAdViews) {
        // Every supplied asset view becomes clickable, except adChoicesView, which is explicitly
        // made non-clickable.
        if (null != nativeAdViews.headlineView) {
            nativeAdViews.headlineView.setClickable(true);
        }
        if (null != nativeAdViews.iconView) {
            nativeAdViews.iconView.setClickable(true);
        }
        if (null != nativeAdViews.imageView) {
            nativeAdViews.imageView.setClickable(true);
        }
        if (null != nativeAdViews.callToActionView) {
            nativeAdViews.callToActionView.setClickable(true);
        }
        if (null != nativeAdViews.bodyView) {
            nativeAdViews.bodyView.setClickable(true);
        }
        if (null != nativeAdViews.advertiserView) {
            nativeAdViews.advertiserView.setClickable(true);
        }
        if (null != nativeAdViews.mediaView) {
            nativeAdViews.mediaView.setClickable(true);
        }
        if (null != nativeAdViews.adChoicesView) {
            nativeAdViews.adChoicesView.setClickable(false);
        }

        // The caller must pass a NativeAdViewHolder. Any other NativeAdViews object fails this
        // cast with a ClassCastException.
        NativeAdViewHolder holder = (NativeAdViewHolder) nativeAdViews;
        com.google.android.gms.ads.b.f admobNativeAd;
        if (AdAssetType.APP == this.getAdType()) {
            // A new wrapper is created on every call, so each result is an independent view. The
            // asset views are registered on it before rootView is added as its child.
            holder.adView = new i(context);

            holder.adView.a(appInstallAd);

            holder.adView.a(nativeAdViews.iconView);
            holder.adView.d(nativeAdViews.headlineView);
            holder.adView.e(nativeAdViews.bodyView);
            holder.adView.c(nativeAdViews.advertiserView);
            holder.adView.b(nativeAdViews.callToActionView);

            // The wrapper sizes rootView from rootView's own layout params. Without params, both
            // dimensions fall back to WRAP_CONTENT.
            ViewGroup.LayoutParams lp = nativeAdViews.rootView.getLayoutParams();
            holder.adView.addView(nativeAdViews.rootView, null == lp ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.width,
                    null == lp ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height);
            holder.adView.setVisibility(View.VISIBLE);
            admobNativeAd = holder.adView;
        } else {
            holder.mediaView2 = new l(context);

            holder.mediaView2.a(contentAd);

            holder.mediaView2.a(nativeAdViews.iconView);
            holder.mediaView2.b(nativeAdViews.headlineView);
            holder.mediaView2.d(nativeAdViews.bodyView);
            holder.mediaView2.e(nativeAdViews.advertiserView);
            holder.mediaView2.c(nativeAdViews.callToActionView);

            ViewGroup.LayoutParams lp = nativeAdViews.rootView.getLayoutParams();
            holder.mediaView2.addView(nativeAdViews.rootView, null == lp ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.width,
                    null == lp ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height);
            holder.mediaView2.setVisibility(View.VISIBLE);
            admobNativeAd = holder.mediaView2;
        }

        // The optional container is passed to hideContainer only after the ad view is fully built.
        if (null != nativeAdViews.container) {
            hideContainer(context, nativeAdViews.container);
        }
        return admobNativeAd;
    }

    @Override
    public View bindView(Context context, View adLayout, NativeAdViews nativeAdViews) {
        if (null != nativeAdViews.headlineView) {
            nativeAdViews.headlineView.setClickable(true);
        }
        if (null != nativeAdViews.iconView) {
            nativeAdViews.iconView.setClickable(true);
        }
        if (null != nativeAdViews.imageView) {
            nativeAdViews.imageView.setClickable(true);
        }
        if (null != nativeAdViews.callToActionView) {
            nativeAdViews.callToActionView.setClickable(true);
        }
        if (null != nativeAdViews.bodyView) {
            nativeAdViews.bodyView.setClickable(true);
        }
        if (null != nativeAdViews.advertiserView) {
            nativeAdViews.advertiserView.setClickable(true);
        }
        if (null != nativeAdViews.mediaView) {
            nativeAdViews.mediaView.setClickable(true);
        }
        if (null != nativeAdViews.adChoicesView) {
            nativeAdViews.adChoicesView.setClickable(false);
        }

        NativeAdViewHolder holder = (NativeAdViewHolder) nativeAdViews;
        // The first bind, with no layout, builds a FrameLayout with three stacked children, all
        // sized from rootView's params. It tags the frame with nativeAdViews and returns the frame
        // as the layout.
        if (null == adLayout) {
            FrameLayout frameLayout = new FrameLayout(context);
            ViewGroup.LayoutParams lp = nativeAdViews.rootView.getLayoutParams();
            holder.adView = new i(context);
            frameLayout.addView(holder.adView, null == lp ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.width,
                    null == lp ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height);
            holder.mediaView2 = new l(context);
            frameLayout.addView(holder.mediaView2, null == lp ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.width,
                    null == lp ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height);
            holder.container2 = new FrameLayout(context);
            frameLayout.addView(holder.container2, null == lp ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.width,
                    null == lp ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height);

            adLayout = frameLayout;
            frameLayout.setTag(nativeAdViews);
        }
        // With a non-null adLayout, holder.adView, mediaView2 and container2 must already exist
        // from an earlier bind, because they are used below without null checks.
        if (null != holder.nativeAd) {
            // unregister the views of the previously bound ad
            holder.nativeAd.unregisterAdView(nativeAdViews);
        }

        // Clearing all three children detaches rootView from whichever wrapper held it before.
        // Adding a view that still has a parent throws IllegalStateException on Android.
        holder.adView.removeAllViews();
        holder.mediaView2.removeAllViews();
        holder.container2.removeAllViews();

        // Remembering this ad lets the next bind on this holder unregister it first.
        holder.nativeAd = this;
        // Only the child matching adType is left VISIBLE. The others are GONE, so the stacked
        // frame children take no space, and container2 stays GONE on both paths.
        if (AdAssetType.APP == this.getAdType()) {
            holder.adView.a(appInstallAd);

            holder.adView.a(nativeAdViews.iconView);
            holder.adView.d(nativeAdViews.headlineView);
            holder.adView.e(nativeAdViews.bodyView);
            holder.adView.c(nativeAdViews.advertiserView);
            holder.adView.b(nativeAdViews.callToActionView);

            // Unlike createView, rootView is added here without explicit width and height.
            holder.adView.addView(nativeAdViews.rootView);
            holder.adView.setVisibility(View.VISIBLE);
            holder.mediaView2.setVisibility(View.GONE);
            holder.container2.setVisibility(View.GONE);
        } else {
            holder.mediaView2.a(contentAd);

            holder.mediaView2.a(nativeAdViews.iconView);
            holder.mediaView2.b(nativeAdViews.headlineView);
            holder.mediaView2.d(nativeAdViews.bodyView);
            holder.mediaView2.e(nativeAdViews.advertiserView);
            holder.mediaView2.c(nativeAdViews.callToActionView);

            holder.mediaView2.addView(nativeAdViews.rootView);
            holder.adView.setVisibility(View.GONE);
            holder.mediaView2.setVisibility(View.VISIBLE);
            holder.container2.setVisibility(View.GONE);
        }

        if (null != nativeAdViews.container) {
            hideContainer(context, nativeAdViews.container);
        }

        return adLayout;
    }

    // Converts an AdMob error code into this library's error code
    int mapErrorCode(int admobErrorCode) {
        // Worked mapping: 0 becomes 7 and 1 becomes 8, while 2 and 3 pass through unchanged. Every
        // other value, for example 5 or -1, becomes 1.
        switch (admobErrorCode) {
            case 0:
                return 7;
            case 1:
                return 8;
            case 2:
                return 2;
            case 3:
                return 3;
            default:
                return 1;
        }
    }
}
