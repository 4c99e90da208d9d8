/*
 * Subclass of ImagePagerAdapter that overrides createPageView to inflate a video page, load its
 * thumbnail through BitmapCache and attach a VideoPlayClickListener for that page's path.
 */
package com.cydalin.privacymaster.privacyfile.privatemedia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.utils.BitmapCache;

import java.util.List;

/**
 * The photo pager's twin for videos: one page per video, its thumbnail under a play icon; a tap plays it.
 */
class MediaPagerAdapter extends ImagePagerAdapter {

    /**
     * The same reference passed to the superclass is kept here, since createPageView reads paths
     * by position.
     */
    private final List<String> paths;

    MediaPagerAdapter(VideoPreviewActivity activity, List<String> paths) {
        super(activity, paths);
        this.paths = paths;
    }

    @Override
    public View createPageView(ViewGroup container, int position) {
        View page = LayoutInflater.from(container.getContext()).inflate(R.layout.item_video_preview_page, container, false);
        BitmapCache.getInstance().loadThumbnail(paths.get(position), (ImageView) page.findViewById(R.id.video_thumbnail));
        page.setOnClickListener(new VideoPlayClickListener(container.getContext(), paths.get(position)));
        // The page is added to the container here, before it is returned.
        container.addView(page);
        return page;
    }
}
