package com.cydalin.privacymaster.home.homeanimation;

/**
 * The flash animator calls this on each update to request a repaint.
 */
public interface RedrawCallback {
    /**
     * Method invoked when the view needs to be redrawn.
     */
    void onRedraw();
}
