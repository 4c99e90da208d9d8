/*
 * Shows installed apps as a list of titled groups that are kept expanded, with each group's apps
 * laid out in rows of four cells. The caller attaches the adapter to the list view and then calls
 * setData, which copies the groups and app lists and expands every group. Rows are built by
 * createRow and rebound by bindRow. Both go through createAppCell and bindAppCell, which keep a
 * map from group index plus package name to each cell's lock marker. refreshLockState uses that
 * map to update one app's marker without rebinding the list.
 */
package com.cydalin.privacymaster.appprotect;

import android.content.pm.ApplicationInfo;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.data.AppLockManager;
import com.cydalin.privacymaster.data.PackageListManager;
import com.cydalin.privacymaster.data.ProtectionType;
import com.tormerio.commons.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class InstalledAppsAdapter extends BaseExpandableListAdapter {

    private LayoutInflater inflater;
    private List<String> groups;
    private HashMap<String, List<ApplicationInfo>> childrenByGroup;
    /**
     * Holds the lock marker of each bound cell, keyed by group index followed by package name, for
     * example "1com.example" for that package in group 1; bindAppCell keeps one key per marker
     * view.
     */
    private HashMap<String, ImageView> lockMarkers;
    private ExpandableListView listView;
    private View.OnClickListener clickListener;
    /**
     * Picks the cover or lock variant: COVER swaps the marker image in new cells, and
     * applyLockState tests COVER state for any mode other than LOCK.
     */
    private ProtectMode mode;

    InstalledAppsActivity activity;

    public InstalledAppsAdapter(InstalledAppsActivity activity, ExpandableListView listView, ProtectMode mode) {
        this.activity = activity;
        this.listView = listView;
        this.inflater = LayoutInflater.from(activity);
        this.groups = new ArrayList<String>();
        this.childrenByGroup = new HashMap<String, List<ApplicationInfo>>();
        this.lockMarkers = new HashMap<String, ImageView>();
        this.mode = mode;
        // Every group click is consumed by the blocker, so the groups expanded in
        // notifyAndExpandAll stay open.
        listView.setOnGroupClickListener(new GroupClickBlocker(this));
    }

    public void setItemClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Replaces all content, copying the given list and map into the adapter's own collections. The
     * list view must already use this adapter, or an IllegalStateException is thrown.
     */
    public void setData(List<String> groups, HashMap<String, List<ApplicationInfo>> childrenByGroup) {
        if (listView.getExpandableListAdapter() != this) {
            throw new IllegalStateException("You must call setAdapter() on your list view before calling setWifiSpeedData()");
        }
        this.groups.clear();
        this.groups.addAll(groups);
        this.childrenByGroup.clear();
        this.childrenByGroup.putAll(childrenByGroup);
        // Old markers are dropped because each visible cell is rebound after the change and
        // registers its marker again.
        this.lockMarkers.clear();
        notifyAndExpandAll();
    }

    private void notifyAndExpandAll() {
        Logger.debug("InstalledAppsAdapter", "Data: " + childrenByGroup);
        notifyDataSetChanged();
        for (int i = 0; i < getGroupCount(); i++) {
            listView.expandGroup(i);
        }
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Rounds up to whole rows of four: 9 apps give (9 + 3) / 4 = 3 rows, the last holding one
        // app, and 0 apps give 0 rows.
        return (childrenByGroup.get(groups.get(groupPosition)).size() + 3) / 4;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Builds a new list of up to four apps for this row: row 2 of a 9-app group covers indexes
        // 8 to 11, and only index 8 exists, so the result has one element.
        List<ApplicationInfo> source = childrenByGroup.get(groups.get(groupPosition));
        List<ApplicationInfo> result = new ArrayList<ApplicationInfo>();
        for (int i = childPosition * 4; i < childPosition * 4 + 4; i ++) {
            if (i < source.size()) {
                result.add(source.get(i));
            }
        }
        return result;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The activity maps the group title to a header kind. Kind 0 gets the header with the
        // place-lock and app-cover buttons, 1 and 2 get titled list headers, and any other value
        // leaves the view null. convertView is not reused, so a header is inflated on every call.
        int position = activity.getGroupPosition((String) getGroup(groupPosition));
        View view = null;
        if (position == 0) {
            view = inflater.inflate(R.layout.item_app_group_header_top_buttons, null);

            FrameLayout placeLockButton = (FrameLayout)view.findViewById(R.id.place_lock_button);
            placeLockButton.setOnClickListener(new PlaceLockClickListener(this));

            FrameLayout appCoverButton = (FrameLayout)view.findViewById(R.id.app_cover_button);
            appCoverButton.setOnClickListener(new AppCoverClickListener(this));
        } else{
            if (position == 1) {
                view = inflater.inflate(R.layout.item_app_group_header_recommended_list, null);
            }
            if (position == 2) {
                view = inflater.inflate(R.layout.item_app_group_header_normal_list, null);
            }
            TextView textView = null;
            if (view != null) {
                textView = (TextView) view.findViewById(R.id.app_lock_group_title);
                if (textView != null) {
                    textView.setText((String) getGroup(groupPosition));
                }
            }

            // With a single group, the title and separator are hidden from the list header.
            if (getGroupCount() == 1) {
                if (textView != null) {
                    textView.setVisibility(View.GONE);
                }
                if (view != null) {
                    view.findViewById(R.id.item_app_group_header_separater).setVisibility(View.GONE);
                }
            }
        }
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A non-null convertView is taken to be an AppGridRowLayout from createRow, so it is
        // rebound instead of rebuilt.
        List<ApplicationInfo> child = (List<ApplicationInfo>)getChild(groupPosition, childPosition);
        if (convertView == null) {
            convertView = createRow(child, groupPosition);
        } else {
            bindRow((AppGridRowLayout)convertView, child, groupPosition);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Always makes four cells, filling the slots past the row's apps with placeholders, so a
     * recycled row can show any row of the list. clickListener is read here, so rows built before
     * setItemClickListener keep the listener held at that time.
     */
    private View createRow(List<ApplicationInfo> child, int groupIndex) {
        View row = new AppGridRowLayout(activity);
        List<View> cells = new ArrayList<View>(4);
        for (int i = 0; i < 4; i ++) {
            if (i < child.size()) {
                cells.add(createAppCell((ApplicationInfo)child.get(i), groupIndex));
            } else {
                cells.add(createAppCell((ApplicationInfo)null, groupIndex));
            }
        }
        RowHolder rowHolder = new RowHolder(this);
        rowHolder.cells = cells;
        row.setTag(rowHolder);
        AppGridRowLayout grid = (AppGridRowLayout)row;
        grid.setItems(cells);
        grid.setOnItemClickListener(clickListener);
        return row;
    }

    private void bindRow(AppGridRowLayout grid, List<ApplicationInfo> child, int groupIndex) {
        RowHolder rowHolder = (RowHolder)grid.getTag();
        // Checks the four-cell shape that createRow sets up; any other count raises an
        // AssertionError.
        if (rowHolder.cells.size() != 4) {
            Logger.debug("InstalledAppsAdapter", "Error rowHolder item count: " + rowHolder.cells.size());
            throw new AssertionError("Internal error: every row must have 4 items, including one or more placeholders.");
        }
        for (int i = 0; i < 4; i ++) {
            View cell = rowHolder.cells.get(i);
            if (i < child.size()) {
                bindAppCell(cell, child.get(i), groupIndex);
            } else {
                bindAppCell(cell, null, groupIndex);
            }
        }
    }

    private View createAppCell(ApplicationInfo appInfo, int groupIndex) {
        View cell = inflater.inflate(R.layout.item_app_lock_grid, null);
        AppCellHolder holder = new AppCellHolder(this);
        holder.icon = (ImageView) cell.findViewById(R.id.item_applock_grid_icon_image_view);
        holder.name = (TextView) cell.findViewById(R.id.item_applock_grid_name_text_view);
        holder.name.setTextColor(activity.getResources().getColor(R.color.grey_text_color));
        holder.lockMarker = (ImageView) cell.findViewById(R.id.item_applock_grid_lock_marker_image_view);
        if (mode == ProtectMode.COVER) {
            holder.lockMarker.setBackgroundResource(R.drawable.appcover_covered);
        }
        cell.setTag(holder);

        bindAppCell(cell, appInfo, groupIndex);
        return cell;
    }

    /**
     * A null app turns the cell into a blank placeholder with a transparent icon, empty label,
     * hidden marker and empty package name; placeholders are not added to the marker map.
     */
    private void bindAppCell(View cell, ApplicationInfo appInfo, int groupIndex) {
        AppCellHolder holder = (AppCellHolder)cell.getTag();
        if (appInfo == null) {
            holder.icon.setImageDrawable(new ColorDrawable(activity.getResources().getColor(android.R.color.transparent)));
            holder.name.setText("");
            holder.lockMarker.setVisibility(View.INVISIBLE);
            holder.packageName = "";
        } else {
            String packageName = appInfo.packageName;
            holder.packageName = packageName;
            PackageListManager packListManager = PackageListManager.getInstance();
            holder.icon.setImageDrawable(packListManager.getIcon(appInfo));
            holder.name.setText(packListManager.getLabel(appInfo));

            // Remove old if present
            Set<String> keys = new HashSet<String>();
            // The marker view may come from a cell that showed another app, so each key still
            // pointing at it is removed first. Otherwise refreshLockState could change a marker
            // that now shows a different app. The keys are copied into a separate set so the map
            // can be edited during the loop.
            keys.addAll(lockMarkers.keySet());
            for (String key : keys) {
                if (lockMarkers.get(key) == holder.lockMarker) {
                    lockMarkers.remove(key);
                }
            }
            lockMarkers.put(String.valueOf(groupIndex) + packageName, holder.lockMarker);
            applyLockState(holder.lockMarker, packageName);
        }
    }

    /**
     * Updates the marker of one package in each group where a bound cell shows it; groups with no
     * bound cell for that package are skipped.
     */
    public void refreshLockState(String packageName) {
        if (getGroupCount() == 0) {
            return;
        }
        for (int i = 0; i < getGroupCount(); i ++) {
            ImageView marker = lockMarkers.get(String.valueOf(i) + packageName);
            if (marker != null) {
                applyLockState(marker, packageName);
            }
        }
    }

    /**
     * LOCK mode shows the marker when the package is in the LOCK protection state, and any other
     * mode tests the COVER state. Markers are made INVISIBLE rather than GONE, so the cell keeps
     * its size.
     */
    private void applyLockState(ImageView marker, String packageName) {
        if (mode == ProtectMode.LOCK) {
            if (AppLockManager.getInstance().isInState(ProtectionType.LOCK, packageName)) {
                marker.setVisibility(View.VISIBLE);
            } else {
                marker.setVisibility(View.INVISIBLE);
            }
        } else {
            if (AppLockManager.getInstance().isInState(ProtectionType.COVER, packageName)) {
                marker.setVisibility(View.VISIBLE);
            } else {
                marker.setVisibility(View.INVISIBLE);
            }
        }
    }
}
