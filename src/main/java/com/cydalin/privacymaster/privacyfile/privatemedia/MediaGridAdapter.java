/*
 * Backs an album grid with an ordered path list and a set of checked paths; checks are keyed by
 * path, so they survive a new list from setItems. Every mutator ends with notifyDataSetChanged,
 * and getView shows the check overlays only in selection mode. animateOut shrinks the checked
 * visible cells and fires its callback after a fixed 500 ms on the adapter's own handler.
 */
package com.cydalin.privacymaster.privacyfile.privatemedia;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.data.MediaType;
import com.cydalin.privacymaster.utils.BitmapCache;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Square thumbnails of one album, three to a row: Glide for photos, BitmapCache for videos. In
 * selection mode every cell shows whether it is checked.
 */
public class MediaGridAdapter extends BaseAdapter {
    final Activity activity;
    final MediaType mediaType;
    /**
     * Replaced, never edited in place, by setItems; getPaths returns this live list.
     */
    private ArrayList<String> paths = new ArrayList<>();
    /**
     * Duplicate paths in the list share one check, as the set holds each path once.
     */
    private final Set<String> checkedPaths = new HashSet<>();
    private boolean selectionMode;
    /**
     * While null, animateOut skips the animation but still fires the callback.
     */
    private GridView gridView;
    /**
     * Bound to the looper of the thread that builds the adapter, where the done callback will run.
     */
    private final Handler handler = new Handler();

    public MediaGridAdapter(Activity activity, MediaType mediaType) {
        this.activity = activity;
        this.mediaType = mediaType;
    }

    public void setItems(List<String> items) {
        paths = new ArrayList<>(items);
        // Checks on paths no longer present are dropped; surviving paths stay checked.
        checkedPaths.retainAll(paths);
        notifyDataSetChanged();
    }

    public List<String> getPaths() {
        return paths;
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        notifyDataSetChanged();
    }

    public void setGridView(GridView gridView) {
        this.gridView = gridView;
    }

    public boolean isNoneChecked() {
        return checkedPaths.isEmpty();
    }

    public boolean isAllChecked() {
        // An empty album is never all checked; with 3 paths, 3 checks give true.
        return !paths.isEmpty() && checkedPaths.size() == paths.size();
    }

    public void setAllChecked(boolean checked) {
        checkedPaths.clear();
        if (checked) {
            checkedPaths.addAll(paths);
        }
        notifyDataSetChanged();
    }

    void toggleChecked(int position) {
        String path = paths.get(position);
        // remove returns false when the path was unchecked, so one set lookup both unchecks and
        // decides to check.
        if (!checkedPaths.remove(path)) {
            checkedPaths.add(path);
        }
        notifyDataSetChanged();
    }

    /**
     * The checked paths in grid order.
     */
    public List<String> getCheckedItems() {
        List<String> items = new ArrayList<>();
        // Walks the list, not the set, because HashSet order is arbitrary.
        for (String path : paths) {
            if (checkedPaths.contains(path)) {
                items.add(path);
            }
        }
        return items;
    }

    /**
     * Scales the checked cells on screen away over 500 ms, then calls back.
     */
    public void animateOut(AnimationsDoneCallback callback) {
        if (gridView != null) {
            // Child i is adapter position first + i; with first = 6, child 0 shows paths[6].
            int first = gridView.getFirstVisiblePosition();
            for (int i = 0; i < gridView.getChildCount(); i++) {
                if (first + i < paths.size() && checkedPaths.contains(paths.get(first + i))) {
                    // Pivot type 1 is Animation.RELATIVE_TO_SELF, so each cell shrinks toward its
                    // own centre.
                    ScaleAnimation animation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, 1, 0.5f, 1, 0.5f);
                    animation.setDuration(500);
                    gridView.getChildAt(i).startAnimation(animation);
                }
            }
        }
        // Timed by this delay, not by animation end, so it also fires when no cell animated.
        handler.postDelayed(new AnimationsDoneRunnable(callback), 500);
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.common_media_checkable_view, parent, false);
            // Each cell is a third of the screen width, e.g. 1080 px gives 360 px squares.
            int size = activity.getResources().getDisplayMetrics().widthPixels / 3;
            convertView.setLayoutParams(new AbsListView.LayoutParams(size, size));
        }
        // A recycled cell may still hold a scale animation from animateOut.
        convertView.clearAnimation();
        String path = paths.get(position);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.image_imageview);
        if (mediaType == MediaType.IMAGE) {
            Glide.with(activity).load(path).diskCacheStrategy(DiskCacheStrategy.RESULT).into(imageView);
        } else {
            BitmapCache.getInstance().loadThumbnail(path, imageView);
        }
        convertView.findViewById(R.id.item_single_video_play).setVisibility(mediaType == MediaType.VIDEO ? View.VISIBLE : View.INVISIBLE);
        boolean checked = checkedPaths.contains(path);
        convertView.findViewById(R.id.selected_view).setVisibility(selectionMode && checked ? View.VISIBLE : View.INVISIBLE);
        convertView.findViewById(R.id.unselected_view).setVisibility(selectionMode && !checked ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
