/*
 * Lists the device's call records so the user can pick numbers to make private. Each time the
 * screen starts, LoadSystemCallsTask refills SystemCallsAdapter on the shared executor. The list
 * click listener, the add button listener and the task are each given this activity and reach its
 * package-private view fields.
 */
package com.cydalin.privacymaster.privacyfile.privatecontact;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.utils.AppUtils;
import com.cydalin.privacymaster.utils.SessionLockActivity;
import com.cydalin.privacymaster.utils.TaskExecutor;

public class AddingFromSystemCallsActivity extends SessionLockActivity {
    SystemCallsAdapter adapter;
    LinearLayout emptyHint;
    TextView addButton;
    ProgressBar progressBar;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adding_from_system_calls);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundResource(R.drawable.titlebar_blue_bg);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.from_calls));
        }

        emptyHint = (LinearLayout) findViewById(R.id.no_call_hint_layout);
        // Starts hidden because the new adapter holds no rows yet, so no empty message shows
        // before the first load.
        emptyHint.setVisibility(View.GONE);
        ((TextView) emptyHint.findViewById(R.id.no_media_hint_text_view)).setText(R.string.no_calls_found);

        progressBar = (ProgressBar) findViewById(R.id.scanning_spinner);

        adapter = new SystemCallsAdapter(this);
        ListView listView = (ListView) findViewById(R.id.system_call_list_view);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new CallItemClickListener(this));

        addButton = (TextView) findViewById(R.id.add_from_system_call_view);
        // Disabled, with a zero count in its title that picks between the singular and plural
        // contact suffix resources, since nothing is selected on a fresh list.
        addButton.setEnabled(false);
        addButton.setText(AppUtils.buildButtonTitle(0, R.string.button_title_suffix_contact_single, R.string.button_title_suffix_contact_plural));
        addButton.setOnClickListener(new CallsAddButtonListener(this));

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loading in onStart rather than onCreate reloads the list every time the screen becomes
        // visible again, e.g. after returning from another screen.
        new LoadSystemCallsTask(this).executeOnExecutor(TaskExecutor.getInstance().getExecutor(), new Void[0]);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean b = true;
        switch (item.getItemId()) {
            // The up arrow only closes this screen; any other item goes to the superclass.
            case android.R.id.home:
                finish();
                break;
            default:
                b = super.onOptionsItemSelected(item);
                break;
        }
        return b;
    }

}
