/*
 * Runs queued refresh requests for its pool on the thread whose Looper it was created with. The
 * value 100 matches the pool's MSG_REFRESH_PROCESSORS, and obj is the processor to refill, or
 * null.
 */
package com.tormerio.nativead2;

import android.os.Handler;
import android.os.Message;

class NativeAdPoolHandler extends Handler {

    final NativeAdPool pool;

    NativeAdPoolHandler(NativeAdPool pool) {
        this.pool = pool;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                pool.refreshProcessors((NativeAdProcessor) msg.obj);
                break;
            default:
                break;
        }
    }

}
