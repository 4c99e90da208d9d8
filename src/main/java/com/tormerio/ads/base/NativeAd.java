package com.tormerio.ads.base;

import android.content.Context;
import android.os.Handler;
import android.view.View;

/**
 * Defines the contract for a native ad from any provider. Callers load the ad, follow its AdState
 * and load timestamp, register a listener, and read its text and image assets. They also attach it
 * to views and destroy it when done.
 */
public abstract class NativeAd {

    public abstract void setAdListener(NativeAdListener adListener);

    public abstract String getImageFileUri();

    /**
     * Like the single-argument setAdListener, but this overload also receives a Handler.
     */
    public abstract void setAdListener(NativeAdListener listener, Handler handler);

    public abstract AdState getState();

    public abstract boolean loadAd();

    public abstract AdProvider getProvider();

    public abstract Object getData();


    public abstract long getLoadTimestamp();

    public abstract float getStarRating();

    public abstract void destroy();

    public abstract View createView(Context context, NativeAdViews views);

    /**
     * Takes an existing adLayout to reuse, whereas createView always returns a newly built view.
     */
    public abstract View bindView(Context context, View adLayout, NativeAdViews views);

    public abstract void setData(Object data);

    public abstract String getTitle();

    public abstract String getBody();

    public abstract String getPrice();

    public abstract String getImageUrl();

    public abstract String getIconUrl();

    public abstract String getCallToAction();
}
