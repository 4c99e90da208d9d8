package com.tormerio.nativead;

/**
 * Does nothing once the listener has been cleared or was never set.
 */
class ImpressionCallback implements Runnable {

    final AdMessageHandler handler;

    ImpressionCallback(AdMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        if (handler.owner.adListener != null) {
            handler.owner.adListener.onAdClicked(handler.owner);
        }
    }
}
