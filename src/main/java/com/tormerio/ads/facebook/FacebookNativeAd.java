/*
 * Exposes a Facebook Audience Network NativeAd through the BaseNativeAd contract. The constructor
 * creates the SDK ad and attaches a FacebookAdListener, whose callbacks come back as the base
 * class's notify calls. loadAd starts a request only when the shared RequestRateLimiter allows it,
 * and the getters read fields straight from the SDK ad. hideContainer puts the AdChoices view into
 * a container, prepareView and prepareChildViews register views for interaction, and resetView
 * unregisters them.
 */
package com.tormerio.ads.facebook;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAd.Image;
import com.tormerio.commons.utils.Logger;
import com.tormerio.nativead.BaseNativeAd;
import com.tormerio.nativead.RequestRateLimiter;
import com.tormerio.ads.base.AdProvider;
import com.tormerio.ads.base.AdState;

import java.util.List;

/**
 * Native ad backed by the Facebook Audience Network SDK.
 */
public class FacebookNativeAd extends BaseNativeAd {
    private static final String TAG = "FacebookNativeAd";
    /**
     * A single SDK ad object is reused for every load; its listener is set only once, in the
     * constructor.
     */
    private NativeAd nativeAd;
    /**
     * This AdChoices view is cached between calls to hideContainer and moved from container to
     * container.
     */
    private AdChoicesView adChoicesView;

    public FacebookNativeAd(final Context context, String placementId, String testDeviceId, long fetchInterval, float trafficPercent, RequestRateLimiter limiter) {
        super(context, fetchInterval, trafficPercent, limiter);

        nativeAd = new NativeAd(context, placementId);
        nativeAd.setAdListener(new FacebookAdListener(this));

        // The test device is registered only while Logger reports debugging and the id is
        // non-empty.
        if(Logger.isDebugging()) {
         // Set test device hash id
            if(!TextUtils.isEmpty(testDeviceId)) {
                AdSettings.addTestDevice(testDeviceId);
            }
        }
    }

    @Override
    public boolean loadAd() {
        // When the limiter refuses, no request is made, the state is left unchanged and the caller
        // gets false.
        if(!requestLimiter.canFetch()) {
            return false;
        }
        // The state becomes requesting before the SDK load starts, and the request is recorded
        // with the limiter right after it is issued.
        state = AdState.AD_REQUESTING;
        nativeAd.loadAd();
        requestLimiter.recordRequest();
        return true;
    }

    @Override
    public AdProvider getProvider() {
        return AdProvider.FACEBOOK;
    }

    @Override
    public String getBody() {
        return nativeAd.getAdBody();
    }

    @Override
    public String getTitle() {
        return nativeAd.getAdTitle();
    }

    @Override
    public String getPrice() {
        // The SDK ad has no price field, so its subtitle is returned as the price.
        return nativeAd.getAdSubtitle();
    }

    @Override
    public String getImageUrl() {
        // Returns null when the SDK ad has no cover image; the icon getter below does the same.
        Image coverImage = nativeAd.getAdCoverImage();
        return coverImage == null ? null : coverImage.getUrl();
    }

    @Override
    public String getIconUrl() {
        Image icon = nativeAd.getAdIcon();
        return icon == null ? null : icon.getUrl();
    }

    @Override
    protected void hideContainer(final Context context, ViewGroup container) {
        if(container == null) {
            return;
        }

        // A view can have only one parent, so a cached view is first removed from its current
        // parent. If its parent is not a ViewGroup (for example, never attached), a fresh view is
        // created instead.
        if(adChoicesView == null) {
            adChoicesView = new AdChoicesView(context, nativeAd, true);
        } else {
            ViewParent cachedContainer = adChoicesView.getParent();
            if (cachedContainer instanceof ViewGroup) {
                ((ViewGroup) cachedContainer).removeView(adChoicesView) ;
            } else {
                adChoicesView = new AdChoicesView(context, nativeAd, true);
            }
        }
        // The container is cleared and made visible before the view is added, so the AdChoices
        // view ends up as its only child.
        container.removeAllViews();
        container.setVisibility(View.VISIBLE);
        container.addView(adChoicesView);
    }

    @Override
    public String getCallToAction(){
        return nativeAd.getAdCallToAction();
    }

    @Override
    protected void prepareView(View container) {
        // Registers the whole container for interaction.
        nativeAd.registerViewForInteraction(container);
    }

    @Override
    protected void prepareChildViews(View container, List<View> children) {
        Logger.debug(TAG, "registerViewInner(), view = " + container);

        // Only the listed child views are registered for interaction, inside the given container.
        nativeAd.registerViewForInteraction(container, children);
    }

    @Override
    public void resetView(View container) {
        nativeAd.unregisterView();
    }

    /**
     * A null error and any unlisted SDK code both map to 1. For example, SDK code 2000 maps to 6
     * and 1002 maps to 5.
     */
    int toErrorCode(AdError adError) {
        if(adError == null) {
            return 1;
        }
        // map Facebook error codes to local ad error codes
        switch (adError.getErrorCode()) {
            case 1000:
                return 2;
            case 1001:
                return 3;
            case 1002:
                return 5;
            case 2000:
                return 6;
            case 2001:
                return 7;
            default:
                return 1;
        }
    }
}
