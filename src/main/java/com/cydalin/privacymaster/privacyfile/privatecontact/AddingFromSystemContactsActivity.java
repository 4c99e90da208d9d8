/*
 * Lists the device's contacts so the user can pick ones to make private, with an alphabet side bar
 * for jumping through the list. Each time the screen starts, LoadSystemContactsTask refills
 * SystemContactsAdapter on the shared executor. The item click, add button and side bar listeners
 * and the task each get this activity and reach its package-private fields.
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

public class AddingFromSystemContactsActivity extends SessionLockActivity {
    SystemContactsAdapter adapter;
    LinearLayout emptyHint;
    TextView addButton;
    ProgressBar progressBar;

    ListView listView;

    /**
     * Looked up in onCreate; this class does nothing else with it.
     */
    TextView toastText;

    /**
     * Twenty-seven counters, all zero at creation; nothing in this class writes them.
     */
    int[] letterCounts = new int[27];
    AlphabetSideBar sideBar;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adding_from_system_contacts);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundResource(R.drawable.titlebar_blue_bg);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.from_contacts));
        }

        emptyHint = (LinearLayout) findViewById(R.id.no_contact_hint_layout);
        // Hidden until loading has run, since the new adapter starts with no rows.
        emptyHint.setVisibility(View.GONE);
        ((TextView) emptyHint.findViewById(R.id.no_media_hint_text_view)).setText(R.string.no_contacts_found);

        progressBar = (ProgressBar) findViewById(R.id.scanning_spinner);

        adapter = new SystemContactsAdapter(this);
        listView = (ListView) findViewById(R.id.system_contact_list_view);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new SystemContactItemClickListener(this));

        addButton = (TextView) findViewById(R.id.add_from_system_contact_view);
        addButton.setEnabled(false);
        // Disabled, with a count of zero in its title, while nothing is selected.
        addButton.setText(AppUtils.buildButtonTitle(0, R.string.button_title_suffix_contact_single, R.string.button_title_suffix_contact_plural));
        addButton.setOnClickListener(new ContactsAddButtonListener(this));


        toastText = (TextView) findViewById(R.id.toast_dialog);
        sideBar = (AlphabetSideBar) findViewById(R.id.side_bar);
        // The side bar starts hidden; ContactsSectionListener receives its letter touches.
        sideBar.setVisibility(View.GONE);
        sideBar.setOnLetterChangedListener(new ContactsSectionListener(this));

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the list is reloaded whenever the screen becomes visible again.
        new LoadSystemContactsTask(this).executeOnExecutor(TaskExecutor.getInstance().getExecutor(), new Void[0]);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean b = true;
        switch (item.getItemId()) {
            // The up arrow only closes the screen.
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
