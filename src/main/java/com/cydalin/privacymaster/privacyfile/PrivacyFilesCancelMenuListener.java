/*
 * Handles the cancel menu item by acting on the fragment of the current page, then refreshing edit
 * mode and restoring the normal navigation icon. Page 2 is cast to the bookmark fragment and has
 * every selection dropped; every other page is cast to the media fragment and has its selected
 * items unhidden.
 */
package com.cydalin.privacymaster.privacyfile;

import android.view.MenuItem;

import com.cydalin.privacymaster.privacyfile.privatebookmark.PrivateBookmarkFragment;
import com.cydalin.privacymaster.privacyfile.privatemedia.PrivateMediaFragment;

class PrivacyFilesCancelMenuListener implements MenuItem.OnMenuItemClickListener {

	final PrivacyFilesMainActivity activity;

	PrivacyFilesCancelMenuListener(final PrivacyFilesMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMenuItemClick(final MenuItem item) {
		if (activity.viewPager.getCurrentItem() == 2) {
			((PrivateBookmarkFragment) activity.pageFragments.get(activity.viewPager.getCurrentItem())).deselectAll();
			activity.refreshEditMode();
			activity.toolbar.setNavigationIcon(activity.normalNavigationIcon);
		} else {
			((PrivateMediaFragment) activity.pageFragments.get(activity.viewPager.getCurrentItem())).unhideSelected();
			activity.refreshEditMode();
			activity.toolbar.setNavigationIcon(activity.normalNavigationIcon);
		}
		return true;
	}

}
