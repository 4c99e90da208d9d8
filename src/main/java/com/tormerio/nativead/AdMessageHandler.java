/*
 * Turns the ad's two timeout messages into callbacks posted on the listener's handler: 100 becomes
 * ExpiredCallback and 101 becomes WillExpireCallback. When the ad has no callback handler, the
 * message is dropped and nothing is posted.
 */
package com.tormerio.nativead;

import android.os.Handler;
import android.os.Message;

class AdMessageHandler extends Handler {

    final BaseNativeAd owner;

    AdMessageHandler(BaseNativeAd owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                if (owner.callbackHandler != null) {
                    owner.callbackHandler.post(new ExpiredCallback(this));
                }
                break;
            case 101:
                if (owner.callbackHandler != null) {
                    owner.callbackHandler.post(new WillExpireCallback(this));
                }
                break;
        }
    }
}
