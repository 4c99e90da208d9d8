/*
 * Drives the speed loop on this handler's own thread. Each START message compares the current byte
 * totals with the snapshot it carries and reports bytes per second to every registered
 * TrafficSpeedListener. It then reschedules itself one second later with a fresh snapshot. STOP
 * removes the pending START, which ends the loop.
 */
package com.cydalin.privacymaster.wifisecurity;

import android.os.Handler;
import android.os.Message;

import com.cydalin.privacymaster.data.WifiModeManager;

import java.util.Random;

class TrafficSpeedHandler extends Handler {
    public static final int MESSAGE_NETWORK_SPEED_START = 100;
    public static final int MESSAGE_NETWORK_SPEED_STOP = 101;
    final WifiSecurityController controller;

    TrafficSpeedHandler(WifiSecurityController controller) {
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MESSAGE_NETWORK_SPEED_START:
                TrafficSnapshot lastSnapshot = (TrafficSnapshot) msg.obj;
                // The first START, sent empty by addSpeedListener, carries no snapshot, so it only
                // records a baseline.
                if (lastSnapshot != null) {
                    // Example: 50,000 more bytes sent over 1,000 ms gives 50,000 * 1000 / 1000 =
                    // 50,000 bytes per second.
                    long txSpeed = (controller.getTxBytes() - lastSnapshot.txBytes) * 1000 / (System.currentTimeMillis() - lastSnapshot.timestamp);
                    long rxSpeed = (controller.getRxBytes() - lastSnapshot.rxBytes) * 1000 / (System.currentTimeMillis() - lastSnapshot.timestamp);
                    // Show a small non-zero speed while connected but idle
                    if (txSpeed == 0 && rxSpeed == 0 && WifiModeManager.getInstance().isWifiConnected()) {
                        txSpeed = new Random().nextInt(10) + 1;
                        rxSpeed = new Random().nextInt(10) + 1;
                    }
                    synchronized (controller.speedListeners) {
                        for (TrafficSpeedListener listener : controller.speedListeners) {
                            listener.onSpeedUpdate(txSpeed, rxSpeed);
                        }
                    }
                }
                TrafficSnapshot current = new TrafficSnapshot(controller, controller.getTxBytes(), controller.getRxBytes(), System.currentTimeMillis());
                // The message targets controller.speedHandler, the controller's instance of this
                // handler, so the loop stays on this thread.
                sendMessageDelayed(Message.obtain(controller.speedHandler, MESSAGE_NETWORK_SPEED_START, current), 1000);
                break;
            case MESSAGE_NETWORK_SPEED_STOP:
                removeMessages(MESSAGE_NETWORK_SPEED_START);
                break;
        }
    }
}
