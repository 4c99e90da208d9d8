/*
 * Receives bytes per second sent and received, about once a second.
 */
package com.cydalin.privacymaster.wifisecurity;

public interface TrafficSpeedListener {
    public void onSpeedUpdate(long txSpeed, long rxSpeed);
}
