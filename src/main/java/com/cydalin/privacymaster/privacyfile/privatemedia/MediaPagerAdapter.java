package com.cydalin.privacymaster.privacyfile.privatemedia;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.utils.BitmapCache;

import java.util.List;

/**
 * One page per video: its thumbnail under a play icon; a tap plays it. The page object is the
 * view itself.
 */
class MediaPagerAdapter extends PagerAdapter {

    private final Context context;
    private final List<String> paths;

    MediaPagerAdapter(Context context, List<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = LayoutInflater.from(context).inflate(R.layout.item_video_preview_page, container, false);
        BitmapCache.getInstance().loadThumbnail(paths.get(position), (ImageView) page.findViewById(R.id.video_thumbnail));
        page.setOnClickListener(new VideoPlayClickListener(context, paths.get(position)));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    /**
     * Every page is rebuilt on notifyDataSetChanged, after DeleteCurrentPreviewRunnable removed a
     * path.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
