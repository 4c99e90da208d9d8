package com.cydalin.privacymaster.home;

/**
 * Called on the main thread once albums are loaded.
 */
public interface MediaLoadListener
{

    public void onMediaLoaded();
}
