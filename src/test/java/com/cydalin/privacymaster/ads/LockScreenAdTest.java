/*
 * Robolectric test that takes two ads from the unlock page pool, binds them into LockCardAdapter
 * cards, checks each card's title and taps its action view. Taps are counted from log lines under
 * the Analytics tag, so the result depends on each click writing its event to ShadowLog once the
 * main looper has idled.
 */
package com.cydalin.privacymaster.ads;

import com.cydalin.privacymaster.TestSupport;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.utils.PageManager;
import com.cydalin.privacymaster.view.LockCardAdapter;
import com.tormerio.ads.base.NativeAd;
import com.tormerio.nativead.NativeAdManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/**
 * The lock screen's ad cards (LockCardAdapter) over ads of the unlock page pool from the stand-in ad networks.
 */
@RunWith(RobolectricTestRunner.class)
public class LockScreenAdTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The per-network request caps live in the ad manager singleton: each test starts with a new one, as a new process would. */
    @Before
    public void newAdManager() throws Exception {
        TestSupport.dropSingletons(NativeAdManager.class);
    }

    /**
     * Only exact message matches count, so each tap must log exactly one
     * Ads_WithoutAnimation_Clicked line to reach the expected total.
     */
    private static int loggedClicks() {
        int clicks = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            if (item.msg.equals("Ads_WithoutAnimation_Clicked")) {
                clicks++;
            }
        }
        return clicks;
    }

    @Test
    public void adBindsIntoCardAndTapIsLoggedAsClick() {
        // Runs work already posted to the main looper before the pool is read.
        shadowOf(Looper.getMainLooper()).idle();
        // At least two ads must come back, or ads.get(1) below throws.
        List<NativeAd> ads = PageManager.getInstance().getUnlockPage().getAds(2);
        LockCardAdapter adapter = new LockCardAdapter(app, null);
        adapter.setAds(ads);
        FrameLayout pager = new FrameLayout(app);

        // Page 0 is the blank page; the Facebook and the AdMob stand-in ads follow.
        for (int page = 1; page <= 2; page++) {
            // The card is instantiated straight on a bare FrameLayout; page n shows ads.get(n -
            // 1), which is what the title check compares against.
            View card = (View) adapter.instantiateItem(pager, page);
            assertEquals(ads.get(page - 1).getTitle(), ((TextView) card.findViewById(R.id.ad_title)).getText().toString());
            card.findViewById(R.id.ad_action).performClick();
        }
        // Click handling may post to the main looper, so it is idled before the log is counted.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, loggedClicks());
    }
}
