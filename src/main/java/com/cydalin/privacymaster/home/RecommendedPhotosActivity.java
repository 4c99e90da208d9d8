/*
 * A page, numbered 2 of 2 or 3, that offers recommended photo folders for hiding. The folders come
 * from the shared RecommendedMediaCache and are shown in a selectable BucketListAdapter, and the
 * hide button starts disabled. On each onResume, refreshHiddenPhotos reads the cache's image
 * paths. It stores those paths and their parent folders in this activity's intent extras, removes
 * the paths from the listed folders, and enables the hide button. The back key goes through
 * exitActivity, which passes those extras to requireUnlock when anything is pending.
 */
package com.cydalin.privacymaster.home;

import android.app.Activity;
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

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RecommendedPhotosActivity extends SessionLockActivity {
    BucketListAdapter mediaAdapter;
    LinearLayout hideButton;
    private ListView photoList;
    /**
     * When true, onStop finishes the activity instead of leaving it in the back stack.
     */
    boolean finishOnStop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_suggest_lock_photos);
        // Photos are page 2. When the cache has no videos the video page is left out, giving
        // "2/2"; otherwise the text is "2/3".
        boolean videosEmpty = RecommendedMediaCache.getInstance().isVideosEmpty();
        int totalNum = videosEmpty ? 2 : 3;
        ((TextView) findViewById(R.id.page_number_text_view))
                .setText("2/" + totalNum);
        photoList = (ListView) findViewById(R.id.suggest_photos_lock_list_view);

        TextView cancelButton = (TextView) findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(new PhotoCancelClickListener(this));

        // The next button appears only when the config flag Application/ButtonNext/Enable is true,
        // and it defaults to false. Its label also comes from config, and its listener is told
        // whether videos are empty.
        boolean nextButtonEnabled = ConfigManager.getBoolean(false, "Application", "ButtonNext","Enable");
        Button nextButton = (Button) findViewById(R.id.next_button);
        if (nextButtonEnabled) {
            nextButton.setText(ConfigManager.getString("Application", "ButtonNext", "ButtonName"));
            nextButton.setOnClickListener(new PhotoNextClickListener(this, videosEmpty));
        } else {
            // The spacer view between the buttons is hidden together with the next button.
            findViewById(R.id.betweenButtonsView).setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
        }

        hideButton = (LinearLayout) findViewById(R.id.hide_button);
        hideButton.setOnClickListener(new PhotoHideClickListener(this, videosEmpty));
        // Selection mode is turned on and the list view is attached before the cache's folders are
        // loaded and the adapter is set on the list.
        mediaAdapter = new BucketListAdapter(MediaType.IMAGE, false, new PhotoSelectionListener
                (this), this, true);
        mediaAdapter.setSelectionMode(true);
        mediaAdapter.setListView(photoList);
        mediaAdapter.setBuckets(RecommendedMediaCache.getInstance().getImages());
        photoList.setAdapter(mediaAdapter);

        // The button starts disabled at 0.6 alpha. refreshHiddenPhotos enables it once the cache
        // holds image paths.
        hideButton.setBackgroundResource(R.drawable.blue_btn_disable);
        hideButton.setAlpha((float) 0.6);
        hideButton.setEnabled(false);

        Analytics.logEvent("First_Hidephoto_show");
    }



    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every return to the screen, so the list and the extras pick up any change
        // to the cache's paths made while another screen was on top.
        refreshHiddenPhotos();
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

    private void refreshHiddenPhotos() {
        List<String> photoList = RecommendedMediaCache.getInstance().getImagePaths();
        // Duplicates collapse here. Both arrays below come from this set, so each origin path and
        // its parent folder share an index: "/a/1.jpg" and "/a/2.jpg" give {"/a", "/a"}.
        Set<String> parents = new HashSet<>(photoList);
        // With no image paths, nothing is written to the intent and the list stays as onCreate
        // built it.
        if (photoList.size() == 0) {
            return;
        }
        getIntent().putExtra("INTENT_EXTRA_SELECTED_MEDIAS_ORIGIN_PATHS", parents.toArray(new
                String[parents.size()]));
        getIntent().putExtra("INTENT_EXTRA_SELECTED_MEDIAS_LIBRARY", getParentPaths(parents));
        // The extras written here are the ones exitActivity later hands to requireUnlock.
        getIntent().putExtra("INTENT_EXTRA_IS_PHOTO_HIDDEN", true);
        List<MediaFolder> photoFolder = RecommendedMediaCache.getInstance().getImages();

        // Every cache path is removed from every folder in place. A folder left with no paths is
        // dropped from the list.
        for (int i = 0; i < photoFolder.size(); i++) {
            MediaFolder folder = photoFolder.get(i);
            for (String photo : photoList) {
                folder.getPaths().remove(photo);
            }
            if (folder.getPaths().size() == 0) {
                photoFolder.remove(folder);
                // the next folder moved into this index
                i--;
            }
        }
        // The toast appears only when paths exist and no folder remains, that is, when every
        // recommended photo has been taken.
        if (RecommendedMediaCache.getInstance().hasImagePaths() && photoFolder.isEmpty()) {
            Toast.makeText(this, R.string.all_photos_hidden, Toast.LENGTH_SHORT).show();
        }
        mediaAdapter.setBuckets(photoFolder);
        mediaAdapter.notifyDataSetChanged();

        // The button is enabled once image paths exist. This method has no branch that disables it
        // again.
        if (RecommendedMediaCache.getInstance().hasImagePaths()) {

            hideButton.setBackgroundResource(R.drawable.blue_btn_bg);
            hideButton.setAlpha((float) 1.0);
            hideButton.setEnabled(true);
        }
    }

    /**
     * Maps each path to its parent folder using File.getParent, in the set's iteration order; a
     * path with no separator yields null. Example: "/a/1.jpg" becomes "/a".
     */
    String[] getParentPaths(Set<String> photoList) {
        String[] ret = new String[photoList.size()];
        int index = 0;
        for (String photo : photoList) {
            File file = new File(photo);
            String parent = file.getParent();
            ret[index++] = parent;
        }
        return ret;
    }

    /**
     * Handles the back key. If the intent says the app is locked, or the cache holds image paths,
     * the intent extras (including those from refreshHiddenPhotos) go to requireUnlock. Otherwise
     * it returns to MainActivity with RESULT_CANCELED. The activity finishes in both cases.
     */
    final void exitActivity() {

        if (getIntent().getBooleanExtra("INTENT_EXTRA_IS_APP_LOCKED",
                false) || RecommendedMediaCache.getInstance().hasImagePaths()) {
            requireUnlock(null, null, null, null, true, getIntent().getExtras());
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            // The cancelled result carries the same intent that is used to start MainActivity.
            setResult(Activity.RESULT_CANCELED, intent);
            startActivity(intent);
        }
        this.finish();
    }
}
