/*
 * Exposes a Pubnative native ad through the BaseNativeAd contract. loadAd starts a native request,
 * and its PubnativeRequestListener stores the first returned model in adModel, then reports
 * success or failure. The getters read that model and return "" until one is stored. Tracking
 * starts on a container at most once until resetView stops it, which lets a later prepare call
 * start it again.
 */
package com.tormerio.ads.pubnative;

import android.content.Context;
import android.view.View;

import com.tormerio.commons.utils.Logger;
import com.tormerio.nativead.BaseNativeAd;
import com.tormerio.nativead.RequestRateLimiter;
import com.tormerio.ads.base.AdProvider;
import com.tormerio.ads.base.AdState;

import java.util.List;

import net.pubnative.library.request.PubnativeRequest;
import net.pubnative.library.request.model.PubnativeAdModel;

public class PubnativeNativeAd extends BaseNativeAd {
    /**
     * The same request object serves every load; its app token is set once, in the constructor.
     */
    private PubnativeRequest request;
    /**
     * True from startTracking until stopTracking; it keeps a second prepare call from tracking
     * again.
     */
    private boolean trackingStarted;
    /**
     * Package-private so that PubnativeRequestListener can assign the loaded model directly.
     */
    PubnativeAdModel adModel;

    public PubnativeNativeAd(Context context, String apiToken, long fetchInterval, float trafficPercent, RequestRateLimiter limiter) {
        super(context, fetchInterval, trafficPercent, limiter);

        request = new PubnativeRequest();
        request.setParameter("app_token", apiToken);
    }

    @Override
    public boolean loadAd() {
        if(!requestLimiter.canFetch()) {
            return false;
        }
        state = AdState.AD_REQUESTING;
        // Each load gets its own listener, which points back to this ad.
        request.start(context, PubnativeRequest.Endpoint.NATIVE, new PubnativeRequestListener(this));
        requestLimiter.recordRequest();
        return true;
    }

    @Override
    public AdProvider getProvider() {
        return AdProvider.PUBNATIVE;
    }

    @Override
    public String getBody() {
        return adModel == null ? "" : adModel.getDescription();
    }

    @Override
    public String getTitle() {
        return adModel == null ? "" : adModel.getTitle();
    }

    @Override
    public String getPrice() {
        // Pubnative models supply no price here, so the price is always empty.
        return "";
    }

    @Override
    public String getImageUrl() {
        return adModel == null ? "" : adModel.getBannerUrl();
    }

    @Override
    public String getIconUrl() {
        return adModel == null ? "" : adModel.getIconUrl();
    }

    @Override
    public String getCallToAction() {
        return adModel == null ? "" : adModel.getCtaText();
    }

    @Override
    protected void prepareView(View container) {
        // Delegates with no children; prepareChildViews only uses the container in any case.
        prepareChildViews(container, null);
    }

    @Override
    protected void prepareChildViews(View container, List<View> children) {
        Logger.debug("PubnativeNativeAd", "registerViewInner(), view = " + container);

        // Once tracking has started, later calls return without tracking a different container. If
        // no model is loaded yet, nothing is tracked and the flag stays false, so a later call can
        // still start tracking.
        if(trackingStarted) {
            return;
        }
        if(adModel != null) {
            adModel.startTracking(container, new PubnativeAdClickListener(this));
            trackingStarted = true;
        }
    }

    @Override
    public void resetView(View container) {
        // Stops tracking and clears the flag only if tracking was actually started.
        if(trackingStarted && adModel != null) {
            adModel.stopTracking();
            trackingStarted = false;
        }
    }
}
