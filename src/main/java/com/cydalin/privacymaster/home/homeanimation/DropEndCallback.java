/*
 * Runs when the outer sheet's flash finishes after the shield's drop, and starts the shield's
 * breathing animation.
 */
package com.cydalin.privacymaster.home.homeanimation;

class DropEndCallback implements CompletionCallback {

    final ShieldDropListener owner;

    DropEndCallback(ShieldDropListener shieldDropListener) {
        this.owner = shieldDropListener;
    }

    @Override
    public void onComplete() {
        owner.shield.playBreath();
    }
}
