/*
 * Maps the two password input styles to the int kept in preferences, and back.
 */
package com.cydalin.privacymaster;

/**
 * How the password is entered: a gesture pattern or a PIN. The value is what PasswordPrefs
 * stores under PREF_KEY_PASSWORD_STYLE (-1 there means unset).
 */
public enum InputMode {
    PATTERN(0),
    PIN(1);

    private final int value;

    InputMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Never null: an unknown value gives PATTERN, the default style.
     */
    public static InputMode fromValue(int value) {
        // Checks both constants in turn. For example, 1 gives PIN, while -1 (unset) or any other
        // value falls through to PATTERN.
        for (InputMode mode : values()) {
            if (mode.value == value) {
                return mode;
            }
        }
        return PATTERN;
    }
}
