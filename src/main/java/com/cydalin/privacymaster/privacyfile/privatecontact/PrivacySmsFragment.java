/*
 * Shows the list of private SMS conversations and keeps it in step with PrivacySmsManager. It
 * registers as an SmsChangeListener in onCreate and unregisters in onDestroy. It reloads through
 * LoadConversationsTask on every start and on every conversation change. In onCreateView it wires
 * up ConversationListAdapter with click and long-click listeners. Edit mode is held in the
 * inherited loaded flag, which the adapter and the listeners read.
 */
package com.cydalin.privacymaster.privacyfile.privatecontact;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.data.CallRecord;
import com.cydalin.privacymaster.data.PrivacySms;
import com.cydalin.privacymaster.data.PrivacySmsManager;
import com.cydalin.privacymaster.data.SmsChangeListener;
import com.cydalin.privacymaster.data.SmsChangeType;
import com.cydalin.privacymaster.privacyfile.EditModeCallback;
import com.cydalin.privacymaster.utils.TaskExecutor;

import java.util.List;

/**
 * The Fragment to display private SMS conversations
 */
public class PrivacySmsFragment extends PrivateListFragment<CallRecord> implements SmsChangeListener, EditModeCallback {

    /**
     *  Lifecycles overrides
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The new Handler is bound to the looper of the thread running onCreate, which is the main
        // thread.
        PrivacySmsManager.getInstance().registerListener(this, new Handler());
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        hintImageView.setImageResource(R.drawable.empty_sms);
        hintSecondLineView.setText(getString(R.string.to_hide_your_SMS));
        // The adapter exists only after onCreateView runs, which is why isEditable checks it for
        // null.
        adapter = new ConversationListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(new ConversationLongClickListener(this));
        listView.setOnItemClickListener(new ConversationClickListener(this));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads each time the fragment starts, so returning to it shows current data.
        reloadConversations();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PrivacySmsManager.getInstance().unregisterListener(this);
    }

    /**
     * Set the mode of the private SMS fragment
     */
    @Override
    public void setEditMode(boolean isInEditMode) {
        // loaded is the edit-mode flag read by the adapter and click listeners. Entering edit mode
        // starts with nothing selected; both ways the rows are redrawn.
        loaded = isInEditMode;
        if (isInEditMode) {
            adapter.clearSelection();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void clearSelection() {
        // Deletes the selected conversations and their messages in the background; the selection
        // is cleared only when that task finishes.
        new DeleteConversationsTask(this).executeOnExecutor(TaskExecutor.getInstance().getExecutor());
    }

    @Override
    public boolean isEditable() {
        return adapter != null && !adapter.isEmpty();
    }

    /**
     * Handle notifications of changes to private SMS
     */
    @Override
    public void onConversationsChanged(List<CallRecord> conversations, SmsChangeType type) {
        // Any conversation change, whatever its type, triggers a full reload; the passed list is
        // not used.
        reloadConversations();
    }

    /**
     * Message-level changes are ignored here.
     */
    @Override
    public void onSmsesChanged(List<PrivacySms> smses, SmsChangeType type) {
    }

    /**
     * Helper functions
     */
    private void reloadConversations() {
        new LoadConversationsTask(this).executeOnExecutor(TaskExecutor.getInstance().getExecutor());
    }
}
