// Stand-in for the Pubnative library's ad model (the ad service is not rebuilt here): the ad's assets; a tap on the
// tracked view reports onPubnativeAdModelClick.
package net.pubnative.library.request.model;

import android.view.View;

public class PubnativeAdModel {
    public interface Listener {
        void onPubnativeAdModelImpression(PubnativeAdModel ad, View view);

        void onPubnativeAdModelClick(PubnativeAdModel ad, View view);

        void onPubnativeAdModelOpenOffer(PubnativeAdModel ad);
    }

    private final String title;
    private final String description;
    private final String ctaText;
    private final String bannerUrl;
    private final String iconUrl;
    private View trackedView;

    public PubnativeAdModel(String title, String description, String ctaText, String bannerUrl, String iconUrl) {
        this.title = title;
        this.description = description;
        this.ctaText = ctaText;
        this.bannerUrl = bannerUrl;
        this.iconUrl = iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCtaText() {
        return ctaText;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * Only taps are reported here, so impressions and opening the offer never reach the listener,
     * unlike the Pubnative library, which also reports the tracked view's impression and opens the
     * offer on a tap.
     */
    public void startTracking(View view, final Listener listener) {
        stopTracking();
        trackedView = view;
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clicked) {
                    listener.onPubnativeAdModelClick(PubnativeAdModel.this, clicked);
                }
            });
        }
    }

    public void stopTracking() {
        if (trackedView != null) {
            trackedView.setOnClickListener(null);
            trackedView = null;
        }
    }
}
