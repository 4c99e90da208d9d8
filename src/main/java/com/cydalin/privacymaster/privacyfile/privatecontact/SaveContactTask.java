/*
 * Saves one private contact from AddOrEditPrivateContactActivity in the background, then hides the
 * keyboard and closes the activity.
 */
package com.cydalin.privacymaster.privacyfile.privatecontact;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.cydalin.privacymaster.data.ContactManager;
import com.cydalin.privacymaster.data.PrivacyContact;

class SaveContactTask extends AsyncTask<Void, Void, Void> {

    final AddOrEditPrivateContactActivity activity;
    final String contactName;
    final String number;

    SaveContactTask(AddOrEditPrivateContactActivity activity, String contactName, String number) {
        this.activity = activity;
        this.contactName = contactName;
        this.number = number;
    }

    @Override
    protected Void doInBackground(Void[] params) {
        String name = contactName;
        // An empty name falls back to the number, so a contact entered with only "12345" is stored
        // with "12345" as its name.
        if (TextUtils.isEmpty(name)) {
            name = number;
        }
        // When activity.contact holds text, the entry is updated with that text as the third
        // field; otherwise a new contact is inserted.
        if (!TextUtils.isEmpty(activity.contact)) {
            ContactManager.getInstance().updateContact(new PrivacyContact(name, number, activity.contact));
        } else {
            ContactManager.getInstance().insertContact(new PrivacyContact(name, number));
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        activity.hideKeyboard();
        activity.finish();
    }
}
