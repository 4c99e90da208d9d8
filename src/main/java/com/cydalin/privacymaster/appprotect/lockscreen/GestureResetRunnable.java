/*
 * Returns a GestureUnlockView to its idle state: touch point zeroed, every cell deselected,
 * selection list and path emptied, and mode set back to NORMAL.
 */
package com.cydalin.privacymaster.appprotect.lockscreen;

class GestureResetRunnable implements Runnable {

    final GestureUnlockView gestureUnlockView;

    GestureResetRunnable(GestureUnlockView gestureUnlockView) {
        this.gestureUnlockView = gestureUnlockView;
    }

    @Override
    public void run() {

        gestureUnlockView.touchX = 0;
        gestureUnlockView.touchY = 0;

        for (GestureCell cell : gestureUnlockView.cells) {
            cell.selected = false;
        }

        gestureUnlockView.selectedIds.clear();
        gestureUnlockView.path.reset();
        gestureUnlockView.displayMode = GestureStatus.NORMAL;
        // postInvalidate rather than invalidate, so the redraw request is valid even when this
        // runs off the UI thread.
        gestureUnlockView.postInvalidate();
    }
}
