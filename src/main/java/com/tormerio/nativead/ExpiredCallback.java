/*
 * Delivers onAdExpired on the listener's handler, then drops both listener and handler so no later
 * notice reaches it.
 */
package com.tormerio.nativead;

class ExpiredCallback implements Runnable {

    final AdMessageHandler handler;

    ExpiredCallback(AdMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        if (handler.owner.adListener != null) {
            handler.owner.adListener.onAdExpired(handler.owner);
            handler.owner.adListener = null;
            handler.owner.callbackHandler = null;
        }
    }
}
