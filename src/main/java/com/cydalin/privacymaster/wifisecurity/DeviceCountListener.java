/*
 * Receives the running count of devices that answered a scan ping.
 */
package com.cydalin.privacymaster.wifisecurity;

public interface DeviceCountListener {
    public void onDeviceCount(int count);
}
