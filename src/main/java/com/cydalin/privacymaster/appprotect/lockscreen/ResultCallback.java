/*
 * Callback receiving an integer result code together with a message string.
 */
package com.cydalin.privacymaster.appprotect.lockscreen;

public interface ResultCallback {
    void onResult(int resultCode, String message);
}
