/*
 * Runnable that, each time it runs, reads the owner's current adListener through the handler and
 * calls onAdWillExpire on it with that owner as the argument.
 */
package com.tormerio.nativead;

/**
 * Does nothing once the listener has been cleared or was never set.
 */
class WillExpireCallback implements Runnable {

    final AdMessageHandler handler;

    WillExpireCallback(AdMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        if (handler.owner.adListener != null) {
            handler.owner.adListener.onAdWillExpire(handler.owner);
        }
    }
}
