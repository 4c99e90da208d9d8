/*
 * Supplies one page per mode to a ViewPager, and each page shows only that mode's name. setModes
 * copies the list without notifying, so it has to run before the adapter is attached or be
 * followed by notifyDataSetChanged.
 */
package com.cydalin.privacymaster.appprotect;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.data.AppMode;

import java.util.ArrayList;
import java.util.List;

public class ModePagerAdapter extends PagerAdapter {

    private List<AppMode> modes = new ArrayList<>();
    private Context context;

    public ModePagerAdapter(Context context) {
        this.context = context;
    }

    public void setModes(List<AppMode> modes) {
        this.modes.clear();
        this.modes.addAll(modes);
    }

    @Override
    public int getCount() {
        return modes.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so a page matches its key only by
        // identity.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createPage(container, position);
    }

    public View createPage(ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View page = inflater.inflate(R.layout.item_mode_title_pager, null);
        TextView textView = (TextView)page.findViewById(R.id.mode_name_textview);
        textView.setText(modes.get(position).getModeName());
        // The page is added to the container here and removed in destroyItem, which is what
        // PagerAdapter expects of its subclasses.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }
}
