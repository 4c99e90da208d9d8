/*
 * Keeps the activity's done menu item in step with the security answer field. An empty answer
 * disables the item and shows the greyed icon; any text enables it with the normal icon.
 */
package com.cydalin.privacymaster.home;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.cydalin.privacymaster.R;

/**
 * Enables the done item once an answer is typed, as onCreateOptionsMenu does for the first state.
 */
class AnswerTextWatcher implements TextWatcher {
    final SecurityQuestionActivity activity;

    AnswerTextWatcher(SecurityQuestionActivity activity) {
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
        // The menu may not be created yet when the saved answer is filled in.
        if (activity.doneMenuItem == null) {
            return;
        }
        // TextUtils.isEmpty counts only zero length as empty, so an answer made of spaces still
        // enables done.
        if (TextUtils.isEmpty(s)) {
            activity.doneMenuItem.setIcon(R.drawable.files_btn_done_disable);
            activity.doneMenuItem.setEnabled(false);
        } else {
            activity.doneMenuItem.setIcon(R.drawable.files_btn_done);
            activity.doneMenuItem.setEnabled(true);
        }
    }
}
