/*
 * Click listener for a dialog's cancel button: it dismisses the dialog, then runs the cancel
 * action if one was supplied, so a null action just closes the dialog.
 */
package com.cydalin.privacymaster.utils;

import android.app.Dialog;
import android.view.View;

final class CancelClickListener implements View.OnClickListener {

	private final Dialog dialog;
	private final Runnable cancelAction;

	CancelClickListener(Dialog dialog, Runnable cancelAction) {
		this.dialog = dialog;
		this.cancelAction = cancelAction;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		if (cancelAction != null) {
			cancelAction.run();
		}
	}

}
