/*
 * Loads the phone's contacts off the main thread and fills the activity's letterCounts index
 * before handing the list to the adapter. Slots 0-25 end up holding the first position of each
 * letter, or of the next letter that is present, and slot 26 holds the '#' jump. The progress bar
 * is shown before the load and hidden after it. The empty hint and side bar then swap depending on
 * whether anything was loaded.
 */
package com.cydalin.privacymaster.privacyfile.privatecontact;

import android.os.AsyncTask;
import android.view.View;

import com.cydalin.privacymaster.data.ContactManager;
import com.cydalin.privacymaster.data.PrivacyContact;

import java.util.List;
import java.util.Locale;

class LoadSystemContactsTask extends AsyncTask<Void, Void, List<PrivacyContact>> {

    final AddingFromSystemContactsActivity activity;

    LoadSystemContactsTask(AddingFromSystemContactsActivity activity) {
        this.activity = activity;
    }

    /**
     * Fills letterCounts with the first list position of each letter, assuming the contacts come
     * back sorted.
     */
    @Override
    protected List<PrivacyContact> doInBackground(Void[] params) {
        List<PrivacyContact> contacts = ContactManager.getInstance().getPhoneContacts();

        // Only the 26 letter slots are reset; slot 26 is always written below.
        for (int i = 0; i < 26; i++) {
            activity.letterCounts[i] = -1;
        }


        //pre-calculate all letters' list position for jumping by side letters
        int lastNameFirstCharPos = 0;
        // With Amy, Bob, Dan and 9x at positions 0-3, the slots for a, b and d become 0, 1 and 2,
        // c and e-z fill to 2, and '#' ends at 3.
        for (int j = contacts.size() - 1; j >= 0; j--) {
            String name = contacts.get(j).getDisplayName();
            // Only names starting with an ASCII letter count. Other names never set a letter slot.
            if (name.matches("[a-zA-Z]+.*")) {
                int position = name.toLowerCase(Locale.ROOT).charAt(0) - 'a';
                activity.letterCounts[position] = j;
                // The loop runs backwards, so this keeps the position of the last name that starts
                // with a letter.
                if (lastNameFirstCharPos <= 0) {
                    lastNameFirstCharPos = j;
                }
            }
        }
        // With no letter names every letter slot becomes 0; with an empty list '#' also stays 0.
        activity.letterCounts[26] = lastNameFirstCharPos;

        //complete letter counts
        for (int k = 25; k >= 0; k--) {
            if (activity.letterCounts[k] < 0) {
                activity.letterCounts[k] = activity.letterCounts[k + 1];
            }
        }
        // Incremented only after the fill loop, so trailing letters keep the unincremented
        // position.
        if (activity.letterCounts[26] < contacts.size() - 1) {
            activity.letterCounts[26]++; // '#' jump to position + 1
        }

        return contacts;
    }

    @Override
    protected void onPostExecute(List<PrivacyContact> systemContacts) {
        activity.progressBar.setVisibility(View.INVISIBLE);
        activity.adapter.setItems(systemContacts);
        activity.adapter.notifyDataSetChanged();
        if (activity.adapter.isEmpty()) {
            activity.emptyHint.setVisibility(View.VISIBLE);
            // The side bar is hidden with the list empty, since there is nothing to jump to.
            activity.sideBar.setVisibility(View.GONE);
        } else {
            activity.emptyHint.setVisibility(View.GONE);
            activity.sideBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPreExecute() {
        // Runs on the main thread before doInBackground starts.
        activity.progressBar.setVisibility(View.VISIBLE);
    }

}
