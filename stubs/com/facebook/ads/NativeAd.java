// Stand-in for the Audience Network SDK's NativeAd (the ad service is not rebuilt here). loadAd() loads one ad
// asynchronously on the calling thread's Looper: its text and image links come from the placement id. An empty
// placement id fails with code 1001 (no fill). A tap on a view registered for interaction reports onAdClicked.
package com.facebook.ads;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NativeAd implements Ad {
    private static int loadedAds;

    private final Context context;
    private final String placementId;
    private AdListener adListener;

    private String title;
    private String subtitle;
    private String body;
    private String callToAction;
    private Image coverImage;
    private Image icon;

    private final List<View> registeredViews = new ArrayList<>();
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (adListener != null) {
                adListener.onAdClicked(NativeAd.this);
            }
        }
    };

    public NativeAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Builds the ad locally from the placement id and delivers it on the calling thread's Looper,
     * or on the main Looper if that thread has none. The SDK instead requests the ad over the
     * network.
     */
    public void loadAd() {
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        new Handler(looper).post(new Runnable() {
            @Override
            public void run() {
                deliver();
            }
        });
    }

    private void deliver() {
        if (TextUtils.isEmpty(placementId)) {
            if (adListener != null) {
                adListener.onError(this, new AdError(1001, "No fill"));
            }
            return;
        }
        int serial = ++loadedAds;
        title = "Facebook " + placementId + " #" + serial;
        subtitle = "Placement " + placementId;
        body = "Stand-in Audience Network ad " + serial + " of placement " + placementId;
        callToAction = "Learn More";
        coverImage = new Image(link("ad_standin_image", serial));
        icon = new Image(link("ad_standin_icon", serial));
        if (adListener != null) {
            adListener.onAdLoaded(this);
        }
    }

    private String link(String drawable, int serial) {
        return new Uri.Builder().scheme("android.resource").authority(context.getPackageName())
                .appendPath("drawable").appendPath(drawable)
                .appendQueryParameter("network", "facebook").appendQueryParameter("placement", placementId)
                .appendQueryParameter("ad", String.valueOf(serial)).build().toString();
    }

    public String getAdTitle() {
        return title;
    }

    public String getAdSubtitle() {
        return subtitle;
    }

    public String getAdBody() {
        return body;
    }

    public String getAdCallToAction() {
        return callToAction;
    }

    public Image getAdCoverImage() {
        return coverImage;
    }

    public Image getAdIcon() {
        return icon;
    }

    public void registerViewForInteraction(View view) {
        registerViewForInteraction(view, Collections.singletonList(view));
    }

    public void registerViewForInteraction(View view, List<View> clickableViews) {
        unregisterView();
        for (View clickableView : clickableViews) {
            if (clickableView != null) {
                clickableView.setOnClickListener(clickListener);
                registeredViews.add(clickableView);
            }
        }
    }

    public void unregisterView() {
        for (View view : registeredViews) {
            view.setOnClickListener(null);
        }
        registeredViews.clear();
    }

    public static class Image {
        private final String url;

        Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
