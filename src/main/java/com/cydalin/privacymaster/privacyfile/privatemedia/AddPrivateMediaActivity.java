/*
 * Lets the user pick photos or videos from the device albums to hide. An intent extra gives the
 * media type, which picks the title, the empty-list hint and the tab to return to. A
 * BucketListAdapter in selection mode holds the albums and the selected paths. After a selection
 * change, updateMenuVisibility, updateUnhideButton, updateNavigationIcon and updateTitle are
 * called together to keep the menu, bottom button, toolbar icon and count in step. Media reloads
 * on a new thread on each resume. Back and Up first clear a non-empty selection, and return to the
 * main files screen only when nothing is selected.
 */
package com.cydalin.privacymaster.privacyfile.privatemedia;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.data.MediaType;
import com.cydalin.privacymaster.privacyfile.PrivacyFilesMainActivity;
import com.cydalin.privacymaster.utils.SessionLockActivity;
import com.tormerio.app.analytics.Analytics;

public class AddPrivateMediaActivity extends SessionLockActivity {
    ListView listView;
    LinearLayout noMediaHintView;
    BucketListAdapter mediaAdapter;
    ProgressDialog loadingDialog;
    ProgressDialog progressDialog;
    private LinearLayout leftButtonLayout;
    private LinearLayout rightButtonLayout;
    private ImageView rightIconView;
    private TextView rightTextView;
    private MenuItem selectMenuItem;
    private MenuItem unselectMenuItem;
    MediaType mediaType;
    private String title;
    private Toolbar toolbar;
    private Drawable navigationIcon;
    /**
     * Built during activity construction on the main thread, so work posted to it runs on the UI
     * thread.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_private_media);

        listView = (ListView) findViewById(R.id.private_media_listview);
        noMediaHintView = (LinearLayout) findViewById(R.id.no_media_hint_view);
        leftButtonLayout = (LinearLayout) findViewById(R.id.left_button_linearlayout);
        rightButtonLayout = (LinearLayout) findViewById(R.id.right_button_linearlayout);
        rightIconView = (ImageView) findViewById(R.id.right_icon_view);
        rightTextView = (TextView) findViewById(R.id.right_text_view);
        // Only the right button is used here.
        leftButtonLayout.setVisibility(View.GONE);

        // Without the extra the code 0 is used.
        mediaType = MediaType.fromCode(getIntent().getIntExtra("INTENT_KEY_MEDIA_TYPE", 0));
        // Any type other than IMAGE gets the video title.
        title = getString(mediaType == MediaType.IMAGE ? R.string.title_activity_image_lib : R.string.title_activity_video_lib);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundResource(R.drawable.titlebar_blue_bg);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Kept so updateNavigationIcon can restore the default Up icon after showing the edit-mode
        // icon.
        navigationIcon = toolbar.getNavigationIcon();

        rightButtonLayout.setOnClickListener(new HideMediaClickListener(this));

        mediaAdapter = new BucketListAdapter(mediaType, false, new AddMediaActivityCallback(this), this);
        // Selection mode is on from the start, so taps on media select them.
        mediaAdapter.setSelectionMode(true);
        mediaAdapter.setListView(listView);
        listView.setAdapter(mediaAdapter);


        // Sets the initial state before anything is selected or loaded.
        updateUnhideButton();
        updateNavigationIcon();
        updateTitle();

        ((TextView) noMediaHintView.findViewById(R.id.no_media_hint_text_view))
                .setText(mediaType == MediaType.IMAGE ? R.string.no_image_found_hint : R.string.no_video_found_hint);

        // The event is logged only when the activity was opened from a notification.
        if (getIntent().getBooleanExtra("EXTRA_FROM_NOTIFICATION", false)) {
            Analytics.logEvent("Notification_PhotoVideo_Clicked");
        }
    }

    final void updateUnhideButton() {
        // An empty selection shows the greyed icon and text; one or more selected paths show the
        // normal ones.
        if (mediaAdapter.getSelectedPaths().isEmpty()) {
            rightIconView.setImageDrawable(ContextCompat.getDrawable(AddPrivateMediaActivity.this, R.drawable.files_btn_unhide_disable));
            rightTextView.setTextColor(getResources().getColor(R.color.translucent_black_text_color));

        } else {
            rightIconView.setImageDrawable(ContextCompat.getDrawable(AddPrivateMediaActivity.this, R.drawable.files_btn_unhide));
            rightTextView.setTextColor(getResources().getColor(android.R.color.black));
        }
    }

    final void updateNavigationIcon() {
        if (mediaAdapter.getSelectedPaths().isEmpty()) {
            toolbar.setNavigationIcon(navigationIcon);
        } else {
            // The edit-mode icon signals that Up will clear the selection instead of leaving.
            toolbar.setNavigationIcon(R.drawable.edit_mode_navigation_icon);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so albums changed while the user was away are picked up.
        refreshMedia();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both dialogs are dismissed so no window outlives the activity.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (mediaAdapter != null) {
            // Releases the adapter's listener registration along with the activity.
            mediaAdapter.unregisterListener();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.add_private_media, menu);
        // Select-all starts visible and unselect-all hidden; updateMenuVisibility switches them
        // later. These fields stay null until this runs, hence the null check in
        // updateMenuVisibility.
        selectMenuItem = menu.findItem(R.id.select);
        selectMenuItem.setVisible(true);
        selectMenuItem.setOnMenuItemClickListener(new SelectAllMenuListener(this));
        unselectMenuItem = menu.findItem(R.id.unselect);
        unselectMenuItem.setVisible(false);
        unselectMenuItem.setOnMenuItemClickListener(new DeselectAllMenuListener(this));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up goes through the same path as Back.
                exitSelection();
                return true;

            default:
                return super.onOptionsItemSelected(item);

        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here and never reaches the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitSelection();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * With, say, three items selected, the first Back only clears them; a second Back, with
     * nothing selected, leaves the screen.
     */
    private void exitSelection() {
        if (mediaAdapter.getSelectedPaths().isEmpty()) {
            Intent intent = new Intent(AddPrivateMediaActivity.this, PrivacyFilesMainActivity.class);
            // CLEAR_TOP with SINGLE_TOP brings back the existing PrivacyFilesMainActivity instead
            // of stacking a new one, and delivers this intent through onNewIntent.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Tab 0 for images, tab 1 for anything else.
            intent.putExtra("INTENT_KEY_TAB_INDEX", mediaType == MediaType.IMAGE ? 0 : 1);
            startActivity(intent);
            finish();
        } else {
            mediaAdapter.deselectAll();
            updateMenuVisibility();
            updateUnhideButton();
            updateNavigationIcon();
            updateTitle();
        }
    }

    final void refreshMedia() {
        // The loading dialog appears only while the adapter is empty, so reloading a list already
        // on screen runs without it. An existing dialog is reused.
        if (mediaAdapter.getCount() == 0) {
            if (loadingDialog == null) {
                loadingDialog = ProgressDialog.show(AddPrivateMediaActivity.this, null, getString(R.string.media_lib_loading));
            } else {
                loadingDialog.show();
            }
        } else if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        // Each call starts a new thread, so the load runs off the main thread.
        new Thread(new LoadMediaListRunnable(this)).start();
    }

    /**
     * Runs once the hidden cells have scaled away: reloads the albums and refreshes the chrome.
     */
    final void clearSelectionUi() {
        refreshMedia();
        updateMenuVisibility();
        updateUnhideButton();
        updateNavigationIcon();
        updateTitle();
    }

    final void updateTitle() {
        // For example, a title of T with 2 of 10 items selected becomes "T (2/10)".
        String titleString = title + " (" + mediaAdapter.getSelectedPaths().size() + "/" + mediaAdapter.getTotalCount() + ")";
        getSupportActionBar().setTitle(titleString);
    }

    final void updateMenuVisibility() {
        if (selectMenuItem != null && unselectMenuItem != null) {
            // With nothing loaded, both menu items are hidden.
            if (mediaAdapter.getCount() == 0) {
                selectMenuItem.setVisible(false);
                unselectMenuItem.setVisible(false);
            } else {
                // Select-all shows while fewer than all items are selected; unselect-all shows
                // only when every item is. With a total of 5, 3 selected shows select-all and 5
                // shows unselect-all.
                selectMenuItem.setVisible(mediaAdapter.getSelectedPaths().size() < mediaAdapter.getTotalCount());
                unselectMenuItem.setVisible(mediaAdapter.getSelectedPaths().size() == mediaAdapter.getTotalCount());
            }
        }
    }
}
