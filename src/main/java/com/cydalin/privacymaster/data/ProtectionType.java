/*
 * Protection state of an app, with the integer codes 0 to 3 used for storage; LOCK_COVER means
 * both lock and cover apply.
 */
package com.cydalin.privacymaster.data;

import android.util.SparseArray;

public enum ProtectionType {
    NOT_PROTECT(0),
    LOCK(1),
    COVER(2),
    LOCK_COVER(3);

    private int value;
    ProtectionType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    private static final SparseArray<ProtectionType> valueLookup;

    /**
     * Maps a stored code back to its constant through the lookup filled in the static block. An
     * unknown code such as 7 yields NOT_PROTECT rather than null.
     */
    public static ProtectionType fromValue(int value) {
        ProtectionType type = valueLookup.get(value);
        return type == null ? NOT_PROTECT : type;
    }

    static {
        valueLookup = new SparseArray<ProtectionType>();
        for (ProtectionType t : ProtectionType.values()) {
            valueLookup.put(t.getValue(), t);
        }
    }
}
