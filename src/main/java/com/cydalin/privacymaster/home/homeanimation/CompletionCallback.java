/*
 * Finish hook implemented by shield render callbacks and fired by FlashEndListener.
 */
package com.cydalin.privacymaster.home.homeanimation;

public interface CompletionCallback {
    void onComplete();
}
