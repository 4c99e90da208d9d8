/*
 * Polls for usage access on the looper of the thread that created it. Messages 100 and 102 re-post
 * themselves every two seconds, and 101 and 103, sent later by the manager, stop the matching
 * loop.
 */
package com.cydalin.privacymaster.utils;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.cydalin.privacymaster.appprotect.AdvancedProtectionActivity;

class UsageAccessHandler extends Handler {
    final UsageAccessManager manager;

    UsageAccessHandler(UsageAccessManager manager1) {
        super();
        manager = manager1;
    }

    @Override
    public void handleMessage(Message message) {
        Message newMessage;
        switch (message.what) {
            // As soon as access is seen, runs the callback and records the grant. Otherwise it
            // checks again in two seconds with the same callback until message 101 clears the
            // queue.
            case 100:
                Runnable callback = (Runnable) message.obj;
                if (manager.hasUsageAccessGranted()) {
                    callback.run();
                    manager.recordUsageAccessGranted();
                    return;
                }
                newMessage = Message.obtain();
                newMessage.what = 100;
                newMessage.obj = callback;
                sendMessageDelayed(newMessage, 2000L);
                return;
            case 101:
                removeMessages(100);
                return;
            // Keeps re-checking every two seconds while access is granted. Once access is missing,
            // it opens AdvancedProtectionActivity, records the cancel, and stops looping.
            case 102:
                if (!manager.hasUsageAccessGranted()) {
                    manager.context.startActivity(new Intent(manager.context, AdvancedProtectionActivity.class).addFlags(872415232));
                    manager.recordUsageAccessCanceled();
                    return;
                }
                sendEmptyMessageDelayed(102, 2000L);
                return;
            case 103:
                removeMessages(102);
                return;
            default:
        }
    }
}
