/*
 * A horizontal row that adds the given item views with equal weight and pads with blank views
 * until its child count is a multiple of four, so a short row keeps cells as wide as a full one.
 * Each item is first detached from any previous parent. setOnItemClickListener reaches only the
 * supplied items, not the padding, and needs setItems to have run first.
 */
package com.cydalin.privacymaster.appprotect;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

public class AppGridRowLayout extends LinearLayout {

    private List<View> items = null;

    public AppGridRowLayout(Context context) {
        super(context);

        setOrientation(LinearLayout.HORIZONTAL);
    }

    public void setItems(List<View> items) {
        this.items = items;
        refreshItems();
    }

    /**
     * refresh item & fill with empty view
     */
    private void refreshItems() {
        if (items != null) {
            int viewSize = items.size();
            for (int i = 0; i < viewSize; i++) {
                View itemView = items.get(i);
                // A view can have only one parent, and addView throws if it already has one.
                if (itemView.getParent() != null) {
                    ((ViewGroup) itemView.getParent()).removeView(itemView);
                }
                addItemView(itemView);
            }
            // With 3 items, one blank view is added to make 4. With 0 items, four blanks are
            // added, because isRowFull also needs a count above zero.
            while (!isRowFull()) {
                addItemView(new View(getContext()));
            }
        }
    }

    private boolean isRowFull() {
        return getChildCount() % 4 == 0 && getChildCount() > 0;
    }

    private void addItemView(View v) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Weight 1 on every child gives each cell an equal share of the row width.
        params.weight = 1;
        params.gravity = Gravity.TOP;
        addView(v, params);
    }

    public void setOnItemClickListener(OnClickListener itemClickListener) {
        // items is null until setItems runs, so calling this earlier throws.
        for (View itemView : items) {
            itemView.setOnClickListener(itemClickListener);
        }
    }
}
