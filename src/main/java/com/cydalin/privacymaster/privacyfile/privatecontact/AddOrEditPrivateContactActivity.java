/*
 * Edits a private contact's name and number on one screen, prefilled from the NAME and NUMBER
 * intent extras, with the CONTACT extra kept in a field. The toolbar's done item is enabled only
 * when the number field has text at the time the menu is created, and InputTextWatcher is given
 * this activity to watch the number field. Pressing done trims both fields and passes them to
 * SaveContactTask on the shared executor; the up arrow hides the keyboard and closes the screen.
 */
package com.cydalin.privacymaster.privacyfile.privatecontact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.utils.SessionLockActivity;
import com.cydalin.privacymaster.utils.TaskExecutor;
import com.tormerio.app.analytics.Analytics;

public class AddOrEditPrivateContactActivity extends SessionLockActivity {
    private EditText nameInput;
    private EditText numberInput;
    /**
     * Set in onCreateOptionsMenu, so it is null until the options menu has been created.
     */
    MenuItem doneItem;

    /**
     * Raw CONTACT extra; getStringExtra gives null when the caller did not supply it.
     */
    String contact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_or_edit_privacy_contact);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundResource(R.drawable.titlebar_blue_bg);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            String title = getString(R.string.add_privacy_contact_head);
            getSupportActionBar().setTitle(title);
        }
        nameInput = (EditText) findViewById(R.id.name_input);
        numberInput = (EditText) findViewById(R.id.number_input);
        Intent intent = getIntent();
        String name = intent.getStringExtra("NAME");
        String number = intent.getStringExtra("NUMBER");
        contact = intent.getStringExtra("CONTACT");
        // An absent NAME or NUMBER extra is null, which setText shows as an empty field.
        nameInput.setText(name);
        numberInput.setText(number);
        numberInput.addTextChangedListener(new InputTextWatcher(this));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.input, menu);

        doneItem = menu.findItem(R.id.action_done);

        // isEmpty is true for null or zero-length text, so a screen opened without a number starts
        // with a disabled, greyed done item.
        if (TextUtils.isEmpty(numberInput.getText())) {
            doneItem.setIcon(R.drawable.files_btn_done_disable);
            doneItem.setEnabled(false);
        } else {
            doneItem.setIcon(R.drawable.files_btn_done);
            doneItem.setEnabled(true);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean b = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                hideKeyboard();
                finish();
                break;
            case R.id.action_done:
                Analytics.logEvent("Btn_Confirm_AddAPrivateContact_Clicked");
                String name = nameInput.getText().toString().trim();
                String number = numberInput.getText().toString().trim();
                // Trimming first means a number of only spaces counts as empty and nothing is
                // saved; the name may still be empty.
                if (!TextUtils.isEmpty(number)) {
                    new SaveContactTask(this, name, number).executeOnExecutor(TaskExecutor.getInstance().getExecutor(), new Void[0]);
                }
                break;
            default:
                b = super.onOptionsItemSelected(item);
                break;
        }
        return b;
    }

    final void hideKeyboard() {
        // Without a focused view there is no window token to hide the keyboard from, so the call
        // is skipped.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

}
