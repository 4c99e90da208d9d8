/*
 * Handles the done menu item on the current page, then refreshes edit mode and sets the edit-mode
 * navigation icon. Page 2 is cast to the bookmark fragment and has all items selected; any other
 * page is cast to the media fragment and has its selected items deleted.
 */
package com.cydalin.privacymaster.privacyfile;

import android.view.MenuItem;

import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.privacyfile.privatebookmark.PrivateBookmarkFragment;
import com.cydalin.privacymaster.privacyfile.privatemedia.PrivateMediaFragment;

class PrivacyFilesDoneMenuListener implements MenuItem.OnMenuItemClickListener {

	final PrivacyFilesMainActivity activity;

	PrivacyFilesDoneMenuListener(final PrivacyFilesMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMenuItemClick(final MenuItem item) {
		if (activity.viewPager.getCurrentItem() == 2) {
			((PrivateBookmarkFragment) activity.pageFragments.get(activity.viewPager.getCurrentItem())).selectAll();
			activity.refreshEditMode();
			activity.toolbar.setNavigationIcon(R.drawable.edit_mode_navigation_icon);
		} else {
			((PrivateMediaFragment) activity.pageFragments.get(activity.viewPager.getCurrentItem())).deleteSelected();
			activity.refreshEditMode();
			activity.toolbar.setNavigationIcon(R.drawable.edit_mode_navigation_icon);
		}

		return true;
	}

}
