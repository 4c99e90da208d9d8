package com.cydalin.privacymaster.home.homeanimation;

class ShieldStateForwarder implements ShieldStateListener {
    final BackgroundShieldView view;

    /**
     * Forwards the state change events to the registered listeners. On hide, scanning is also stopped.
     *
     * @param view
     */
    ShieldStateForwarder(BackgroundShieldView view) {
        this.view = view;
    }

    @Override
    public void onShow() {
        if (view.stateListener != null) {
            view.stateListener.onShow();
        }
    }

    @Override
    public void onHide() {
        if (view.stateListener != null) {
            view.stateListener.onHide();
        }
        // Scanning is cleared only when a scan listener is registered; with none, the flag keeps
        // its value after hide.
        if(view.scanListener != null){
            view.scanning = false;
            view.scanListener.onHide();
        }
    }
}
