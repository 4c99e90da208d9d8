/*
 * Handler bound to the manager's background looper. Message code 100 triggers reloadPackages, and
 * any other code is dropped.
 */
package com.cydalin.privacymaster.data;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class PackageHandler extends Handler {

    final PackageListManager manager;

    PackageHandler(PackageListManager packageListManager, Looper looper) {
        super(looper);
        this.manager = packageListManager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // refresh sends this code, and reloadPackages removes any pending copies when it
            // finishes.
            case 100:
                manager.reloadPackages();
                break;
            default:
                break;
        }
    }
}
