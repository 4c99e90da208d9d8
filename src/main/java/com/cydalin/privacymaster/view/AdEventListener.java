package com.cydalin.privacymaster.view;

/**
 * One instance is shared by every ad in LockCardAdapter.setAds. Only c() acts: it logs a click
 * event.
 */
class AdEventListener implements com.tormerio.b.a.b.g {
    final LockCardAdapter adapter;

    AdEventListener(LockCardAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void a(com.tormerio.b.a.b.a_2 nativeAd) {

    }

    @Override
    public void b(com.tormerio.b.a.b.a_2 nativeAd) {

    }

    @Override
    public void c(com.tormerio.b.a.b.a_2 nativeAd) {
        // The event name follows the Application/AdsWithAnimationOn config value, which defaults
        // to false.
        boolean isAdAnimationOn = com.tormerio.a.b.c.a(false, new String[]{"Application", "AdsWithAnimationOn"});
        com.tormerio.app.a.e.a(isAdAnimationOn ? "Ads_WithAnimation_Clicked" : "Ads_WithoutAnimation_Clicked");
    }

    @Override
    public void d(com.tormerio.b.a.b.a_2 nativeAd) {

    }

    @Override
    public void a(com.tormerio.b.a.b.a_2 nativeAd, int errorCode, String errorMessage) {

    }
}
