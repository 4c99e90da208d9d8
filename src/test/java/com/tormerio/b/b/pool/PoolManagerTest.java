/*
 * Tests ad pools as the app builds them, through PageManager from the settings file, and one pool
 * built from a section the test writes into the loaded config. The tests cover filling and CPM
 * order, expiry and refill across screen off and on, region and network-type filters that keep
 * sources from fetching, and AdFactory's per-provider request cap. NativeAdManager is dropped
 * before each test, so request counts from earlier tests do not hold back loads. All other work
 * runs on the main looper, which the tests idle or move on.
 */
package com.tormerio.b.b.pool;

import com.cydalin.privacymaster.TestSupport;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.cydalin.privacymaster.utils.PageManager;
import com.tormerio.ads.base.AdFactory;
import com.tormerio.ads.base.AdProvider;
import com.tormerio.ads.base.NativeAd;
import com.tormerio.commons.config.ConfigManager;
import com.tormerio.nativead.NativeAdManager;
import com.tormerio.nativead2.CountryCodeProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The ad pools as the app builds them (PageManager, from the settings file) over the stand-in ad networks.
 */
@RunWith(RobolectricTestRunner.class)
public class PoolManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The per-network request caps live in the ad manager singleton: each test starts with a new one, as a new process would. */
    @Before
    public void newAdManager() throws Exception {
        TestSupport.dropSingletons(NativeAdManager.class);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<AdProvider> providers(List<NativeAd> ads) {
        List<AdProvider> providers = new ArrayList<>();
        for (NativeAd ad : ads) {
            providers.add(ad.getProvider());
        }
        return providers;
    }

    @Test
    public void poolFromSettingsFillsAndHandsOutAdsByCpm() {
        // The unlock-page pool from PageManager needs no start() in the test; the idle below lets
        // its loads finish.
        PoolManager pool = PageManager.getInstance().getUnlockPage();
        final List<Integer> counts = new ArrayList<>();
        pool.addListener(new PoolListener() {
            @Override
            public void onError(int count) {
                counts.add(count);
            }

            @Override
            public void onAdLoaded(NativeAd nativeAd) {
            }
        });
        idle();

        // The last onError call must report 3, the same number of ads that getAds then hands out.
        assertEquals(Integer.valueOf(3), counts.get(counts.size() - 1));
        List<NativeAd> ads = pool.getAds(3);
        // getAds(3) returns one ad per source, highest CPM first; the title and image URL checks
        // tie the ads to the unlock page's own entries.
        assertEquals(Arrays.asList(AdProvider.FACEBOOK, AdProvider.ADMOB, AdProvider.PUBNATIVE), providers(ads));
        assertTrue(ads.get(0).getTitle().contains("unlock_page_facebook"));
        assertTrue(ads.get(1).getImageUrl().contains("unlock_page_admob"));
    }

    @Test
    public void expiredAdLeavesPoolAndPoolRefills() {
        PoolManager pool = PageManager.getInstance().getUnlockPage();
        idle();
        // Screen off: the pool stops listening to its ads, so the warning before expiry reaches none of them.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        // 3550 s with the pool not listening plus 100 s listening gives 3650 s, 50 s past the ads'
        // 3600 s lifetime.
        shadowOf(Looper.getMainLooper()).idleFor(3550, TimeUnit.SECONDS);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle();
        // The ads' lifetime (3600 s) ends while the pool listens again.
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.SECONDS);

        List<NativeAd> ads = pool.getAds(3);
        assertEquals(Arrays.asList(AdProvider.FACEBOOK, AdProvider.ADMOB, AdProvider.PUBNATIVE), providers(ads));
        for (NativeAd ad : ads) {
            assertTrue(ad.getState().isAvailable());
        }
    }

    /**
     * Extra settings come as key and value pairs after adType, e.g. source("X", "networkType", 1)
     * gives id1 "x_test", count 1, a cpm of 1.0 for Others and networkType 1; an odd number of
     * extras throws ArrayIndexOutOfBoundsException.
     */
    private static Map<String, Object> source(String adType, Object... settings) {
        Map<String, Object> source = new HashMap<>();
        source.put("adType", adType);
        source.put("id1", adType.toLowerCase() + "_test");
        source.put("count", 1);
        source.put("cpmInfo", Collections.singletonMap("Others", Collections.singletonMap("cpm", 1.0)));
        for (int i = 0; i < settings.length; i += 2) {
            source.put((String) settings[i], settings[i + 1]);
        }
        return source;
    }

    private void connect(int type) {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
        // Setting the shadow alone sends nothing; the broadcast is what lets the app's listeners
        // see the new active network.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Test
    public void regionFilterAndNetworkTypeKeepSourcesFromFetching() {
        String country = CountryCodeProvider.getInstance().getCountryCode();
        Map<String, Object> section = new HashMap<>();
        section.put("minimumInventory", 3);
        // The first source matches the device's own country and needs network type 2, the second
        // allows only region ZZ, and the third needs network type 1.
        section.put("adSource", Arrays.asList(
                source("FACEBOOK", "regionFilter", Arrays.asList(country), "networkType", 2),
                source("ADMOB", "regionFilter", Arrays.asList("ZZ")),
                source("PUBNATIVE", "networkType", 1)));
        // The section goes into the map that ConfigManager returns and is removed in finally, so
        // it does not stay for other tests.
        Map<String, Object> pools = ConfigManager.getMap("nativeAdsPool");
        pools.put("filterTestPage", section);
        try {
            connect(ConnectivityManager.TYPE_MOBILE);
            // A pool built directly is started before the idle, so its fetch runs within it.
            PoolManager pool = new PoolManager("filterTest", "filterTestPage", PoolType.MANUAL_POOL, new PoolOptions(false, false));
            pool.start();
            idle();
            // On mobile only the first source fetches: the second fails its region filter and the
            // third its network type.
            assertEquals(Collections.singletonList(AdProvider.FACEBOOK), providers(pool.getAds(3)));

            connect(ConnectivityManager.TYPE_WIFI);
            idle();
            // On Wi-Fi, getAds returns only the third source's ad; the first source's ad is no
            // longer handed out.
            assertEquals(Collections.singletonList(AdProvider.PUBNATIVE), providers(pool.getAds(3)));
        } finally {
            pools.remove("filterTestPage");
        }
    }

    @Test
    public void requestCapHoldsBackFifthRequestInAMinute() {
        List<Boolean> sent = new ArrayList<>();
        // Five loads for one provider in a row with no clock movement: the first four are sent,
        // and the cap holds back the fifth.
        for (int i = 0; i < 5; i++) {
            sent.add(AdFactory.getInstance().createAd(app, AdProvider.FACEBOOK, 1f, "cap_test").loadAd());
        }
        assertEquals(Arrays.asList(true, true, true, true, false), sent);
    }
}
