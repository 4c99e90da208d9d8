/*
 * Page-change listener that reacts only to selection: the tab for the activity's currentPage is
 * marked read, then the new position's tab is selected. Scroll events are ignored.
 */
package com.cydalin.privacymaster.privacyfile;

import android.support.v4.view.ViewPager;

class PrivacyFilesPageScrollListener implements ViewPager.OnPageChangeListener {

	final PrivacyFilesMainActivity activity;

	PrivacyFilesPageScrollListener(final PrivacyFilesMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		activity.markTabRead(activity.currentPage);
		activity.selectTab(position);
	}

}
