package com.cydalin.privacymaster.home;

/**
 * Called once albums are loaded. The call comes from the loader thread, not the main thread.
 */
public interface MediaLoadListener
{

    public void onMediaLoaded();
}
