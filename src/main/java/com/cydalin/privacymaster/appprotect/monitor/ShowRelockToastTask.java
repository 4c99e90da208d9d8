/*
 * Runs on the manager's handler to show the screen-off relock explanation: it writes the app's
 * label into the shared toast view, shows the single reused Toast and logs a view event. Because
 * the view and toast are shared, a later post overwrites the text of an earlier one.
 */
package com.cydalin.privacymaster.appprotect.monitor;

import android.content.pm.ApplicationInfo;
import android.widget.TextView;

import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.data.PackageListManager;
import com.tormerio.app.analytics.Analytics;
import com.tormerio.app.framework.BaseApplication;

class ShowRelockToastTask implements Runnable {

	final AppLockCallback callback;
	final ApplicationInfo appInfo;

	ShowRelockToastTask(AppLockCallback callback, ApplicationInfo appInfo) {
		this.callback = callback;
		this.appInfo = appInfo;
	}

	@Override
	public void run() {
		((TextView) callback.manager.toastView.findViewById(R.id.description_text))

				.setText(
						String.format(BaseApplication.getContext().getString(R.string.app_after_screen_off_relocked_toast_body),
								PackageListManager.getInstance().getLabel(appInfo)));//填充数据
		callback.manager.relockToast.show();//显示

		Analytics.logEvent("Toast_RelockExplanation_Viewed");
	}

}
