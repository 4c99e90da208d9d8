/*
 * Feeds the fragment's bookmark list and tracks the edit-mode selection as a set of row positions.
 * setBookmarks keeps the caller's list by reference, and the count and item lookups treat a null
 * list as empty. getView binds each row and shows its selection area only while fragment.editing
 * is true. selectAll and deselectAll change the set, then repaint the rows on screen directly
 * through fragment.listView instead of notifying the adapter.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.data.Bookmark;
import com.tormerio.app.framework.BaseApplication;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

class BookmarkAdapter extends BaseAdapter {

    final PrivateBookmarkFragment fragment;
    /**
     * Positions index into the current list and are not remapped when setBookmarks replaces it;
     * DeleteFinishedRunnable clears them after a reload.
     */
    private HashSet<Integer> selectedPositions = new HashSet<Integer>();
    private List<Bookmark> bookmarks;

    BookmarkAdapter(PrivateBookmarkFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Keeps the reference without copying and does not notify; LoadFinishedRunnable calls
     * notifyDataSetChanged right after.
     */
    public void setBookmarks(List<Bookmark> bookmarks) {
        this.bookmarks = bookmarks;
    }

    public boolean isSelected(int position) {
        return selectedPositions.contains(position);
    }

    /**
     * Returns false when the position was not selected. The int is boxed to an Integer, so it is
     * removed as a value, not as an index.
     */
    public boolean deselect(int position) {
        return selectedPositions.remove(position);
    }

    public boolean select(int position) {
        return selectedPositions.add(position);
    }

    public int getSelectedCount() {
        return selectedPositions.size();
    }

    /**
     * Unlike getCount, this reads the list directly, so it needs a list from setBookmarks.
     */
    public int getDataCount() {
        return bookmarks.size();
    }

    public void clearSelection() {
        selectedPositions.clear();
    }

    /**
     * If no list is set, getItem returns null and the result holds nulls, one for each selected
     * position.
     */
    public List<Bookmark> getSelectedBookmarks() {
        List<Bookmark> selectedBookmarks = new ArrayList<Bookmark>();
        for (Integer pos : selectedPositions) {
            Bookmark indexed = (Bookmark) this.getItem(pos.intValue());
            selectedBookmarks.add(indexed);
        }
        return selectedBookmarks;
    }

    public boolean isDataEmpty() {
        return bookmarks == null ? true : bookmarks.isEmpty();
    }

    @Override
    public int getCount() {
        // Returns 0 before the first load, so the ListView shows no rows and getView is not
        // called.
        return bookmarks == null ? 0 : bookmarks.size();
    }

    @Override
    public Object getItem(int i) {
        return bookmarks == null ? null : bookmarks.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BookmarkViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(BaseApplication.getContext()).inflate(R.layout.item_browser_bookmark_adding_adapter, null);
            holder = new BookmarkViewHolder(this);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon_item_bookmark);
            holder.title = (TextView) convertView.findViewById(R.id.title_item_bookmark);
            holder.url = (TextView) convertView.findViewById(R.id.url_item_bookmark);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox_item_bookmark);
            holder.selectedArea = (LinearLayout) convertView.findViewById(R.id.selected_clickable);
            convertView.setTag(holder);
        } else {
            holder = (BookmarkViewHolder) convertView.getTag();
        }

        Bookmark bookmark = bookmarks.get(position);
        holder.title.setText(bookmark.getTitle());
        holder.url.setText(bookmark.getUrl());

        byte[] data = bookmark.getData();
        // Both a null array and an empty array get the default favicon. Only data with at least
        // one byte is decoded.
        if (data != null && data.length > 0) {
            Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
            holder.icon.setImageBitmap(bmp);
        } else {
            holder.icon.setImageResource(R.drawable.privacy_bookmark_default_favicon);
        }

        holder.checkBox.setChecked(selectedPositions.contains(position));
        // Reapplied on every bind so recycled rows follow the current mode.
        if (fragment.editing) {
            holder.selectedArea.setVisibility(View.VISIBLE);
        } else {
            holder.selectedArea.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * With 5 bookmarks, positions 0 to 4 are added. Positions already in the set are kept once.
     * Off-screen rows pick up their state from getView when they scroll in.
     */
    public void selectAll() {
        for (int i = 0; i < bookmarks.size(); i++) {
            selectedPositions.add(i);
        }
        updateVisibleItems(true);
    }

    public void deselectAll() {
        selectedPositions.clear();
        updateVisibleItems(false);
    }

    /**
     * Maps list positions to child indexes. With first 10 and last 14, children 0 to 4 are
     * updated, each via the holder in its tag.
     */
    private void updateVisibleItems(boolean checked) {
        int first = fragment.listView.getFirstVisiblePosition();
        int last = fragment.listView.getLastVisiblePosition();
        for (int i = first; i <= last; i++) {
            int offset = i - first;
            View v = fragment.listView.getChildAt(offset);
            BookmarkViewHolder holder = (BookmarkViewHolder) v.getTag();
            updateItemCheckState(holder, checked);
        }
    }

    /**
     * Outside edit mode it only hides the area and leaves the checkbox unchanged.
     */
    private void updateItemCheckState(BookmarkViewHolder holder, boolean checked) {
        if (fragment.editing) {
            holder.selectedArea.setVisibility(View.VISIBLE);
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(checked);
        } else {
            holder.selectedArea.setVisibility(View.GONE);
        }
    }
}
