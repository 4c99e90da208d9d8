/*
 * Receives the value of a pressed PIN key: a digit, or -1 for the action key.
 */
package com.cydalin.privacymaster.appprotect.lockscreen;

public interface PinKeyListener {
    void onKeyPressed(int key);
}
