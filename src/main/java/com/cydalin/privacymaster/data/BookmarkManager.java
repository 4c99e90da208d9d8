/*
 * Lazily created singleton that fronts PrivacyDatabaseHelper for bookmarks. Reads come back
 * sorted, and writes and deletes pass through with the "Bookmark" argument.
 */
package com.cydalin.privacymaster.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BookmarkManager {

    /**
     * Volatile lets the double-checked lock in getInstance publish a fully built instance. Once
     * the instance exists, the outer null check skips the lock.
     */
    private static volatile BookmarkManager instance = null;

    public static BookmarkManager getInstance() {
        if(instance == null) {
            synchronized(BookmarkManager.class) {
                if(instance == null) {
                    instance = new BookmarkManager();
                }
            }
        }
        return instance;
    }

    public List<Bookmark> getBookmarks() {
        List<Bookmark> records = PrivacyDatabaseHelper.getInstance().getBookmarks();
        // Sorting happens on the list the database helper returned, before any copy is made.
        Collections.sort(records, new PrivacyRecordComparator(this));
        List<Bookmark> concurrentRecords = new CopyOnWriteArrayList<>();
        concurrentRecords.addAll(records);
        // The sorted records are copied into a fresh ArrayList and wrapped read-only, so callers
        // get a snapshot they cannot modify.
        return Collections.unmodifiableList(new ArrayList<>(concurrentRecords));
    }

    public boolean removeBookmarks(List<Bookmark> records) {
        return PrivacyDatabaseHelper.getInstance().deleteBookmarks(records, "Bookmark");
    }

    public void saveBookmarks(List<Bookmark> records) {
        PrivacyDatabaseHelper.getInstance().insertBookmarks(records, "Bookmark");
    }
}
