/*
 * Shows the hidden call records in a list, reloading them on a background executor when the
 * fragment starts and whenever CallManager reports a change. The fragment registers with
 * CallManager in onCreate and unregisters in onDestroy. The inherited `loaded` flag holds edit
 * mode: setEditMode and the long-click listener set it, and the item-click listener reads it to
 * choose between toggling a row's selection and dialing. clearSelection runs SaveContactsTask,
 * which deletes the selected records and then clears the selection.
 */
package com.cydalin.privacymaster.privacyfile.privatecontact;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.data.CallChangeListener;
import com.cydalin.privacymaster.data.CallChangeType;
import com.cydalin.privacymaster.data.CallManager;
import com.cydalin.privacymaster.data.CallRecord2;
import com.cydalin.privacymaster.privacyfile.EditModeCallback;
import com.cydalin.privacymaster.utils.TaskExecutor;

import java.util.List;

public class PrivateCallsFragment extends PrivateListFragment<CallRecord2> implements CallChangeListener, EditModeCallback {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // new Handler() binds to the looper of the thread running onCreate, the main thread, and
        // is handed to CallManager with this listener.
        CallManager.getInstance().addListener(this, new Handler());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View result = super.onCreateView(inflater, container, savedInstanceState);

        // The hint views come from the superclass; here they get the call-specific empty image and
        // text.
        hintImageView.setImageResource(R.drawable.empty_call);
        hintSecondLineView.setText(getResources().getString(R.string.to_hide_your_calls));

        // The adapter only exists from here on, which is why isEditable checks it for null.
        adapter = new PrivateCallAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(new PrivateContactLongClickListener(this));
        listView.setOnItemClickListener(new PrivateContactItemClickListener(this));

        return result;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads on every start, so records changed while the fragment was stopped show up on
        // return.
        loadContacts();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the addListener in onCreate so CallManager stops calling back into a
        // destroyed fragment.
        CallManager.getInstance().removeListener(this);
    }

    @Override
    public void setEditMode(boolean editMode) {
        // Entering edit mode drops any earlier selection. Both ways the rows are redrawn.
        loaded = editMode;
        if (editMode) {
            adapter.clearSelection();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void clearSelection() {
        // Despite its name, this deletes the selected records through SaveContactsTask, which
        // clears the selection only after the delete finishes.
        new SaveContactsTask(this).executeOnExecutor(TaskExecutor.getInstance().getExecutor());
    }

    @Override
    public boolean isEditable() {
        return adapter != null && !adapter.isEmpty();
    }

    @Override
    public void onCallsChanged(List<CallRecord2> data, CallChangeType changeType) {
        // The passed data and change type are ignored; any change triggers a full reload.
        loadContacts();
    }

    private void loadContacts() {
        new LoadPrivateCallsTask(this).executeOnExecutor(TaskExecutor.getInstance().getExecutor());
    }
}
