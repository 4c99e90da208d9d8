/*
 * Toggles an app's lock selection when one of its grid cells is tapped, and refreshes the confirm
 * button to match. It reads the package name from the AppItemViewHolder stored as the cell's tag.
 * It adds or removes that name in the adapter's selectedPackages list, which is the same list the
 * adapter reads when drawing lock markers. The button is disabled when nothing is selected, and
 * its title switches to the "all" text when every listed app is selected.
 */
package com.cydalin.privacymaster.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.utils.AppUtils;

class AppItemClickListener implements View.OnClickListener
{

    final RecommendedAppsAdapter adapter;
    final Animation animation;
    final LinearLayout buttonLayout;
    final TextView titleView;
    final Context context;

    AppItemClickListener(RecommendedAppsAdapter adapter, Animation animation, LinearLayout buttonLayout, TextView
        titleView, Context context)
    {
        this.adapter = adapter;
        this.animation = animation;
        this.buttonLayout = buttonLayout;
        this.titleView = titleView;
        this.context = context;
    }

    @Override
    public void onClick(View itemView)
    {
        AppItemViewHolder itemViewHolder = (AppItemViewHolder) itemView.getTag();
        String packageName = itemViewHolder.packageName;

        // Placeholder cells are bound with an empty package name by the adapter, so taps on the
        // blank cells that pad a short last row do nothing.
        if (!TextUtils.isEmpty(packageName))
        {
            itemView.findViewById(R.id.item_applock_grid_icon)
                .startAnimation(animation);
            ImageView lockMarkerView = itemView.findViewById(R.id.item_applock_grid_lock_marker_image_view);
            // The loop finds the first matching entry; if one is found, the tap means unlock and
            // the marker is hidden, otherwise the package is added and the marker shown.
            String oldSelectedName = null;
            for (String selected : adapter.selectedPackages)
            {
                if (TextUtils.equals(selected, packageName))
                {
                    oldSelectedName = selected;
                    lockMarkerView.setVisibility(View.INVISIBLE);
                    break;
                }
            }
            if (oldSelectedName != null)
            {
                adapter.selectedPackages.remove(oldSelectedName);
            }
            else
            {
                lockMarkerView.setVisibility(View.VISIBLE);
                adapter.selectedPackages.add(packageName);
            }

            // The button state follows the selection count after the toggle: zero disables it with
            // the dimmed 0.6 alpha background, and any other count enables it at full alpha.
            int lockSize = adapter.selectedPackages.size();
            if (lockSize == 0)
            {
                buttonLayout.setBackgroundResource(R.drawable.blue_btn_disable);
                buttonLayout.setAlpha(0.6f);
                buttonLayout.setEnabled(false);
            }
            else
            {
                buttonLayout.setBackgroundResource(R.drawable.blue_btn_bg);
                buttonLayout.setAlpha(1.0f);
                buttonLayout.setEnabled(true);
            }
            // The test compares counts only; for example, 12 of 12 listed apps shows the "all"
            // title, while 5 of 12 gets a title built from the count with the singular or plural
            // suffix.
            if (lockSize == adapter.appInfos.size())
            {
                titleView.setText(context.getResources().getString(R.string.button_title_all));
            }
            else
            {
                titleView.setText(AppUtils.buildButtonTitle(lockSize, R.string.button_title_suffix_app_single, R
                    .string.button_title_suffix_app_plural));
            }
        }
    }
}
