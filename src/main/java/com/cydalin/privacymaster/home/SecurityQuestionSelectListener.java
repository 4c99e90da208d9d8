/*
 * Moves focus to the answer field each time a question is picked in the spinner, so the answer can
 * be typed at once. A cleared selection does nothing.
 */
package com.cydalin.privacymaster.home;

import android.view.View;
import android.widget.AdapterView;

class SecurityQuestionSelectListener implements AdapterView.OnItemSelectedListener {
    final SecurityQuestionActivity activity;

    SecurityQuestionSelectListener(SecurityQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        activity.focusAnswerInput();
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }
}
