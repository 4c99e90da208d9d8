package com.cydalin.privacymaster.utils;

class RecommendCancelClickListener implements Runnable {
    final UsageAccessManager owner;

    RecommendCancelClickListener(UsageAccessManager owner1 ) {
        owner = owner1;
    }

    /**
     * Only logs an event. No callback runs and the alert count is kept.
     */
    @Override
    public void run() {
        com.tormerio.app.a.e.a("Button_Cancel_RecommendAuthorizeAlert_Clicked");
    }
}
