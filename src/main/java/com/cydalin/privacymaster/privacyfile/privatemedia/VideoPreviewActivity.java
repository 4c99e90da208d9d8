/*
 * Pages through hidden video paths received in the intent, starting at a given index, with the
 * title showing the current file's name. The delete and unhide buttons each open a confirm dialog
 * whose runnable acts on the current preview. Pressing back or the up arrow returns the current
 * mediaPaths list as INTENT_KEY_RESULT_LIST with RESULT_OK. MediaGridActivity's onActivityResult
 * reads that list to refresh its grid, or closes when the list is empty.
 */
package com.cydalin.privacymaster.privacyfile.privatemedia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.utils.AlertDialogs;
import com.cydalin.privacymaster.utils.SessionLockActivity;
import com.tormerio.app.analytics.Analytics;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoPreviewActivity extends SessionLockActivity {

    /**
     * The pager adapter is built over the same mediaPaths list object this activity later returns
     * as its result.
     */
    MediaPagerAdapter pagerAdapter;
    List<String> mediaPaths;
    /**
     * Starts at the intent index, defaulting to 0.
     */
    int currentIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_preview);

        Toolbar toolbar = (Toolbar) findViewById(R.id.video_preview_toolbar);
        toolbar.setBackgroundResource(R.drawable.titlebar_blue_bg);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mediaPaths = getIntent().getStringArrayListExtra("INTENT_KEY_MEDIA_LIST");
        currentIndex = getIntent().getIntExtra("INTENT_KEY_MEDIA_INDEX", 0);

        // The title is set before the pager exists. After that, PreviewPageChangeListener receives
        // page changes.
        showTitleForPosition(currentIndex);

        ViewPager pager = (ViewPager) findViewById(R.id.video_preview_viewpager);
        pagerAdapter = new MediaPagerAdapter(this, mediaPaths);
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(currentIndex);
        pager.addOnPageChangeListener(new PreviewPageChangeListener(this));

        ImageView leftIconView = (ImageView) findViewById(R.id.left_icon_view);
        leftIconView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.action_delete_green));
        TextView leftTextView = (TextView) findViewById(R.id.left_text_view);
        leftTextView.setText(getString(R.string.bucket_medias_delete));

        ImageView rightIconView = (ImageView) findViewById(R.id.right_icon_view);
        rightIconView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.files_btn_unhide));
        TextView rightTextView = (TextView) findViewById(R.id.right_text_view);
        rightTextView.setText(getString(R.string.bucket_medias_unhide));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            case android.R.id.home:
                returnResultAndFinish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns the list before finishing. The method returns false for every key,
        // including back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnResultAndFinish();
        }

        return false;
    }

    final void returnResultAndFinish() {
        Intent intent = new Intent();
        // The cast holds because mediaPaths is assigned only from getStringArrayListExtra, which
        // returns an ArrayList.
        intent.putStringArrayListExtra("INTENT_KEY_RESULT_LIST", (ArrayList<String>) mediaPaths);

        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    public void leftClicked(View v) {
        Analytics.logEvent("Btn_Delete_PrivacyVideoPreview_Clicked");
        showConfirmDialog("delete");
    }

    public void rightClicked(View v) {
        Analytics.logEvent("Btn_Unhide_PrivacyVideoPreview_Clicked");
        showConfirmDialog("unhide");
    }

    /**
     * "delete" picks the delete message and any other string picks unhide. The same string goes to
     * DeleteCurrentPreviewRunnable.
     */
    private void showConfirmDialog(String operation) {
        showDialog(AlertDialogs.createAlert(this,
                getString(TextUtils.equals(operation, "delete") ? R.string.alert_message_delete_video : R.string.alert_message_unhide_video),
                new DeleteCurrentPreviewRunnable(this, operation),
                null
        ));
    }

    void showTitleForPosition(int position) {
        String currentPath = mediaPaths.get(position);
        File file = new File(currentPath);
        String fileNameVideo = file.getAbsoluteFile().getName();
        // The last four characters are dropped as the extension, so "/sdcard/clip.mp4" is titled
        // "clip".
        getSupportActionBar().setTitle(fileNameVideo.substring(0, fileNameVideo.length()-4));
    }

}
