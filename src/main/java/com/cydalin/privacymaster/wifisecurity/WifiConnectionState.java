/*
 * The status the floating window shows; updateState downgrades CONNECTED to UNKNOWN for networks
 * that are not recorded or not white-listed.
 */
package com.cydalin.privacymaster.wifisecurity;

public enum WifiConnectionState
{
	UNKNOWN, CONNECTED, DISCONNECTED
}
