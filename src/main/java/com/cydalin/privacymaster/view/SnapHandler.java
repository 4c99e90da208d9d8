package com.cydalin.privacymaster.view;

import android.os.Handler;
import android.os.Message;

import com.tormerio.commons.utils.Preferences;

import java.lang.ref.WeakReference;

/**
 * Holds the view weakly so queued messages do not keep it alive. Once the view is collected,
 * callbacks are skipped.
 */
class SnapHandler extends Handler {

    private WeakReference<SnapSurfaceView> viewRef;

    SnapHandler(SnapSurfaceView view) {
        super();
        viewRef = new WeakReference<>(view);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        SnapSurfaceView snapView = viewRef.get();
        switch (msg.what) {
            // Selfie saved; obj carries the file path
            case 100:
                if (snapView != null && snapView.callback != null) {
                    snapView.callback.onSelfieSaved((String) msg.obj);
                }
                // Set even when the view is gone or has no callback.
                Preferences.getInstance().putBoolean("PREF_KEY_HINT_INTRUDER_SELFIE", true);
                break;
            // Taking or saving the selfie failed
            case 101:
                // 101 comes from scheduleCapture when no camera opened, and from SavePhotoTask on
                // an I/O failure.
                if (snapView != null && snapView.callback != null) {
                    snapView.callback.onSnapFailed();
                }
                break;
            default:
                break;
        }
    }
}
