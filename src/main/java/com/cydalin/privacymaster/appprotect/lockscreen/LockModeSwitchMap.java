package com.cydalin.privacymaster.appprotect.lockscreen;

import com.cydalin.privacymaster.LockMode;

// Ordinal lookup table for switch statements over LockMode
class LockModeSwitchMap {
    /**
     * Indexed by LockMode ordinal; values are case numbers. Unset entries stay 0 and match no
     * case.
     */
    static final int[] $SwitchMap$com$fanfare$privacymaster$LockMode = new int[LockMode.values().length];

    static {
        // A constant missing at runtime throws NoSuchFieldError; catching it lets the rest of the
        // table load.
        try {
            $SwitchMap$com$fanfare$privacymaster$LockMode[LockMode.PIN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$fanfare$privacymaster$LockMode[LockMode.PATTERN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
