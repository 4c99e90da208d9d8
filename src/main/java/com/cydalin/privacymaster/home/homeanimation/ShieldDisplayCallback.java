/*
 * Pair of show and hide notifications for shield display.
 */
package com.cydalin.privacymaster.home.homeanimation;

public interface ShieldDisplayCallback {
    void onShow();
    void onHide();
}
