package com.cydalin.privacymaster.appprotect.lockscreen;

class GestureCell {

    public boolean selected;
    public float radius;
    public int centerX, centerY;
    public Integer sequenceNumber;

    final GestureUnlockView gestureUnlockView;

    GestureCell(GestureUnlockView gestureUnlockView) {
        this.gestureUnlockView = gestureUnlockView;
    }

    // Hit test with a touch area of 1.25 times the cell radius
    public boolean containsPoint(int x, int y) {
        // Squared distance against 1.5625 = 1.25 squared avoids a sqrt; radius 40 accepts points
        // within 50 px.
        return (double) ((x - centerX) * (x - centerX) + (y - centerY) * (y - centerY)) < 1.5625f * radius * radius;
    }
}
