/*
 * Runs through the shield's render callback after the hide animation ends and slides the shield
 * back to center.
 */
package com.cydalin.privacymaster.home.homeanimation;

class ShieldHideCompleteCallback implements CompletionCallback {
    final ShieldHideListener parent;

    ShieldHideCompleteCallback(ShieldHideListener parent) {
        this.parent = parent;
    }

    @Override
    public void onComplete() {
        parent.view.shield.slideToCenter();
    }
}
