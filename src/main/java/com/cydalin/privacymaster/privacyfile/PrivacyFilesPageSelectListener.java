/*
 * On page selection, leaves edit mode when the page really changes, moves the tab highlight from
 * currentPage to the new position, and shows or hides the bottom bar. Pages 0 to 3 show the bar
 * with the animation from createBottomBarAnimation(true); page 4 clears the missed-call flag and
 * page 5 the unread-SMS flag on their shared managers, then hide the bar with
 * createBottomBarAnimation(false).
 */
package com.cydalin.privacymaster.privacyfile;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;

import com.cydalin.privacymaster.data.CallManager;
import com.cydalin.privacymaster.data.PrivacySmsManager;

class PrivacyFilesPageSelectListener implements ViewPager.OnPageChangeListener {

	final PrivacyFilesMainActivity activity;

	PrivacyFilesPageSelectListener(final PrivacyFilesMainActivity activity) {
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
		// Compared before the tab calls below, so selecting the page that is already current keeps
		// edit mode.
		if (position != activity.currentPage) {
			activity.exitEditMode();
		}

		activity.markTabRead(activity.currentPage);
		activity.selectTab(position);

		// Positions above 5 match no case and leave the bottom bar as it is.
		switch (position) {
			case 0:
			case 1:
			case 3:
				// Checking visibility first keeps the animation from replaying when the bar is
				// already shown.
				if (activity.bottomBar.getVisibility() == View.GONE) {
					Animation bottomBarAnimation = activity.createBottomBarAnimation(true);
					activity.bottomBar.startAnimation(bottomBarAnimation);
					activity.bottomBar.setVisibility(View.VISIBLE);
				}
				break;
			case 2:
				if (activity.bottomBar.getVisibility() == View.GONE) {
					Animation bottomBarAnimation = activity.createBottomBarAnimation(true);
					activity.bottomBar.startAnimation(bottomBarAnimation);
					activity.bottomBar.setVisibility(View.VISIBLE);
				}
				break;
			case 4:
				CallManager.getInstance().setHasMissedCall(false);
				// Only a visible bar is animated out, so repeated selections of pages 4 or 5 do
				// nothing more here.
				if (activity.bottomBar.getVisibility() == View.VISIBLE) {
					Animation bottomBarAnimation = activity.createBottomBarAnimation(false);
					activity.bottomBar.startAnimation(bottomBarAnimation);
					activity.bottomBar.setVisibility(View.GONE);
				}
				break;
			case 5:
				PrivacySmsManager.getInstance().setHasUnreadSms(false);
				if (activity.bottomBar.getVisibility() == View.VISIBLE) {
					Animation bottomBarAnimation = activity.createBottomBarAnimation(false);
					activity.bottomBar.startAnimation(bottomBarAnimation);
					activity.bottomBar.setVisibility(View.GONE);
				}
				break;
		}
	}

}
