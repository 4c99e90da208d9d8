/*
 * States of the gesture pad; GestureResetRunnable restores NORMAL as the idle state.
 */
package com.cydalin.privacymaster.appprotect.lockscreen;

public enum GestureStatus {
    NORMAL,
    CORRECT,
    ERROR,
    FIRST_SET,
    CONFIRMED,
    TOO_SHORT
}
