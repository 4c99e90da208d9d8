/*
 * Starts a pop-in scale animation on a tapped app cell's icon. AppIconAnimationListener then
 * carries out the actual lock or cover toggle when the animation ends.
 */
package com.cydalin.privacymaster.appprotect;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.cydalin.privacymaster.R;

class AppIconClickListener implements View.OnClickListener {

    final InstalledAppsActivity activity;

    AppIconClickListener(InstalledAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Every clickable cell must carry an AppCellHolder tag, or this cast throws.
        final String packageName = ((AppCellHolder) view.getTag()).packageName;
        // A cell with an empty package name is ignored, with no animation and no toggle.
        if (!TextUtils.isEmpty(packageName)) {
            View selectedView = view.findViewById(R.id.item_applock_grid_icon);
            Animation scaleAnimation = AnimationUtils.loadAnimation(activity, R.anim.pop_in_icon);
            // The whole cell view is passed so that the listener can find the lock marker inside
            // it.
            scaleAnimation.setAnimationListener(new AppIconAnimationListener(this, view, packageName));
            selectedView.startAnimation(scaleAnimation);
        }
    }
}
