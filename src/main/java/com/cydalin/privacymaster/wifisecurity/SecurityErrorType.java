/*
 * Scan outcomes; NO_ERROR remains until a check records the first failure.
 */
package com.cydalin.privacymaster.wifisecurity;

public enum SecurityErrorType {
    NO_ERROR,
    DISCONNECTED_WIFI,
    DISCONNECTED_INTERNET,
    UNENCRYPTED;
}
