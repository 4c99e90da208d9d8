/*
 * Deferred action that applies COVER protection to the animation holder's package and then makes
 * the given icon view visible.
 */
package com.cydalin.privacymaster.appprotect;

import android.view.View;
import android.widget.ImageView;

import com.cydalin.privacymaster.data.AppLockManager;
import com.cydalin.privacymaster.data.ProtectionType;

class CoverIconRunnable implements Runnable {
    final AppIconAnimationListener holder;
    final ImageView iconView;

    CoverIconRunnable(AppIconAnimationListener holder, ImageView iconView) {
        this.holder = holder;
        this.iconView = iconView;
    }

    @Override
    public void run() {
        // The package name is read from the holder when the runnable runs, not when it is built.
        AppLockManager.getInstance().applyProtection(ProtectionType.COVER, holder.packageName);
        iconView.setVisibility(View.VISIBLE);
    }
}
