package com.cydalin.privacymaster.view;

/**
 * Called on the looper of the thread that created the view's SnapHandler.
 */
public interface SnapCallback {
    void onSelfieSaved(String path);

    void onSnapFailed();
}
