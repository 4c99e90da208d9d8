/*
 * Supplies prompt-switcher views from the sub-prompt text layout, each inflated without a parent
 * so the switcher can add it.
 */
package com.cydalin.privacymaster.home;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ViewSwitcher;

import com.cydalin.privacymaster.R;

class PinPromptViewFactory implements ViewSwitcher.ViewFactory{

	final PasswordSetActivity activity;

	PinPromptViewFactory(PasswordSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public View makeView() {
            return LayoutInflater.from(activity).inflate(R.layout.item_lock_prompt_sub_textview, null);
        }
}
