/*
 * Timeout side of the internet check, paired with NetworkResultCallback; the status guard means
 * only the first of the two to run settles the second item. After settling it, this posts message
 * 101 with the list to the scan handler after 1.5 seconds and records a lost-internet error only
 * if none is set yet.
 */
package com.cydalin.privacymaster.wifisecurity;

import android.os.Message;

import java.util.List;

class TimeoutRunnable implements Runnable {
    final WifiSecurityScanHandler owner;
    final List items;

    TimeoutRunnable(WifiSecurityScanHandler owner, List items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void run() {
        // Still loading when the timeout fires: mark the check as failed
        if (((ScanItem) items.get(1)).getStatus() == 1000) {
            ((ScanItem) items.get(1)).setStatus(1002);

            Message message = Message.obtain();
            message.what = 101;
            message.obj = items;
            owner.sendMessageDelayed(message, 1500);

            if (owner.activity.scanError == SecurityErrorType.NO_ERROR) {
                owner.activity.scanError = SecurityErrorType.DISCONNECTED_INTERNET;
            }
        }
    }
}
