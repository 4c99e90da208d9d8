/*
 * Shows a view as a toast-like floating window near the bottom of the screen through the
 * WindowManager. show adds the view and queues a message with what 1 on the activity's handler for
 * 3000 ms later. ShareMessageHandler answers that message by calling shareDialog.hide. hide
 * removes the view passed to the last show call.
 */
package com.cydalin.privacymaster.privacyfile.privatebookmark;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.cydalin.privacymaster.utils.AppUtils;

class ShareToastHelper {

    final BookmarkShareActivity activity;
    private WindowManager.LayoutParams layoutParams;
    private WindowManager windowManager;
    private View toastView;

    public ShareToastHelper(BookmarkShareActivity activity) {
        this.activity = activity;
        this.windowManager = (WindowManager) activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        this.initLayoutParams();
    }

    private void initLayoutParams() {
        this.layoutParams = new WindowManager.LayoutParams();
        this.layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        this.layoutParams.format = PixelFormat.TRANSPARENT;
        this.layoutParams.windowAnimations = android.R.style.Animation_Toast;
        // The window type depends on the SDK level: 22 or lower uses TYPE_PHONE, and anything
        // higher uses TYPE_TOAST.
        if (Build.VERSION.SDK_INT <= 22) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        // NOT_FOCUSABLE keeps key input with the window underneath. LAYOUT_NO_LIMITS lets the
        // window extend past the screen bounds.
        this.layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        this.layoutParams.gravity = Gravity.CENTER | Gravity.BOTTOM;
        // With BOTTOM gravity, y lifts the window 64 dp above the bottom edge, converted to pixels
        // for this device.
        this.layoutParams.y = AppUtils.dpToPx(64);
    }

    public void show(View view) {
        this.toastView = view;
        this.windowManager.addView(this.toastView, layoutParams);
        Message msg = Message.obtain();
        msg.what = 1;
        // The 3000 ms delay sets how long the window stays before the hide message arrives.
        activity.handler.sendMessageDelayed(msg, 3000);
    }

    public void hide() {
        // Removes only the view stored by the last show; show must run first, or there is no view
        // to remove.
        this.windowManager.removeView(this.toastView);
    }
}
