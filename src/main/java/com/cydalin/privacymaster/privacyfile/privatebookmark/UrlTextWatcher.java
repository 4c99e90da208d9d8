/*
 * Keeps the manual add button in step with the URL field: enabled with the active background while
 * the trimmed text is non-empty, and disabled otherwise.
 */
package com.cydalin.privacymaster.privacyfile.privatebookmark;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.cydalin.privacymaster.R;

class UrlTextWatcher implements TextWatcher {
    final ManualBookmarkFragment fragment;

    UrlTextWatcher(ManualBookmarkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads and trims the field itself rather than s, so a URL of only spaces keeps the button
        // disabled.
        if (TextUtils.isEmpty(fragment.urlEdit.getText().toString().trim())) {
            fragment.addButton.setBackgroundResource(R.drawable.blue_btn_disable);
            fragment.addButton.setEnabled(false);
        } else {
            fragment.addButton.setBackgroundResource(R.drawable.blue_btn_bg);
            fragment.addButton.setEnabled(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {}
}
