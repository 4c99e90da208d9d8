/*
 * Keeps the app's private call list in the privacy database, and reads and edits the device call
 * log through the content resolver, moving records between the two. It is a lazily created
 * singleton whose constructor registers a CallSyncDispatcher with ContactManager, so contact
 * changes can drive those moves. Private inserts and deletes notify registered listeners. Each
 * listener is paired with a Handler, and a CallChangeNotifier is posted to it so the callback runs
 * on that handler's thread.
 */
package com.cydalin.privacymaster.data;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.CallLog;
import android.text.TextUtils;

import com.cydalin.privacymaster.utils.AppUtils;
import com.tormerio.app.framework.BaseApplication;
import com.tormerio.commons.utils.Logger;
import com.tormerio.commons.utils.Preferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CallManager {
    /**
     * Maps each listener to the Handler its callbacks are posted on; every access is synchronized
     * on this map, and adding a listener again replaces its handler.
     */
    private final Map<CallChangeListener, Handler> listeners = new HashMap<>();
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile CallManager instance;

    /**
     * new Handler() binds to the calling thread's Looper and throws without one, so the first
     * getInstance call must come from a thread that has a Looper, such as the main thread.
     */
    private CallManager() {
        CallSyncDispatcher listener = new CallSyncDispatcher(this);
        ContactManager.getInstance().addListener(listener, new Handler());
    }

    public static CallManager getInstance() {
        if (instance == null) {
            synchronized (CallManager.class) {
                if (instance == null) {
                    instance = new CallManager();
                }
            }
        }
        return instance;
    }

    /**
     * Reads all private calls from the database on every call and sorts the returned list in place
     * with CallDateComparator.
     */
    public List<CallRecord2> getPrivacyCalls() {
        List<CallRecord2> calls = PrivacyDatabaseHelper.getInstance().getCalls();
        Collections.sort(calls, new CallDateComparator(this));
        return calls;
    }

    /**
     * Matches by phone-number equivalence through AppUtils.comparePhoneNumbers rather than string
     * equality; a null or empty number gives an empty list without reading the database.
     */
    public List<CallRecord2> searchPrivacyCalls(String number) {
        List<CallRecord2> result = new ArrayList<>();
        if (!TextUtils.isEmpty(number)) {
            for (CallRecord2 callRecord : getPrivacyCalls()) {
                if (AppUtils.comparePhoneNumbers(callRecord.getNumber(), number)) result.add(callRecord);
            }
        }

        return result;
    }

    //calls should not be null/empty
    public void insertPrivacyCalls(List<CallRecord2> calls, CallChangeType type) {
        // Writes first and then notifies with the same list and the caller's change type, so
        // listeners only hear of calls already stored; null or empty input writes nothing and
        // notifies no one.
        if (calls != null && !calls.isEmpty()) {
            PrivacyDatabaseHelper.getInstance().insertCalls(calls);
            notifyListeners(calls, type);
        } else {
            Logger.log("HSLog.CallManager", "insertPrivacyCalls(), calls == null or calls is empty");
        }
    }

    //calls should not be null/empty
    public void deletePrivacyCalls(List<CallRecord2> calls) {
        if (calls != null && !calls.isEmpty()) {
            PrivacyDatabaseHelper.getInstance().deleteCalls(calls);
            // Always reported as DELETE, after the rows are removed.
            notifyListeners(calls, CallChangeType.DELETE);
        } else {
            Logger.log("HSLog.CallManager", "deletePrivacyCalls(), calls == null or calls is empty");
        }
    }


    /**
     * Merges calls from one source into one record per phone number: the first record seen for a
     * number is kept, and its count is raised once for each later match. Example: numbers A, B,
     * A2, where A2 compares equal to A, give [A with one extra count, B]. The kept records
     * themselves are mutated, and the pairwise scan grows quadratically with the list size.
     */
    public List<CallRecord2> getCallsByDirection(RecordSource source) {
        List<CallRecord2> tmps = new ArrayList<>();

        // A null source throws NullPointerException at this switch.
        switch (source) {
            case PRIVATE:
                tmps.addAll(getPrivacyCalls());
                break;
            case SYSTEM:
                tmps.addAll(getSystemCalls());
                break;
        }

        // Remove all duplicate records from tmps
        List<CallRecord2> result = new ArrayList<>();
        for (CallRecord2 call : tmps) {
            boolean exists = false;

            for (CallRecord2 pre : result) {
                if (AppUtils.comparePhoneNumbers(pre.getNumber(),call.getNumber())) {
                    pre.incrementCount();
                    exists = true;
                    break;
                }
            }

            if (!exists) {
                result.add(call);
            }
        }

        return result;
    }

    /**
     * Reads every call-log row with five columns, newest first under the provider's default sort
     * order, and builds one CallRecord2 per row; the query needs the call-log read permission.
     */
    public List<CallRecord2> getSystemCalls() {
        String[] CALLLOG_PROJECTION = new String[] {
                CallLog.Calls.CACHED_NAME,
                CallLog.Calls.NUMBER,
                CallLog.Calls.TYPE,
                CallLog.Calls.DATE,
                CallLog.Calls.DURATION};

        List<CallRecord2> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = BaseApplication.getContext().getContentResolver().query(CallLog.Calls.CONTENT_URI,
                    CALLLOG_PROJECTION, null, null, CallLog.Calls.DEFAULT_SORT_ORDER);
            // The resolver returns null when the provider can't be reached, and that is treated as
            // an empty log.
            if (cursor == null) return result;

            while (cursor.moveToNext()) {
                CallRecord2 record2 = new CallRecord2(cursor, true);
                result.add(record2);
            }
        } finally {
            // Closing in finally frees the cursor even if building a record throws.
            if (cursor != null) cursor.close();
        }

        return result;
    }

    /**
     * Same filtering as searchPrivacyCalls, but over the whole system log, which is queried again
     * on each call.
     */
    public List<CallRecord2> searchSystemCalls(String number) {
        List<CallRecord2> result = new ArrayList<>();
        if (!TextUtils.isEmpty(number)) {
            for (CallRecord2 callRecord : getSystemCalls()) {
                if (AppUtils.comparePhoneNumbers(callRecord.getNumber(), number)) result.add(callRecord);
            }
        }

        return result;
    }

    //calls should not be null/empty
    public void insertSystemCalls(List<CallRecord2> calls) {
        if (calls == null || calls.isEmpty()) {
            Logger.log("HSLog.CallManager", "calls == null or calls is empty");
            return;
        }

        // Each record is its own provider insert with no batch, so a failure partway leaves the
        // earlier rows inserted.
        for (CallRecord2 call : calls) {
            insertSystemCall(call);
        }
    }

    //call should not be null
    public void insertSystemCall(CallRecord2 call) {
        // Column values come from toContentValues; writing to the call log needs the call-log
        // write permission.
        BaseApplication.getContext().getContentResolver().insert(CallLog.Calls.CONTENT_URI, call.toContentValues());
    }

    //calls should not be null/empty
    public void deleteSystemCalls(List<CallRecord2> calls) {
        if (calls == null || calls.isEmpty()) {
            Logger.log("HSLog.CallManager", "deleteSystemCalls(), calls == null or calls is empty");
            return;
        }

        // Reduces the records to distinct number strings so each number is deleted once; null
        // entries are skipped.
        HashSet<String> numberSet = new HashSet<>();
        for (CallRecord2 call : calls) {
            if (call != null) {
                numberSet.add(call.getNumber());
            }
        }

        Logger.log("HSLog.CallManager", "deleteSystemCalls(), numberSet.size() = " + numberSet.size());

        for (String number : numberSet) {
            // Deletes every log row whose NUMBER column equals the string exactly, so all system
            // calls with that number go, not only the records passed in; numbers stored in another
            // format are not matched here.
            int deleteCount = BaseApplication.getContext().getContentResolver().delete(CallLog.Calls.CONTENT_URI,
                    CallLog.Calls.NUMBER + "=?", new String[] {number});
            Logger.log("HSLog.CallManager", "deleteSystemCalls(), number = " + number + " deleteCount = " + deleteCount);
        }
    }

    /**
     * Opens the dialer with the number filled in and places no call; NEW_TASK is needed because
     * the start comes from the application context, not from an activity.
     */
    public void dialNumber(String number) {
        Uri uri = Uri.parse("tel:" + number);
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApplication.getContext().startActivity(intent);
    }

    public boolean hasMissedCall() {
        // Reads false until setHasMissedCall has stored a value.
        return Preferences.getInstance().getBoolean("PREF_KEY_HAS_MISSED_CALL", false);
    }

    public void setHasMissedCall(boolean hasMissedCall) {
        Preferences.getInstance().putBoolean("PREF_KEY_HAS_MISSED_CALL", hasMissedCall);
    }

    public void addListener(CallChangeListener listener, Handler handler) {
        synchronized (listeners) {
            // A null handler is replaced by one on the main looper, so that listener's callbacks
            // run on the main thread.
            listeners.put(listener, (handler == null) ? new Handler(Looper.getMainLooper()) : handler);
        }
    }

    public void removeListener(CallChangeListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Posts one CallChangeNotifier per listener while holding the lock, so the map can't change
     * during the loop; callbacks run later on each handler's thread, and all of them receive the
     * same list object.
     */
    private void notifyListeners(List<CallRecord2> calls, CallChangeType type) {
        synchronized (listeners) {
            Set<CallChangeListener> thisListeners = listeners.keySet();
            for (CallChangeListener listener : thisListeners) {
                Handler handler = listeners.get(listener);
                CallChangeNotifier notifier = new CallChangeNotifier(this, listener, calls, type);
                handler.post(notifier);
            }
        }
    }
}
