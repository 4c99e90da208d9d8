/*
 * Maps each GestureStatus ordinal to a fixed case number for switch statements, so a switch keeps
 * matching the right constant even if the enum's constants are reordered.
 */
package com.cydalin.privacymaster.appprotect.lockscreen;

// Ordinal lookup table for switch statements over GestureStatus
class GestureStatusSwitchMap {
    /**
     * Indexed by ordinal, and entries left unset stay 0 and match no case. For example, FIRST_SET
     * has ordinal 3, so entry 3 holds 1.
     */
    static final int[] $SwitchMap$com$fanfare$privacymaster$appprotect$lockscreen$GestureStatus = new int[GestureStatus.values().length];

    static {
        // Each assignment sits in its own try, so a constant missing at run time
        // (NoSuchFieldError) skips only its own entry and the rest are still filled.
        try {
            $SwitchMap$com$fanfare$privacymaster$appprotect$lockscreen$GestureStatus[GestureStatus.FIRST_SET.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$fanfare$privacymaster$appprotect$lockscreen$GestureStatus[GestureStatus.ERROR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$fanfare$privacymaster$appprotect$lockscreen$GestureStatus[GestureStatus.CONFIRMED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$fanfare$privacymaster$appprotect$lockscreen$GestureStatus[GestureStatus.CORRECT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$fanfare$privacymaster$appprotect$lockscreen$GestureStatus[GestureStatus.TOO_SHORT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$fanfare$privacymaster$appprotect$lockscreen$GestureStatus[GestureStatus.NORMAL.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
    }
}
