/*
 * Holds the sent and received byte totals and the wall-clock time in milliseconds from one tick.
 * The next tick subtracts them to get a speed.
 */
package com.cydalin.privacymaster.wifisecurity;

class TrafficSnapshot {
    public long txBytes;
    public long rxBytes;
    public long timestamp;
    final WifiSecurityController controller;

    public TrafficSnapshot(WifiSecurityController controller, long txSnapshot, long rxSnapshot, long timeSnapshot) {
        this.controller = controller;
        txBytes = txSnapshot;
        rxBytes = rxSnapshot;
        timestamp = timeSnapshot;
    }
}
