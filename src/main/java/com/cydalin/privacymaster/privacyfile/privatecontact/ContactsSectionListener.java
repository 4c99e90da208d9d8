/*
 * Scrolls the system contacts list when the letter index reports a new letter. While the letter is
 * held, it is shown in a floating text view, which is hidden again on release.
 */
package com.cydalin.privacymaster.privacyfile.privatecontact;

import android.view.View;

import java.util.Locale;

class ContactsSectionListener implements OnLetterChangedListener {

    final AddingFromSystemContactsActivity activity;

    ContactsSectionListener(AddingFromSystemContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLetterChanged(int position, String letter) {
        activity.toastText.setText(letter);
        activity.toastText.setVisibility(View.VISIBLE);
        if (position == 0) {
            activity.listView.setSelection(0);
        } else {
            // letter must be non-empty here. For example, "C" lowercases to 'c', giving
            // letterCounts[2] as the row the list jumps to, while any non-letter uses slot 26.
            Character c = letter.toLowerCase(Locale.ROOT).charAt(0);
            if (c <= 'z' && c >= 'a') {
                // jump in listView by letter
                activity.listView.setSelection(activity.letterCounts[c - 'a']);
            } else {
                // jump in listView by '#'
                activity.listView.setSelection(activity.letterCounts[26]);
            }
        }
    }

    @Override
    public void onLetterReleased() {
        activity.toastText.setVisibility(View.INVISIBLE);
    }

}
