/*
 * Hooks AppGuard calls on every poll with the foreground package, and to decide how a needed
 * protection proceeds.
 */
package com.cydalin.privacymaster.appprotect.monitor;

public interface AppGuardCallback {
    public void onForegroundApp(String packageName);

    public boolean isUnlockAllowed(String packageName);
}
