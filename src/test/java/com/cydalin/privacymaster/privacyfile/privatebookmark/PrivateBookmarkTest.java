/*
 * Drives private bookmarks through the screens that add them: by hand, from a browser's bookmarks
 * provider, and from shared text. It also drives the bookmarks page that opens and deletes them.
 * The store is read through bookmarks() on a background thread and the UI is polled with
 * waitUntil, because the screens save and load off the main thread. A PIN is set before each test,
 * and afterwards the telephony singletons the files screen started are dropped so the next test
 * builds new ones.
 */
package com.cydalin.privacymaster.privacyfile.privatebookmark;

import com.cydalin.privacymaster.TestSupport;
import static com.cydalin.privacymaster.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import com.cydalin.privacymaster.InputMode;
import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.data.BookmarkManager;
import com.cydalin.privacymaster.data.CallManager;
import com.cydalin.privacymaster.data.ContactManager;
import com.cydalin.privacymaster.data.PrivacySmsManager;
import com.cydalin.privacymaster.data.Bookmark;
import com.cydalin.privacymaster.privacyfile.PrivacyFilesMainActivity;
import com.cydalin.privacymaster.utils.PasswordPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class PrivateBookmarkTest {

    /** The browser's bookmarks provider as another app serves it: rows url, title, favicon, bookmark. */
    public static class BrowserProvider extends ContentProvider {
        /**
         * Rows the test fills directly, each holding url, title, favicon and bookmark in that
         * order.
         */
        final List<Object[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Every row is returned whatever the uri, projection, selection or order, so any
            // filtering by the bookmark column is left to the app.
            MatrixCursor cursor = new MatrixCursor(new String[] { "url", "title", "favicon", "bookmark" });
            for (Object[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            int before = rows.size();
            // Iterates a copy because rows are removed from the list itself; only the selection
            // "url=?" matching a row's first column removes anything, and any other selection
            // deletes nothing.
            for (Object[] row : new ArrayList<>(rows)) {
                if ("url=?".equals(selection) && row[0].equals(args[0])) {
                    rows.remove(row);
                }
            }
            // The number of rows removed, as a provider's delete reports.
            return before - rows.size();
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setPassword() {
        // With a password the vault's actions run straight away (the session is unlocked).
        PasswordPrefs.setPasswordStyle(InputMode.PIN);
        PasswordPrefs.setPinPassword("1234");
    }

    @After
    public void dropSingletons() throws Exception {
        // The privacy files screen starts the telephony managers; a new process starts without them.
        Thread.sleep(200);
        // Lets any main-looper work those background threads posted run before the singletons go.
        idle();
        // The framework's preferences outlive the test: take the password back.
        PasswordPrefs.setPinPassword("PASSWORD_PLACEHOLDER");
        // Dropped so the next test's files screen creates them anew.
        TestSupport.dropSingletons(ContactManager.class, CallManager.class, PrivacySmsManager.class);
    }

    @Test
    public void addTwoByHandListOpenAndDeleteOne() throws Exception {
        // A URL without a scheme and an empty title.
        addByHand("example.com/a", "Example");
        addByHand("https://b.org/x", "");
        // The adding screens save off the main thread, so the store is polled.
        waitUntil(() -> bookmarks().size() == 2);

        // Tab 2 is the bookmarks page.
        PrivacyFilesMainActivity main = Robolectric.buildActivity(PrivacyFilesMainActivity.class,
                new Intent().putExtra("INTENT_KEY_TAB_INDEX", 2)).setup().get();
        PrivateBookmarkFragment fragment = page(main);
        waitUntil(() -> fragment.adapter.getCount() == 2);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            titles.add(((Bookmark) fragment.adapter.getItem(i)).getTitle());
        }
        assertTrue(titles.contains("Example"));
        // An empty title is replaced by the URL without its scheme.
        assertTrue(titles.contains("b.org/x"));

        // Open one: the browser gets its URL; Home while it is up shows the clean-history hint.
        int example = titles.indexOf("Example");
        fragment.listView.performItemClick(null, example, example);
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://example.com/a", view.getDataString());
        // ACTION_CLOSE_SYSTEM_DIALOGS with reason "homekey" is the broadcast Android sends when
        // Home is pressed.
        main.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        idle();
        assertEquals(main.getString(R.string.hint_clean_browser_history_toast_text), ShadowToast.getTextOfLatestToast());
        // After the hint, the flag recording that the browser was opened is cleared.
        assertFalse(fragment.browserOpened);

        // Long press enters edit mode, a tap selects, the bottom button deletes.
        fragment.listView.getOnItemLongClickListener().onItemLongClick(fragment.listView, null, example, example);
        // The same position again, now a selection in edit mode rather than an open.
        fragment.listView.performItemClick(null, example, example);
        main.findViewById(R.id.bottom_delete_buttons_private_bookmark_fragment_text_view).performClick();
        // Waits both for the list to shrink and for edit mode to end after the delete.
        waitUntil(() -> fragment.adapter.getCount() == 1 && !fragment.editing);
        assertEquals("b.org/x", ((Bookmark) fragment.adapter.getItem(0)).getTitle());
        assertEquals(1, bookmarks().size());
    }

    @Test
    public void importFromTheBrowserMovesTheEntries() throws Exception {
        // A package named com.android.chrome is installed and a provider is registered under
        // com.android.chrome.browser, so the app finds a browser to import from.
        PackageInfo chrome = new PackageInfo();
        chrome.packageName = "com.android.chrome";
        chrome.applicationInfo = new ApplicationInfo();
        chrome.applicationInfo.packageName = chrome.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(chrome);
        BrowserProvider browser = Robolectric.setupContentProvider(BrowserProvider.class, "com.android.chrome.browser");
        // The last column is the bookmark flag; two rows carry 0 and one carries 1.
        browser.rows.add(new Object[] { "news.org/today", "News", null, 0 });
        browser.rows.add(new Object[] { "https://mail.net/", "Mail", null, 0 });
        browser.rows.add(new Object[] { "https://kept.com/", "Kept", null, 1 });

        BookmarkAddingActivity activity = Robolectric.buildActivity(BookmarkAddingActivity.class,
                new Intent().putExtra("INTENT_KEY_TAB_INDEX", 0)).setup().get();
        BrowserBookmarkFragment history = (BrowserBookmarkFragment) activity.fragments.get(0);
        // Only the two rows with flag 0 are listed.
        waitUntil(() -> history.bookmarkAdapter.getCount() == 2);
        ListView list = (ListView) history.getView().findViewById(R.id.browser_listview);
        // Position 0 is the browser header.
        list.performItemClick(null, 1, 1);
        // Positions 1 and 2 select both listed rows.
        list.performItemClick(null, 2, 2);
        history.addButton.performClick();

        // Import moves the two entries: they are deleted from the browser and saved privately,
        // while the row with flag 1 stays.
        waitUntil(() -> browser.rows.size() == 1 && bookmarks().size() == 2);
        assertEquals("https://kept.com/", browser.rows.get(0)[0]);
        List<String> urls = new ArrayList<>();
        for (Bookmark bookmark : bookmarks()) {
            urls.add(bookmark.getUrl());
        }
        assertTrue(urls.contains("http://news.org/today"));
        assertTrue(urls.contains("https://mail.net/"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSharedLinkIsSavedAndTextWithoutOneIsRefused() throws Exception {
        BookmarkShareActivity shared = share("Example page http://example.com/page");
        assertTrue(shared.isFinishing());
        waitUntil(() -> bookmarks().size() == 1);
        assertEquals("http://example.com/page", bookmarks().get(0).getUrl());
        // The title is the text before the link, trailing space included.
        assertEquals("Example page ", bookmarks().get(0).getTitle());
        // Its toast offers a shortcut to the bookmarks tab.
        WindowManager windows = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        // The toast is a view added to the window manager; the one holding edit_text_view is
        // clicked.
        for (View overlay : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            if (overlay.findViewById(R.id.edit_text_view) != null) {
                overlay.findViewById(R.id.edit_text_view).performClick();
            }
        }
        Intent check = shadowOf(shared).getNextStartedActivity();
        assertEquals(PrivacyFilesMainActivity.class.getName(), check.getComponent().getClassName());
        // It opens the files screen on tab 2, the bookmarks page.
        assertEquals(2, check.getIntExtra("INTENT_KEY_TAB_INDEX", -1));

        // A web address without a scheme is no link to save.
        BookmarkShareActivity refused = share("Visit example.org today");
        assertTrue(refused.isFinishing());
        // The refusal still finishes the screen and tells the user with a toast.
        assertEquals(refused.getString(R.string.share_bookmark_from_browser_failed), ShadowToast.getTextOfLatestToast());
        idle();
        // Idling first gives any late save a chance to land; the store still holds only the first
        // link.
        assertEquals(1, bookmarks().size());
    }

    private static BookmarkShareActivity share(String text) {
        // A text/plain ACTION_SEND, as another app shares a link.
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        return Robolectric.buildActivity(BookmarkShareActivity.class, intent).setup().get();
    }

    private static void addByHand(String url, String title) throws Exception {
        BookmarkAddingActivity activity = Robolectric.buildActivity(BookmarkAddingActivity.class,
                new Intent().putExtra("INTENT_KEY_TAB_INDEX", 2)).setup().get();
        // Fragment 2 is the manual entry page, which the tab index extra selects.
        ManualBookmarkFragment manual = (ManualBookmarkFragment) activity.fragments.get(2);
        manual.urlEdit.setText(url);
        manual.titleEdit.setText(title);
        // Once URL and title are set, the add button is enabled.
        assertTrue(manual.addButton.isEnabled());
        manual.addButton.performClick();
        // Adding finishes the screen.
        assertTrue(activity.isFinishing());
    }

    private static PrivateBookmarkFragment page(PrivacyFilesMainActivity main) {
        // The bookmarks page is found by type among the fragments the files screen has added.
        for (android.support.v4.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PrivateBookmarkFragment) {
                return (PrivateBookmarkFragment) fragment;
            }
        }
        throw new AssertionError("no bookmark page");
    }

    private static List<Bookmark> bookmarks() throws Exception {
        // The store is read off the main thread, as the app reads it.
        return TestSupport.background(10, () -> BookmarkManager.getInstance().getBookmarks());
    }

    private static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Shared polling from TestSupport; the arguments are passed through as they stand.
        TestSupport.waitUntil(200, Duration.ZERO, Duration.ZERO, 25, condition);
    }
}
