/*
 * Background task that waits five seconds and then checks whether a number belongs to a private
 * contact. If one matches, it fetches the system call records for that number, copies them into
 * the private store with a received or transferred change type, and deletes them from the system
 * log. When any moved record is a missed call, it sets CallManager's missed-call flag and resets
 * the receiver's call state.
 */
package com.cydalin.privacymaster.data;

import android.provider.CallLog;

import com.cydalin.privacymaster.utils.AppUtils;
import com.tormerio.commons.utils.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class HideCallThread extends Thread {
    final CallReceiver receiver;
    final String number;
    final boolean isReceived;

    HideCallThread(CallReceiver receiver, String number, boolean isReceived) {
        this.receiver = receiver;
        this.number = number;
        this.isReceived = isReceived;
    }

    @Override
    public void run() {
        try {
            // An interrupt only cuts the wait short; the search still runs afterwards.
            Thread.sleep(5000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Works on a copy of the private contacts, sorted by name, taken once after the wait.
        List contacts = new ArrayList<>();
        contacts.addAll(ContactManager.getInstance().getContacts());
        List calls = null;
        boolean hasMissedCall = false;
        Iterator iterator = contacts.iterator();

        // The label lets the inner loop stop the whole contact scan once the first matching
        // contact's calls have been moved.
        search:
        while(iterator.hasNext()) {
            PrivacyContact contact = (PrivacyContact) iterator.next();
            if(AppUtils.comparePhoneNumbers(contact.getNumber(), this.number)) {
                Logger.debug("CallReceiver", "hideSystemCall(), The " + this.number + " Is Privacy" + "\uff0c" + "To Hide It");
                // Uses the thread's own number for the search, not the contact's stored form, so
                // every system call matching that number is moved.
                calls = CallManager.getInstance().searchSystemCalls(this.number);
                Iterator callIterator = calls.iterator();

                while(true) {
                    CallRecord2 call;
                    do {
                        if(!callIterator.hasNext()) {
                            // Insertion comes before deletion, so the records have been copied
                            // into the private store before they are removed from the system log.
                            CallManager.getInstance().insertPrivacyCalls((List) calls, this.isReceived ? CallChangeType.ADD_RECEIVED : CallChangeType.ADD_TRANSFER);
                            CallManager.getInstance().deleteSystemCalls((List) calls);
                            break search;
                        }

                        call = (CallRecord2) callIterator.next();
                    } while(call.getType() != CallLog.Calls.MISSED_TYPE);

                    // The scan goes on after a missed call is found, so every record is still
                    // moved; the flag only records that at least one was missed.
                    hasMissedCall = true;
                }
            }
        }

        // If no private contact matched, nothing is moved and this flag stays false.
        if(hasMissedCall) {
            Logger.debug("CallReceiver", "isMissed call");
            CallManager.getInstance().setHasMissedCall(true);
            this.receiver.resetCallState();
        }

    }
}
