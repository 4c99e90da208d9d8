package com.cydalin.privacymaster.appprotect;

/**
 * Lock/cover mode of apps.
 */

public enum ProtectMode {

    /**
     * Chooses which ProtectionType state and which timestamp AppInfoComparator sorts by.
     */
    LOCK, COVER

}
