/*
 * The last page of the same recommend-and-hide sequence, offering video folders from
 * RecommendedMediaCache. It follows the photo page: a selectable BucketListAdapter and a hide
 * button that starts disabled. An onResume refresh writes the cache's video paths into the intent
 * extras, removes them from the listed folders and enables the button. The back key goes through
 * exitActivity, which sends the extras on to unlock when the app is locked, photos were hidden, or
 * video paths are pending.
 */
package com.cydalin.privacymaster.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.data.MediaFolder;
import com.cydalin.privacymaster.data.MediaType;
import com.cydalin.privacymaster.privacyfile.privatemedia.BucketListAdapter;
import com.cydalin.privacymaster.utils.SessionLockActivity;
import com.tormerio.app.analytics.Analytics;
import com.tormerio.commons.config.ConfigManager;

import java.util.List;

public class RecommendedVideosActivity extends SessionLockActivity {
    BucketListAdapter videoAdapter;
    LinearLayout hideButton;
    boolean finishOnStop;
    private ListView videoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_suggest_lock_videos);
        // Videos are always the final page: "2/2" when the cache has no images, otherwise "3/3".
        int pageNum = RecommendedMediaCache.getInstance().isImagesEmpty() ? 2 : 3;
        ((TextView) findViewById(R.id.page_number_text_view))
                .setText(pageNum + "/" + pageNum);
        videoList = (ListView) findViewById(R.id.suggest_videos_lock_list_view);

        TextView cancelButton = (TextView) findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(new VideoCancelClickListener(this));

        // This uses the same config gate as the photo page. Here the next listener gets only the
        // activity, with no empty-media flag.
        boolean nextButtonEnabled = ConfigManager.getBoolean(false, "Application", "ButtonNext","Enable");
        Button nextButton = (Button) findViewById(R.id.next_button);
        if (nextButtonEnabled) {
            nextButton.setText(ConfigManager.getString("Application", "ButtonNext", "ButtonName"));
            nextButton.setOnClickListener(new VideoNextClickListener(this));
        } else {
            findViewById(R.id.betweenButtonsView).setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
        }

        hideButton = (LinearLayout) findViewById(R.id.hide_button);
        hideButton.setOnClickListener(new VideoHideClickListener(this));
        videoAdapter = new BucketListAdapter(MediaType.VIDEO, false, new VideoSelectionListener
                (this), this, true);
        videoAdapter.setSelectionMode(true);
        videoAdapter.setListView(videoList);
        videoAdapter.setBuckets(RecommendedMediaCache.getInstance().getVideos());
        videoList.setAdapter(videoAdapter);

        // The button starts disabled at 0.6 alpha until refreshHiddenVideos finds video paths.
        hideButton.setBackgroundResource(R.drawable.blue_btn_disable);
        hideButton.setAlpha((float) 0.6);
        hideButton.setEnabled(false);

        Analytics.logEvent("First_Hidevideo_show");
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshHiddenVideos();
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (finishOnStop) {
            this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void refreshHiddenVideos() {
        // Unlike the photo page, the paths go into the extra as they are, duplicates included. No
        // parent folders are added, and there is no early return: an empty list still writes an
        // empty array and sets the locked flag to true.
        List<String> videos = RecommendedMediaCache.getInstance().getVideoPaths();
        getIntent().putExtra("INTENT_EXTRA_VIDEO_ORIGIN_PATHS", videos.toArray(new
                String[videos.size()]));
        getIntent().putExtra("INTENT_EXTRA_IS_VIDEO_LOCKED", true);
        List<MediaFolder> videoFolder = RecommendedMediaCache.getInstance().getVideos();
        // The same in-place removal as on the photo page. Cache paths leave each folder, and a
        // folder that becomes empty is removed.
        for (int i = 0; i < videoFolder.size(); i++) {
            MediaFolder folder = videoFolder.get(i);
            for (String video : videos) {
                folder.getPaths().remove(video);
            }
            if (folder.getPaths().size() == 0) {
                videoFolder.remove(folder);
                // the next folder moved into this index
                i--;
            }
        }
        // The toast appears only when video paths exist and every listed folder has been emptied.
        if (RecommendedMediaCache.getInstance().hasVideoPaths() && videoFolder.isEmpty()) {
            Toast.makeText(this, R.string.all_videos_hidden, Toast.LENGTH_SHORT).show();

        }
        videoAdapter.setBuckets(videoFolder);
        videoAdapter.notifyDataSetChanged();
        // The button is enabled once video paths exist and is not disabled again here.
        if (RecommendedMediaCache.getInstance().hasVideoPaths()) {

            hideButton.setBackgroundResource(R.drawable.blue_btn_bg);
            hideButton.setAlpha((float) 1.0);
            hideButton.setEnabled(true);
        }
    }

    /**
     * Goes on to requireUnlock if the intent marks the app as locked, its
     * INTENT_EXTRA_IS_PHOTO_HIDDEN flag is set, or the cache holds video paths. Otherwise it
     * starts MainActivity without setting any result. The activity finishes either way.
     */
    final void exitActivity() {

        if (getIntent().getBooleanExtra("INTENT_EXTRA_IS_APP_LOCKED",
                false) || getIntent().getBooleanExtra("INTENT_EXTRA_IS_PHOTO_HIDDEN",
                false) || RecommendedMediaCache.getInstance().hasVideoPaths()) {
            requireUnlock(null, null, null, null, true, getIntent().getExtras());
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
        this.finish();
    }
}
