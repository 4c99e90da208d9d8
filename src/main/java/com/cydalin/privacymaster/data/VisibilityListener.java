/*
 * Callback pair notified on hide and on unhide, each given the action.
 */
package com.cydalin.privacymaster.data;

public interface VisibilityListener {
    void onHide(VisibilityAction visibilityAction);

    void onUnhide(VisibilityAction visibilityAction);
}
