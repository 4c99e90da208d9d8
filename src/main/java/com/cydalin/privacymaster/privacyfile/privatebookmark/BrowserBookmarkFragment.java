/*
 * Lists history or bookmark rows from the first installed of two known browsers and lets the user
 * tick rows to hide. onStart picks browserIndex, fills the header with that browser's icon and
 * label, and starts LoadBrowserBookmarksTask on the matching content URI. The task fills
 * bookmarkAdapter and toggles the content and empty layouts. Row taps go through
 * BrowserItemClickListener. The add button goes through BrowserAddClickListener to
 * BrowserSaveRunnable, which reads the same adapter and browserIndex. Selected positions survive
 * recreation through the saved-state bundle.
 */
package com.cydalin.privacymaster.privacyfile.privatebookmark;

import android.app.ProgressDialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cydalin.privacymaster.PMApplication;
import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.utils.TaskExecutor;
import com.tormerio.app.analytics.Analytics;

import java.util.HashSet;

public class BrowserBookmarkFragment extends Fragment {

    /**
     * Parallel to browserBookmarkUris: entry i of one array must match entry i of the other,
     * because browserIndex picks from both.
     */
    private static final String[] browserPackages = new String[]{
            "com.android.chrome", "com.android.browser"
    };
    /**
     * Read by the load task and by BrowserDeleteThread, which deletes rows by URL through the same
     * URI.
     */
    static final String[] browserBookmarkUris = new String[]{
            "content://com.android.chrome.browser/bookmarks", "content://browser/bookmarks"
    };
    LinearLayout noContentLayout;
    LinearLayout contentLayout;
    private ImageView browserIconView;
    private TextView browserNameView;
    private ListView browserListView;
    TextView addButton;
    /**
     * Set through setSource before the fragment is shown. It decides the empty-state text, which
     * rows the load task keeps, and which analytics events fire.
     */
    BrowserDataType source = BrowserDataType.HISTORY;
    boolean contentAvailable = true;
    /**
     * Stays -1 until onStart finds an installed browser. If neither package is present it stays
     * negative and the empty state is shown.
     */
    int browserIndex = -1;
    ProgressDialog loadingDialog;
    AddingBookmarkAdapter bookmarkAdapter;

    private Handler handler = new Handler();

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public BrowserBookmarkFragment setSource(BrowserDataType source) {
        this.source = source;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bookmarkAdapter = new AddingBookmarkAdapter();
        // The instanceof test also fails for a null or wrongly typed value, so a missing key skips
        // the restore.
        if (savedInstanceState != null
                && savedInstanceState.getSerializable("extra_bookmark_selected_index") instanceof HashSet) {
            bookmarkAdapter.setSelectedPositions((HashSet<Integer>) savedInstanceState.getSerializable("extra_bookmark_selected_index"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_bookmark_from_browser, container, false);
        noContentLayout = (LinearLayout) view.findViewById(R.id.browser_no_content_hint_layout);
        ((TextView) view.findViewById(R.id.browser_no_content_hint_text_view)).setText(source == BrowserDataType.HISTORY ? getResources().getString(R.string.no_history_from_browser) : getResources().getString(R.string.no_bookmarks_from_browser));
        contentLayout = (LinearLayout) view.findViewById(R.id.browser_content_layout);
        browserListView = (ListView) view.findViewById(R.id.browser_listview);
        addButton = (TextView) view.findViewById(R.id.adding_text_view);
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_browser_bookmark_adding_fragment_header, null);
        browserIconView = (ImageView) headerView.findViewById(R.id.browser_icon_image_view);
        browserNameView = (TextView) headerView.findViewById(R.id.browser_name_text_view);
        // The header takes list position 0 and is not selectable, which is why
        // BrowserItemClickListener subtracts one from each position.
        browserListView.addHeaderView(headerView, null, false);
        browserListView.setAdapter(bookmarkAdapter);
        browserListView.setOnItemClickListener(new BrowserItemClickListener(this));
        addButton.setOnClickListener(new BrowserAddClickListener(this));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getActivity() != null) {
            if (PMApplication.getInstance().shouldFinish()) {
                getActivity().finish();
            }
            PackageManager pm = getActivity().getPackageManager();
            // Use the first installed browser
            for (int i = 0; i < browserPackages.length; i++) {
                try {
                    // A package that is not installed throws NameNotFoundException and the loop
                    // moves to the next package. Only a found package sets browserIndex and stops
                    // the loop.
                    ApplicationInfo applicationInfo = pm.getApplicationInfo(browserPackages[i], 0);
                    if (applicationInfo != null) {
                        browserIndex = i;
                        break;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
            // With no browser the list stays hidden, isContentAvailable reports false, and the
            // activity is asked to select another tab.
            if (browserIndex < 0) {
                noContentLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.INVISIBLE);
                contentAvailable = false;
                ((BookmarkAddingActivity) getActivity()).selectFirstAvailableTab();
                return;
            }
            try {
                browserIconView.setImageDrawable(pm.getApplicationIcon(browserPackages[browserIndex]));
                browserNameView.setText(pm.getApplicationLabel(pm.getApplicationInfo(browserPackages[browserIndex], 0)));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Runs on every start, so coming back to the fragment reloads the list from the
            // provider.
            new LoadBrowserBookmarksTask(this).startLoading(TaskExecutor.getInstance().getExecutor(), browserBookmarkUris[browserIndex]);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog the load task is still showing if the fragment is destroyed before
        // the result arrives.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the adapter's selected positions under the key onCreate reads back.
        if (outState != null)
            outState.putSerializable("extra_bookmark_selected_index", bookmarkAdapter.getSelectedPositions());
    }

    /**
     * Called by BrowserSaveRunnable right after the delete thread starts, so the activity closes
     * while the save and deletes may still be running.
     */
    final void finishWithSuccess() {
        if (getActivity() != null) {
            Toast.makeText(getActivity().getApplicationContext(), R.string.add_bookmarks_successfully, Toast.LENGTH_SHORT).show();
            getActivity().finish();
            Analytics.logEvent("Toast_HideSuccessfully_Bookmarks_SafeBox_Viewed");
        }
    }

    /**
     * BrowserPageViewedRunnable logs after 500 ms, and only if the activity's tab index then
     * equals requestId, so a tab the user leaves within that time is not counted.
     */
    public void trackPageViewed(final int requestId) {
        handler.postDelayed(new BrowserPageViewedRunnable(this, requestId), 500L);
    }

    public boolean isContentAvailable() {
        return contentAvailable;
    }
}
