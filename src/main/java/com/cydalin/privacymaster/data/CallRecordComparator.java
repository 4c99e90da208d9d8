/*
 * Orders CallRecords newest first by timestamp.
 */
package com.cydalin.privacymaster.data;

import java.util.Comparator;

class CallRecordComparator implements Comparator {
    final PrivacySmsManager owner;

    CallRecordComparator(PrivacySmsManager owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        // Arguments that are not CallRecords throw ClassCastException here.
        return this.compareByDate((CallRecord) lhs, (CallRecord) rhs);
    }

    /**
     * Returns -1 when o1 is newer: timestamps 200 and 100 give -1, so the 200 record sorts first;
     * equal timestamps give 0.
     */
    public int compareByDate(CallRecord o1, CallRecord o2) {
        long TimeInMs1 = o1.getTimestamp();
        long TimeInMs2 = o2.getTimestamp();
        return TimeInMs1 == TimeInMs2 ? 0 : TimeInMs1 < TimeInMs2 ? 1 : -1;
    }

}
