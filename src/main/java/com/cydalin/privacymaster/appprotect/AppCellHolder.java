package com.cydalin.privacymaster.appprotect;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Any Gridview is backed by a adapter, i.e. the getView method. We can use tag to optimize performance.
 */
public class AppCellHolder {

    final InstalledAppsAdapter adapter;

	ImageView icon;
	TextView name;
	ImageView lockMarker;
    /**
     * Empty string for placeholder cells; otherwise the package bound by bindAppCell.
     */
    String packageName;

    public AppCellHolder(InstalledAppsAdapter adapter) {
        this.adapter = adapter;
    }
}
