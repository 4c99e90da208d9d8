/*
 * Binds the scan checklist rows, choosing each row's icon and text colour from its ScanItem status
 * code. Recycled rows reuse the ItemViewHolder kept in the view tag. Each row keeps its running
 * animator sets in the text and icon tags, so a rebind can end them first. A loading row plays a
 * text slide-and-fade, and ItemRevealListener then starts the icon spin; both sets also go into
 * the activity's animators list.
 */
package com.cydalin.privacymaster.wifisecurity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.utils.AppUtils;

import java.util.List;

class MessageListAdapter extends BaseAdapter {
    private List<ScanItem> items;
    final WifiSecurityMainActivity activity;
    private Bitmap errorBitmap;
    private Bitmap loadingBitmap;
    private Bitmap successBitmap;

    /**
     * Decodes the three status icons once, so getView gives every row the same bitmaps.
     */
    public MessageListAdapter(WifiSecurityMainActivity activity) {
        this.activity = activity;
        loadingBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable
                .wifi_scan_loading);
        successBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable
                .wifi_scan_right);
        errorBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable
                .wifi_scan_error);
    }

    /**
     * Keeps the caller's list reference, so status changes made on its items show up the next time
     * rows are bound. It must be called before the list asks for a count, because getCount reads
     * items with no null check.
     */
    public void setItems(List<ScanItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when items move.
        return position;
    }

    @Override
    @SuppressWarnings("deprecation")
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ItemViewHolder holder;
        // A null convertView means there is no recycled row: inflate one, find its views once and
        // store the holder in the tag.
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout
                    .item_wifi_message_list, null);
            holder = new ItemViewHolder(this);
            holder.text = (TextView) view.findViewById(R.id.item_text);
            holder.icon = (ImageView) view.findViewById(R.id.item_icon);
            view.setTag(holder);
            // Screens under 1000 pixels tall get 10dp side and 5dp vertical text padding. This is
            // set only at inflation, and recycled rows keep it.
            if (activity.getResources().getDisplayMetrics().heightPixels < 1000) {
                holder.text.setPadding(AppUtils.dpToPx(10), AppUtils.dpToPx(5),
                        AppUtils.dpToPx(10), AppUtils.dpToPx(5));
            }
        } else {
            holder = (ItemViewHolder) view.getTag();
        }
        // Each known status branch first ends the row's earlier animations, because a recycled row
        // may still be spinning from a previous loading item.
        ScanItem item = items.get(position);
        // Status 1000 is loading, 1001 passed, 1002 failed
        switch (item.getStatus()) {
            case 1002:
                endAnimations(holder);
                holder.icon.setImageBitmap(errorBitmap);
                holder.text.setText(item.getMessage());
                holder.text.setTextColor(activity.getResources().getColor(R.color
                        .white_90_percent));
                break;
            case 1000:
                endAnimations(holder);
                holder.icon.setImageBitmap(loadingBitmap);
                // The icon stays hidden until the text reveal ends; ItemRevealListener then shows
                // it and starts set1.
                holder.icon.setVisibility(View.INVISIBLE);
                holder.text.setText(item.getMessage());
                holder.text.setTextColor(activity.getResources().getColor(R.color
                        .white_60_percent));
                // The spin repeats forever at one turn per second, so set1 never ends by itself
                // and stops only through endAnimations.
                ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(holder.icon, "rotation", new float[]{
                        0.0F, 360.0F});
                rotationAnimator.setInterpolator(new LinearInterpolator());
                rotationAnimator.setDuration(1000L).setRepeatCount(-1);
                ObjectAnimator iconAlphaAnimator = ObjectAnimator.ofFloat(holder.icon, "alpha", new
                        float[]{0.0F, 1.0F});
                iconAlphaAnimator.setDuration(500L);
                AnimatorSet set1 = new AnimatorSet();
                set1.playTogether(rotationAnimator, iconAlphaAnimator);
                // The tags let a later bind of this row find and end these sets.
                holder.icon.setTag(set1);
                // The text rises 40 pixels into place while fading in over 500 ms.
                ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(holder.text, "translationY", new float[]{
                        40.0F, 0.0F});
                translationAnimator.setDuration(500L);
                ObjectAnimator textAlphaAnimator = ObjectAnimator.ofFloat(holder.text, "alpha", new float[]{0.0F,
                        1.0F});
                textAlphaAnimator.setDuration(500L);
                AnimatorSet set2 = new AnimatorSet();
                set2.playTogether(translationAnimator, textAlphaAnimator);
                // set1 is not started here; it starts from ItemRevealListener once this text
                // reveal ends.
                set2.addListener(new ItemRevealListener(this, holder, set1));
                holder.text.setTag(set2);
                set2.start();
                activity.animators.add(set1);
                activity.animators.add(set2);
                break;
            case 1001:
                endAnimations(holder);
                holder.icon.setImageBitmap(successBitmap);
                holder.text.setText(item.getMessage());
                holder.text.setTextColor(activity.getResources().getColor(R.color
                        .white_90_percent));
                break;
            // Any other status leaves the recycled row's old text, icon and animations as they
            // were.
            default:
                break;
        }
        return view;
    }

    /**
     * Ends the row's text reveal, whose end starts the spin, and then the spin itself.
     */
    private void endAnimations(ItemViewHolder holder) {
        // The order matters. Ending the icon set first and the text set second would let the text
        // set's end listener start the endless spin again.
        if (holder.text.getTag() != null) {
            ((AnimatorSet) holder.text.getTag()).end();
        }
        if (holder.icon.getTag() != null) {
            ((AnimatorSet) holder.icon.getTag()).end();
        }
    }
}
