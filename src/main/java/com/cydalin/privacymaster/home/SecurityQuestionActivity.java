/*
 * A screen that either sets the security question or checks the answer to it. onCreate chooses
 * setting mode when PasswordPrefs reports no question, or when the caller passes
 * INTENT_KEY_IS_SETTING_QUESTION; otherwise it uses answering mode. The question and answer are
 * kept in Preferences under PREF_KEY_SECURITY_QUESTION and PREF_KEY_SECURITY_ANSWER. On done,
 * setting mode saves the pair. Answering mode compares the answer, and on a match it marks the
 * session unlocked and continues to requirePasswordSet.
 */
package com.cydalin.privacymaster.home;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cydalin.privacymaster.PMApplication;
import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.utils.PasswordGuardActivity;
import com.cydalin.privacymaster.utils.PasswordPrefs;
import com.tormerio.app.framework.SessionManager;
import com.tormerio.commons.utils.Preferences;

public class SecurityQuestionActivity extends PasswordGuardActivity {
    private Preferences preferences;
    private Spinner questionSpinner;
    private EditText answerEditText;
    /**
     * The stored answer, loaded only in answering mode; it stays null in setting mode.
     */
    private String correctAnswer;
    private boolean isSettingQuestion;
    /**
     * This is null until onCreateOptionsMenu runs.
     */
    MenuItem doneMenuItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_question);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundResource(R.drawable.titlebar_blue_bg);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        preferences = Preferences.getInstance(this);
        questionSpinner = (Spinner) findViewById(R.id.question_spinner);
        EditText questionEditText = (EditText) findViewById(R.id.question_edit_text);
        answerEditText = (EditText) findViewById(R.id.answer_edit_text);
        TextView questionPrompt = (TextView) findViewById(R.id.question_prompt);
        // An explicit intent flag forces setting mode even when a question already exists, so an
        // existing question can be edited.
        isSettingQuestion = !PasswordPrefs.isSecurityQuestionSet() || getIntent().getBooleanExtra
                ("INTENT_KEY_IS_SETTING_QUESTION", false);
        if (isSettingQuestion) {
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array
                    .question_spinner_content, R.layout.item_security_question_spinner);
            adapter.setDropDownViewResource(R.layout.item_security_question_spinner_dropdown);
            questionSpinner.setAdapter(adapter);
            // Prefilling needs both keys, so a saved pair is shown for editing. Otherwise the
            // spinner keeps its first entry and the answer stays empty.
            if (preferences.contains("PREF_KEY_SECURITY_ANSWER") && preferences.contains("PREF_KEY_SECURITY_QUESTION")) {
                questionSpinner.setSelection(findQuestionPosition(preferences.getString("PREF_KEY_SECURITY_QUESTION",
                        "Error")));
                answerEditText.setText(preferences.getString("PREF_KEY_SECURITY_ANSWER", ""));
            }
            // The read-only question field is used only to show the saved question, so setting
            // mode hides it.
            questionEditText.setVisibility(View.GONE);
            questionPrompt.setText(getResources().getText(R.string.choose_question_prompt));
            getSupportActionBar().setTitle(getResources().getString(R.string.title_activity_security_question));
        } else {
            String savedQuestion = preferences.getString("PREF_KEY_SECURITY_QUESTION", "Error: no question set");
            correctAnswer = preferences.getString("PREF_KEY_SECURITY_ANSWER", "Error: no answer set");
            questionEditText.setText(savedQuestion);
            // The field is not focusable, so the shown question cannot be edited.
            questionEditText.setFocusable(false);
            questionSpinner.setVisibility(View.GONE);
            questionPrompt.setText(getResources().getText(R.string.answer_question_prompt));
            getSupportActionBar().setTitle(getResources().getString(R.string.title_forget_password));
        }

        // The watcher is added before focus is requested, so it sees any later typing in the
        // answer field.
        answerEditText.addTextChangedListener(new AnswerTextWatcher(this));
        focusAnswerInput();
        // The listener is attached in both modes. In answering mode the spinner is hidden and has
        // no adapter.
        questionSpinner.setOnItemSelectedListener(new SecurityQuestionSelectListener(this));
    }

    @Override
    protected void onStop() {
        // Any stop finishes this screen, so it does not survive going to the background. finish is
        // called before super.onStop.
        this.finish();
        super.onStop();
    }

    final void focusAnswerInput() {
        // The keyboard is requested only if the answer field actually took focus.
        if (answerEditText.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(answerEditText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Scans the spinner items in order and compares their text ignoring case. Example: stored
     * "abc" against items ["xyz", "ABC"] returns 1. If nothing matches it returns 0, which selects
     * the first question.
     */
    private int findQuestionPosition(String q) {
        for (int i = 0; i < questionSpinner.getCount(); i++) {
            if (questionSpinner.getItemAtPosition(i).toString().equalsIgnoreCase(q)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.input, menu);
        doneMenuItem = menu.findItem(R.id.action_done);
        // The starting state of the done item follows the answer field, which setting mode may
        // already have prefilled.
        if (TextUtils.isEmpty(answerEditText.getText())) {
            doneMenuItem.setIcon(R.drawable.files_btn_done_disable);
            doneMenuItem.setEnabled(false);
        } else {
            doneMenuItem.setIcon(R.drawable.files_btn_done);
            doneMenuItem.setEnabled(true);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                return true;
            case R.id.action_done:
                if (isSettingQuestion) {
                    String answer = answerEditText.getText().toString().trim();
                    // A blank or whitespace-only answer is ignored without any message, and the
                    // screen stays open.
                    if (!answer.isEmpty()) {
                        preferences.putString("PREF_KEY_SECURITY_QUESTION", questionSpinner
                                .getSelectedItem().toString());
                        preferences.putString("PREF_KEY_SECURITY_ANSWER", answer);
                        // Marking the question as set makes the next opening start in answering
                        // mode, unless the setting flag is passed.
                        PasswordPrefs.setSecurityQuestionSet(true);
                        Toast.makeText(this, getResources().getString(R.string.security_question_set_success_prompt),
                                Toast.LENGTH_SHORT).show();
                        this.finish();
                    }
                } else {
                    // The trimmed input must equal the stored answer exactly, including case,
                    // because TextUtils.equals uses String.equals.
                    if (TextUtils.equals(answerEditText.getText().toString().trim(), correctAnswer)) {
                        // The current session is marked unlocked before requirePasswordSet runs;
                        // then this screen finishes.
                        PMApplication.getInstance().setUnlockedSession(SessionManager.getSessionId());
                        requirePasswordSet(null, null, false, true);
                        this.finish();
                    } else {
                        Toast.makeText(this, "Answer is incorrect", Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
