/*
 * Item-click listener tied to the place-lock activity; its handler ignores the clicked position
 * and changes no state.
 */
package com.cydalin.privacymaster.appprotect;

import android.view.View;
import android.widget.AdapterView;

class PlaceLockItemClickListener implements AdapterView.OnItemClickListener {

    final PlaceLockActivity activity;

    PlaceLockItemClickListener(PlaceLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
