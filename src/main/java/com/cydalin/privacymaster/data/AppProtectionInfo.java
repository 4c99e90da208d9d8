/*
 * Mutable protection record for one app, holding a state and the times lock and cover were last
 * applied. addProtection and removeProtection merge LOCK and COVER into LOCK_COVER and split it
 * back.
 */
package com.cydalin.privacymaster.data;

public class AppProtectionInfo {
    private ProtectionType state;
    private long lockTime;
    private long coverTime;

    AppProtectionInfo(ProtectionType state, long lockTime, long coverTime) {
        this.state = state;
        this.lockTime = lockTime;
        this.coverTime = coverTime;
    }

    public ProtectionType getState() {
        return state;
    }

    public long getLockTime() { return lockTime; }

    public long getCoverTime() { return coverTime; }

    public void setLockTime(long t) { lockTime = t; }

    public void setCoverTime(long t) { coverTime = t; }

    /**
     * LOCK_COVER matches any protection except NOT_PROTECT; other states match only themselves, so
     * COVER does not match LOCK_COVER.
     */
    public boolean matches(ProtectionType protection) {
        return state == protection || (ProtectionType.LOCK_COVER == state && ProtectionType.NOT_PROTECT != protection);
    }

    /**
     * For example, LOCK plus COVER gives LOCK_COVER and NOT_PROTECT plus LOCK gives LOCK; adding
     * NOT_PROTECT, or adding anything to LOCK_COVER, changes nothing.
     */
    public void addProtection(ProtectionType protection) {
        if (ProtectionType.NOT_PROTECT != protection
                && ProtectionType.LOCK_COVER != state
                && state != protection) {
            if (ProtectionType.NOT_PROTECT == state) {
                state = protection;
            } else {
                state = ProtectionType.LOCK_COVER;
            }
        }
    }

    /**
     * For example, LOCK_COVER minus COVER leaves LOCK, and removing LOCK_COVER clears every state.
     * Removing COVER from LOCK changes nothing.
     */
    public void removeProtection(ProtectionType protection) {
        if (ProtectionType.NOT_PROTECT == protection || ProtectionType.NOT_PROTECT == state) {
            // Do Nothing
        } else if (state == protection || ProtectionType.LOCK_COVER == protection) {
            state = ProtectionType.NOT_PROTECT;
        } else if (ProtectionType.LOCK_COVER == state) {
            if (ProtectionType.COVER == protection) {
                state = ProtectionType.LOCK;
            } else {
                state = ProtectionType.COVER;
            }
        }
    }
}
