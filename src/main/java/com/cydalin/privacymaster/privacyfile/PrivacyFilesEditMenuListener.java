/*
 * Leaves edit mode from the menu: the current page's fragment, which must implement
 * EditModeCallback, clears its selection, then the activity turns edit mode off.
 */
package com.cydalin.privacymaster.privacyfile;

import android.view.MenuItem;

class PrivacyFilesEditMenuListener implements MenuItem.OnMenuItemClickListener {

	final PrivacyFilesMainActivity activity;

	PrivacyFilesEditMenuListener(final PrivacyFilesMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMenuItemClick(final MenuItem item) {
		((EditModeCallback) activity.pageFragments.get(activity.viewPager.getCurrentItem())).clearSelection();

		activity.setEditMode(false);
		return true;
	}

}
