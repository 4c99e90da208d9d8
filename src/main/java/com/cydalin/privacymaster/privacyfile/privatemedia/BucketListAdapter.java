/*
 * Backs a ListView of media folders, with each row showing up to six thumbnails in two rows of
 * three, plus a show-more label when a folder has more than six items. The selection is a set of
 * file paths shared with the click listeners in this package, which change it and then call
 * updateImageSelection, updateSelectAll and the SelectionModeListener. Each thumbnail's tag holds
 * a MediaItem carrying its path and an animation flag. Views of selected cells collect in
 * animatingViews, so startDismissAnimation can shrink them after hiding. Paths reported to the two
 * listeners registered on MediaManager are dropped from the selection.
 */
package com.cydalin.privacymaster.privacyfile.privatemedia;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.data.MediaFolder;
import com.cydalin.privacymaster.data.MediaManager;
import com.cydalin.privacymaster.data.MediaType;
import com.cydalin.privacymaster.data.PathSelectionListener;
import com.cydalin.privacymaster.utils.AppUtils;
import com.cydalin.privacymaster.utils.BitmapCache;
import com.tormerio.app.framework.BaseApplication;
import com.tormerio.commons.utils.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BucketListAdapter extends BaseAdapter {
    /**
     * Gap between thumbnails in pixels, used by the thumbnail size formula.
     */
    private static final int itemSpacing = AppUtils.dpToPx(2);
    /**
     * Cached thumbnail edge length; -1 means getThumbSize has not computed it yet.
     */
    private static int thumbSize = -1;
    Activity activity;
    /**
     * Views that startDismissAnimation will scale to zero: selected cells, plus the "show more"
     * label of fully selected folders with more than 6 items.
     */
    Set<View> animatingViews;
    /**
     * Told of selection changes by the click listeners so the activity can refresh its title, menu
     * and buttons.
     */
    SelectionModeListener callback;
    Handler handler;
    /**
     * Needed by selectAll, deselectAll and refreshVisibleItems to reach the rows on screen; it is
     * set through setListView.
     */
    private ListView listView;
    private PathSelectionListener mediaChangeListener;
    private SelectionCleanupListener selectionCleanupListener;
    MediaType mediaType;
    List<MediaFolder> buckets;
    /**
     * When false, rows hide the select-all area and the unselected overlays, and, outside the blue
     * theme, show the item count.
     */
    boolean selectionMode;
    /**
     * Holds the paths, as given by MediaFolder.getPaths, that are selected across all folders. The
     * listeners in this package read and change it directly, and getSelectedPaths returns this
     * same set.
     */
    Set<String> selectedPaths;
    boolean showCheckmarks;
    /**
     * Switches the title styling, select-all icons, count colours and selected-cell background to
     * their blue variants.
     */
    boolean isBlueTheme;

    public BucketListAdapter(MediaType mediaType, boolean showCheckMarks, SelectionModeListener selectionModeListener, Activity activity) {
        this(mediaType, showCheckMarks, selectionModeListener, activity, false);
    }

    /**
     * Both path listeners are registered with the MediaManager singleton here; unregisterListener
     * is the matching call that detaches them.
     */
    public BucketListAdapter(MediaType mediaType, boolean showCheckMarks, SelectionModeListener selectionModeListener, Activity activity, boolean isBlueTheme) {
        this.selectedPaths = new HashSet();
        this.animatingViews = new HashSet();
        this.handler = new Handler();
        this.mediaChangeListener = new PendingRemovalListener(this);
        this.buckets = new ArrayList();
        this.activity = activity;
        this.callback = selectionModeListener;
        this.mediaType = mediaType;
        this.showCheckmarks = showCheckMarks;
        this.isBlueTheme = isBlueTheme;
        this.selectionCleanupListener = new SelectionCleanupListener(this);
        MediaManager.getInstance().addChangeListener(this.selectionCleanupListener);
        MediaManager.getInstance().addChangeListener(this.mediaChangeListener);
    }

    /**
     * Removes both listeners registered in the constructor.
     */
    public void unregisterListener() {
        MediaManager.getInstance().removeChangeListener(this.mediaChangeListener);
        MediaManager.getInstance().removeChangeListener(this.selectionCleanupListener);
    }

    /**
     * Replaces the folder list without notifying the view, so callers follow it with
     * notifyDataSetChanged, as UpdateMediaListRunnable does.
     */
    public void setBuckets(List<MediaFolder> list) {
        this.buckets = list;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    /**
     * Sums MediaFolder.getCount over all folders; gives 0 for an empty list.
     */
    public int getTotalCount() {
        int i = 0;
        for (MediaFolder mediaFolder : this.buckets) {
            i += mediaFolder.getCount();
        }
        return i;
    }

    @Override
    public int getCount() {
        return this.buckets.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Inflates a row once and caches its views in a MediaViewHolder stored as the row's tag.
     * Recycled rows reuse that holder and are only rebound to folder i's name, count, thumbnails
     * and selection state.
     */
    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        MediaViewHolder holder;
        if (convertView == null) {

            holder = new MediaViewHolder(this);
            convertView = LayoutInflater.from(this.activity).inflate(R.layout.item_private_media_row, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.title_textview);
            holder.sizeView = (TextView) convertView.findViewById(R.id.count_textview);
            holder.infoContainer = (LinearLayout) convertView.findViewById(R.id.title_check_area);
            holder.countView = (TextView) convertView.findViewById(R.id.selected_count_textview);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.selectall_imageview);
            holder.iconContainer = (LinearLayout) convertView.findViewById(R.id.bottom_linearlayout);
            holder.selectContainer = (LinearLayout) convertView.findViewById(R.id.top_linearlayout);
            holder.iconImages = new ArrayList();
            holder.hintViews = new ArrayList();
            holder.overlayViews = new ArrayList();
            holder.overlayImages = new ArrayList();
            holder.iconViews = new ArrayList();


            // Builds the six cells in order, so indices 0 to 2 are the top row and 3 to 5 the
            // bottom row. Every per-cell list in the holder shares these indices.
            bindImageFrame(holder, convertView, R.id.top_image1_framelayout, 0);
            bindImageFrame(holder, convertView, R.id.top_image2_framelayout, 1);
            bindImageFrame(holder, convertView, R.id.top_image3_framelayout, 2);
            bindImageFrame(holder, convertView, R.id.bottom_image1_framelayout, 3);
            bindImageFrame(holder, convertView, R.id.bottom_image2_framelayout, 4);
            bindImageFrame(holder, convertView, R.id.bottom_image3_framelayout, 5);


            // The show-more label is inflated into the sixth cell's frame, so it covers that
            // thumbnail when visible.
            ViewGroup viewGroup2 = (ViewGroup) convertView.findViewById(R.id.bottom_image3_framelayout);
            holder.durationView = (TextView) LayoutInflater.from(this.activity).inflate(R.layout.common_media_checkable_view, viewGroup2).findViewById(R.id.showmore_textview);
            bindShowMoreClick(holder.durationView);
            bindTitleClick(holder);
            convertView.setTag(holder);
        } else {
            holder = (MediaViewHolder) convertView.getTag();
        }
        // Only the last path segment of the folder name is shown.
        holder.nameView.setText(new File(((MediaFolder) this.buckets.get(i)).getName()).getAbsoluteFile().getName());
        if (isBlueTheme) {
            holder.nameView.setTextSize(12.0f);
            holder.nameView.setAlpha(0.3f);
            holder.nameView.setTextColor(-1);
        } else if (this.selectionMode) {
            holder.sizeView.setVisibility(4);
        } else {
            holder.sizeView.setVisibility(0);
            holder.sizeView.setText(Integer.valueOf(buckets.get(i).getCount()).toString());
        }

        // Both thumbnail rows get the edge length from getThumbSize as their height.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.selectContainer.getLayoutParams();
        layoutParams.height = getThumbSize();
        holder.selectContainer.setLayoutParams(layoutParams);
        layoutParams = (RelativeLayout.LayoutParams) holder.iconContainer.getLayoutParams();
        layoutParams.height = getThumbSize();
        holder.iconContainer.setLayoutParams(layoutParams);
        // Thumbnails are bound before the two selection passes, because updateImageSelection reads
        // paths from the MediaItem tags that bindImages sets.
        bindImages(holder, ((MediaFolder) this.buckets.get(i)).getPaths());
        updateSelectAll(holder, i);
        updateImageSelection(holder);
        return convertView;
    }

    private void bindTitleClick(MediaViewHolder mediaViewHolder) {
        mediaViewHolder.infoContainer.setOnClickListener(new BucketCheckClickListener(this, mediaViewHolder));
    }

    /**
     * Inflates one checkable cell into the frame with id i and appends its views to the holder's
     * lists. Cells must be added in order of i2 so that list positions equal i2.
     */
    private void bindImageFrame(MediaViewHolder mediaViewHolder, View view, int i, int i2) {

        ViewGroup viewGroup = (ViewGroup) view.findViewById(i);
        View fromFrame = LayoutInflater.from(this.activity).inflate(R.layout.common_media_checkable_view, viewGroup);

        fromFrame.setBackgroundColor(this.activity.getResources().getColor(R.color.background_when_displaying_photo));
        ImageView imageView = (ImageView) fromFrame.findViewById(R.id.image_imageview);
        bindImageClick(imageView, mediaViewHolder, i2);
        mediaViewHolder.iconViews.add(fromFrame);
        mediaViewHolder.iconImages.add(imageView);


        mediaViewHolder.hintViews.add(fromFrame.findViewById(R.id.selected_view));
        mediaViewHolder.overlayViews.add(fromFrame.findViewById(R.id.unselected_view));


        if (isBlueTheme) {
            (mediaViewHolder.hintViews.get(i2)).setBackgroundResource(R.drawable.files_media_selected_blue);
        }

        mediaViewHolder.overlayImages.add((ImageView) fromFrame.findViewById(R.id.item_single_video_play));
    }

    /**
     * Each cell's click listener is given the holder and the cell index i.
     */
    private void bindImageClick(View view, MediaViewHolder mediaViewHolder, int i) {
        view.setOnClickListener(new MediaItemClickListener(this, mediaViewHolder, i, view));
        view.setOnLongClickListener(new MediaItemLongClickListener(this));
    }

    /**
     * In selection mode, shows the select-all area with a selected/total count (3 of 8 paths gives
     * "3/8") and tags the check icon with the folder for BucketCheckClickListener. A folder with
     * no paths counts as fully selected, since 0 equals 0.
     */
    void updateSelectAll(MediaViewHolder mediaViewHolder, int i) {
        if (this.selectionMode) {
            MediaFolder mediaFolder = (MediaFolder) this.buckets.get(i);
            mediaViewHolder.checkIcon.setTag(mediaFolder);
            mediaViewHolder.infoContainer.setVisibility(0);
            mediaViewHolder.countView.setText(new StringBuilder(String.valueOf(countSelectedIn(mediaFolder))).append("/").append(((MediaFolder) this.buckets.get(i)).getPaths().size()).toString());
            if (isBucketFullySelected(mediaFolder)) {
                mediaViewHolder.checkIcon.setVisibility(0);
                if (isBlueTheme) {
                    mediaViewHolder.checkIcon.setImageResource(R.drawable.files_media_unselectall_blue);
                    mediaViewHolder.countView.setTextColor(Color.parseColor("#1a8bff"));
                } else {
                    mediaViewHolder.checkIcon.setImageResource(R.drawable.files_media_unselectall);
                }
                // Only folders of more than 6 show the label, so only then does it join the views
                // that shrink on dismissal.
                if (((MediaFolder) this.buckets.get(i)).getPaths().size() > 6) {
                    this.animatingViews.add(mediaViewHolder.durationView);
                }
                return;
            }
            mediaViewHolder.checkIcon.setVisibility(0);
            if (isBlueTheme) {
                mediaViewHolder.checkIcon.setImageResource(R.drawable.files_media_selectall_alpha);
                mediaViewHolder.countView.setTextColor(Color.parseColor("#7ff0f0f0"));
            } else {
                mediaViewHolder.checkIcon.setImageResource(R.drawable.files_media_selectall);
            }
            // A partly selected folder's label must not shrink on dismissal.
            this.animatingViews.remove(mediaViewHolder.durationView);
            return;
        }
        // Outside selection mode the area is made INVISIBLE, so it keeps its space in the layout.
        mediaViewHolder.infoContainer.setVisibility(4);
    }

    /**
     * For each of the six cells: if the cell's path is selected, it shows the selected mark, hides
     * the unselected overlay, scales the image to 0.8 and joins animatingViews. Otherwise the
     * overlay shows only in selection mode, the scale returns to 1, and the cell leaves
     * animatingViews.
     */
    void updateImageSelection(MediaViewHolder mediaViewHolder) {
        for (int i = 0; i < mediaViewHolder.iconImages.size(); i++) {
            if (this.selectionMode && this.selectedPaths.contains(getPathOfView(mediaViewHolder.iconImages.get(i)))) {
                (mediaViewHolder.hintViews.get(i)).setVisibility(0);
                (mediaViewHolder.overlayViews.get(i)).setVisibility(4);
                // Direct scaling is skipped while the MediaItem flag set by
                // startSelectionAnimation is true, so the animator's values are not overwritten.
                if (!isViewSelected(mediaViewHolder.iconImages.get(i))) {
                    ViewCompat.setScaleX(mediaViewHolder.iconImages.get(i), 0.8f);
                    ViewCompat.setScaleY(mediaViewHolder.iconImages.get(i), 0.8f);
                }
                this.animatingViews.add(mediaViewHolder.iconViews.get(i));
            } else {
                (mediaViewHolder.overlayViews.get(i)).setVisibility(this.selectionMode ? 0 : 4);
                (mediaViewHolder.hintViews.get(i)).setVisibility(4);
                if (!isViewSelected(mediaViewHolder.iconImages.get(i))) {
                    ViewCompat.setScaleX(mediaViewHolder.iconImages.get(i), 1.0f);
                    ViewCompat.setScaleY(mediaViewHolder.iconImages.get(i), 1.0f);
                }
                this.animatingViews.remove(mediaViewHolder.iconViews.get(i));
            }
        }
        // The sixth cell is covered by the "show more" label, so it shows no selection marks
        if (mediaViewHolder.durationView.getVisibility() == 0) {
            (mediaViewHolder.hintViews.get(5)).setVisibility(4);
            (mediaViewHolder.overlayViews.get(5)).setVisibility(4);
        }
    }

    /**
     * True when every path of the folder is in the selection, which includes a folder with zero
     * paths.
     */
    boolean isBucketFullySelected(MediaFolder mediaFolder) {
        return mediaFolder.getPaths().size() == countSelectedIn(mediaFolder);
    }

    /**
     * Does one set lookup per path, so its cost grows with the folder's size.
     */
    private int countSelectedIn(MediaFolder mediaFolder) {
        int i = 0;
        for (String str : mediaFolder.getPaths()) {
            i = this.selectedPaths.contains(str) ? i + 1 : i;
        }
        return i;
    }

    private void bindShowMoreClick(View view) {
        view.setOnClickListener(new MediaFolderClickListener(this));
    }

    /**
     * Binds up to six thumbnails and sets row visibility by count: 1 to 3 paths hide the bottom
     * row, 4 to 6 show it, and more than 6 also show the label. For example, 10 paths bind cells 0
     * to 5, hide image 5 under the label, and tag the label with the sixth path.
     */
    private void bindImages(MediaViewHolder mediaViewHolder, List<String> list) {
        int size = list.size();
        for (int i = 0; i < 6; i++) {
            MediaItem mediaItem;
            if (i < size) {
                mediaViewHolder.iconViews.get(i).setVisibility(0);
                // Images load through Glide; other media types use BitmapCache thumbnails and show
                // the play overlay.
                if (this.mediaType == MediaType.IMAGE) {
                    (mediaViewHolder.overlayImages.get(i)).setVisibility(4);
                    Glide.with(this.activity).load((String) list.get(i)).diskCacheStrategy(DiskCacheStrategy.RESULT).into(mediaViewHolder.iconImages.get(i));
                } else {
                    (mediaViewHolder.overlayImages.get(i)).setVisibility(0);
                    BitmapCache.getInstance().loadThumbnail((String) list.get(i), mediaViewHolder.iconImages.get(i));
                }
                (mediaViewHolder.iconImages.get(i)).setVisibility(0);
                // A new MediaItem, with its flag false, is made only when the cell's path changes,
                // so a recycled row showing the same path keeps its existing item and flag.
                if (!TextUtils.equals(getPathOfView(mediaViewHolder.iconImages.get(i)), (CharSequence) list.get(i))) {
                    mediaItem = new MediaItem(this, (String) list.get(i), false);
                    mediaViewHolder.iconImages.get(i).setTag(mediaItem);
                }
            } else {
                // Unused cells lose their tag, so getPathOfView returns null for them.
                mediaViewHolder.iconViews.get(i).setVisibility(4);
                mediaViewHolder.iconImages.get(i).setTag(null);
            }
        }
        if (size <= 3) {
            mediaViewHolder.iconContainer.setVisibility(8);
            return;
        }
        mediaViewHolder.iconContainer.setVisibility(0);
        if (size > 6) {
            mediaViewHolder.durationView.setVisibility(0);
            mediaViewHolder.durationView.setTag(list.get(5));
            (mediaViewHolder.iconImages.get(5)).setVisibility(4);
            return;
        }
        mediaViewHolder.durationView.setVisibility(4);
    }

    /**
     * Returns the index of the first folder whose paths contain str, or -1 if no folder does.
     */
    int indexOfBucketWith(final String str) {
        int i = 0;
        for (MediaFolder mediaFolder : this.buckets) {
            if (mediaFolder.getPaths().contains(str)) {
                return i;
            }
            i++;
        }
        return -1;
    }

    /**
     * Notifying rebinds every visible row, so counts, overlays and select-all areas follow the new
     * mode.
     */
    public void setSelectionMode(boolean z) {
        this.selectionMode = z;
        notifyDataSetChanged();
    }

    /**
     * Returns the live field rather than a copy, so changes made through it change the adapter's
     * selection.
     */
    public Set<String> getSelectedPaths() {
        return this.selectedPaths;
    }

    /**
     * Visible cells are animated by comparing against the old selection first. Only then is the
     * set filled with every path of every folder and the visible rows redrawn. In the reverse
     * order, the comparison would see the new set and animate nothing.
     */
    public void selectAll() {
        setAllSelectedVisible(true);
        this.selectedPaths.clear();
        for (MediaFolder mediaFolder : this.buckets) {
            for (String str : mediaFolder.getPaths()) {
                this.selectedPaths.add(str);
            }
        }
        refreshVisibleItems();
    }

    /**
     * Same order as selectAll: cells are animated while the old selection is still known, and only
     * then is the set emptied.
     */
    public void deselectAll() {
        setAllSelectedVisible(false);
        this.selectedPaths.clear();
        refreshVisibleItems();
    }

    /**
     * Redraws only the rows on screen, where child j of the list view is position first + j. It
     * uses listView without a null check, so setListView must have been called first.
     */
    private void refreshVisibleItems() {
        int firstVisiblePosition = this.listView.getFirstVisiblePosition();
        int lastVisiblePosition = this.listView.getLastVisiblePosition();
        for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
            MediaViewHolder mediaViewHolder = (MediaViewHolder) this.listView.getChildAt(i - firstVisiblePosition).getTag();
            updateSelectAll(mediaViewHolder, i);
            updateImageSelection(mediaViewHolder);
        }
    }

    /**
     * Shrinks each view in animatingViews to zero about its own centre over 500 ms. It then posts
     * ClearSelectionRunnable for 500 ms later, with the adapter as token, so it runs about when
     * the animations end.
     */
    public void startDismissAnimation(AnimationsDoneCallback animationsDoneCallback) {
        Logger.debug(new StringBuilder(("startDismissAnimation(), animation view count = ")).append(this.animatingViews.size()).toString());
        for (View view : this.animatingViews) {
            // Pivot type 1 is Animation.RELATIVE_TO_SELF, so 0.5 means the view's centre.
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, 1, 0.5f, 1, 0.5f);
            scaleAnimation.setDuration(500);
            scaleAnimation.setAnimationListener(new HideAnimationListener(this, view, animationsDoneCallback));
            view.startAnimation(scaleAnimation);
        }
        this.handler.postAtTime(new ClearSelectionRunnable(this, animationsDoneCallback), (Object) this, 500 + SystemClock.uptimeMillis());
    }

    /**
     * Animates scaleX and scaleY together over 300 ms: to 0.8 when z is true, back to 1 when z is
     * false.
     */
    void startSelectionAnimation(View v, boolean z) {
        Logger.log("BucketListAdapter", new StringBuilder(("startSelectionAnimation(), v = ")).append(v).append(", isSelecting = ").append(z).append(", view size = ").append(v.getWidth()).toString());
        ((MediaItem) v.getTag()).selected = true;
        // Because the MediaItem flag was just set to true, updateImageSelection leaves this view's
        // scale alone; AnimationFlagResetListener is attached with the same view.
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(v, "scaleX", new float[]{z ? 0.8f : 1.0f});
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(v, "scaleY", new float[]{z ? 0.8f : 1.0f});
        animatorSet.playTogether(objectAnimator, objectAnimator2);
        animatorSet.setDuration(300);
        animatorSet.addListener(new AnimationFlagResetListener(this, v));
        animatorSet.start();
    }

    boolean isDrawn(View view) {
        view.getDrawingRect(new Rect());
        return true;
    }

    /**
     * Null when the view has no MediaItem tag, as for unused cells.
     */
    final String getPathOfView(View view) {
        return view.getTag() == null ? null : ((MediaItem) view.getTag()).path;
    }

    /**
     * Reads the MediaItem animation flag; false for an untagged view.
     */
    private boolean isViewSelected(View view) {
        return view.getTag() == null ? false : ((MediaItem) view.getTag()).selected;
    }

    /**
     * For each visible row, animates the cells whose selected state differs from z, using the same
     * cell limits as BucketCheckClickListener. Does nothing when no list view is set.
     */
    private void setAllSelectedVisible(boolean z) {
        if (this.listView != null) {
            int firstVisiblePosition = this.listView.getFirstVisiblePosition();
            int lastVisiblePosition = this.listView.getLastVisiblePosition();
            for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
                // Visible position i maps to child i - first, and buckets.get(i) is that row's
                // folder.
                MediaViewHolder mediaViewHolder = (MediaViewHolder) this.listView.getChildAt(i - firstVisiblePosition).getTag();
                int i2 = 0;
                for (String str : this.buckets.get(i).getPaths()) {
                    // For folders of more than 6 paths, the i2 < 5 limit also keeps
                    // iconImages.get(i2) within the six cells.
                    if (z != this.selectedPaths.contains(str) && ((this.buckets.get(i).getPaths().size() <= 6 || i2 < 5) && isDrawn(mediaViewHolder.iconImages.get(i2)))) {
                        startSelectionAnimation(mediaViewHolder.iconImages.get(i2), z);
                    }
                    i2++;
                }
            }
        }
    }

    // Thumbnail edge length for three cells per row, computed once from the screen width
    private static int getThumbSize() {
        if (thumbSize < 0) {
            // For example, a 1080 px wide display with an itemSpacing of 4 px gives (1080 - 4) / 3
            // - 4 = 358 - 4 = 354 px, with integer division dropping the remainder. The value is
            // kept in a static field and reused afterwards.
            thumbSize = ((((WindowManager) BaseApplication.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() - itemSpacing) / 3) - itemSpacing;
        }
        return thumbSize;
    }
}
