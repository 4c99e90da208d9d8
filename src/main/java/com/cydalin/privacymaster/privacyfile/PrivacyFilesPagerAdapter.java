/*
 * Feeds the activity's pageFragments list to a FragmentPagerAdapter, so page count and order
 * follow that list exactly. Only positions 0 and 1 get a title string; every other position
 * returns null.
 */
package com.cydalin.privacymaster.privacyfile;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.cydalin.privacymaster.R;

/**
 * One page per entry of pageFragments: photo, video, bookmark, contact, call and SMS.
 */
class PrivacyFilesPagerAdapter extends FragmentPagerAdapter {

	final PrivacyFilesMainActivity activity;

	PrivacyFilesPagerAdapter(final PrivacyFilesMainActivity activity, final FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public Fragment getItem(final int position) {
		// FragmentPagerAdapter calls this only when it has no fragment for the position yet, so
		// the list entry becomes that page's fragment.
		return activity.pageFragments.get(position);
	}

	@Override
	public int getCount() {
		return activity.pageFragments.size();
	}

	@Override
	public CharSequence getPageTitle(final int position) {
		switch (position) {
			case 0:
				return activity.getString(R.string.title_tab_photo);
			case 1:
				return activity.getString(R.string.title_tab_video);
		}
		return null;
	}

}
