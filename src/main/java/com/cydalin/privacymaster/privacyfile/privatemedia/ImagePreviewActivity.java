/*
 * Full-screen pager over image paths passed in the intent, starting at a given index. Tap
 * notifications from NotificationCenter toggle the toolbar and bottom buttons. The bottom buttons
 * open a confirmation alert that carries a DeleteImageRunnable with the action "delete" or
 * "unhide". For intruder selfies the right button reads as a move, and its prompt as saving to the
 * gallery. Leaving through Up or Back returns the current path list with RESULT_OK.
 */
package com.cydalin.privacymaster.privacyfile.privatemedia;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.utils.AlertDialogs;
import com.cydalin.privacymaster.utils.SessionLockActivity;
import com.tormerio.app.analytics.Analytics;
import com.tormerio.commons.notification.NotificationCenter;
import com.tormerio.commons.notification.NotificationObserver;
import com.tormerio.commons.utils.DataBundle;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImagePreviewActivity extends SessionLockActivity implements NotificationObserver {
    List<String> mediaList;
    ImagePagerAdapter pagerAdapter;
    int currentIndex;
    boolean isIntruderSelfie;
    private LinearLayout bottomButtons;
    private Toolbar toolbar;
    private boolean barsVisible;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);

        toolbar = (Toolbar) findViewById(R.id.image_preview_toolbar);
        toolbar.setBackgroundResource(R.drawable.titlebar_blue_bg);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // The caller must supply this list; showFileTitle and the pager index into it right away.
        mediaList = getIntent().getStringArrayListExtra("INTENT_KEY_MEDIA_LIST");
        // Must be a valid index into mediaList, since showFileTitle reads that entry immediately.
        currentIndex = getIntent().getIntExtra("INTENT_KEY_MEDIA_INDEX", 0);
        isIntruderSelfie = getIntent().getBooleanExtra("INTENT_KEY_IS_INTRUDER_SELFIE", false);


        showFileTitle(currentIndex);
        // The bars start shown with this flag false. The first tap hides them and sets it true,
        // and the next tap shows them and sets it false.
        barsVisible = false;

        ImageViewPager imageViewPager = (ImageViewPager) findViewById(R.id.image_preview_viewpager);
        pagerAdapter = new ImagePagerAdapter(this, mediaList);
        imageViewPager.setAdapter(pagerAdapter);
        imageViewPager.setCurrentItem(currentIndex);
        imageViewPager.addOnPageChangeListener(new ImagePageChangeListener(this));

        bottomButtons = (LinearLayout) findViewById(R.id.bottom_buttons);
        ((ImageView) findViewById(R.id.left_icon_view)).setImageDrawable(ContextCompat.getDrawable(ImagePreviewActivity.this, R.drawable.action_delete_green));
        ((TextView) findViewById(R.id.left_text_view)).setText(getString(R.string.bucket_medias_delete));
        ((ImageView) findViewById(R.id.right_icon_view)).setImageDrawable(ContextCompat.getDrawable(ImagePreviewActivity.this, R.drawable.files_btn_unhide));
        TextView rightTextView = (TextView) findViewById(R.id.right_text_view);
        // Only the right button's label depends on the intruder-selfie flag; its icon is the same
        // either way.
        if (!isIntruderSelfie) {
            rightTextView.setText(getString(R.string.bucket_medias_unhide));
        } else {
            rightTextView.setText(getString(R.string.bucket_medias_move));
        }

        // Subscribes under the same name that onReceive checks below.
        NotificationCenter.addObserver("IMAGE_TAP_NOTIFICATION", this);
    }

    @Override
    protected void onDestroy() {
        // Unsubscribed before super.onDestroy, so no tap notification reaches a destroyed
        // activity.
        NotificationCenter.removeObserver("IMAGE_TAP_NOTIFICATION", this);
        super.onDestroy();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finishWithResult();
                return true;

            default:
                return super.onOptionsItemSelected(item);

        }
    }

    @Override
    public void onReceive(String s, DataBundle ihsNotification) {
        // Only the name is checked; the bundle is unused.
        if (s.equals("IMAGE_TAP_NOTIFICATION")) {
            if (barsVisible) {
                bottomButtons.setVisibility(View.VISIBLE);
                toolbar.setVisibility(View.VISIBLE);

            } else {
                bottomButtons.setVisibility(View.INVISIBLE);
                toolbar.setVisibility(View.INVISIBLE);
            }

            barsVisible = !barsVisible;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key, back included, so default key handling still runs; for
        // back, the result has already been set and finish called.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
        }
        return false;
    }

    final void finishWithResult() {
        Intent intent = new Intent();
        // The cast holds for a list read with getStringArrayListExtra, which returns an ArrayList.
        intent.putStringArrayListExtra("INTENT_KEY_RESULT_LIST", (ArrayList<String>) mediaList);
        setResult(RESULT_OK, intent);
        finish();
    }

    public void leftClicked(View view) {
        Analytics.logEvent("Btn_Delete_PrivacyPhotoPreview_Clicked");

        // Any action other than "delete" takes the unhide or save-to-gallery prompt in
        // performAction.
        performAction("delete");
    }

    public void rightClicked(View view) {
        Analytics.logEvent("Btn_Unhide_PrivacyPhotoPreview_Clicked");
        performAction("unhide");
    }

    private void performAction(String action) {
        // The message is the delete prompt for "delete"; otherwise it is the save-to-gallery
        // prompt for intruder selfies and the unhide prompt for the rest.
        showDialog(AlertDialogs.createAlert(ImagePreviewActivity.this,
                TextUtils.equals(action, "delete") ? getString(R.string.alert_message_delete_image) : (isIntruderSelfie ? getString(R.string.alert_message_save_to_gallery) : getString(R.string.alert_message_unhide_image)),
                new DeleteImageRunnable(this, action), null));
    }

    void showFileTitle(int position) {
        File file = new File(mediaList.get(position));
        String fileName = file.getAbsoluteFile().getName();
        // Drops the last four characters, expecting a dot plus a three-letter extension:
        // "photo.jpg" becomes "photo". A name shorter than four characters makes substring throw.
        getSupportActionBar().setTitle(fileName.substring(0, (fileName.length() - 4)));
    }
}
