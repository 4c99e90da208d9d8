/*
 * Sorts Bookmarks newest first by timestamp.
 */
package com.cydalin.privacymaster.data;

import java.util.Comparator;

class PrivacyRecordComparator implements Comparator {
    final BookmarkManager owner;

    PrivacyRecordComparator(BookmarkManager owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return this.compareTimestamps((Bookmark) lhs, (Bookmark) rhs);
    }

    public int compareTimestamps(Bookmark record1, Bookmark record2) {
		// Swapped arguments put larger timestamps first, and Long.compare cannot overflow as a
		// subtraction could. Example: timestamps 5 and 9 give 1, so the 9 bookmark comes first.
		return Long.compare(record2.getTimestamp(), record1.getTimestamp());
	}
}
