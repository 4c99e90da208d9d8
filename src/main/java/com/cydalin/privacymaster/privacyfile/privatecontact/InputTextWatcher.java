/*
 * Keeps the done item of the contact editor in step with the number field. After each edit it
 * swaps the item's icon and enabled state together. The two earlier callbacks are empty because
 * only the final text is checked.
 */
package com.cydalin.privacymaster.privacyfile.privatecontact;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.cydalin.privacymaster.R;

/**
 * Watches the number field: the done item is enabled only while the number holds non-blank text.
 */
class InputTextWatcher implements TextWatcher {

    final AddOrEditPrivateContactActivity activity;

    InputTextWatcher(AddOrEditPrivateContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The menu may not be created yet; onCreateOptionsMenu then reads the field itself.
        if (activity.doneItem == null) {
            return;
        }
        // Whitespace alone counts as empty, so "  " disables done while " 5" enables it.
        if (TextUtils.isEmpty(s.toString().trim())) {
            activity.doneItem.setIcon(R.drawable.files_btn_done_disable);
            activity.doneItem.setEnabled(false);
        } else {
            activity.doneItem.setIcon(R.drawable.files_btn_done);
            activity.doneItem.setEnabled(true);
        }
    }
}
