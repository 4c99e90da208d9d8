/*
 * Same flow as the calls task, but for system contacts. ContactsAddRunnable starts it, and
 * doInBackground inserts the checked PrivacyContact entries through ContactManager.insertContacts.
 * onPostExecute then hides the progress bar, drops the inserted entries from the adapter, resets
 * the selection, empty hint and button title, and finishes AddingFromSystemContactsActivity.
 */
package com.cydalin.privacymaster.privacyfile.privatecontact;

import android.os.AsyncTask;
import android.view.View;

import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.data.ContactManager;
import com.cydalin.privacymaster.data.PrivacyContact;
import com.cydalin.privacymaster.utils.AppUtils;

import java.util.List;

class AddSelectedContactsTask extends AsyncTask<Void, Void, List<PrivacyContact>> {

    final ContactsAddRunnable runnable;

    AddSelectedContactsTask(ContactsAddRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    protected List<PrivacyContact> doInBackground(Void[] params) {
        // The selected list is built from positions in HashSet iteration order, so it need not
        // follow list order.
        List<PrivacyContact> selectedContacts = runnable.listener.activity.adapter.getSelectedItems();
        ContactManager.getInstance().insertContacts(selectedContacts);
        return selectedContacts;
    }

    @Override
    protected void onPostExecute(List<PrivacyContact> deletedContacts) {
        runnable.listener.activity.progressBar.setVisibility(View.INVISIBLE);
        runnable.listener.activity.adapter.removeItems(deletedContacts);
        runnable.listener.activity.adapter.clearSelection();
        runnable.listener.activity.adapter.notifyDataSetChanged();
        // The empty hint shows only when every row has been removed; otherwise it is taken out of
        // the layout with GONE.
        if (runnable.listener.activity.adapter.isEmpty()) {
            runnable.listener.activity.emptyHint.setVisibility(View.VISIBLE);
        } else {
            runnable.listener.activity.emptyHint.setVisibility(View.GONE);
        }
        runnable.listener.activity.addButton.setText((AppUtils.buildButtonTitle(0, R.string.button_title_suffix_contact_single, R.string.button_title_suffix_contact_plural)));

        runnable.listener.activity.finish();
    }

    @Override
    protected void onPreExecute() {
        runnable.listener.activity.progressBar.setVisibility(View.VISIBLE);
    }

}
