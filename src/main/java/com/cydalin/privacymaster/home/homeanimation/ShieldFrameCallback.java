package com.cydalin.privacymaster.home.homeanimation;

/**
 * The dispatchers shown skip null entries in the view's listener list. onFrame runs on each shield
 * animator update, with percent as the 0 to 1 fraction.
 */
public interface ShieldFrameCallback {
    /**
     * Updates the callback for each frame of the shield animation.
     * @param percent - The animated fraction of the animation.
     * @param progress - The animated value of the animation.
     * @param currentLevel - The security level currently shown
     * @param pendingLevel - The level which the shield view intends to display.
     * @param scanning - Whether a scan is running
     */
    void onFrame(float percent, float progress, int currentLevel, int pendingLevel, boolean scanning);

    /**
     * Method invoked at the beginning of an animation sequence.
     */
    void onAnimationStart();

    /**
     * Method invoked at the end of the animation sequence.
     */
    void onAnimationEnd();

    /**
     * Method invoked if the animation is cancelled.
     */
    void onAnimationCancel();
}
