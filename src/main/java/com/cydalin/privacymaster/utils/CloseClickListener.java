/*
 * Click listener for a dialog's close icon: it dismisses the dialog first, then runs the optional
 * action, and does nothing more when that action is null.
 */
package com.cydalin.privacymaster.utils;

import android.app.Dialog;
import android.view.View;

final class CloseClickListener implements View.OnClickListener {

	private final Dialog dialog;
	private final Runnable action;

	CloseClickListener(Dialog dialog, Runnable action) {
		this.dialog = dialog;
		this.action = action;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		if (action != null) {
			action.run();
		}
	}

}
