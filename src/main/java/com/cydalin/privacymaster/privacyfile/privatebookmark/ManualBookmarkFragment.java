/*
 * Collects a URL and a title for adding one bookmark by hand. The add button starts disabled, and
 * UrlTextWatcher enables it once the URL field holds non-blank text. A tap goes through
 * ManualAddClickListener and the unlock request to ManualSaveRunnable, which reads both fields.
 * Title focus and delayed page views are sent to analytics.
 */
package com.cydalin.privacymaster.privacyfile.privatebookmark;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cydalin.privacymaster.R;
import com.tormerio.app.analytics.Analytics;

public class ManualBookmarkFragment extends Fragment {
    EditText urlEdit;
    EditText titleEdit;
    TextView addButton;

    private Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() != null) {
            // Keeps the soft keyboard hidden when the screen opens, even though the URL field
            // requests focus.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            if (savedInstanceState != null) {
                if (urlEdit != null && titleEdit != null) {
                    urlEdit.setText(savedInstanceState.getString("extra_bookmark_url"));
                    titleEdit.setText(savedInstanceState.getString("extra_bookmark_title"));
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Stores both fields trimmed, under the keys onCreate reads.
            outState.putString("extra_bookmark_url", urlEdit.getText().toString().trim());
            outState.putString("extra_bookmark_title", titleEdit.getText().toString().trim());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_bookmark_from_manual, container, false);
        urlEdit = (EditText) view.findViewById(R.id.url_input_edit_text);
        titleEdit = (EditText) view.findViewById(R.id.title_input_edit_text);
        addButton = (TextView) view.findViewById(R.id.adding_text_view);
        urlEdit.requestFocus();
        // Starts disabled because the URL field is empty; UrlTextWatcher turns it on once text is
        // typed.
        addButton.setEnabled(false);
        addButton.setOnClickListener(new ManualAddClickListener(this));
        urlEdit.addTextChangedListener(new UrlTextWatcher(this));
        titleEdit.setOnFocusChangeListener(new TitleFocusChangeListener(this));
        return view;
    }

    /**
     * Called by ManualSaveRunnable right after the store thread starts. It hides the keyboard
     * before closing and logs the hidden-bookmark event with source Manual.
     */
    final void finishWithSuccess() {
        if (getActivity() != null) {
            ((BookmarkAddingActivity) getActivity()).toggleKeyboard(false);
            Toast.makeText(getActivity().getApplicationContext(), R.string.add_bookmarks_successfully, Toast.LENGTH_SHORT).show();
            getActivity().finish();
            Analytics.logEvent("Toast_HideSuccessfully_Bookmarks_SafeBox_Viewed");
            Analytics.logEvent("Bookmarks_Hidden", "from", "Manual");
        }
    }

    /**
     * Uses the same 500 ms delayed tab check as the browser fragment, through
     * ManualPageViewedRunnable.
     */
    public void trackPageViewed(int requestId) {
        handler.postDelayed(new ManualPageViewedRunnable(this, requestId), 500L);
    }
}
