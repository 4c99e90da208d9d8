/*
 * Serves a fixed list of prebuilt page views to the instruction ViewPager. A page is added to the
 * container when instantiated and removed when destroyed.
 */
package com.cydalin.privacymaster.appprotect;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

class InstructionPagerAdapter extends PagerAdapter {

    // reference of parent
    final AppCoverInstructionActivity activity;
    private List<View> pages;

    /**
     * The raw List must hold View objects, because pages are handed to addView and removeView.
     */
    public InstructionPagerAdapter(AppCoverInstructionActivity activity, List views) {
        this.activity = activity;
        pages = views;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pages.get(position), 0);
        // The page view itself is the key object, which is why isViewFromObject only compares
        // identity.
        return pages.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pages.get(position));
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
