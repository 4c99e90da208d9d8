/*
 * Click listener for a dialog's OK button: it dismisses the dialog before running the optional
 * action, and a null action makes the click only dismiss.
 */
package com.cydalin.privacymaster.utils;

import android.app.Dialog;
import android.view.View;

final class OkClickListener implements View.OnClickListener {

	private final Dialog dialog;
	private final Runnable action;

	OkClickListener(Dialog dialog, Runnable action) {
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
