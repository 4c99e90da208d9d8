/*
 * Show and hide events; ShieldStateForwarder implements them to relay them onward.
 */
package com.cydalin.privacymaster.home.homeanimation;

public interface ShieldStateListener {
    public void onShow();

    public void onHide();
}
