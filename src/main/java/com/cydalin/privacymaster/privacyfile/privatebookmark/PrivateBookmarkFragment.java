/*
 * Shows the saved bookmarks and lets them be opened, or selected and deleted in edit mode. The
 * fragment owns the adapter, list and bottom delete bar, which the listener, thread and runnable
 * classes reach through package-private fields. Loads run on LoadBookmarksThread and come back
 * through handler. Edit mode is entered by a long press or by the host activity through
 * EditModeCallback, and both paths end in setEditMode2.
 */
package com.cydalin.privacymaster.privacyfile.privatebookmark;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.privacyfile.EditModeCallback;
import com.cydalin.privacymaster.privacyfile.PrivacyFilesMainActivity;
import com.tormerio.app.analytics.Analytics;

public class PrivateBookmarkFragment extends Fragment implements EditModeCallback {

    ListView listView;
    LinearLayout noBookmarkHintView;
    private LinearLayout bottomButtons;
    private TextView bottomDeleteButton;

    /**
     * this widget will be shown while bookmarks are being loaded
     */
    ProgressBar scanningSpinner;

    /**
     * Created in onCreate, before onCreateView attaches it to the list and the listeners that use
     * it.
     */
    BookmarkAdapter adapter;

    /**
     * Read by BookmarkAdapter when binding rows and by BookmarkItemClickListener to choose between
     * selecting and opening.
     */
    boolean editing;
    boolean browserOpened;
    /**
     * Registered by BookmarkItemClickListener after the first opened bookmark and unregistered in
     * onDestroy.
     */
    BroadcastReceiver closeDialogReceiver;

    /**
     * Bound to the Looper of the thread that constructs the fragment; the worker threads post
     * their results here.
     */
    Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new BookmarkAdapter(this);
        editing = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_private_bookmark, null);
        listView = (ListView) v.findViewById(R.id.private_bookmark_list_view);
        // The list and the hint both start invisible and the spinner visible until
        // LoadFinishedRunnable picks one.
        listView.setVisibility(View.INVISIBLE);
        noBookmarkHintView = (LinearLayout) v.findViewById(R.id.no_bookmark_hint_view);
        noBookmarkHintView.setVisibility(View.INVISIBLE);
        scanningSpinner = (ProgressBar) v.findViewById(R.id.scanning_spinner);
        scanningSpinner.setVisibility(View.VISIBLE);

        bottomButtons = (LinearLayout) v.findViewById(R.id.bottom_buttons_private_bookmark_fragment);
        bottomDeleteButton = (TextView) v.findViewById(R.id.bottom_delete_buttons_private_bookmark_fragment_text_view);

        listView.setAdapter(adapter);
        // Sets the delete button from the empty starting selection, so it begins disabled.
        updateBottomButton();

        listView.setOnItemLongClickListener(new BookmarkLongClickListener(this));
        listView.setOnItemClickListener(new BookmarkItemClickListener(this));
        bottomDeleteButton.setOnClickListener(new DeleteClickListener(this));

        // On first display both this call and onStart start a load, so the list is fetched twice.
        loadBookmarks();
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (null != getActivity()) {
            loadBookmarks();
            // Set when a bookmark was opened in a browser; cleared here so the toast shows once
            // per return.
            if (browserOpened) {
                browserOpened = false;
                Toast.makeText(getActivity().getApplicationContext(), getString(R.string.hint_clean_browser_history_toast_text), Toast.LENGTH_SHORT).show();
                Analytics.logEvent("Toast_BrowserClose_Viewed");
            }
        }
    }

    // should be called in UI thread
    final void loadBookmarks() {
        // Touches a view, so it works only after onCreateView has set scanningSpinner.
        scanningSpinner.setVisibility(View.VISIBLE);
        (new LoadBookmarksThread(this)).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only when a receiver was created, then drops the field.
        if (getActivity() != null && closeDialogReceiver != null) {
            getActivity().unregisterReceiver(closeDialogReceiver);
            closeDialogReceiver = null;
        }
    }

    /**
     * Changes only the flag and the bottom bar. Rows are not redrawn and the selection is kept.
     */
    final void setEditMode2(boolean isEdit) {
        editing = isEdit;
        bottomButtons.setVisibility(isEdit ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setEditMode(boolean isEdit) {
        setEditMode2(isEdit);
        adapter.clearSelection();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void clearSelection() {
    }

    @Override
    public boolean isEditable() {
        // False before onCreate and while the list is null or empty, so an empty list cannot enter
        // edit mode through this check.
        return adapter != null && (!adapter.isDataEmpty());
    }

    public void selectAll() {
        Analytics.logEvent("Btn_SelectAll_BookmarksEdit_Clicked");
        adapter.selectAll();
        updateBottomButton();

        if (getActivity() != null) {
            ((PrivacyFilesMainActivity) getActivity()).refreshEditMode();
        }
    }

    public void deselectAll() {
        adapter.deselectAll();
        updateBottomButton();

        if (getActivity() != null) {
            ((PrivacyFilesMainActivity) getActivity()).refreshEditMode();
        }
    }

    /**
     * A count of 0 gives a disabled button with plain text. A count of 3 enables it and formats 3
     * into the counted string.
     */
    public void updateBottomButton() {
        if (adapter.getSelectedCount() <= 0) {
            bottomDeleteButton.setBackgroundResource(R.drawable.blue_btn_disable);
            bottomDeleteButton.setText(getString(R.string.private_bookmark_fragment_bottom_button_text));
            bottomDeleteButton.setEnabled(false);
        } else {
            bottomDeleteButton.setBackgroundResource(R.drawable.blue_btn_bg);
            bottomDeleteButton.setText(getResources().getString(
                    R.string.private_bookmark_fragment_bottom_button_text_and_count, adapter.getSelectedCount()));
            bottomDeleteButton.setEnabled(true);
        }
    }

    public int getSelectedCount() {
        return adapter.getSelectedCount();
    }

    public int getBookmarkCount() {
        // Returns 0 before the first load finishes.
        return adapter.getCount();
    }

    public void openAddBookmark() {
        if (null != getActivity()) {
            Intent intent = new Intent(getActivity(), BookmarkAddingActivity.class);
            // Tab index 0 makes BookmarkAddingActivity open on its first tab.
            intent.putExtra("INTENT_KEY_TAB_INDEX", 0);
            Analytics.logEvent("Btn_Add_Bookmarks_SafeBox_Clicked");
            startActivity(intent);
        }
    }
}
