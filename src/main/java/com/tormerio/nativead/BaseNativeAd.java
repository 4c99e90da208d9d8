/*
 * Holds the state and behaviour that each vendor's native ad subclass shares: expiry timing,
 * listener delivery, view setup and cached file URIs. The constructor schedules two delayed
 * messages on the ad's own handler, and AdMessageHandler turns them into expiry callbacks. Load,
 * failure and click notices are posted as Runnables onto callbackHandler, which setAdListener
 * sets, and each Runnable reads adListener again when it runs. createView and bindView make the
 * asset views non-clickable and hand the ad-choices view to the subclass through prepareView or
 * prepareChildViews. destroy cancels the pending timeout messages and deletes the cached files on
 * the manager's executor.
 */
package com.tormerio.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tormerio.ads.base.AdAssetType;
import com.tormerio.ads.base.AdState;
import com.tormerio.ads.base.NativeAd;
import com.tormerio.ads.base.NativeAdListener;
import com.tormerio.ads.base.NativeAdViews;
import com.tormerio.commons.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseNativeAd extends NativeAd {

    private static final String LOG_TAG = "NativeAd";

    /**
     * Null while no listener is set. The notify methods post nothing then, and both
     * setAdListener(null) and ExpiredCallback set it back to null.
     */
    protected Handler callbackHandler;
    protected NativeAdListener adListener;

    protected Context context;

    public AdAssetType adType = AdAssetType.UNKNOWN;
    protected AdState state;
    protected Object tag;
    /**
     * Lifetime in milliseconds. NativeAdManager passes the configured seconds times 1000, so 3600
     * becomes 3,600,000.
     */
    protected long liveTime;
    protected long createTime;

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that builds the ad, so
     * an ad built on a thread without a Looper throws here.
     */
    private Handler timeoutHandler = new AdMessageHandler(this);

    protected RequestRateLimiter requestLimiter;

    protected String imageFileUri;
    protected String iconFileUri;

    protected float starRating;

    public BaseNativeAd(Context context, long liveTime, float starRating, RequestRateLimiter requestLimiter) {
        this.context = context;
        this.createTime = System.currentTimeMillis();
        this.liveTime = liveTime;
        this.starRating = starRating;
        this.requestLimiter = requestLimiter;
        // 101 fires 100 seconds before the ad expires, 100 when it expires
        timeoutHandler.sendEmptyMessageDelayed(101, liveTime - 100000);
        // With a 3,600,000 ms lifetime, 101 arrives at 3,500,000 ms and 100 at 3,600,000 ms. A
        // lifetime under 100,000 ms makes the first delay negative, and Handler treats a negative
        // delay as due at once.
        timeoutHandler.sendEmptyMessageDelayed(100, liveTime);

        state = AdState.BLANK;
    }

    @Override
    public long getLoadTimestamp() {
        return createTime;
    }

    /**
     * Uses the wall clock and does not depend on the timeout messages. With a liveTime of
     * 3,600,000, an ad exactly 3,600,000 ms old is not yet expired, and it counts as expired one
     * millisecond later.
     */
    public boolean isExpired() {
        return System.currentTimeMillis() - createTime > liveTime;
    }

    @Override
    public void setAdListener(NativeAdListener listener) {
        // A null handler makes the two-argument form deliver callbacks on the main thread.
        setAdListener(listener, null);
    }

    @Override
    public void setAdListener(NativeAdListener listener, Handler handler) {
        Logger.debug(LOG_TAG, "setNativeAdListener(), listener = " + listener + ", handler = " + handler);

        // Clearing both fields means the notify methods post nothing. Runnables already posted
        // find adListener null and skip their callback.
        if (listener == null) {
            adListener = null;
            callbackHandler = null;
            return;
        }

        Logger.debug(LOG_TAG, "setNativeAdListener(), is expired = " + isExpired());
        // An expired ad reports onAdExpired at once on the calling thread and keeps no listener, so
        // no later callback reaches it.
        if (isExpired()) {
            listener.onAdExpired(this);
        } else {
            adListener = listener;
            callbackHandler = (handler == null ? new Handler(Looper.getMainLooper()) : handler);
        }
    }

    @Override
    public AdState getState() {
        return state;
    }

    public void setState(AdState state) {
        Logger.debug(LOG_TAG, "setState(), old state = " + this.state + ", new state = " + state);
        this.state = state;
    }

    @Override
    public void setData(Object data) {
        this.tag = data;
    }

    @Override
    public Object getData() {
        return tag;
    }

    public void setImageFileUri(String uri) {
        imageFileUri = uri;
    }

    public void setIconFileUri(String iconFileUri) {
        this.iconFileUri = iconFileUri;
    }

    @Override
    public String getImageFileUri() {
        return imageFileUri;
    }

    public String getIconFileUri() {
        return iconFileUri;
    }

    public AdAssetType getAdType() {
        return adType;
    }

    @Override
    public float getStarRating() {
        return starRating;
    }

    /**
     * Only adListener is cleared, so Runnables already queued on callbackHandler run but do
     * nothing. Removing both message codes stops any later expiry callback, and the file cleanup
     * runs off the caller's thread.
     */
    @Override
    public void destroy() {
        adListener = null;

        timeoutHandler.removeMessages(101);
        timeoutHandler.removeMessages(100);

        NativeAdManager.getInstance().getExecutor().execute(new CacheCleanupTask(this));
    }

    /**
     * Receives adChoicesView when it is not a ViewGroup, and a null one is passed through
     * unchanged.
     */
    protected abstract void prepareView(View view);

    /**
     * Receives adChoicesView together with its direct children, leaving out the views.container
     * child.
     */
    protected abstract void prepareChildViews(View container, List<View> clickableViews);

    /**
     * Called from unregisterAdView on adChoicesView, so that a holder bound to another ad no
     * longer reports to this one.
     */
    protected abstract void resetView(View rootView);

    /**
     * Prepares the caller's views in place without wrapping them. Every asset view is made
     * non-clickable, and adChoicesView is the only one left clickable before the subclass prepares
     * it. The method returns nativeAdViews.rootView as given.
     */
    @Override
    public View createView(Context context, NativeAdViews nativeAdViews) {
        if (nativeAdViews.headlineView != null) {
            nativeAdViews.headlineView.setClickable(false);
        }

        if (nativeAdViews.iconView != null) {
            nativeAdViews.iconView.setClickable(false);
        }

        if (nativeAdViews.imageView != null) {
            nativeAdViews.imageView.setClickable(false);
        }

        if (nativeAdViews.callToActionView != null) {
            nativeAdViews.callToActionView.setClickable(false);
        }

        if (nativeAdViews.bodyView != null) {
            nativeAdViews.bodyView.setClickable(false);
        }

        if (nativeAdViews.advertiserView != null) {
            nativeAdViews.advertiserView.setClickable(false);
        }

        if (nativeAdViews.mediaView != null) {
            nativeAdViews.mediaView.setClickable(false);
        }

        if (nativeAdViews.adChoicesView != null) {
            nativeAdViews.adChoicesView.setClickable(true);
        }

        // The container is emptied and hidden before the prepare step, so it never reaches
        // prepareChildViews.
        if (nativeAdViews.container != null) {
            hideContainer(context, nativeAdViews.container);
        }

        // Only direct children are collected. For example, an adChoicesView with three children,
        // one of them the container, yields a list of two.
        if (nativeAdViews.adChoicesView instanceof ViewGroup) {
            List<View> clickableChildViews = new ArrayList<>();
            ViewGroup adChoiceView = (ViewGroup) nativeAdViews.adChoicesView;
            for (int i = 0; i < adChoiceView.getChildCount(); i++) {
                View child = adChoiceView.getChildAt(i);
                if (nativeAdViews.container != child) {
                    clickableChildViews.add(child);
                }
            }
            prepareChildViews(nativeAdViews.adChoicesView, clickableChildViews);
        } else {
            prepareView(nativeAdViews.adChoicesView);
        }

        return nativeAdViews.rootView;
    }

    /**
     * INVISIBLE keeps the container's space in the layout, whereas GONE would collapse it.
     */
    protected void hideContainer(Context context, ViewGroup container) {
        if (container != null) {
            container.removeAllViews();
            container.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Builds, or reuses, a FrameLayout wrapper whose container2 layer holds rootView, then
     * prepares the views the same way createView does. A non-null wrapperView is returned as it
     * is, and the holder must already carry the layers from an earlier call with a null
     * wrapperView.
     */
    @Override
    public View bindView(Context context, View wrapperView, NativeAdViews nativeAdViews) {
        if (nativeAdViews.headlineView != null) {
            nativeAdViews.headlineView.setClickable(false);
        }

        if (nativeAdViews.iconView != null) {
            nativeAdViews.iconView.setClickable(false);
        }

        if (nativeAdViews.imageView != null) {
            nativeAdViews.imageView.setClickable(false);
        }

        if (nativeAdViews.callToActionView != null) {
            nativeAdViews.callToActionView.setClickable(false);
        }

        if (nativeAdViews.bodyView != null) {
            nativeAdViews.bodyView.setClickable(false);
        }

        if (nativeAdViews.advertiserView != null) {
            nativeAdViews.advertiserView.setClickable(false);
        }

        if (nativeAdViews.mediaView != null) {
            nativeAdViews.mediaView.setClickable(false);
        }

        if (nativeAdViews.adChoicesView != null) {
            nativeAdViews.adChoicesView.setClickable(true);
        }

        // nativeAdViews must be a NativeAdViewHolder, like the one getViewHolder returns, or this
        // cast throws ClassCastException.
        NativeAdViewHolder wrappedViewHolder = (NativeAdViewHolder) nativeAdViews;

        // Build the wrapper with one layer per ad view kind, sized like the original root view
        if (wrapperView == null) {
            FrameLayout rootView = new FrameLayout(context);

            wrapperView = rootView;

            // If the root view has no layout params, each layer gets WRAP_CONTENT. A root view
            // laid out at 300 by 250 gives each of the three layers 300 by 250.
            ViewGroup.LayoutParams originalParams = nativeAdViews.rootView.getLayoutParams();

            wrappedViewHolder.adView = new com.google.android.gms.ads.b.i(context);
            rootView.addView(
                wrappedViewHolder.adView,
                new FrameLayout.LayoutParams(originalParams == null ? ViewGroup.LayoutParams.WRAP_CONTENT : originalParams.width,
                    originalParams == null ? ViewGroup.LayoutParams.WRAP_CONTENT : originalParams.height));

            wrappedViewHolder.mediaView2 = new com.google.android.gms.ads.b.l(context);
            rootView.addView(
                wrappedViewHolder.mediaView2,
                new FrameLayout.LayoutParams(originalParams == null ? ViewGroup.LayoutParams.WRAP_CONTENT : originalParams.width,
                    originalParams == null ? ViewGroup.LayoutParams.WRAP_CONTENT : originalParams.height));

            wrappedViewHolder.container2 = new FrameLayout(context);
            rootView.addView(
                wrappedViewHolder.container2,
                new FrameLayout.LayoutParams(originalParams == null ? ViewGroup.LayoutParams.WRAP_CONTENT : originalParams.width,
                    originalParams == null ? ViewGroup.LayoutParams.WRAP_CONTENT : originalParams.height));

            // The tag lets a caller that recycles the wrapper get the holder back from it.
            wrapperView.setTag(nativeAdViews);
        }

        // The ad bound last to this holder resets adChoicesView before this ad prepares it.
        if (wrappedViewHolder.nativeAd != null) {
            wrappedViewHolder.nativeAd.unregisterAdView(nativeAdViews);
        }

        // Emptying container2 detaches rootView before it is added again. rootView must have
        // no other parent, or addView throws.
        wrappedViewHolder.adView.removeAllViews();
        wrappedViewHolder.mediaView2.removeAllViews();
        wrappedViewHolder.container2.removeAllViews();

        wrappedViewHolder.container2.addView(nativeAdViews.rootView);
        // Only container2 is shown. The other two layers are GONE and take no space.
        wrappedViewHolder.adView.setVisibility(View.GONE);
        wrappedViewHolder.mediaView2.setVisibility(View.GONE);
        wrappedViewHolder.container2.setVisibility(View.VISIBLE);

        // Recorded so that the next bindView on this holder can unregister this ad.
        wrappedViewHolder.nativeAd = this;

        if (nativeAdViews.container != null) {
            hideContainer(context, nativeAdViews.container);
        }

        // Same child collection as in createView.
        if (nativeAdViews.adChoicesView instanceof ViewGroup) {
            List<View> clickableChildViews = new ArrayList<>();
            ViewGroup adChoiceView = (ViewGroup) nativeAdViews.adChoicesView;
            for (int i = 0; i < adChoiceView.getChildCount(); i++) {
                View child = adChoiceView.getChildAt(i);
                if (nativeAdViews.container != child) {
                    clickableChildViews.add(child);
                }
            }
            prepareChildViews(nativeAdViews.adChoicesView, clickableChildViews);
        } else {
            prepareView(nativeAdViews.adChoicesView);
        }

        // The caller must show the wrapper, because rootView now sits inside container2.
        return wrapperView;
    }

    /**
     * A null view set is ignored.
     */
    public void unregisterAdView(NativeAdViews nativeAdViews) {
        if (nativeAdViews != null) {
            resetView(nativeAdViews.adChoicesView);
        }
    }

    /**
     * Each notify method posts only while a callback handler is set. The posted Runnable still
     * checks adListener when it runs.
     */
    public void notifyLoadSucceed() {
        Logger.debug(LOG_TAG, "onNativeAdLoadSucceed()");
        if (callbackHandler != null) {
            callbackHandler.post(new LoadSucceedCallback(this));
        }
    }

    public void notifyLoadFailed(int error, String msg) {
        Logger.debug(LOG_TAG, "onNativeAdLoadFailed(), reason = " + error + ", error message = " + msg);
        if (callbackHandler != null) {
            callbackHandler.post(new LoadFailedCallback(this, error, msg));
        }
    }

    public void notifyAdClicked() {
        if (callbackHandler != null) {
            callbackHandler.post(new AdClickedCallback(this));
        }
    }

    /**
     * Multi-line dump used in debug logs, and it reads the vendor fields through NativeAd's
     * getters.
     */
    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder()
            .append("Native ad:")
            .append("\n-----------------------------------------------")
            .append("\n vendor = " + getProvider())
            .append("\n ad type = " + adType)
            .append("\n state = " + state)
            .append("\n create date = " + createTime)
            .append("\n live time = " + liveTime)
            .append("\n title = " + getTitle())
            .append("\n subtitle = " + getPrice())
            .append("\n body = " + getBody())
            .append("\n image url = " + getImageUrl())
            .append("\n image file uri = " + getImageFileUri())
            .append("\n icon url = " + getIconUrl())
            .append("\n icon file uri = " + getIconFileUri())
            .append("\n call to action = " + getCallToAction())
            .append("\n-----------------------------------------------\n");
        return stringBuilder.toString();
    }

}
