/*
 * Manages the app's private contact list, stored through PrivacyDatabaseHelper, and looks up the
 * device's phone contacts through the contacts provider. Insert, delete and update each write to
 * the database first and then notify listeners. Notification posts a ContactNotifier onto each
 * listener's Handler, so callbacks run later on that handler's thread, not inside the call that
 * made the change. The call- and SMS-based inserts turn numbers into contacts, using the phone
 * contact's name when PhoneNumberUtils finds a match.
 */
package com.cydalin.privacymaster.data;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import com.cydalin.privacymaster.PMApplication;
import com.cydalin.privacymaster.utils.AppUtils;
import com.tormerio.commons.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ContactManager {
	/**
	 * Volatile so the double-checked getInstance sees a fully built instance.
	 */
	private static volatile ContactManager instance;
	/**
	 * Keyed by listener: registering the same listener again replaces its handler rather than
	 * adding a second entry; guarded by synchronizing on the map itself.
	 */
	private final Map<ContactChangeListener, Handler> listeners;

	public static ContactManager getInstance() {
		if(instance != null)
			return instance;
		// The second null check inside the lock stops two racing threads from each creating an
		// instance.
		synchronized (ContactManager.class) {
			if(instance == null) {
				instance = new ContactManager();
				return instance;
			}
		}
		return instance;
	}

	public ContactManager() {
		listeners = new HashMap<>();
	}

	/**
	 * Sorted by display name, ignoring case, on every call; the list comes straight from the
	 * database helper.
	 */
	public List<PrivacyContact> getContacts() {
		List contacts = PrivacyDatabaseHelper.getInstance().getContacts();
		Collections.sort(contacts, new ContactNameComparator(this));
		return contacts;
	}

	/**
	 * Matches against the private contacts only, not phone contacts, using
	 * AppUtils.comparePhoneNumbers.
	 */
	public PrivacyContact getOrCreateContact(String number) {
		if(!TextUtils.isEmpty(number)) {
			Iterator iterator = this.getContacts().iterator();

			PrivacyContact contact;
			do {
				if(!iterator.hasNext()) {
					// No match gives a new, unsaved contact whose name is the number itself, e.g.
					// "5550100" / "5550100", with a fresh UUID.
					return new PrivacyContact(number, number);
				}

				contact = (PrivacyContact) iterator.next();
			} while(!AppUtils.comparePhoneNumbers(contact.getNumber(), number));

			return contact;
		} else {
			Logger.log("HSLog.ContactManager", "getOrCreatePrivacyContact(), number == null");
			// An empty or null number yields an unsaved contact with empty name and number rather
			// than null.
			return new PrivacyContact("", "");
		}
	}

	/**
	 * Wraps the single contact in a list so that insertion and notification go through
	 * insertContacts.
	 */
	public void insertContact(PrivacyContact contact) {
		if(contact == null) {
			Logger.log("HSLog.ContactManager", "insertPrivacyContact(), contact == null");
		} else {
			ArrayList contacts = new ArrayList();
			contacts.add(contact);
			this.insertContacts(contacts);
		}

	}

	public void insertContacts(List<PrivacyContact> contacts) {
		if(contacts != null && !contacts.isEmpty()) {
			Logger.log("HSLog.ContactManager", "insertPrivacyContacts(), contacts.size() = " + contacts.size());
			// The database write comes before notification, so listeners never hear of contacts
			// that were not yet written.
			PrivacyDatabaseHelper.getInstance().insertContacts(contacts);
			this.notifyListeners(contacts, ContactOperation.ADD);
		} else {
			Logger.log("HSLog.ContactManager", "insertPrivacyContacts(), contacts == null or contacts is empty");
		}
	}

	/**
	 * Each call with a non-empty number becomes one contact, named after the matching phone
	 * contact or after the number itself; duplicate numbers are not merged.
	 */
	public void insertContactsByCalls(List<CallRecord2> calls) {
		if(calls != null && !calls.isEmpty()) {
			Logger.log("HSLog.ContactManager", "insertPrivacyContactByCalls(), selectedCalls.size() = " + calls.size());
			ArrayList contacts = new ArrayList();
			Iterator iterator = calls.iterator();

			while(true) {
				while(true) {
					String number;
					PrivacyContact contact;
					do {
						if(!iterator.hasNext()) {
							// If every call had an empty number, the list is empty and
							// insertContacts only logs.
							this.insertContacts(contacts);
							return;
						}

						CallRecord2 call = (CallRecord2) iterator.next();
						number = call.getNumber();
						Logger.log("HSLog.ContactManager", "insertPrivacyContactByCalls(), call.getNumber() = " + number);
					} while(TextUtils.isEmpty(number));

					// findContactByNumber queries the whole phone contacts provider again for each
					// call in the list.
					contact = this.findContactByNumber(number);
					if(contact == null) {
						contacts.add(new PrivacyContact(number, number));
					} else {
						contacts.add(contact);
					}
				}
			}
		} else {
			Logger.log("HSLog.ContactManager", "insertPrivacyContactByCalls(), selectedCalls == null or selectedCalls is empty");
		}
	}

	/**
	 * Same conversion as insertContactsByCalls, but it reads each conversation's number and skips
	 * empty ones.
	 */
	public void insertContactsBySms(List<CallRecord> conversations) {
		if(conversations != null && !conversations.isEmpty()) {
			ArrayList contacts = new ArrayList();
			Iterator iterator = conversations.iterator();

			while(true) {
				while(true) {
					while(iterator.hasNext()) {
						CallRecord conversation = (CallRecord) iterator.next();
						String address = conversation.getNumber();
						if(!TextUtils.isEmpty(address)) {
							PrivacyContact contact = this.findContactByNumber(address);
							if(contact == null) {
								contacts.add(new PrivacyContact(address, address));
							} else {
								contacts.add(contact);
							}
						}
					}

					this.insertContacts(contacts);
					return;
				}
			}
		} else {
			Logger.log("HSLog.ContactManager", "insertPrivacyContactBySMSes(), selectedSMSConversations == null or selectedSMSConversations is empty");
		}
	}

	/**
	 * Listeners receive the same list object that was passed in, after the database delete.
	 */
	public void deleteContacts(List<PrivacyContact> contacts) {
		if(contacts != null && !contacts.isEmpty()) {
			PrivacyDatabaseHelper.getInstance().deleteContacts(contacts);
			this.notifyListeners(contacts, ContactOperation.DELETE);
		} else {
			Logger.log("HSLog.ContactManager", "deletePrivacyContacts(), contacts == null or contacts is empty");
		}
	}

	public void updateContact(PrivacyContact contact) {
		if(contact == null) {
			Logger.log("HSLog.ContactManager", "updatePrivacyContact(), contact == null");
		} else {
			// Writes to the "Contact" table through the helper's generic updateRow; the listener
			// sees a one-element list.
			PrivacyDatabaseHelper.getInstance().updateRow(contact, "Contact");
			ArrayList contacts = new ArrayList();
			contacts.add(contact);
			this.notifyListeners(contacts, ContactOperation.UPDATE);
		}

	}

	/**
	 * Returns one entry per phone-number row in the provider, so a person with two numbers appears
	 * twice; the provider sorts rows by display_name.
	 */
	public List<PrivacyContact> getPhoneContacts() {
		ArrayList contacts = new ArrayList();
		String[] projection = new String[]{"data1", "display_name", "raw_contact_id", "_id"};
		Cursor cursor = null;

		ArrayList result;
		try {
			// The projection uses the raw column names data1, display_name, raw_contact_id and
			// _id, which PrivacyContact's cursor constructor reads.
			cursor = PMApplication.getContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, "display_name");
			if(cursor != null) {
				while(cursor.moveToNext()) {
					// generateId is true, so these contacts get new UUIDs on every call and differ
					// from earlier results under equals.
					contacts.add(new PrivacyContact(cursor, true));
				}

				// A null cursor yields an empty list; the finally block still closes any cursor
				// that was opened.
				result = contacts;
				return result;
			}

			result = contacts;
		} finally {
			if(cursor != null) {
				cursor.close();
			}

		}

		return result;
	}

	/**
	 * Returns the first phone contact for which PhoneNumberUtils.compare matches the number, or
	 * null for no match or an empty number.
	 */
	public PrivacyContact findContactByNumber(String number) {
		if(!TextUtils.isEmpty(number)) {
			Iterator iterator = this.getPhoneContacts().iterator();

			PrivacyContact contact;
			do {
				if(!iterator.hasNext()) {
					return null;
				}

				contact = (PrivacyContact) iterator.next();
			} while(!PhoneNumberUtils.compare(contact.getNumber(), number));

			return contact;
		} else {
			return null;
		}
	}

	public void addListener(ContactChangeListener listener, Handler handler) {
		synchronized (this.listeners) {
			// A null handler defaults to one on the main looper, so such listeners are called on
			// the UI thread.
			this.listeners.put(listener, handler == null ? new Handler(Looper.getMainLooper()) : handler);
		}
	}

	public void removeListener(ContactChangeListener listener) {
		synchronized (this.listeners) {
			this.listeners.remove(listener);
		}
	}

	/**
	 * Holding the map lock only covers the posting; the callbacks run later, outside the lock.
	 */
	private void notifyListeners(List<PrivacyContact> contacts, ContactOperation operation) {
		synchronized (this.listeners) {
			Iterator iterator = this.listeners.keySet().iterator();

			while(iterator.hasNext()) {
				ContactChangeListener listener = (ContactChangeListener) iterator.next();
				Handler handler = (Handler) this.listeners.get(listener);
				// Each listener gets its own runnable but shares the same contacts list.
				handler.post(new ContactNotifier(this, listener, contacts, operation));
			}

		}
	}
}
