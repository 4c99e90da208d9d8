/*
 * Shows installed apps as a grid of four cells per row, inside the single always-expanded group of
 * an ExpandableListView. Apps named in selectedPackages get a visible lock marker. setData swaps
 * in the app and selection lists, then refreshes and expands the group. getChildView builds a row
 * of four cells on first use and rebinds the same cells when the list reuses a row. Cell taps go
 * to one shared AppItemClickListener, which edits the same selectedPackages list this adapter
 * reads when drawing markers.
 */
package com.cydalin.privacymaster.home;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.appprotect.AppGridRowLayout;
import com.cydalin.privacymaster.data.PackageListManager;
import com.tormerio.commons.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class RecommendedAppsAdapter extends BaseExpandableListAdapter
{

    private Context context;
    private LayoutInflater inflater;
    private ExpandableListView listView;
    /**
     * Read directly by AppItemClickListener to decide whether every app is selected.
     */
    List<ApplicationInfo> appInfos;
    /**
     * This list is shared and changed in place by AppItemClickListener; setData replaces it with
     * the caller's list rather than copying it.
     */
    List<String> selectedPackages;

    /**
     * Maps group position concatenated with package name to the marker view currently showing that
     * package; an entry is rewritten whenever a cell is rebound.
     */
    private HashMap<String, ImageView> lockMarkerViews;
    /**
     * The time the first real cell was bound, or -1 before that; the staggered entry animation is
     * timed from it.
     */
    private long animationStartTime = -1;

    private View.OnClickListener itemClickListener;

    public RecommendedAppsAdapter(Context context, ExpandableListView listView, LinearLayout buttonLayout,
        TextView buttonTitle)
    {
        super();
        this.context = context;
        this.listView = listView;
        inflater = LayoutInflater.from(context);
        appInfos = new ArrayList<>();
        selectedPackages = new ArrayList<>();
        lockMarkerViews = new HashMap<>();
        Animation bounceInAnimation = AnimationUtils.loadAnimation(context, R.anim.pop_in_icon);
        // One listener and one loaded bounce animation are shared by every row, so all cells
        // replay the same Animation object on tap.
        itemClickListener = new AppItemClickListener(this, bounceInAnimation, buttonLayout, buttonTitle, context);
        listView.setOnGroupClickListener(new GroupClickIgnorer(this));
    }

    public void setData(List<ApplicationInfo> appInfos, List<String> selectedPackages)
    {
        // The list view must already use this adapter, because setData expands groups through it;
        // otherwise it throws before changing any state.
        if (listView.getExpandableListAdapter() != this)
        {
            throw new IllegalStateException("You must call setAdapter() on your list view before calling " +
                "setWifiSpeedData()");
        }
        this.appInfos = appInfos;
        this.selectedPackages = selectedPackages;
        // Old marker entries are dropped because every cell will be rebound to the new data.
        lockMarkerViews.clear();
        expandAllGroups();
    }

    private void expandAllGroups()
    {
        Logger.debug("RecommendedAppsAdapter", "Data: " + appInfos);
        // Notifying first lets the list view see the new row count before the group is expanded.
        notifyDataSetChanged();
        for (int i = 0; i < getGroupCount(); ++i)
        {
            listView.expandGroup(i);
        }
    }

    @Override
    public int getGroupCount()
    {
        return 1;
    }

    @Override
    public int getChildrenCount(int groupPosition)
    {
        // Ceiling division by four: 9 apps give 3 rows, 8 give 2, and 0 give none.
        return (appInfos.size() + 3) / 4;   // Row count
    }

    @Override
    public Object getGroup(int groupPosition)
    {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition)
    {
        // Returns up to four apps for a row; for example, row 2 of 9 apps covers indices 8 to 11
        // and holds only app 8.
        List<ApplicationInfo> rowData = new ArrayList<>();
        for (int i = childPosition * 4; i < childPosition * 4 + 4; i++)
        {
            if (i < appInfos.size())
            {
                rowData.add(appInfos.get(i));
            }
        }
        return rowData;
    }

    @Override
    public long getGroupId(int groupPosition)
    {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        return childPosition;
    }

    @Override
    public boolean hasStableIds()
    {
        // Ids are plain positions, so they are not stable across data changes.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
        // A fresh header is inflated on each call, with its title and divider hidden so the single
        // group header shows nothing.
        View view = inflater.inflate(R.layout.item_app_group_header_recommended_list, null);
        TextView textView = view.findViewById(R.id.app_lock_group_title);
        View divider = view.findViewById(R.id.item_app_group_header_separater);
        textView.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);

        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
        ViewGroup parent)
    {
        List<ApplicationInfo> rowData = (List<ApplicationInfo>) getChild(groupPosition, childPosition);
        // A null convertView means no row exists yet to reuse; a recycled one is an
        // AppGridRowLayout built by createRow, so the cast holds.
        if (convertView == null)
        {
            convertView = createRow(childPosition, rowData, groupPosition);
        }
        else
        {
            bindRow(childPosition, (AppGridRowLayout) convertView, rowData, groupPosition);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        return false;
    }

    /**
     * Create a view for a row, which will include 4 cells.
     */
    private View createRow(int rowIndex, List<ApplicationInfo> rowData, final int groupPosition)
    {
        View row = new AppGridRowLayout(context);

        List<View> itemViews = new ArrayList<>(4);

        // Create all item views for this row.
        for (int i = 0; i < 4; i++)
        {

            // Every row gets exactly four cells; slots past the end of the data get a placeholder
            // with index -1 and no app, which bindItemView blanks.
            if (i < rowData.size())
            {
                // Cell has data
                itemViews.add(createItemView(rowIndex * 4 + i, rowData.get(i), groupPosition));
            }
            else
            {
                // Empty cell
                itemViews.add(createItemView(-1, (ApplicationInfo) null, groupPosition));
            }
        }

        // Keeping the four cells in the row's tag lets bindRow rebind them later instead of
        // inflating new ones.
        RowViewHolder viewHolder = new RowViewHolder(this);
        viewHolder.itemViews = itemViews;
        row.setTag(viewHolder);

        AppGridRowLayout gridRow = (AppGridRowLayout) row;
        gridRow.setItems(itemViews);
        gridRow.setOnItemClickListener(itemClickListener);

        return row;
    }

    /**
     * Recycle the given view for another row.
     */
    private void bindRow(int rowIndex, AppGridRowLayout row, List<ApplicationInfo> rowData, int groupPosition)
    {
        RowViewHolder rowHolder = (RowViewHolder) row.getTag();
        // Rows made by createRow always hold four cells, so any other count means the tag was not
        // set up here, and binding stops with an error.
        if (rowHolder.itemViews.size() != 4)
        {
            Logger.debug("RecommendedAppsAdapter", "Error rowHolder item count: " + rowHolder.itemViews.size());
            throw new AssertionError("Internal error: every row must have " + 4 + " items, including one or more " +
                "placeholders.");
        }

        // Update all item views.
        for (int i = 0; i < 4; i++)
        {
            View itemView = rowHolder.itemViews.get(i);
            ApplicationInfo info = null;
            // Cells past the end of this row's data are rebound with null, which turns a
            // previously filled cell back into a blank placeholder.
            if (i < rowData.size())
            {
                // Cell has data
                info = rowData.get(i);
            }
            bindItemView(rowIndex * 4 + i, itemView, info, groupPosition);
        }
    }

    /**
     * Create a view for a single cell.
     */
    private View createItemView(int itemIndex, ApplicationInfo appInfo, int groupPosition)
    {
        View view = inflater.inflate(R.layout.item_app_lock_grid, null);

        // Item view holder.
        AppItemViewHolder itemViewHolder = new AppItemViewHolder(this);
        itemViewHolder.iconView = view.findViewById(R.id.item_applock_grid_icon_image_view);
        itemViewHolder.nameView = view.findViewById(R.id.item_applock_grid_name_text_view);
        // Names are drawn as opaque white at 0.7 alpha.
        itemViewHolder.nameView.setTextColor(0xffffffff);
        itemViewHolder.nameView.setAlpha(0.7f);

        itemViewHolder.lockMarkerView = view.findViewById(R.id.item_applock_grid_lock_marker_image_view);
        view.setTag(itemViewHolder);

        // The shared bind step fills or blanks the new cell, so creation and reuse look the same.
        bindItemView(itemIndex, view, appInfo, groupPosition);

        return view;
    }

    /**
     * Recycle the given view for a single cell.
     */
    private void bindItemView(int itemIndex, View view, ApplicationInfo info, int groupPosition)
    {
        AppItemViewHolder itemViewHolder = (AppItemViewHolder) view.getTag();

        // A blank cell gets an empty package name, which AppItemClickListener checks so taps on it
        // are ignored.
        if (info == null)
        {
            // Empty cell.
            itemViewHolder.iconView.setImageDrawable(new ColorDrawable(context.getResources().getColor(android
                .R.color.transparent)));
            itemViewHolder.nameView.setText("");
            itemViewHolder.lockMarkerView.setVisibility(View.INVISIBLE);
            itemViewHolder.packageName = "";
        }
        else
        {
            final String packageName = info.packageName;
            itemViewHolder.packageName = packageName;
            final PackageListManager packageListManager = PackageListManager.getInstance();
            itemViewHolder.iconView.setImageDrawable(packageListManager.getIcon(info));
            itemViewHolder.nameView.setText(packageListManager.getLabel(info));

            // Any map entry that still points at this marker view belonged to the package this
            // cell showed before reuse; it is removed before the new key is added. The keys are
            // copied first because entries are removed while looping.
            Set<String> keys = new HashSet<>();
            keys.addAll(lockMarkerViews.keySet());
            for (String key : keys)
            {
                ImageView marker = lockMarkerViews.get(key);
                if (marker == itemViewHolder.lockMarkerView)
                {
                    lockMarkerViews.remove(key);
                }
            }
            lockMarkerViews.put(String.valueOf(groupPosition) + packageName, itemViewHolder.lockMarkerView);

            // The marker is drawn from selectedPackages, so a reused cell shows the lock state of
            // its new app.
            updateLockMarker(itemViewHolder.lockMarkerView, packageName);

            if (animationStartTime < 0)
            {
                // First call.
                animationStartTime = System.currentTimeMillis();
            }

            // Placeholders have index -1 and never animate.
            if (itemIndex >= 0)
            {
                // Apply a staggered scale-in animation
                if (((ViewGroup) view).getLayoutAnimation() != null)
                {
                    Animation noAnimation = AnimationUtils.loadAnimation(context, R.anim.none);
                    LayoutAnimationController controller = new LayoutAnimationController(noAnimation);
                    ((ViewGroup) view).setLayoutAnimation(controller);
                }

                Animation animation = AnimationUtils.loadAnimation(context, R.anim.scale_in);
                animation.setDuration(150);
                // Each cell is scheduled 80 ms after the one before, counted from the first bind.
                // For example, cell 5 bound 100 ms after the first gets 400 - 100 = 300 ms delay.
                // Once that time has already passed, the offset is zero or less and no animation
                // is set, so cells scrolled in later appear at once.
                long startTimeOffset = itemIndex * 80 - (System.currentTimeMillis() - animationStartTime);
                if (startTimeOffset > 0)
                {
                    animation.setStartOffset(startTimeOffset);
                    LayoutAnimationController controller = new LayoutAnimationController(animation);
                    ((ViewGroup) view).setLayoutAnimation(controller);
                }
            }
        }
    }

    private void updateLockMarker(ImageView lockMarkerView, String packageName)
    {
        if (packageName.equals("jp.naver.line.android"))
        {
            Logger.debug("RecommendedAppsAdapter", "");
        }
        boolean isLocked = false;
        // Locked means the package appears in selectedPackages; the list is searched in order.
        for (String securePkg : selectedPackages)
        {
            if (TextUtils.equals(securePkg, packageName))
            {
                isLocked = true;
                break;
            }
        }

        lockMarkerView.setVisibility(isLocked ? View.VISIBLE : View.INVISIBLE);
    }
}
