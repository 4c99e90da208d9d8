/*
 * Routes a click on the add action to the fragment on the page the activity's pager shows, calling
 * that fragment's own add entry point. Pages 0 and 1 both call the media fragment's add, page 2
 * opens bookmark adding, and page 3 shows the contact dialog; any other page index does nothing.
 */
package com.cydalin.privacymaster.privacyfile;

import android.view.View;

import com.cydalin.privacymaster.privacyfile.privatebookmark.PrivateBookmarkFragment;
import com.cydalin.privacymaster.privacyfile.privatecontact.PrivateContactsFragment;
import com.cydalin.privacymaster.privacyfile.privatemedia.PrivateMediaFragment;

class PrivacyFilesActionClickListener implements View.OnClickListener {

	final PrivacyFilesMainActivity activity;

	PrivacyFilesActionClickListener(final PrivacyFilesMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		// Each cast relies on pageFragments holding that fragment type at that index; another
		// order would throw ClassCastException.
		switch (activity.viewPager.getCurrentItem()) {
			case 0:
				((PrivateMediaFragment) activity.pageFragments.get(0)).onAddMediaClicked();
				break;
			case 1:
				((PrivateMediaFragment) activity.pageFragments.get(1)).onAddMediaClicked();
				break;
			case 2:
				((PrivateBookmarkFragment) activity.pageFragments.get(2)).openAddBookmark();
				break;
			case 3:
				((PrivateContactsFragment) activity.pageFragments.get(3)).showAddDialog();
				break;
		}
	}

}
