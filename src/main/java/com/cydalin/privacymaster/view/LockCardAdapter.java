package com.cydalin.privacymaster.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.utils.UsageAccessManager;
import com.tormerio.ads.base.AdFactory;
import com.tormerio.ads.base.NativeAd;
import com.tormerio.ads.base.NativeAdListener;
import com.tormerio.ads.base.NativeAdViews;
import com.tormerio.app.analytics.Analytics;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter for lock-screen cards. Index 0 is always a blank placeholder, followed by ad cards
 * and at most one usage-access permission card.
 */
public class LockCardAdapter extends PagerAdapter {

    private List<CardItem> items;
    Runnable unlockAction;
    private Context context;
    private NativeAdListener adListener = new AdEventListener(this);

    public LockCardAdapter(Context context, Runnable unlockAction) {
        this.context = context;
        this.unlockAction = unlockAction;
    }

    /**
     * Rebuilds the whole list on every call; ads must not be null. Old cards keep their order, and
     * new ads are appended after them.
     */
    public void setAds(List<NativeAd> ads) {
        List<CardItem> newItems = new ArrayList<>();
        // Position 0 is always the blank page.
        newItems.add(new PlaceholderItem(this));
        boolean isPermissionItemAdded = false;
        if (items != null && items.size() > 0) {
            for (CardItem item : items) {
                if (item instanceof AdItem) {
                    Boolean viewed = (Boolean) ((AdItem) item).getAd().getData();
                    // With no new ads, every old ad card stays, including ones already viewed.
                    if (ads.isEmpty()) {
                        newItems.add(item);
                    } else {
                        // Unviewed ads, those whose flag trackItemViewed has not yet set, are
                        // kept. Viewed ones are destroyed and dropped.
                        if (viewed == null || !viewed) {
                            newItems.add(item);
                        } else {
                            ((AdItem) item).getAd().destroy();
                        }
                    }
                }
                if (item instanceof PermissionItem) {
                    if (!UsageAccessManager.getInstance().hasUsageAccessGranted()
                            && UsageAccessManager.getInstance().isUsageAccessSettingsAvailable()) {
                        newItems.add(item);
                        isPermissionItemAdded = true;
                    }
                }
            }
        }
        for (NativeAd ad : ads) {
            ad.setAdListener(adListener);
            newItems.add(new AdItem(LockCardAdapter.this, ad));
        }
        // Adds a permission card only if none was kept and usage access is still missing but its
        // settings screen exists.
        if (!isPermissionItemAdded && !UsageAccessManager.getInstance().hasUsageAccessGranted()
                && UsageAccessManager.getInstance().isUsageAccessSettingsAvailable()) {
            newItems.add(new PermissionItem(this));
        }
        items = newItems;
        notifyDataSetChanged();
    }

    public int getAdItemCount() {
        int cnt = 0;
        if (items != null && items.size() > 0) {
            for (CardItem item : items) {
                if (item instanceof AdItem) {
                    cnt++;
                }
            }
        }

        return cnt;
    }

    /**
     * items must be set and position in range. The first view of an ad sets its flag to true, so
     * the next setAds that brings new ads drops it.
     */
    public void trackItemViewed(int position) {
        if (items.get(position) instanceof PermissionItem) {
            Analytics.logEvent("Cards_UnlockedPageAuthorize_Viewed");
        } else if (isAdItemAt(position)) {
            Boolean viewed = (Boolean) ((AdItem) items.get(position)).getAd().getData();
            if (viewed == null) {
                ((AdItem) items.get(position)).getAd().setData(Boolean.valueOf(true));
            }
            // viewed was read before the flag was set, so the first view passes false and logs the
            // FirstSee event.
            trackAdViewed(((AdItem) items.get(position)).getAd(), viewed != null ? viewed.booleanValue() : false);
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        if (items.get(position) instanceof PermissionItem) {
            view = LayoutInflater.from(context).inflate(R.layout.item_lock_screen_required_permission, null);
            view.setOnClickListener(new UnlockClickListener(this));
            container.addView(view);
        } else if (items.get(position) instanceof PlaceholderItem) {
            view = new View(context);
        } else {
            // The holder's fields are filled from the ad layout before ad.bindView builds the view that
            // is added to the pager.
            NativeAdViews viewHolder = AdFactory.getInstance().getViewHolder();

            final NativeAd ad = ((AdItem) items.get(position)).getAd();

            viewHolder.rootView = LayoutInflater.from(context).inflate(R.layout.item_lock_screen_ad, null);
            viewHolder.advertiserView = viewHolder.rootView.findViewById(R.id.ad_label);
            viewHolder.imageView = viewHolder.rootView.findViewById(R.id.ad_image);
            viewHolder.headlineView = viewHolder.rootView.findViewById(R.id.ad_title);
            viewHolder.bodyView = viewHolder.rootView.findViewById(R.id.ad_body);
            viewHolder.callToActionView = viewHolder.rootView.findViewById(R.id.ad_action);
            viewHolder.container = (ViewGroup) viewHolder.rootView.findViewById(R.id.ad_choice);

            viewHolder.adChoicesView = viewHolder.rootView;

            ((TextView) viewHolder.headlineView).setText(ad.getTitle());

            // The body view is hidden when the ad has no body text.
            if (TextUtils.isEmpty(ad.getBody())) {
                viewHolder.bodyView.setVisibility(View.GONE);
            } else {
                ((TextView) viewHolder.bodyView).setText(ad.getBody());
            }

            // The image URL is loaded when the cached image file is empty.
            if (TextUtils.isEmpty(ad.getImageFileUri())) {
                Glide.with(context).load(ad.getImageUrl()).diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .into((ImageView) viewHolder.imageView);
            } else {
                Glide.with(context).load(ad.getImageFileUri()).diskCacheStrategy(DiskCacheStrategy.RESULT).into(
                        (ImageView) viewHolder.imageView);
            }

            ((Button) viewHolder.callToActionView).setText(ad.getCallToAction());

            viewHolder.rootView.setVisibility(View.VISIBLE);

            view = ad.bindView(context, null, viewHolder);
            container.addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        view.setTag(null);
        container.removeView(view);
    }

    public boolean isAdItemAt(int position) {
        // Returns false for a null list or a position past the end; a negative position still
        // throws.
        if (items == null || position >= items.size()) {
            return false;
        }
        return items.get(position) instanceof AdItem;
    }

    /**
     * The two Ads_Viewed events fire on every view; FirstSee fires only on an ad's first view.
     */
    private void trackAdViewed(NativeAd ad, boolean viewed) {
        Analytics.logEvent("Ads_Viewed");
        Analytics.logEvent("Ads_Viewed_" + ad.getProvider());
        if (!viewed) {
            Analytics.logEvent("Ads_Viewed_FirstSee_" + ad.getProvider());
        }
    }
}
