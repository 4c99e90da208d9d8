/*
 * Lists the user's private contacts and keeps the list in step with ContactManager, reloading
 * through LoadContactsTask on start and on every change notice. It takes part in the host's edit
 * mode through EditModeCallback, using the inherited loaded flag and the adapter's selection, and
 * its clearSelection step runs DeleteContactsTask. showAddDialog opens a dialog offering four ways
 * to add a contact, each of which starts an activity and logs an analytics event.
 */
package com.cydalin.privacymaster.privacyfile.privatecontact;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cydalin.privacymaster.PMApplication;
import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.data.ContactChangeListener;
import com.cydalin.privacymaster.data.ContactManager;
import com.cydalin.privacymaster.data.ContactOperation;
import com.cydalin.privacymaster.data.PrivacyContact;
import com.cydalin.privacymaster.privacyfile.EditModeCallback;
import com.cydalin.privacymaster.utils.TaskExecutor;
import com.tormerio.app.analytics.Analytics;

import java.util.List;

public class PrivateContactsFragment extends PrivateListFragment<PrivacyContact> implements ContactChangeListener, EditModeCallback {
    Dialog addDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life rather than its view's, and removed in
        // onDestroy; the Handler is bound to the main thread's looper.
        ContactManager.getInstance().addListener(this, new Handler());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // A new adapter is made each time the view is created, and the row listeners get this
        // fragment.
        adapter = new ContactListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(new ContactLongClickListener(this));
        listView.setOnItemClickListener(new ContactItemClickListener(this));

        return view;
    }



    @Override
    public void onStart() {
        super.onStart();
        // Reloads on every start, so the list is fresh whenever the fragment becomes visible
        // again.
        loadContacts();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ContactManager.getInstance().removeListener(this);
        if (addDialog != null) {
            // Dismissed so the dialog does not outlive the fragment.
            addDialog.dismiss();
        }
    }

    @Override
    public void setEditMode(boolean editMode){
        // loaded holds the edit-mode flag, and ContactLongClickListener sets it too. Entering edit
        // mode drops the old selection; both ways the rows are redrawn.
        loaded = editMode;
        if (editMode){
            adapter.clearSelection();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void clearSelection(){
        // Starts DeleteContactsTask with this fragment on the shared executor.
        new DeleteContactsTask(this).executeOnExecutor(TaskExecutor.getInstance().getExecutor(), new Void[0]);
    }

    @Override
    public boolean isEditable() {
        // False before onCreateView has made an adapter, and when the list has no rows.
        return adapter != null && !adapter.isEmpty();
    }

    @Override
    public void onContactsChanged(List<PrivacyContact> privacyContacts, ContactOperation operation) {
        // The arguments are ignored; any change triggers a full reload.
        loadContacts();
    }

    private void loadContacts() {
        new LoadContactsTask(this).executeOnExecutor(TaskExecutor.getInstance().getExecutor(), new Void[0]);
    }

    private void bindAddOption(View view, Class<?> cls, String flurryEvent) {
        // A tap starts cls through StartActivityClickListener, which also receives the event name
        // to log.
        view.setOnClickListener(new StartActivityClickListener(this, cls, flurryEvent));
    }

    public void showAddDialog() {
        // Without an attached activity, nothing is shown or logged.
        if (getActivity() != null) {
            View panelLayout = LayoutInflater.from(PMApplication.getContext()).inflate(R.layout.activity_add_private_contact, null);
            View fromSmsView = panelLayout.findViewById(R.id.from_sms);
            View fromCallsView = panelLayout.findViewById(R.id.from_calls);
            View fromContactsView = panelLayout.findViewById(R.id.from_contacts);
            View newNumber = panelLayout.findViewById(R.id.new_number);
            LinearLayout layoutBackground = (LinearLayout) panelLayout.findViewById(R.id.suggest_background_alpha);

            bindAddOption(fromSmsView, AddingFromSystemSMSConversationsActivity.class, "Btn_FromSMS_Clicked");
            bindAddOption(fromCallsView, AddingFromSystemCallsActivity.class, "Btn_FromCalls_Clicked");
            bindAddOption(fromContactsView, AddingFromSystemContactsActivity.class, "Btn_FromContacts_Clicked");
            bindAddOption(newNumber, AddOrEditPrivateContactActivity.class, "Btn_NewNumber_Clicked");
            // Taps on the background layout go to DismissPopupClickListener.
            layoutBackground.setOnClickListener(new DismissPopupClickListener(this));
            // The dialog is built on the first call only and shown again on later calls.
            if (addDialog == null) {
                addDialog = new android.support.v7.app.AlertDialog.Builder(getActivity(), R.style.Translucent_NoTitle).setView(panelLayout).create();
            }
            addDialog.show();

            Analytics.logEvent("Btn_Add_PrivateContact_Clicked");
        }
    }

}
