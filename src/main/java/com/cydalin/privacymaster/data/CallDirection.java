/*
 * Direction of a call: placed by the user or received.
 */
package com.cydalin.privacymaster.data;

public enum CallDirection {
    OUTGOING,
    INCOMING
}
