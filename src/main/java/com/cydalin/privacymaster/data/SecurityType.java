/*
 * Wi-Fi security kinds that WifiModeManager reports, each holding an int code.
 */
package com.cydalin.privacymaster.data;

public enum SecurityType {
    NONE(0),
    WEP(1),
    PSK(2),
    EAP(3);

    private int v;
    private SecurityType(int v) { this.v = v; }
}
