/*
 * Receives true once any ping host replies, otherwise false.
 */
package com.cydalin.privacymaster.wifisecurity;

public interface InternetAccessListener {
    public void onAccessResult(boolean success);
}
