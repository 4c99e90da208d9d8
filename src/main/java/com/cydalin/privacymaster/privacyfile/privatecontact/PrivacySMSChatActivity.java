/*
 * Shows the private SMS conversation with one number, taken from the EXTRA_KEY_TO_NUMBER extra.
 * The activity registers with PrivacySmsManager in onCreate and unregisters in onDestroy. While it
 * is registered, received or transferred messages for that number are appended to
 * ChatMessageAdapter and re-sorted, and matching conversation records go to
 * SaveConversationRunnable. The title comes from LoadConversationTitleTask, input and sending go
 * through MessageInputWatcher and SendMessageClickListener, and one menu item leads to
 * DeleteConversationMenuListener.
 */
package com.cydalin.privacymaster.privacyfile.privatecontact;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.data.CallRecord;
import com.cydalin.privacymaster.data.PrivacySms;
import com.cydalin.privacymaster.data.PrivacySmsManager;
import com.cydalin.privacymaster.data.SmsChangeListener;
import com.cydalin.privacymaster.data.SmsChangeType;
import com.cydalin.privacymaster.utils.AppUtils;
import com.cydalin.privacymaster.utils.SessionLockActivity;
import com.cydalin.privacymaster.utils.TaskExecutor;

import java.util.List;

public class PrivacySMSChatActivity extends SessionLockActivity implements SmsChangeListener {
    ChatMessageAdapter adapter;
    ListView listView;
    EditText inputEdit;
    ImageView sendButton;
    String toNumber;
    ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Handler is created on the main thread and so is bound to its looper; this
        // registration must be matched by the unregister in onDestroy.
        PrivacySmsManager.getInstance().registerListener(this, new Handler());
        Intent intent = getIntent();
        toNumber = intent.getStringExtra("EXTRA_KEY_TO_NUMBER");
        setContentView(R.layout.activity_sms_chat);

        Toolbar toolbar = (Toolbar) findViewById(R.id.send_private_sms_toolbar);
        toolbar.setBackgroundResource(R.drawable.titlebar_blue_bg);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Built here but not shown by this class.
        loadingDialog = new LoadingProgressDialog(
                this, getResources().getString(R.string.loading_progress_dialog_text));
        adapter = new ChatMessageAdapter(this);
        listView = (ListView) findViewById(R.id.send_private_sms_list_view);
        listView.setAdapter(adapter);

        inputEdit = (EditText) findViewById(R.id.send_private_sms_edit_text);
        sendButton = (ImageView) findViewById(R.id.send_private_sms_send_image_view);
        sendButton.setOnClickListener(new SendMessageClickListener(this));
        inputEdit.addTextChangedListener(new MessageInputWatcher(this));
        // The title task receives this activity and runs on the shared executor once all views
        // exist.
        new LoadConversationTitleTask(this).executeOnExecutor(TaskExecutor.getInstance().getExecutor(), new Void[0]);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from the manager's listeners so a destroyed screen is no longer
        // notified.
        PrivacySmsManager.getInstance().unregisterListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.send_private_sms, menu);

        // The item with the action_dial id carries the delete action here; it is made visible and
        // its clicks go to DeleteConversationMenuListener.
        MenuItem deleteItem = menu.findItem(R.id.action_dial);
        deleteItem.setVisible(true);
        deleteItem.setOnMenuItemClickListener(new DeleteConversationMenuListener(this));

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean b = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                b = super.onOptionsItemSelected(item);
                break;
        }
        return b;
    }

    @Override
    public void onSmsesChanged(List<PrivacySms> smses, SmsChangeType changeType) {
        // Only added messages, received or transferred, change the list; other change types are
        // ignored here.
        if (changeType == SmsChangeType.ADD_RECEIVED || changeType == SmsChangeType.ADD_TRANSFER) {
            for (PrivacySms s : smses) {
                String number = s.getAddress();
                // Numbers are matched with AppUtils.comparePhoneNumbers rather than String.equals.
                if (AppUtils.comparePhoneNumbers(number, toNumber)) {
                    adapter.addMessage(s);
                }
            }
            // Sorting and redrawing happen once per batch, even when no message in it matched.
            adapter.sortMessages();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onConversationsChanged(List<CallRecord> conversations, SmsChangeType changeType) {
        // Records for other numbers are skipped. Only a record with unread messages (duration) is
        // marked read, one executor task per record; marking read sends a change with none, which
        // is left alone.
        for(CallRecord callRecord: conversations) {
            String number = callRecord.getNumber();
            if (AppUtils.comparePhoneNumbers(number, toNumber) && callRecord.getDuration() > 0) {
                // Runs on the shared executor, off the main thread.
                TaskExecutor.getInstance().getExecutor().execute(new SaveConversationRunnable(this, callRecord));
            }
        }
    }

}
