/*
 * Base list adapter that stores its rows in items and tracks checked rows by position in a set;
 * subclasses supply getView. Positions are not adjusted when rows change, so callers clear the
 * selection after removing rows, as the add tasks do.
 */
package com.cydalin.privacymaster.privacyfile.privatecontact;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class SelectableListAdapter<T> extends BaseAdapter {

    protected List<T> items = new ArrayList<T>();
    protected Set<Integer> selectedPositions = new HashSet<Integer>();

    public void setItems(List<T> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    public void removeItems(List<T> items) {
        // Removes every element equal, by equals, to one in the given list.
        this.items.removeAll(items);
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

    public boolean isSelectionEmpty() {
        return selectedPositions.isEmpty();
    }

    public void clearSelection() {
        selectedPositions.clear();
    }

    public int getSelectedCount() {
        return selectedPositions.size();
    }

    public List<T> getSelectedItems() {
        List<T> selectedItems = new ArrayList<T>();
        // Iterates the HashSet, so the result has no fixed order; a stored position beyond the end
        // of items makes get throw.
        for (Integer position : selectedPositions) {
            selectedItems.add(items.get(position));
        }
        return selectedItems;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

}
