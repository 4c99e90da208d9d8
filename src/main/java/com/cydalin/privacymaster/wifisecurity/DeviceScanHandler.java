/*
 * Handler on the controller's worker thread that runs a device scan as a chain of messages.
 * START_SCAN builds the subnet host list through the controller and passes it to PING_HOST.
 * PING_HOST pings the head of the list, counts a reply, and requeues the shortened list until it
 * is empty. Each counted device is reported through a ScanCountNotifier posted to the controller's
 * speedHandler.
 */
package com.cydalin.privacymaster.wifisecurity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tormerio.commons.utils.Logger;

import java.util.List;

class DeviceScanHandler extends Handler {
    public static final int MESSAGE_START_SCAN = 102;
    public static final int MESSAGE_PING_HOST = 103;
    final WifiSecurityController controller;

    DeviceScanHandler(WifiSecurityController controller, Looper looper) {
        super(looper);
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MESSAGE_START_SCAN:
                // Drops the pending ping chain of an earlier scan, so its hosts are not counted
                // after the reset below.
                removeMessages(MESSAGE_PING_HOST);
                controller.deviceCount.set(0);
                List<String> hosts = controller.scanSubnetHosts();
                if (hosts != null) {
                    Message hostMsg = Message.obtain();
                    hostMsg.what = MESSAGE_PING_HOST;
                    hostMsg.obj = hosts;
                    sendMessage(hostMsg);
                }
                break;
            case MESSAGE_PING_HOST:
                // Pings one host per message, then requeues the rest
                List<String> hostList = (List<String>) msg.obj;
                // An empty list ends the chain without sending a further message.
                if (hostList != null && hostList.size() != 0) {
                    Logger.debug("WifiSecurityController", hostList.get(0));
                    // One packet with a one-second wait, which blocks this worker thread while
                    // ping runs.
                    if (controller.ping(hostList.get(0), 1, 1)) {
                        controller.deviceCount.getAndIncrement();
                        controller.speedHandler.post(new ScanCountNotifier(this));
                    }
                    hostList.remove(0);
                    Message nextMsg = Message.obtain();
                    nextMsg.what = MESSAGE_PING_HOST;
                    nextMsg.obj = hostList;
                    // Requeuing one host at a time lets a new START_SCAN queued meanwhile run
                    // between pings.
                    sendMessage(nextMsg);
                }
                break;
        }
    }
}
