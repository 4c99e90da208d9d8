/*
 * Orders call records newest first by their millisecond date so raw-typed sorts can use it.
 */
package com.cydalin.privacymaster.data;

import java.util.Comparator;

class CallDateComparator implements Comparator {
    final CallManager manager;

    CallDateComparator(CallManager manager) {
        this.manager = manager;
    }

    // Newest calls first
    public int compareByDate(CallRecord2 first, CallRecord2 second) {
        long firstDate = first.getDate();
        long secondDate = second.getDate();
        // The order is reversed: for dates 2000 and 1000 this returns -1, so the 2000 call sorts
        // ahead, and equal dates give 0.
        return firstDate == secondDate ? 0 : (firstDate < secondDate ? 1 : -1);
    }

    @Override
    public int compare(Object first, Object second) {
        return compareByDate((CallRecord2)first, (CallRecord2)second);
    }
}
