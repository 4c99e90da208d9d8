/*
 * Shows and hides a single full-screen UsageAccessGuideView as a system window above other apps.
 * The view, its layout params and the WindowManager are kept in static fields. show adds a view
 * only when none is held, so repeated calls do not stack windows. Clicking the view, through
 * TipDismissListener, or calling hide stops its animations, removes it and clears the field, so
 * the next show builds a fresh view.
 */
package com.cydalin.privacymaster.utils;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.WindowManager;

import com.cydalin.privacymaster.view.UsageAccessGuideView;
import com.tormerio.app.framework.BaseApplication;
import com.tormerio.commons.utils.Logger;

public class UsageAccessTipOverlay {

    private static UsageAccessGuideView tipView;
    private static WindowManager.LayoutParams layoutParams;
    private static WindowManager windowManager;

    public static void show(Context context) {
        try {
            if (tipView == null) {
                tipView = new UsageAccessGuideView(context);
                // The layout params are built on the first show and reused afterwards.
                if (layoutParams == null) {
                    layoutParams = new WindowManager.LayoutParams();
                    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                    layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                    layoutParams.format = PixelFormat.TRANSLUCENT;
                    // A TYPE_PHONE window sits over other apps and needs the system alert window
                    // permission. If adding it fails, the exception is only logged.
                    layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                    layoutParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                }
                tipView.setLayoutParams(layoutParams);
                tipView.setOnClickListener(new TipDismissListener());
                getWindowManager().addView(tipView, layoutParams);
            }
        } catch (Exception e) {
            Logger.debug("createUsageAccessTip:" + e.getMessage());
        }
    }

    public static void hide() {
        if (tipView != null) {
            try {
                // Errors from stopping or removing the view are swallowed so that tipView is
                // cleared in every case.
                tipView.stopAnimations();
                getWindowManager().removeView(tipView);
            } catch (Exception e) {
            }

            tipView = null;
        }
    }

    private static WindowManager getWindowManager() {
        if (windowManager == null) {
            windowManager
                    = (WindowManager) BaseApplication.getContext()
                    .getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager;
    }
}
