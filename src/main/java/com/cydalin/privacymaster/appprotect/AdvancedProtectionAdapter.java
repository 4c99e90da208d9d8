/*
 * Supplies the rows of the advanced protection settings list, picking one of three row layouts
 * from each OptionItem's iconRes value: 0 for a section header, 1 for an on/off switch row and 2
 * for a relock-mode check row. Switch rows read their current state from the lock manager,
 * preferences or usage-access manager, matched by the row's title string, and pass clicks to
 * SwitchClickListener. Check rows tick the one matching the current lock mode and pass clicks to
 * CheckItemClickListener. That listener reads the title stored in the view tag and uses the shared
 * checkBoxes set to untick the other rows.
 */
package com.cydalin.privacymaster.appprotect;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.data.AppLockManager;
import com.cydalin.privacymaster.home.ImageSwitch;
import com.cydalin.privacymaster.utils.AppUtils;
import com.cydalin.privacymaster.utils.UsageAccessManager;
import com.tormerio.commons.utils.Preferences;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

class AdvancedProtectionAdapter extends BaseAdapter {
    // reference of parent
    final AdvancedProtectionActivity activity;
    // 复选框表，用于控制所有复选框的行为
    Set<CheckBox> checkBoxes = new HashSet<>();
    /**
     * Kept exactly as the constructor received it, so getCount and getItem see any later change
     * the caller makes to that list.
     */
    private List<OptionItem> items;

    /**
     * The raw List must hold only OptionItem objects, because getView casts each element to
     * OptionItem.
     */
    public AdvancedProtectionAdapter(AdvancedProtectionActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OptionItem item = (OptionItem) getItem(position);
        View view = convertView;
        // iconRes works as the row type here. For any value other than 0, 1 or 2, no case runs and
        // convertView is returned as it came, which is null when the list has no view to recycle.
        switch (item.iconRes) {
            case 0:
                // A fresh row is inflated on every call rather than reusing convertView, so a
                // recycled view of another row type is never filled with the wrong data.
                view = activity.getLayoutInflater().inflate(R.layout.item_advanced_protection_header, null);
                TextView headerTextView = (TextView) view.findViewById(R.id.advance_item_title);
                headerTextView.setText(item.title);
                break;
            case 1:
                view = activity.getLayoutInflater().inflate(R.layout.item_advanced_protection_select, null);
                view = bindSwitchItem(item, view);
                break;
            case 2:
                view = activity.getLayoutInflater().inflate(R.layout.item_lock_setting_check_box, null);
                view = bindCheckItem(item, view);
                break;
        }
        return view;
    }

    private View bindSwitchItem(OptionItem option, View view) {
        TextView titleText = (TextView) view.findViewById(R.id.advance_item_title);
        titleText.setText(option.title);
        TextView subtitleText = (TextView) view.findViewById(R.id.advance_item_description_text);
        subtitleText.setText(option.subtitle);
        // The title tag is the only way SwitchClickListener tells which switch row was tapped.
        view.setTag(option.title);
        ImageSwitch switcher = (ImageSwitch) view.findViewById(R.id.advance_item_switch);
        // init switch status
        if (TextUtils.equals(option.title, activity.getString(R.string.recent_task_lock))) {
            // The recent-tasks lock is kept as an ordinary protected entry under this package
            // string, and SwitchClickListener and RecentTaskLockRunnable use the same string.
            boolean isLocked = AppLockManager.getInstance().isProtected("com.android.systemui.recent");
            switcher.setOn(isLocked);
        } else if (TextUtils.equals(option.title, activity.getString(R.string.wifi_lock))) {
            switcher.setOn(Preferences.getInstance().getBoolean("PREF_KEY_WIFI_LOCK_ENABLED", false));
        } else if (TextUtils.equals(option.title, activity.getString(R.string.bluetooth_lock))) {
            switcher.setOn(Preferences.getInstance().getBoolean("PREF_KEY_BLUETOOTH_LOCK_ENABLED", false));
        } else if (TextUtils.equals(option.title, activity.getString(R.string.usage_access))) {
            switcher.setOn(UsageAccessManager.getInstance().hasUsageAccessGranted());
        }
        // The listener is given the switch so that it can read the old state and flip it on click.
        view.setOnClickListener(new SwitchClickListener(this, switcher));
        return view;
    }

    private View bindCheckItem(OptionItem option, View view) {
        TextView titleText = (TextView) view.findViewById(R.id.choice_text);
        titleText.setText(option.title);
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
        // 添加到表中
        checkBoxes.add(checkBox);
        // The relock-after-period title is also a format pattern. The visible text gets the stored
        // duration filled in, while the tag set below keeps the unformatted title so click
        // matching still works.
        if (TextUtils.equals(option.title, activity.getString(R.string.relock_after_period))) {
            // 15000是默认15秒时间
            long time = Preferences.getInstance().getLong("PREF_KEY_PENDING_STATE_TIME", 15 * 1000L);
            // Stored milliseconds become whole seconds; for example, 30000 ms gives 30 for
            // formatDuration.
            int seconds = (int) time / 1000;
            titleText.setText(String.format(activity.getString(R.string.relock_after_period), AppUtils.formatDuration(seconds)));
        }
        // This is the monitor package's AppLockManager, a different class from the imported data
        // AppLockManager. Modes 0, 1 and 2 map to the after-app-closed, after-screen-off and
        // after-period rows, the same numbers CheckItemClickListener writes.
        int mode = com.cydalin.privacymaster.appprotect.monitor.AppLockManager.getInstance().getLockMode();
        switch (mode) {
            case 0:
                if (TextUtils.equals(option.title, activity.getString(R.string.relock_after_app_closed))) {
                    checkBox.setChecked(true);
                }
                break;
            case 1:
                if (TextUtils.equals(option.title, activity.getString(R.string.relock_after_screen_off))) {
                    checkBox.setChecked(true);
                }
                break;
            case 2:
                if (TextUtils.equals(option.title, activity.getString(R.string.relock_after_period))) {
                    checkBox.setChecked(true);
                }
                break;
        }
        // The tag holds option.title, not the formatted text shown to the user.
        view.setTag(option.title);
        view.setOnClickListener(new CheckItemClickListener(this));
        return view;
    }
}
