/*
 * Handler that maps message 100 to snapToEdge and 101 to shrinkContentBar on the float window,
 * then clears its queue of both codes.
 */
package com.cydalin.privacymaster.wifisecurity;

import android.os.Handler;
import android.os.Message;

/**
 * Delayed actions for the float window: 100 snaps it to the edge and 101 shrinks the content bar.
 */
class WifiFloatWindowHandler extends Handler
{
    final WifiFloatWindow activity;

    WifiFloatWindowHandler(WifiFloatWindow activity)
    {
        // The no-argument Handler constructor binds to the calling thread's looper, so messages
        // run on that thread.
        super();
        this.activity = activity;
    }

    public void handleMessage(Message message)
    {
        switch(message.what)
        {
            case 100:
                activity.snapToEdge();
                break;

            case 101:
                activity.shrinkContentBar();
                break;

            // Other codes do nothing here but still clear pending 100 and 101 messages.
            default:
                break;
        }
        // After any message, both kinds of pending message are dropped. A queued snap is lost when
        // a shrink runs, and the other way round.
        removeMessages(100);
        removeMessages(101);
    }
}
