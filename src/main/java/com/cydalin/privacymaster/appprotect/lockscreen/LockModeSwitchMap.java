package com.cydalin.privacymaster.appprotect.lockscreen;

import com.cydalin.privacymaster.InputMode;

// Ordinal lookup table for switch statements over InputMode (LockMode)
class LockModeSwitchMap {
    /**
     * Indexed by InputMode ordinal; values are case numbers. Unset entries stay 0 and match no
     * case.
     */
    static final int[] $SwitchMap$com$fanfare$privacymaster$LockMode = new int[InputMode.values().length];

    static {
        // A constant missing at runtime throws NoSuchFieldError; catching it lets the rest of the
        // table load.
        try {
            $SwitchMap$com$fanfare$privacymaster$LockMode[InputMode.PIN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$fanfare$privacymaster$LockMode[InputMode.PATTERN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
