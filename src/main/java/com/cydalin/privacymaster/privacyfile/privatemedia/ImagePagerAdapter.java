/*
 * Builds one zoomable photo page per path in the given list, loading each image asynchronously
 * with Glide. Pages are created on demand in instantiateItem and removed in destroyItem. The page
 * count is the list's size, read again on every call, so removals show after notifyDataSetChanged.
 */
package com.cydalin.privacymaster.privacyfile.privatemedia;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

class ImagePagerAdapter extends PagerAdapter {

	private List<String> paths;
	private Context context;

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return createPageView(container, position);
	}

	public ImagePagerAdapter(Context c, List<String> paths) {
		this.paths = paths;
		this.context = c;
	}

	public View createPageView(ViewGroup container, int position) {
		PrivateMediaPhotoView photoView = null;
		String path = paths.get(position);
		if (!TextUtils.isEmpty(path)) {
			photoView = new PrivateMediaPhotoView(container.getContext());

			Glide.with(context).load(path)
					.skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.RESULT).into(photoView);
			photoView.setOnViewTapListener(new ImageTapListener(this));
		}
		container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		return photoView;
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
	 * POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, so a
	 * removed path leaves no stale page behind.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
