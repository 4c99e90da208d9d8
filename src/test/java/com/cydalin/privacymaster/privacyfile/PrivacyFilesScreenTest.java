/*
 * Checks how PrivacyFilesMainActivity handles tabs. The tab index carried in its intent, at
 * creation and again on a new intent, drives the pager page, the missed-call badge and the shared
 * bottom bar. Edit mode ends on back or when the page changes. Each test starts and ends with a
 * fresh MediaManager.
 */
package com.cydalin.privacymaster.privacyfile;

import com.cydalin.privacymaster.TestSupport;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.data.CallManager;
import com.cydalin.privacymaster.data.MediaManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;


@RunWith(RobolectricTestRunner.class)
public class PrivacyFilesScreenTest {

    @Before
    @After
    public void dropVault() throws Exception {
        TestSupport.dropSingletons(MediaManager.class);
    }

    /**
     * Each tab's custom view is kept in its tag; the badge is looked up inside it.
     */
    private static View badge(PrivacyFilesMainActivity main, int tab) {
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabs);
        return ((View) tabs.getTabAt(tab).getTag()).findViewById(R.id.unread_badge);
    }

    @Test
    public void opensOnTheTabItsIntentNamesWithTheMissedCallBadge() {
        // Set before setup, so the badge reflects it when the tabs are built.
        CallManager.getInstance().setHasMissedCall(true);
        ActivityController<PrivacyFilesMainActivity> controller = Robolectric.buildActivity(PrivacyFilesMainActivity.class,
                new Intent().putExtra("INTENT_KEY_TAB_INDEX", 5)).setup();
        PrivacyFilesMainActivity main = controller.get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        assertEquals(5, pager.getCurrentItem());
        // Tab 4, the calls page, shows the badge; tab 5 does not.
        assertEquals(View.VISIBLE, badge(main, 4).getVisibility());
        assertEquals(View.GONE, badge(main, 5).getVisibility());
        // The SMS page has nothing to add.
        assertEquals(View.GONE, main.findViewById(R.id.privacy_files_bottom_bar).getVisibility());

        // The missed-call notification brings the running screen to the calls page, which reads the flag.
        controller.newIntent(new Intent().putExtra("INTENT_KEY_TAB_INDEX", 4));
        // The running screen switches page on newIntent instead of a new activity being started;
        // opening the calls page clears the flag and hides its badge.
        assertEquals(4, pager.getCurrentItem());
        assertFalse(CallManager.getInstance().hasMissedCall());
        assertEquals(View.GONE, badge(main, 4).getVisibility());
    }

    @Test
    public void editModeEndsOnBackAndOnAPageChange() {
        PrivacyFilesMainActivity main = Robolectric.buildActivity(PrivacyFilesMainActivity.class).setup().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        // The first page's own buttons, which edit mode shows.
        View photoButtons = pager.getChildAt(0).findViewById(R.id.bottom_buttons);

        main.setEditMode(true);
        assertEquals(View.VISIBLE, photoButtons.getVisibility());
        assertEquals("Photos (0/0)", main.getSupportActionBar().getTitle());
        // The first back only leaves edit mode and restores the screen's title.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(View.GONE, photoButtons.getVisibility());
        assertEquals(main.getString(R.string.title_activity_privacy_files), main.getSupportActionBar().getTitle());

        main.setEditMode(true);
        // Changing page also ends edit mode and brings back the shared bottom bar.
        pager.setCurrentItem(1);
        assertEquals(View.GONE, photoButtons.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.privacy_files_bottom_bar).getVisibility());
        // With edit mode already over, back finishes the screen.
        main.onBackPressed();
        assertEquals(true, main.isFinishing());
    }
}
