/*
 * Runs on speedHandler's thread and reports the count as read when it runs, which may include
 * devices found after posting.
 */
package com.cydalin.privacymaster.wifisecurity;

class ScanCountNotifier implements Runnable {
    final DeviceScanHandler handler;

    ScanCountNotifier(DeviceScanHandler handler) {
        this.handler = handler;
    }

    public void run() {
        if (handler.controller.listener != null) {
            handler.controller.listener.onDeviceCount(handler.controller.deviceCount.get());
        }
    }
}
