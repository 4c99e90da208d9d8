/*
 * Hosts six pages in a view pager with a custom tab strip, and keeps the toolbar and menu in step
 * with the page shown. Page changes go through markTabRead and selectTab. selectTab records
 * currentPage, which the menu rules, the title and every pageFragments lookup then use. Edit mode
 * is a flag here plus a call into the page's EditModeCallback, and the menu is rebuilt from the
 * stored flags each time refreshOptionsMenu invalidates it. Call and SMS badges are read from the
 * shared managers on create and on every resume.
 */
package com.cydalin.privacymaster.privacyfile;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.data.CallManager;
import com.cydalin.privacymaster.data.MediaType;
import com.cydalin.privacymaster.data.PrivacySmsManager;
import com.cydalin.privacymaster.privacyfile.privatebookmark.PrivateBookmarkFragment;
import com.cydalin.privacymaster.privacyfile.privatecontact.PrivacySmsFragment;
import com.cydalin.privacymaster.privacyfile.privatecontact.PrivateCallsFragment;
import com.cydalin.privacymaster.privacyfile.privatecontact.PrivateContactsFragment;
import com.cydalin.privacymaster.privacyfile.privatemedia.PrivateMediaFragment;
import com.cydalin.privacymaster.utils.AppUtils;
import com.cydalin.privacymaster.utils.SessionLockActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The privacy files screen: photos (0), videos (1), bookmarks (2), contacts (3), calls (4) and
 * SMS (5), opened on the page named by INTENT_KEY_TAB_INDEX. Tabs 4 and 5 carry the missed-call
 * and unread-SMS badges. Edit mode is passed on to the page shown.
 */
public class PrivacyFilesMainActivity extends SessionLockActivity {

    /**
     * Indexed by page number, so it must stay in the same order as pageFragments.
     */
    private static final int[] TAB_TITLES = {R.string.title_tab_photo, R.string.title_tab_video,
            R.string.title_tab_bookmark, R.string.title_tab_contact, R.string.title_tab_call, R.string.title_tab_sms};

    ViewPager viewPager;
    List<Fragment> pageFragments;
    Toolbar toolbar;
    Drawable normalNavigationIcon;
    /**
     * Written only by selectTab; isCurrentFragment asks the pager instead.
     */
    int currentPage;
    View bottomBar;
    private TabLayout tabLayout;
    /**
     * These flags outlive the menu items, which may not exist yet; onCreateOptionsMenu applies
     * them whenever the menu is built.
     */
    private boolean editMode;
    private boolean editButtonEnabled;
    private boolean deleteButtonEnabled;
    /**
     * The items stay null until the menu is created, which is why the setters check for null.
     */
    private MenuItem editItem;
    private MenuItem selectAllItem;
    private MenuItem deselectAllItem;
    private MenuItem deleteItem;
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_files_main);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Saved so leaving edit mode can put back the up arrow after the icon has been changed.
        normalNavigationIcon = toolbar.getNavigationIcon();

        // The order fixes the page numbers that the listeners and the starters use.
        pageFragments = new ArrayList<>();
        pageFragments.add(new PrivateMediaFragment().setMediaType(MediaType.IMAGE));
        pageFragments.add(new PrivateMediaFragment().setMediaType(MediaType.VIDEO));
        pageFragments.add(new PrivateBookmarkFragment());
        pageFragments.add(new PrivateContactsFragment());
        pageFragments.add(new PrivateCallsFragment());
        pageFragments.add(new PrivacySmsFragment());

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Every page stays alive, so pageFragments always holds the attached fragments.
        viewPager.setOffscreenPageLimit(pageFragments.size() - 1);
        viewPager.setAdapter(new PrivacyFilesPagerAdapter(this, getSupportFragmentManager()));

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        // setupWithViewPager makes one tab per adapter page, so getTabAt is expected to be
        // non-null for every fragment index.
        for (int index = 0; index < pageFragments.size(); index++) {
            final TabLayout.Tab tab = tabLayout.getTabAt(index);
            final View customTab = createTabView(index);
            tab.setCustomView(customTab);
            // The tag keeps the custom view, so badges and colours can later be reached by index
            // alone.
            tab.setTag(customTab);
        }

        bottomBar = findViewById(R.id.privacy_files_bottom_bar);
        findViewById(R.id.privacy_files_add_button).setOnClickListener(new PrivacyFilesActionClickListener(this));

        viewPager.addOnPageChangeListener(new PrivacyFilesPageSelectListener(this));
        // Page 0 is highlighted before the jump, so a tab is set even when the pager stays on page
        // 0 and reports no page change.
        selectTab(0);
        // Runs after selectTab(0) so currentPage is set; a badge is suppressed only for the page
        // currently shown.
        updateBadges();
        // ViewPager clamps an out-of-range index to the first or last page.
        viewPager.setCurrentItem(getIntent().getIntExtra("INTENT_KEY_TAB_INDEX", 0));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so later getIntent calls see the new extras.
        setIntent(intent);
        if (intent.hasExtra("INTENT_KEY_TAB_INDEX")) {
            // If the extra is present but not an int, getIntExtra returns currentPage and the page
            // stays.
            viewPager.setCurrentItem(intent.getIntExtra("INTENT_KEY_TAB_INDEX", currentPage));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputed on every return to the screen, not only on create.
        updateBadges();
        // A new delayed start is posted on every resume.
        handler.postDelayed(new PrivacyFilesDelayedStart(this), 1000);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.privacy_files_main, menu);
        editItem = menu.findItem(R.id.action_edit);
        editItem.setOnMenuItemClickListener(new PrivacyFilesEditAnalyticsListener(this));
        selectAllItem = menu.findItem(R.id.select);
        selectAllItem.setOnMenuItemClickListener(new PrivacyFilesDoneMenuListener(this));
        deselectAllItem = menu.findItem(R.id.unselect);
        deselectAllItem.setOnMenuItemClickListener(new PrivacyFilesCancelMenuListener(this));
        deleteItem = menu.findItem(R.id.action_delete);
        deleteItem.setOnMenuItemClickListener(new PrivacyFilesEditMenuListener(this));

        // Edit is hidden while editing; otherwise it is shown and enabled only when the page shown
        // reports that it is editable.
        editItem.setVisible(!editMode);
        editItem.setEnabled(editButtonEnabled);
        // Pages 0-2 select all or none; pages 3-5 delete their selection.
        deleteItem.setVisible(editMode && currentPage > 2);
        deleteItem.setEnabled(deleteButtonEnabled);
        // Both select items start hidden; setSelectAllChecked then shows exactly one of them on
        // pages 0-2 in edit mode.
        selectAllItem.setVisible(false);
        deselectAllItem.setVisible(false);
        if (editMode && currentPage <= 2) {
            // isAllSelected casts to the bookmark or media fragment, which is why it runs only for
            // pages 0-2.
            setSelectAllChecked(isAllSelected());
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up first leaves edit mode, and only a second press closes the screen.
            if (editMode) {
                exitEditMode();
            } else {
                finish();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back behaves like up: it leaves edit mode before it leaves the screen.
        if (editMode) {
            exitEditMode();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Dims the tab of the page being left and hides its badge.
     */
    void markTabRead(final int index) {
        // The custom view is read back from the tab tag set in onCreate.
        final View tabView = (View) tabLayout.getTabAt(index).getTag();
        tabView.findViewById(R.id.unread_badge).setVisibility(View.GONE);
        ((TextView) tabView.findViewById(R.id.title)).setTextColor(getResources().getColor(R.color.white_70_percent));
    }

    /**
     * Highlights the tab of the page shown and makes it the current page.
     */
    void selectTab(final int index) {
        final View tabView = (View) tabLayout.getTabAt(index).getTag();
        tabView.findViewById(R.id.unread_badge).setVisibility(View.GONE);
        ((TextView) tabView.findViewById(R.id.title)).setTextColor(getResources().getColor(android.R.color.white));
        // Set before the edit state is read, so the lookups below use the new page.
        currentPage = index;
        // Every page fragment must implement EditModeCallback, or this cast throws
        // ClassCastException.
        setEditButtonEnabled(((EditModeCallback) pageFragments.get(index)).isEditable());
        // Rebuilds the menu so the delete and select items match the new page.
        refreshOptionsMenu();
        updateTitle();
    }

    private void updateBadges() {
        // A tab's own badge never shows while its page is on screen; on page 4, for example, a
        // missed call leaves the call tab bare.
        setTabBadge(4, currentPage != 4 && CallManager.getInstance().hasMissedCall());
        setTabBadge(5, currentPage != 5 && PrivacySmsManager.getInstance().hasUnreadSms());
    }

    private void setTabBadge(final int index, final boolean show) {
        final View tabView = (View) tabLayout.getTabAt(index).getTag();
        tabView.findViewById(R.id.unread_badge).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private View createTabView(final int index) {
        // Three tabs fit across the screen less 100dp; the strip scrolls to the others.
        final int screenWidth = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        final View tabView = LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        // On a 1080 px screen at density 3, each tab is (1080 - 300) / 3 = 260 px wide and 100 px
        // high.
        tabView.setLayoutParams(new LinearLayout.LayoutParams((screenWidth - (int) (100 * AppUtils.getScreenDensity(this))) / 3, 100));
        final TextView title = (TextView) tabView.findViewById(R.id.title);
        title.setTextColor(getResources().getColor(R.color.white_70_percent));
        title.setText(TAB_TITLES[index]);
        tabView.findViewById(R.id.unread_badge).setVisibility(View.GONE);
        return tabView;
    }

    Animation createBottomBarAnimation(boolean show) {
        // Moves by the view's own height: showing slides up from one height below into place,
        // hiding slides back down; x never changes.
        final Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, show ? 1 : 0, Animation.RELATIVE_TO_SELF, show ? 0 : 1);
        animation.setDuration(300);
        return animation;
    }

    void exitEditMode() {
        // Does nothing outside edit mode, so the page is never told to leave a mode it is not in.
        if (editMode) {
            setEditMode(false);
        }
    }

    /**
     * Passes the mode on to the page shown (still the page being left during a page change).
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        ((EditModeCallback) pageFragments.get(currentPage)).setEditMode(editMode);
        // Every mode change clears the delete state; a page turns it back on through
        // setDeleteButtonEnabled once something is selected.
        deleteButtonEnabled = false;
        if (!editMode) {
            // Only the exit restores the icon; entering edit mode leaves it to whoever changed it.
            toolbar.setNavigationIcon(normalNavigationIcon);
        }
        refreshOptionsMenu();
        updateTitle();
    }

    /**
     * After select all / none: the select-all item and the title follow the new selection.
     */
    public void refreshEditMode() {
        if (editMode && currentPage <= 2) {
            setSelectAllChecked(isAllSelected());
        }
        updateTitle();
    }

    public void setSelectAllChecked(boolean allChecked) {
        // Before the menu exists this does nothing, and onCreateOptionsMenu applies the state when
        // it runs.
        if (selectAllItem != null && deselectAllItem != null) {
            selectAllItem.setVisible(!allChecked);
            deselectAllItem.setVisible(allChecked);
        }
    }

    private boolean isAllSelected() {
        final Fragment page = pageFragments.get(currentPage);
        // Any page other than bookmarks is taken to be a media page, so this must not run on pages
        // 3-5. With zero items, 0 == 0 counts as all selected.
        if (page instanceof PrivateBookmarkFragment) {
            return ((PrivateBookmarkFragment) page).getSelectedCount() == ((PrivateBookmarkFragment) page).getBookmarkCount();
        }
        return ((PrivateMediaFragment) page).getSelectedCount() == ((PrivateMediaFragment) page).getMediaCount();
    }

    /**
     * The screen title; in edit mode the page title, with "(selected/total)" on pages 0-2.
     */
    public void updateTitle() {
        String title = getString(R.string.title_activity_privacy_files);
        if (editMode) {
            final Fragment page = pageFragments.get(currentPage);
            // Three of ten photos selected gives the photo tab title followed by " (3/10)"; pages
            // 3-5 get the bare tab title.
            title = getString(TAB_TITLES[currentPage]);
            if (page instanceof PrivateMediaFragment) {
                title += " (" + ((PrivateMediaFragment) page).getSelectedCount() + "/" + ((PrivateMediaFragment) page).getMediaCount() + ")";
            } else if (page instanceof PrivateBookmarkFragment) {
                title += " (" + ((PrivateBookmarkFragment) page).getSelectedCount() + "/" + ((PrivateBookmarkFragment) page).getBookmarkCount() + ")";
            }
        }
        getSupportActionBar().setTitle(title);
    }

    public void refreshOptionsMenu() {
        // Makes the support action bar call onCreateOptionsMenu again, which resets item
        // visibility from the stored flags.
        supportInvalidateOptionsMenu();
    }

    public boolean isCurrentFragment(Fragment fragment) {
        // Compares by identity against the pager's current item rather than currentPage.
        return pageFragments.get(viewPager.getCurrentItem()) == fragment;
    }

    /**
     * Edit is offered only while the page shown has items.
     */
    public void setEditButtonEnabled(boolean enabled) {
        // Stored for the next menu rebuild, and applied at once if the item already exists.
        editButtonEnabled = enabled;
        if (editItem != null) {
            editItem.setEnabled(enabled);
        }
    }

    /**
     * Delete is offered only while something is selected.
     */
    public void setDeleteButtonEnabled(boolean enabled) {
        deleteButtonEnabled = enabled;
        if (deleteItem != null) {
            deleteItem.setEnabled(enabled);
        }
    }
}
