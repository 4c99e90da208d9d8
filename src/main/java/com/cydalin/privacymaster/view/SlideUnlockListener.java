package com.cydalin.privacymaster.view;

/**
 * Exactly one of these is called on each ACTION_UP.
 */
public interface SlideUnlockListener {
    void onSlideUnlocked();

    void onClicked();

    void onSlideCancelled();
}
