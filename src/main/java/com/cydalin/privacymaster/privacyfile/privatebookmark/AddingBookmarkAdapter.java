/*
 * Backs a checkable list of bookmarks, keeping the rows' data and the user's selection apart.
 * setBookmarks copies the given records into an internal list, and the selection is a set of row
 * positions. getView binds each recycled row to the record at its position and ticks its box when
 * that position is in the set. getSelectedBookmarks maps the positions back to records, so every
 * stored position must be below the current list size.
 */
package com.cydalin.privacymaster.privacyfile.privatebookmark;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.data.Bookmark;
import com.tormerio.app.framework.BaseApplication;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AddingBookmarkAdapter extends BaseAdapter {

    /**
     * Holds row indexes, not records; a HashSet has no order, so selected items come back in no
     * particular order.
     */
    private Set<Integer> selectedPositions = new HashSet<Integer>();
    private List<Bookmark> bookmarks = new ArrayList<Bookmark>();

    /**
     * Copies the records into the adapter's own list, so later changes to the caller's list do not
     * show. It does not clear the selection or call notifyDataSetChanged.
     */
    public void setBookmarks(List<Bookmark> privacyRecords) {
        bookmarks.clear();
        bookmarks.addAll(privacyRecords);
    }

    /**
     * Replaces the whole selection with the entries of the given set; the caller's set itself is
     * not kept.
     */
    public void setSelectedPositions(HashSet<Integer> positions) {
        selectedPositions.clear();
        selectedPositions.addAll(positions);
    }

    public boolean isSelected(int position) {
        return selectedPositions.contains(position);
    }

    public void deselect(int position) {
        selectedPositions.remove(position);
    }

    public void select(int position) {
        selectedPositions.add(position);
    }

    public int getSelectedCount() {
        return selectedPositions.size();
    }

    /**
     * Looks each selected position up in the current list. A position at or past its size throws
     * IndexOutOfBoundsException.
     */
    public List<Bookmark> getSelectedBookmarks() {
        List<Bookmark> selectedBookmarks = new ArrayList<Bookmark>();
        for (Integer pos : selectedPositions) {
            Bookmark indexed = bookmarks.get(pos);
            selectedBookmarks.add(indexed);
        }
        return selectedBookmarks;
    }

    /**
     * Returns a new set so callers cannot change the adapter's selection through it.
     */
    public HashSet<Integer> getSelectedPositions() {
        HashSet<Integer> s = new HashSet<Integer>();
        s.addAll(selectedPositions);
        return s;
    }

    @Override
    public int getCount() {
        return bookmarks.size();
    }

    @Override
    public Object getItem(int index) {
        return bookmarks.get(index);
    }

    @Override
    public long getItemId(int index) {
        // The id is just the position, so it changes whenever the list is reordered or replaced.
        return index;
    }

    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent) {
        AddingBookmarkViewHolder holder;
        // Inflates and looks up child views only for a new row; recycled rows reuse the holder
        // stored in their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(BaseApplication.getContext()).inflate(R.layout.item_browser_bookmark_adding_adapter, null);
            holder = new AddingBookmarkViewHolder(this);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon_item_bookmark);
            holder.title = (TextView) convertView.findViewById(R.id.title_item_bookmark);
            holder.url = (TextView) convertView.findViewById(R.id.url_item_bookmark);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox_item_bookmark);
            convertView.setTag(holder);
        } else {
            holder = (AddingBookmarkViewHolder) convertView.getTag();
        }

        Bookmark bookmark = bookmarks.get(position);
        holder.title.setText(bookmark.getTitle());
        holder.url.setText(bookmark.getUrl());
        byte[] data = bookmark.getData();
        // Only a null array falls back to the default favicon; any other array is decoded.
        if (data == null) {
            holder.icon.setImageResource(R.drawable.privacy_bookmark_default_favicon);
        } else {
            Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
            holder.icon.setImageBitmap(bmp);
        }

        // Set on every bind because a recycled row still shows the check state of the row it last
        // held.
        holder.checkBox.setChecked(selectedPositions.contains(position));
        return convertView;
    }

}
