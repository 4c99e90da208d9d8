/*
 * Serves the bookmark-adding screen's fragments map as pager pages, so the page count is the map's
 * size and position n maps to key n. Positions 0 to 2 are titled with the history, browser
 * bookmark and manual source strings, and any other position returns null.
 */
package com.cydalin.privacymaster.privacyfile.privatebookmark;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.cydalin.privacymaster.R;

class BookmarkAddingPagerAdapter extends FragmentPagerAdapter {

	final BookmarkAddingActivity activity;

	BookmarkAddingPagerAdapter(final BookmarkAddingActivity activity, final FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public Fragment getItem(final int position) {
		return activity.fragments.get(position);
	}

	@Override
	public int getCount() {
		return activity.fragments.size();
	}

	@Override
	public CharSequence getPageTitle(final int position) {
		switch (position) {
			case 0:
				return activity.getString(R.string.title_tab_add_from_history);
			case 1:
				return activity.getString(R.string.title_tab_add_from_bookmarks);
			case 2:
				return activity.getString(R.string.title_tab_add_from_manual);
		}
		return null;
	}

}
