/*
 * Builds, but does not show, a themed Dialog for one of the AlertType variants. The variant picks
 * the layout, and views with shared IDs in those layouts receive the title, message, button labels
 * and click listeners. Every button listener dismisses the dialog first and then runs its optional
 * Runnable, and a back-key Runnable is attached only when one is given. Callers must call show()
 * on the returned Dialog.
 */
package com.cydalin.privacymaster.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydalin.privacymaster.R;

public class AlertDialogs {

	/**
	 * Shortest form: ORDINARY layout, no title, the app's default OK and Cancel labels, and no
	 * back-key or close action.
	 */
	public static Dialog createAlert(Context context, String message, Runnable okAction, Runnable cancelAction) {
		return createAlert(context, AlertType.ORDINARY, null, message, context.getString(R.string.alert_ok), okAction, context.getString(R.string.alert_cancel), cancelAction, null, null);
	}

	public static Dialog createAlert(Context context, AlertType alertType, String title, String message
			, String okText, Runnable okAction, String cancelText, Runnable cancelAction){
		return createAlert(context, alertType, title, message, okText, okAction, cancelText, cancelAction, null, null);
	}
	
	/**
	 * Full form. Any action may be null, in which case its control only dismisses the dialog. Each
	 * layout chosen below is expected to contain the view IDs that its branch looks up.
	 */
	public static Dialog createAlert(Context context, AlertType alertType, String title, String message
			, String okText, Runnable okAction, String cancelText, Runnable cancelAction, Runnable backKeyAction, Runnable closeAction) {
		// Dialog windows need an Activity's window token, so any other context is rejected up
		// front with IllegalArgumentException.
		if (!(context instanceof Activity)) {
			throw new IllegalArgumentException("A activity context must be provided to use an alert.");
		}
		
		Dialog dialog = new Dialog(context, R.style.PMDialogStyle);
		dialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
		
		switch (alertType) {
		case ORDINARY:
			dialog.setContentView(R.layout.alert);
			break;
		case RATE:
			dialog.setContentView(R.layout.rate_alert);
			break;
		case REQUIRED_USAGE_ACCESS_PERMISSION:
			dialog.setContentView(R.layout.alert_required_usage_access);
			break;
		case ENFORCE_USAGE_ACCESS_PERMISSION:
			dialog.setContentView(R.layout.alert_enforce_usage_access);
			break;
		case ENFORCE_USAGE_ACCESS_PERMISSION_WARNING:
			dialog.setContentView(R.layout.alert_enforce_usage_access_warning);
			break;
		}
		
		// The title view is made visible only when a title is given; a null or empty title leaves
		// the view with whatever visibility the layout sets.
		if (!TextUtils.isEmpty(title)) {
			TextView alertTitle = (TextView) dialog.findViewById(R.id.alert_title);
			alertTitle.setVisibility(View.VISIBLE);
			alertTitle.setText(title);
		}
		// A null or empty message leaves the layout's own message text in place.
		if (!TextUtils.isEmpty(message)) {
			TextView alertMassage = (TextView) dialog.findViewById(R.id.alert_message);
			alertMassage.setText(message);
		}
		
		OkClickListener okClickListener = new OkClickListener(dialog, okAction);
		CancelClickListener cancelClickListener = new CancelClickListener(dialog, cancelAction);
		CloseClickListener closeClickListener = new CloseClickListener(dialog, closeAction);
		// Without a back-key action no key listener is set, so the back key keeps Dialog's default
		// behaviour.
		if (backKeyAction != null) {
            dialog.setOnKeyListener(new BackKeyListener(backKeyAction));
        }
		
		// Only ORDINARY and RATE use cancelText and the cancel listener. RATE wraps its labels in
		// FrameLayouts with separate TextViews and adds a close icon.
		if (alertType == AlertType.ORDINARY) {
			Button alertOk = (Button) dialog.findViewById(R.id.alert_button_ok);
			Button alertCancel = (Button) dialog.findViewById(R.id.alert_button_cancel);
			alertOk.setText(okText);
			alertCancel.setText(cancelText);
			alertOk.setOnClickListener(okClickListener);
			alertCancel.setOnClickListener(cancelClickListener);
		} else if (alertType == AlertType.RATE) {
			FrameLayout alertOk = (FrameLayout) dialog.findViewById(R.id.alert_button_ok);
			FrameLayout alertCancel = (FrameLayout) dialog.findViewById(R.id.alert_button_cancel);
			TextView alertOkText = (TextView) dialog.findViewById(R.id.alert_button_ok_text);
			TextView alertCancelText = (TextView) dialog.findViewById(R.id.alert_button_cancel_text);
			ImageView alertClose = (ImageView) dialog.findViewById(R.id.alert_close);
			alertOkText.setText(okText);
			alertCancelText.setText(cancelText);
			alertOk.setOnClickListener(okClickListener);
			alertCancel.setOnClickListener(cancelClickListener);
			alertClose.setOnClickListener(closeClickListener);
		} else {
			Button alertOk = (Button) dialog.findViewById(R.id.alert_button_ok);
			ImageView alertClose = (ImageView) dialog.findViewById(R.id.alert_close);
			alertOk.setOnClickListener(okClickListener);
			alertClose.setOnClickListener(closeClickListener);
		}
		
		return dialog;
	}
	
}
