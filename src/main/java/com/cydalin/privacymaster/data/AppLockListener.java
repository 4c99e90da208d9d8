/*
 * Callback pair for when a package first gains protection or loses its last.
 */
package com.cydalin.privacymaster.data;

public interface AppLockListener {

    public void onAppLocked(String packageName);

    public void onAppUnlocked(String packageName);
}
