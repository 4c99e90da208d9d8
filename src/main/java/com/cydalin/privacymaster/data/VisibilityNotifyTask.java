/*
 * Runs one callback on its listener, onHide for HIDE and onUnhide for any other action, and passes
 * the action along.
 */
package com.cydalin.privacymaster.data;

/**
 * Posted to a VisibilityListener's handler after MediaManager hid or unhid files.
 */
class VisibilityNotifyTask implements Runnable {
    final VisibilityListener listener;
    final VisibilityAction action;

    VisibilityNotifyTask(VisibilityListener listener, VisibilityAction action) {
        this.listener = listener;
        this.action = action;
    }

    @Override
    public void run() {
        if (action == VisibilityAction.HIDE) {
            listener.onHide(action);
        } else {
            listener.onUnhide(action);
        }
    }
}
