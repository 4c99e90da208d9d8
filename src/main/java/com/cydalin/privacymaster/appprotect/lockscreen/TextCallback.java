/*
 * Callback receiving a single string value.
 */
package com.cydalin.privacymaster.appprotect.lockscreen;

public interface TextCallback {
    void onText(String text);
}
