/*
 * Loads every mode from AppLockManager in the background and rebuilds the mode selection menu on
 * the UI thread. Each mode becomes one inflated row, wired to the item, delete and edit listeners,
 * which reach the activity through owner. A final row, wired to ModeAddClickListener, adds new
 * modes. The progress dialog is dismissed first, the menu is emptied, and the menu is animated
 * open after all rows exist.
 */
package com.cydalin.privacymaster.appprotect;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.data.AppLockManager;
import com.cydalin.privacymaster.data.AppMode;

import java.util.List;

// Class to load modes and update UI
class ModeListTask extends AsyncTask<String, Integer, List<AppMode>> {

    /**
     * Child listeners reach the activity through this field as parent.owner.activity.
     */
    final EditModeClickListener owner;

    ModeListTask(EditModeClickListener owner) {
        this.owner = owner;
    }

    @Override
    protected List<AppMode> doInBackground(String... params) {

        List<AppMode> modes = loadModes(params);

        return modes;
    }

    @Override
    protected void onPostExecute(List<AppMode> modes) {
        renderModes(modes);
    }

    protected List<AppMode> loadModes(String[] params) {
        // This runs on the background thread. The returned list goes unchanged to onPostExecute,
        // and the same list object is then handed to the delete and add listeners.
        return AppLockManager.getInstance().getAllModes();
    }


    protected void renderModes(List<AppMode> modes) {

        if (owner.activity.progressDialog != null) {
            owner.activity.progressDialog.dismiss();
        }

        // Clearing first stops rows from an earlier rebuild from piling up in the menu.
        owner.activity.selectModeMenuLayout.removeAllViews();

        for (final AppMode mode : modes) {

            RelativeLayout row = (RelativeLayout) LayoutInflater.from(owner.activity).inflate(R.layout.item_select_mode_menu, null);

            ImageView selectMarkImageView = (ImageView) row.findViewById(R.id.select_mark_imageview);
            TextView modeNameTextView = (TextView) row.findViewById(R.id.mode_name_textview);
            ImageView deleteIconImageView = (ImageView) row.findViewById(R.id.delete_icon_imageview);
            ImageView editIconImageView = (ImageView) row.findViewById(R.id.edit_icon_imageview);

            modeNameTextView.setText(mode.getModeName());
            // The check mark appears only on the row whose id equals the current mode's id.
            selectMarkImageView.setVisibility(TextUtils.equals(AppLockManager.getInstance().getCurrentMode().getId(), mode.getId())
                    ? View.VISIBLE
                    : View.INVISIBLE);
            // Default modes get no delete or edit icon. INVISIBLE keeps the icons' space in the
            // row, unlike GONE.
            deleteIconImageView.setVisibility(mode.isDefault() ? View.INVISIBLE : View.VISIBLE);
            editIconImageView.setVisibility(mode.isDefault() ? View.INVISIBLE : View.VISIBLE);

            // Each listener captures this row's own mode, which the final loop variable makes
            // possible.
            row.setOnClickListener(new ModeItemClickListener(this, mode));
            deleteIconImageView.setOnClickListener(new ModeDeleteClickListener(this, mode, modes));
            editIconImageView.setOnClickListener(new ModeEditClickListener(this, mode));

            owner.activity.selectModeMenuLayout.addView(row);
        }

        // add item adding new mode at the end of the list
        RelativeLayout row = (RelativeLayout) LayoutInflater.from(owner.activity).inflate(R.layout.item_select_mode_menu, null);

        // The add row reuses the same layout, showing the add mark in place of the selection mark
        // and hiding both icons.
        ImageView selectMarkImageView = (ImageView) row.findViewById(R.id.select_mark_imageview);
        ImageView addMarkImageView = (ImageView) row.findViewById(R.id.add_mark_imageview);
        TextView modeNameTextView = (TextView) row.findViewById(R.id.mode_name_textview);
        ImageView deleteIconImageView = (ImageView) row.findViewById(R.id.delete_icon_imageview);
        ImageView editIconImageView = (ImageView) row.findViewById(R.id.edit_icon_imageview);

        modeNameTextView.setText(owner.activity.getResources().getText(R.string.add_mode_hint));
        selectMarkImageView.setVisibility(View.INVISIBLE);
        addMarkImageView.setVisibility(View.VISIBLE);
        deleteIconImageView.setVisibility(View.INVISIBLE);
        editIconImageView.setVisibility(View.INVISIBLE);

        // The add row receives the whole list so its listener can enforce the limit on the number
        // of modes.
        row.setOnClickListener(new ModeAddClickListener(this, modes));
        owner.activity.selectModeMenuLayout.addView(row);

        owner.activity.animateSelectModeMenu(true);
    }

}
