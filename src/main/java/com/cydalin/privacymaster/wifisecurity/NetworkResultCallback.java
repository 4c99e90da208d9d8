/*
 * Settles the second scan item from the internet-access check. The item changes only while it is
 * still 1000, so whichever of this callback and TimeoutRunnable runs first decides the result. It
 * then posts message 101 with the list to the scan handler after 1.5 seconds.
 */
package com.cydalin.privacymaster.wifisecurity;

import android.os.Message;

import java.util.List;

class NetworkResultCallback implements InternetAccessListener {
    final WifiSecurityScanHandler owner;
    final List items;

    NetworkResultCallback(WifiSecurityScanHandler owner, List items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void onAccessResult(boolean hasInternetAccess) {
        // Status 1000 is loading, 1001 passed, 1002 failed
        if (((ScanItem) items.get(1)).getStatus() == 1000) {
            ((ScanItem) items.get(1)).setStatus(hasInternetAccess ? 1001 : 1002);

            Message message = Message.obtain();
            message.what = 101;
            message.obj = items;
            owner.sendMessageDelayed(message, 1500);

            // A failure is recorded only when no error is set yet, so an earlier error is kept.
            if (owner.activity.scanError == SecurityErrorType.NO_ERROR && !hasInternetAccess) {
                owner.activity.scanError = SecurityErrorType.DISCONNECTED_INTERNET;
            }
        }
    }
}
