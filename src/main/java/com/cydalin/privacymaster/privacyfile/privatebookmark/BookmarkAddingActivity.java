/*
 * Screen for adding a bookmark from browser history, browser bookmarks or manual entry, one pager
 * page per source with custom tab views. onCreate puts the three fragments into the fragments map
 * that BookmarkAddingPagerAdapter reads, attaches the pager and a page listener, gives each
 * TabLayout tab a custom view that is also stored as the tab's tag, and selects the tab named by
 * the INTENT_KEY_TAB_INDEX extra. The tab helpers find badge and title views through that tag, so
 * they can only run after onCreate has set it. Back and the home button both return to the main
 * activity.
 */
package com.cydalin.privacymaster.privacyfile.privatebookmark;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.privacyfile.PrivacyFilesMainActivity;
import com.cydalin.privacymaster.utils.AppUtils;
import com.cydalin.privacymaster.utils.SessionLockActivity;

import java.util.HashMap;
import java.util.Map;

public class BookmarkAddingActivity extends SessionLockActivity {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacy_bookmarks);
		// Defaults to the history tab (0) when the extra is absent.
		tabIndex = getIntent().getIntExtra("INTENT_KEY_TAB_INDEX", 0);
		viewPager = (NoScrollViewPager) findViewById(R.id.viewpager);
		// Keeps two pages on each side of the current one alive, so with three pages all stay
		// created.
		viewPager.setOffscreenPageLimit(2);
		final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		final android.support.v7.app.ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);
		}
		updateTitle();
		toolbar.getNavigationIcon();

		// Keys 0 to 2 give the page order, and the adapter's count is this map's size, so the
		// entries must be put before setAdapter.
		fragments = new HashMap<Integer, Fragment>(3);
		fragments.put(0, new BrowserBookmarkFragment().setSource(BrowserDataType.HISTORY));
		fragments.put(1, new BrowserBookmarkFragment().setSource(BrowserDataType.BOOKMARK));
		fragments.put(2, new ManualBookmarkFragment());

		viewPager.setAdapter(new BookmarkAddingPagerAdapter(this, getSupportFragmentManager()));
		viewPager.addOnPageChangeListener(new AddingPageChangeListener(this));

		tabLayout = (TabLayout) findViewById(R.id.tabs);
		tabLayout.setupWithViewPager(viewPager);
		// Runs after setupWithViewPager so the three tabs already exist for getTabAt.
		for (int index = 0; index < 3; index++) {
			final TabLayout.Tab tab = tabLayout.getTabAt(index);
			final View customTab = createTabView(index);
			tab.setCustomView(customTab);
			// The tag keeps the custom view so markTabRead, selectTab and setTabBadge can reach
			// its badge and title later.
			tab.setTag(customTab);
		}
		viewPager.setCurrentItem(tabIndex); // Initially select tab
		// selectTab is called directly so the tab styling and tabIndex are set even if the pager
		// fires no page-change callback.
		selectTab(tabIndex);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// lockPending comes from SessionLockActivity; while it is set, the page-view report for
		// the current tab is skipped.
		if (!lockPending) {
			notifyTabSelected(tabIndex);
		}
	}

	@Override
	protected void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);
		if (intent != null) {
			setIntent(intent);
			// Without the extra the shown tab stays; with it the pager moves first and tabIndex
			// takes the new value.
			if (intent.hasExtra("INTENT_KEY_TAB_INDEX")) {
				viewPager.setCurrentItem(intent.getIntExtra("INTENT_KEY_TAB_INDEX", tabIndex));
				tabIndex = intent.getIntExtra("INTENT_KEY_TAB_INDEX", tabIndex);
			}
		}
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Back is handled here and returns true, so super.onKeyDown is skipped for it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			returnToMainActivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void returnToMainActivity() {
		final Intent intent = new Intent(this, PrivacyFilesMainActivity.class);
		// CLEAR_TOP with SINGLE_TOP brings an existing main activity forward, finishing activities
		// above it, instead of stacking a new one; finish() then closes this screen as well.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				returnToMainActivity();
				return true;
		}

		return super.onOptionsItemSelected(item);
	}

	private void updateTitle() {
		final android.support.v7.app.ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle(getString(R.string.title_add_bookmark_from));
		}
	}

	/**
	 * Position-to-fragment map read by BookmarkAddingPagerAdapter, selectFirstAvailableTab and
	 * notifyTabSelected, which cast each entry by its key.
	 */
	Map<Integer, Fragment> fragments;
	private Handler handler = new Handler();
	private TabLayout tabLayout;
	/**
	 * Index of the selected tab; onStart reports the page view for it.
	 */
	int tabIndex;
	NoScrollViewPager viewPager;

	// Static accessors for the private tab helpers.
	void markTabRead(final int index) {
		final TabLayout.Tab tab = tabLayout.getTabAt(index);
		final View tabView = (View) tab.getTag();
		final ImageView badge = (ImageView) tabView.findViewById(R.id.unread_badge);
		badge.setVisibility(View.GONE);
		final TextView title = (TextView) tabView.findViewById(R.id.title);
		title.setTextColor(getResources().getColor(R.color.white_70_percent));
	}

	/**
	 * Shows the chosen tab's title in full white, hides its badge, refreshes the action bar title
	 * and records index in tabIndex.
	 */
	void selectTab(final int index) {
		final TabLayout.Tab tab = tabLayout.getTabAt(index);
		final View tabView = (View) tab.getTag();
		final ImageView badge = (ImageView) tabView.findViewById(R.id.unread_badge);
		badge.setVisibility(View.GONE);
		setTabBadge(false, index);
		final TextView title = (TextView) tabView.findViewById(R.id.title);
		title.setTextColor(getResources().getColor(android.R.color.white));
		updateTitle();

		tabIndex = index;
	}

	private void setTabBadge(final boolean val, final int index) {
		final TabLayout.Tab tab = tabLayout.getTabAt(index);
		final View tabView = (View) tab.getTag();
		if (val) {
			showBadge(tabView);
		} else {
			hideBadge(tabView);
		}
	}

	private void showBadge(final View tabView) {
		// Show the badge
		final ImageView iImageView = (ImageView) tabView.findViewById(R.id.unread_badge);
		iImageView.setVisibility(View.VISIBLE);
	}

	private void hideBadge(final View tabView) {
		// Hide the badge
		final ImageView iImageView = (ImageView) tabView.findViewById(R.id.unread_badge);
		iImageView.setVisibility(View.GONE);
	}

	private View createTabView(final int index) {
		final int accurateWidth = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getWidth();

		final View tabView = LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
		// Each tab gets a third of the screen width after 100 dp is taken off; for example, a 1080
		// px screen at density 3 gives (1080 - 300) / 3 = 260 px. The height is a fixed 100 px.
		final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((accurateWidth - (int) (100 * AppUtils.getScreenDensity(this))) / 3, 100);

		tabView.setLayoutParams(params);
		final TextView title = (TextView) tabView.findViewById(R.id.title);
		title.setTextColor(getResources().getColor(R.color.white_70_percent));
		switch (index) {
			case 0:
				title.setText(getString(R.string.title_tab_add_from_history));
				break;
			case 1:
				title.setText(getString(R.string.title_tab_add_from_bookmarks));
				break;
			case 2:
				title.setText(getString(R.string.title_tab_add_from_manual));
				break;
		}
		hideBadge(tabView);
		return tabView;
	}

	public int getTabIndex() {
		return tabIndex;
	}

	/**
	 * Keeps the current page when history has content; otherwise it jumps without animation to
	 * browser bookmarks if those have content, or else to manual entry.
	 */
	public void selectFirstAvailableTab() {
		BrowserBookmarkFragment fragment0 = (BrowserBookmarkFragment) (fragments.get(0));
		if (!fragment0.isContentAvailable()) {
			BrowserBookmarkFragment fragment1 = (BrowserBookmarkFragment) (fragments.get(1));
			if (!fragment1.isContentAvailable()) {
				viewPager.setCurrentItem(2, false);
			} else {
				viewPager.setCurrentItem(1, false);
			}
		}
	}

	public void toggleKeyboard(final boolean show) {
		final InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Either path waits 200 ms on the handler before the keyboard runnable runs.
		if (show) {
			handler.postDelayed(new ShowKeyboardRunnable(this, inputMethodManager), 200);
		} else {
			handler.postDelayed(new HideKeyboardRunnable(this, inputMethodManager), 200);
		}
	}

	/**
	 * Reports a view of the page at position to its fragment; positions outside 0 to 2 do nothing,
	 * and each cast depends on the types put in onCreate.
	 */
	final void notifyTabSelected(int position) {
		switch (position) {
			case 0:
				((BrowserBookmarkFragment) (fragments.get(position))).trackPageViewed(position);
				break;
			case 1:
				((BrowserBookmarkFragment) (fragments.get(position))).trackPageViewed(position);
				break;
			case 2:
				((ManualBookmarkFragment) (fragments.get(position))).trackPageViewed(position);
				break;
		}
	}

	/**
	 * Pager whose swiping can be turned off: while scrollDisabled is set, both touch handlers
	 * return false so swipes are neither intercepted nor handled, but setCurrentItem still changes
	 * pages.
	 */
	public static class NoScrollViewPager extends ViewPager {

		private boolean scrollDisabled;

		public NoScrollViewPager(final Context context, final AttributeSet attributeSet) {
			super(context, attributeSet);
		}

		public NoScrollViewPager(final Context context) {
			super(context);
		}

		@SuppressWarnings("unused") public void setNoScroll(boolean noScroll) {
			this.scrollDisabled = noScroll;
		}

		@Override
		public boolean onTouchEvent(final MotionEvent motionEvent) {
			// The && short-circuit means super never sees the event while scrolling is disabled.
			return !scrollDisabled && super.onTouchEvent(motionEvent);
		}

		@Override
		public boolean onInterceptTouchEvent(final MotionEvent motionEvent) {
			return !scrollDisabled && super.onInterceptTouchEvent(motionEvent);
		}

		@Override
		public void setCurrentItem(final int item) {
			super.setCurrentItem(item);
		}
	}

}
