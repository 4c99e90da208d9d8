package com.cydalin.privacymaster.utils;

class MustCancelClickListener implements Runnable {
    final UsageAccessManager owner;

    MustCancelClickListener(UsageAccessManager owner1 ) {
        owner = owner1;
    }

    /**
     * Only logs an event. No callback runs.
     */
    @Override
    public void run() {
        com.tormerio.app.a.e.a("Button_Cancel_MustAuthorizeAlert_Clicked");
    }
}
