/*
 * Draws each pending-time choice as a check box row and ticks the row that matches the stored
 * time.
 */
package com.cydalin.privacymaster.appprotect;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.utils.AppUtils;
import com.tormerio.app.framework.BaseApplication;
import com.tormerio.commons.utils.Preferences;

class TimeChoiceAdapter extends BaseAdapter {

    final PendingTimeDialog dialog;

    TimeChoiceAdapter(PendingTimeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public int getCount() {
        return dialog.choiceSeconds.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * A new row is inflated on every call and convertView is ignored, so a recycled row never
     * keeps an old tick.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(BaseApplication.getContext());
        View view = inflater.inflate(R.layout.item_relock_time_check_box, null);
        CheckBox checkbox = (CheckBox)view.findViewById(R.id.checkbox);
        TextView textView = (TextView)view.findViewById(R.id.choice_text);
        // The stored value is in milliseconds with a default of 15000, so when nothing is stored
        // this gives 15 and ticks the first row. A stored 180000 gives 180 and ticks the fourth
        // row. Only an exact match ticks a row.
        int this_seconds = (int)Preferences.getInstance().getLong("PREF_KEY_PENDING_STATE_TIME", 15000L) / 1000;
        if (dialog.choiceSeconds[position] == this_seconds) {
            checkbox.setChecked(true);
        }
        textView.setText(AppUtils.formatDuration(dialog.choiceSeconds[position]));
        return view;
    }
}
