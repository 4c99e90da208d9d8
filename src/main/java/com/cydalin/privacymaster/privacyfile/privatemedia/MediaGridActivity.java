/*
 * Shows a grid of media paths passed in the intent and lets the user act on the checked ones. In
 * private mode the grid starts in browse mode: the multi-check menu item enters select mode, and
 * the bottom bar offers delete and unhide. Otherwise the grid is always in select mode and offers
 * hide only. The listener classes change the adapter's check state and then call the update
 * methods here. Those methods re-sync the toolbar icon, menu items, bottom buttons, title and
 * empty hint from selectMode, isPrivate and the adapter, and must be called again after every
 * selection change.
 */
package com.cydalin.privacymaster.privacyfile.privatemedia;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydalin.privacymaster.PMApplication;
import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.data.MediaType;
import com.cydalin.privacymaster.home.RecommendedMediaCache;
import com.cydalin.privacymaster.utils.AlertDialogs;
import com.cydalin.privacymaster.utils.SessionLockActivity;
import com.tormerio.app.analytics.Analytics;

import java.util.ArrayList;
import java.util.List;

public class MediaGridActivity extends SessionLockActivity {

    /**
     * Read from the intent with a default code of 0. It decides image or video wording, analytics
     * names and which empty hint is shown.
     */
    MediaType mediaType;
    MediaGridAdapter adapter;
    private GridView mediaGridView;
    /**
     * Whether cells are checkable and the bottom bar is visible. It starts as the opposite of
     * isPrivate and only flips afterwards through updateSelectMode.
     */
    boolean selectMode;

    private Toolbar toolbar;
    private MenuItem multiCheckItem;
    private MenuItem selectItem;
    private MenuItem unselectItem;
    private LinearLayout noMediaHintView;

    private LinearLayout bottomButtons;
    private LinearLayout leftButtonLayout;
    private ImageView leftIconView;
    private TextView leftTextView;
    private ImageView rightIconView;
    private TextView rightTextView;

    /**
     * True when the grid lists already-hidden media (delete or unhide), false when it lists
     * gallery media to hide.
     */
    boolean isPrivate;
    /**
     * The toolbar's original up icon, saved in onCreate so updateToolbarIcon can put it back after
     * showing the edit-mode icon.
     */
    private Drawable navigationIcon;

    /**
     * Created lazily by hideSelectedMedia and reused on later calls; onDestroy dismisses it if it
     * exists.
     */
    ProgressDialog progressDialog;
    /**
     * Built without a looper argument, so it posts to the thread that constructs the activity.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bucket_medias_grid);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundResource(R.drawable.titlebar_blue_bg);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mediaType = MediaType.fromCode(getIntent().getIntExtra("INTENT_KEY_MEDIA_TYPE", 0));
        isPrivate = getIntent().getBooleanExtra("INTENT_KEY_IS_PRIVATE", false);
        selectMode = !isPrivate;
        ArrayList<String> medias = getIntent().getStringArrayListExtra("INTENT_KEY_MEDIA_LIST");

        mediaGridView = (GridView) findViewById(R.id.bucket_medias_view);
        // On API level 11 and below, the grid's padding is cleared.
        if (Build.VERSION.SDK_INT <= 11) {
            mediaGridView.setPadding(0, 0, 0, 0);
        }

        navigationIcon = toolbar.getNavigationIcon();
        adapter = new MediaGridAdapter(this, mediaType);
        // The adapter is filled and configured before the update calls at the end of onCreate,
        // because they read its count and check state.
        adapter.setItems(medias);
        adapter.setSelectionMode(selectMode);
        adapter.setGridView(mediaGridView);

        mediaGridView.setAdapter(adapter);
        mediaGridView.setOnItemClickListener(new MediaGridItemClickListener(this));
        mediaGridView.setOnItemLongClickListener(new MediaGridItemLongClickListener(this));

        noMediaHintView = (LinearLayout) findViewById(R.id.no_media_hint_view);

        bottomButtons = (LinearLayout) findViewById(R.id.bottom_buttons);
        leftButtonLayout = (LinearLayout) findViewById(R.id.left_button_linearlayout);
        leftIconView = (ImageView) findViewById(R.id.left_icon_view);
        leftTextView = (TextView) findViewById(R.id.left_text_view);
        rightIconView = (ImageView) findViewById(R.id.right_icon_view);
        rightTextView = (TextView) findViewById(R.id.right_text_view);

        // In private mode the bar starts hidden because selectMode is false. In the other mode the
        // left (delete) slot is removed and the right slot becomes a greyed-out hide button until
        // something is checked.
        if (isPrivate) {
            bottomButtons.setVisibility(View.GONE);

            leftTextView.setText(getString(R.string.bucket_medias_delete));
            rightTextView.setText(getString(R.string.bucket_medias_unhide));
        } else {
            leftButtonLayout.setVisibility(View.GONE);

            rightTextView.setText(getString(R.string.bucket_medias_hide));
            rightIconView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.files_btn_hide_disable));
            rightTextView.setTextColor(getResources().getColor(R.color.translucent_black_text_color));
        }

        // updateMenuItems is not called here because the menu items do not exist yet.
        // onCreateOptionsMenu sets their first visibility instead.
        updateBottomButtons();
        updateTitle();
        updateEmptyHint();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.bucket_medias_grid, menu);

        multiCheckItem = menu.findItem(R.id.multi_check_btn);
        // The multi-check (edit) entry is offered only in private mode. Select-all starts visible
        // only in select mode, and deselect-all always starts hidden.
        multiCheckItem.setVisible(isPrivate);
        multiCheckItem.setOnMenuItemClickListener(new EditMenuClickListener(this));

        selectItem = menu.findItem(R.id.select);
        selectItem.setVisible(selectMode);
        selectItem.setOnMenuItemClickListener(new SelectAllMenuClickListener(this));

        unselectItem = menu.findItem(R.id.unselect);
        unselectItem.setVisible(false);
        unselectItem.setOnMenuItemClickListener(new DeselectAllMenuClickListener(this));

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    public void onBackPressed() {
        // Back peels off one state at a time. In private mode it first leaves select mode and only
        // then finishes. In the other mode it first clears any checks and only finishes when
        // nothing is checked.
        if (isPrivate) {
            if (selectMode) {
                updateSelectMode(false);
            } else {
                finish();
            }
        } else {
            if (adapter.isNoneChecked()) {
                finish();
            } else {
                adapter.setAllChecked(false);
                updateToolbarIcon();
                updateMenuItems();
                updateBottomButtons();
                updateTitle();
            }
        }
    }

    /**
     * Clears all checks before the update calls, so the title shows 0/N and the buttons start
     * disabled. The adapter's mode is switched last and notifyDataSetChanged redraws every cell
     * with or without check boxes.
     */
    void updateSelectMode(boolean selectMode) {
        this.selectMode = selectMode;

        // multiCheckItem comes from onCreateOptionsMenu, so this must run after the menu has been
        // built.
        multiCheckItem.setVisible(!selectMode);

        adapter.setAllChecked(false);
        updateBottomButtons();
        updateMenuItems();
        updateTitle();
        updateToolbarIcon();

        adapter.setSelectionMode(selectMode);
        adapter.notifyDataSetChanged();
    }

    public void leftClicked(View v) {
        // Tapping while nothing is checked has no effect; passing true makes the dialog ask about
        // deleting.
        if (!adapter.isNoneChecked()) {
            showConfirmDialog(true);
            if (mediaType == MediaType.VIDEO) {
                Analytics.logEvent("Btn_Delete_PrivacyVideoList_Clicked");
            } else {
                Analytics.logEvent("Btn_Delete_PrivacyPhotoList_Clicked");
            }
        }
    }

    public void rightClicked(View v) {
        // In private mode a tap asks to unhide. Otherwise, when the intent marks a first scan, the
        // checked paths are only recorded in RecommendedMediaCache and the screen closes without
        // an unlock. Any other launch requires an unlock and then runs HideCheckedMediaRunnable.
        if (!adapter.isNoneChecked()) {
            if (isPrivate) {
                showConfirmDialog(false);
                Analytics.logEvent(mediaType == MediaType.VIDEO ? "Btn_Unhide_PrivacyVideoList_Clicked" : "Btn_Unhide_PrivacyPhotoList_Clicked");
                if (PMApplication.getInstance().isTrickPatternMode() && mediaType == MediaType.IMAGE) {
                    Analytics.logEvent("PhotoLock_TrickPattern_Unhide");
                }
            } else {
                if (getIntent().getBooleanExtra("INTENT_EXTRA_IS_FIRST_SCANNED", false)) {
                    List<String> items = adapter.getCheckedItems();
                    RecommendedMediaCache.getInstance().addPaths(items, mediaType);
                    finish();
                } else {
                    requireUnlock(null, new HideCheckedMediaRunnable(this), null, null);
                }
                Analytics.logEvent(mediaType == MediaType.VIDEO ? "Btn_Hide_VideoGallery_Clicked" : "Btn_Hide_PhotoGallery_Clicked");
                if (PMApplication.getInstance().isTrickPatternMode() && mediaType == MediaType.IMAGE) {
                    Analytics.logEvent("PhotoLock_TrickPattern_Hide");
                }
            }
        }
    }

    /**
     * shiftSelectMode set to true picks the delete messages and false picks the unhide messages.
     * Two or more checked items choose the plural string, so 1 checked image gives
     * alert_message_delete_image and 3 give alert_message_delete_images. The same flag is passed
     * to DeleteOrUnhideRunnable.
     */
    private void showConfirmDialog(boolean shiftSelectMode) {
        showDialog(AlertDialogs.createAlert(this,
                mediaType == MediaType.IMAGE
                        ? (shiftSelectMode
                        ? getString(adapter.getCheckedItems().size() >= 2
                        ? R.string.alert_message_delete_images : R.string.alert_message_delete_image)
                        : getString(adapter.getCheckedItems().size() >= 2
                        ? R.string.alert_message_unhide_images : R.string.alert_message_unhide_image))
                        : (shiftSelectMode
                        ? getString(adapter.getCheckedItems().size() >= 2
                        ? R.string.alert_message_delete_videos : R.string.alert_message_delete_video)
                        : getString(adapter.getCheckedItems().size() >= 2
                        ? R.string.alert_message_unhide_videos : R.string.alert_message_unhide_video)),
                new DeleteOrUnhideRunnable(this, shiftSelectMode),
                null
        ));
    }

    void hideSelectedMedia(MediaAction action) {
        // The checked list is read on the calling thread before the worker starts, and the
        // progress dialog is shown first. MediaActionRunnable then runs on a new plain thread with
        // that list and the given action.
        List<String> items = adapter.getCheckedItems();
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, null,
                    getString(R.string.hiding_media_progress_dialog_message));
        } else {
            progressDialog.show();
        }

        new Thread(new MediaActionRunnable(this, action, items)).start();
    }

    void refreshMediaList(List<String> removed) {
        // The removed paths travel inside the callback given to the adapter's animateOut.
        adapter.animateOut(new RemoveMediasCallback(this, removed));
    }

    final void updateBottomButtons() {
        // Bar visibility follows selectMode alone. Icons and text colours switch between the
        // disabled and enabled look depending on whether anything is checked.
        if (selectMode) {
            bottomButtons.setVisibility(View.VISIBLE);
        } else {
            bottomButtons.setVisibility(View.GONE);
        }

        if (isPrivate) {
            if (adapter.isNoneChecked()) {
                leftIconView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.files_btn_delete_disable));
                leftTextView.setTextColor(getResources().getColor(R.color.translucent_black_text_color));

                rightIconView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.files_btn_unhide_disable));
                rightTextView.setTextColor(getResources().getColor(R.color.translucent_black_text_color));
            } else {
                leftIconView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.action_delete_green));
                leftTextView.setTextColor(getResources().getColor(android.R.color.black));

                rightIconView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.files_btn_unhide));
                rightTextView.setTextColor(getResources().getColor(android.R.color.black));
            }
        } else {
            if (adapter.isNoneChecked()) {
                rightIconView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.files_btn_hide_disable));
                rightTextView.setTextColor(getResources().getColor(R.color.translucent_black_text_color));
            } else {
                rightIconView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.files_btn_hide));
                rightTextView.setTextColor(getResources().getColor(android.R.color.black));
            }
        }
    }

    final void updateToolbarIcon() {
        // The edit-mode navigation icon appears only while in select mode with at least one item
        // checked; otherwise the saved original icon is restored.
        if (!selectMode) {
            toolbar.setNavigationIcon(navigationIcon);
        } else {
            if (adapter.isNoneChecked()) {
                toolbar.setNavigationIcon(navigationIcon);
            } else {
                toolbar.setNavigationIcon(R.drawable.edit_mode_navigation_icon);
            }
        }
    }

    final void updateEmptyHint() {
        // When the adapter is empty, the grid is removed and a hint for images or videos is shown.
        // When items exist the hint is set INVISIBLE, not GONE, so it keeps its layout space.
        if (adapter.getCount() == 0) {
            TextView noMediaTextView = (TextView) noMediaHintView.findViewById(R.id.no_media_hint_text_view);
            noMediaTextView.setText(mediaType == MediaType.IMAGE ? R.string.no_image_found_hint : R.string.no_video_found_hint);

            mediaGridView.setVisibility(View.GONE);
            noMediaHintView.setVisibility(View.VISIBLE);
        } else {
            mediaGridView.setVisibility(View.VISIBLE);
            noMediaHintView.setVisibility(View.INVISIBLE);
        }
    }

    final void updateMenuItems() {
        // The null check makes this a no-op until onCreateOptionsMenu has created the items.
        if (selectItem != null && unselectItem != null) {
            if (adapter.getCount() == 0) {
                selectItem.setVisible(false);

                unselectItem.setVisible(false);
            } else {
                // In select mode exactly one of select-all and deselect-all is visible. Select-all
                // shows while some item is unchecked, and deselect-all shows once all are checked.
                if (selectMode) {
                    selectItem.setVisible(!adapter.isAllChecked());
                    unselectItem.setVisible(adapter.isAllChecked());
                } else {
                    selectItem.setVisible(false);
                    unselectItem.setVisible(false);
                }
            }
        }
    }

    final void updateTitle() {
        String title = getIntent().getStringExtra("INTENT_KEY_TITLE");
        if (selectMode) {
            // In select mode a count is added, so "Camera" with 2 of 5 checked becomes "Camera
            // (2/5)".
            title += " (" + adapter.getCheckedItems().size() + "/" + adapter.getCount() + ")";
        }
        getSupportActionBar().setTitle(title);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Bundle extras;
        // Request codes 0 and 1 are handled alike, and resultCode is not checked. The list is read
        // under the same key that VideoPreviewActivity's returnResultAndFinish writes. It replaces
        // the grid's items, and an empty list closes this screen.
        if (requestCode == 0 || 1 == requestCode) {
            extras = data.getExtras();
            ArrayList<String> list = extras.getStringArrayList("INTENT_KEY_RESULT_LIST");
            if (list.size() > 0) {
                adapter.setItems(list);
                adapter.notifyDataSetChanged();
            } else {
                finish();
            }
        }
    }

}
