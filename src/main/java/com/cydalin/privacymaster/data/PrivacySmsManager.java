/*
 * Central access point for private messages and conversations kept in PrivacyDatabaseHelper, and
 * for the system SMS provider they are moved out of and back into. Each private write is followed
 * by a notification: every registered listener gets a task posted on its own Handler. Sending and
 * receiving run on TaskExecutor's executor through SmsSendTask and SmsReceiveTask. Contact changes
 * reach the manager through the SmsSyncDispatcher it registers with ContactManager when the
 * singleton is first built.
 */
package com.cydalin.privacymaster.data;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.telephony.SmsManager;
import android.text.TextUtils;

import com.cydalin.privacymaster.utils.AppUtils;
import com.cydalin.privacymaster.utils.PrivacyNotificationHelper;
import com.cydalin.privacymaster.utils.TaskExecutor;
import com.tormerio.app.framework.BaseApplication;
import com.tormerio.commons.utils.Logger;
import com.tormerio.commons.utils.Preferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class PrivacySmsManager {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile PrivacySmsManager instance;
    /**
     * Each listener maps to the Handler its callbacks are posted on; every access synchronizes on
     * this map.
     */
    private final Map<SmsChangeListener, Handler> listeners = new HashMap<>();

    private PrivacySmsManager() {
        SmsSyncDispatcher dispatcher = new SmsSyncDispatcher(this);
        // new Handler() binds to the calling thread's Looper, so the first getInstance call must
        // come from a thread that has one, or construction throws.
        ContactManager.getInstance().addListener(dispatcher, new Handler());
    }

    public static PrivacySmsManager getInstance() {
        if (instance == null) {
            synchronized (PrivacySmsManager.class) {
                if (instance == null) {
                    instance = new PrivacySmsManager();
                }
            }
        }
        return instance;
    }

    /**
     * Reads every private conversation from the database on each call and sorts them with
     * CallRecordComparator before returning.
     */
    public List<CallRecord> getConversations() {
        List<CallRecord> conversations = PrivacyDatabaseHelper.getInstance().getSmsConversations();
        Collections.sort(conversations, new CallRecordComparator(this));
        return conversations;
    }

    /**
     * Returns the first conversation whose number matches under AppUtils.comparePhoneNumbers, or
     * null for an empty number or no match; each call reloads the whole list.
     */
    public CallRecord getConversation(String number) {
        if (!TextUtils.isEmpty(number)) {
            List<CallRecord> conversations = getConversations();
            for (CallRecord conversation : conversations) {
                if (AppUtils.comparePhoneNumbers(conversation.getNumber(), number)) {
                    return conversation;
                }
            }
        }

        return null;
    }

    public void insertConversations(List<CallRecord> smsConversations, SmsChangeType changeType) {
        // Expects a non-null list; an empty one is only logged, so no database write or
        // notification happens.
        if (smsConversations.isEmpty()) {
            Logger.log("HSLog.SMSManager", "insertPrivacySMSConversations(), smsConversations == null or smsConversations is empty");
            return;
        }

        PrivacyDatabaseHelper.getInstance().insertSmsConversations(smsConversations);

        notifyConversationsChanged(smsConversations, changeType);
    }

    /**
     * Wraps one conversation in a list so it follows the same empty check and notification path as
     * insertConversations.
     */
    void insertConversation(CallRecord smsConversation, SmsChangeType changeType) {
        if (smsConversation == null) {
            Logger.log("HSLog.SMSManager", "insertPrivacySMSConversation(), smsConversation == null");
            return;
        }

        List<CallRecord> smsConversations = new ArrayList<>();
        smsConversations.add(smsConversation);
        insertConversations(smsConversations, changeType);
    }

    /**
     * Deletes from the private database only and sends one DELETE event carrying the whole list.
     */
    public void deleteConversations(List<CallRecord> smsConversations) {
        if (smsConversations == null || smsConversations.isEmpty()) {
            Logger.log("HSLog.SMSManager", "deletePrivacySMSConversation(), smsConversation == null or smsConversation is empty");
            return;
        }

        PrivacyDatabaseHelper.getInstance().deleteSmsConversations(smsConversations);

        notifyConversationsChanged(smsConversations, SmsChangeType.DELETE);
    }

    /**
     * Only logs when the id is empty or the record is null; otherwise listeners get an UPDATE
     * event carrying just this record.
     */
    void updateConversation(String conversationID, CallRecord smsConversation) {
        if (TextUtils.isEmpty(conversationID) || smsConversation == null) {
            Logger.log("HSLog.SMSManager", "updatePrivacySMSConversation(), conversationID is empty or smsConversation == null");
            return;
        }

        PrivacyDatabaseHelper.getInstance().updateSmsConversation(conversationID, smsConversation);

        List<CallRecord> smsConversations = new ArrayList<>();
        smsConversations.add(smsConversation);
        notifyConversationsChanged(smsConversations, SmsChangeType.UPDATE);
    }

    /**
     * Never returns null: an empty number yields an empty list, otherwise every private message is
     * loaded and filtered by number.
     */
    public List<PrivacySms> getSmsesByNumber(String fromNumber) {
        List<PrivacySms> smsList = new ArrayList<>();
        if (fromNumber == null || TextUtils.isEmpty(fromNumber)) {
            Logger.log("HSLog.SMSManager", "getPrivacySMSes(), number == null or number is empty");
            return smsList;
        }

        List<PrivacySms> allSmsMessages = PrivacyDatabaseHelper.getInstance().getSmsMessages();
        for (PrivacySms privacySms : allSmsMessages) {
            if (AppUtils.comparePhoneNumbers(privacySms.getAddress(), fromNumber)) {
                smsList.add(privacySms);
            }
        }

        return smsList;
    }

    void insertSmses(List<PrivacySms> smsList, SmsChangeType changeType) {
        if (smsList == null || smsList.isEmpty()) {
            Logger.log("HSLog.SMSManager", "insertPrivacySMSes(), smsList == null or smsList is empty");
        } else {
            PrivacyDatabaseHelper.getInstance().insertSmsMessages(smsList);

            notifySmsChanged(smsList, changeType);
        }
    }

    void insertSms(PrivacySms sms, SmsChangeType changeType) {
        if (sms == null) {
            Logger.log("HSLog.SMSManager", "insertPrivacySMSes(), sms == null");
            return;
        }

        List<PrivacySms> list = new ArrayList<>();
        list.add(sms);
        insertSmses(list, changeType);
    }

    /**
     * Removes the messages from the private database only; the system provider is untouched.
     */
    public void deleteSmses(List<PrivacySms> smsList) {
        if (smsList == null || smsList.isEmpty()) {
            Logger.log("HSLog.SMSManager", "deletePrivacySMSes(), smsList == null or smsList is empty");
        } else {
            PrivacyDatabaseHelper.getInstance().deleteSmsMessages(smsList);

            notifySmsChanged(smsList, SmsChangeType.DELETE);
        }
    }

    /**
     * Lists the conversations held by the system SMS provider. The projection aliases address as
     * display_name, so ContactNameCursor turns that column into a contact name, and a blank result
     * falls back to the number.
     */
    public List<CallRecord> loadSystemConversations() {
        List<CallRecord> systemSmsConversations = new ArrayList<>();

        String[] projection = new String[]{
                "groups.group_date AS last_date",
                "body AS last_message",
                "address AS display_name",
                "address AS address"
        };

        Cursor rawCursor = null;
        ContactNameCursor queriedCursor = null;

        try {
            rawCursor = BaseApplication.getContext().getContentResolver().query(
                    Uri.parse("content://sms/conversations/"),
                    projection, null,
                    null,
                    "groups.group_date DESC"
            );
            if (rawCursor != null) {
                queriedCursor = new ContactNameCursor(this, rawCursor);
                // Each read of display_name below runs a full contacts query inside
                // ContactNameCursor, once per row.
                while (queriedCursor.moveToNext()) {
                    String phoneNumber = queriedCursor.getString(queriedCursor.getColumnIndex("address"));
                    String lastMessage = queriedCursor.getString(queriedCursor.getColumnIndex("last_message"));
                    long lastDate = queriedCursor.getLong(queriedCursor.getColumnIndex("last_date"));
                    String displayName = queriedCursor.getString(queriedCursor.getColumnIndex("display_name"));
                    if (TextUtils.isEmpty(displayName)) {
                        displayName = phoneNumber;
                    }
                    // Each row gets a fresh random id, so ids for the same system conversation
                    // differ between calls.
                    String conversationID = UUID.randomUUID().toString();
                    CallRecord systemSms = new CallRecord(displayName, conversationID, phoneNumber, lastMessage, lastDate, 0L);
                    systemSmsConversations.add(systemSms);
                }

                Collections.sort(systemSmsConversations, new CallRecordComparator(this));
            }
        } finally {
            // Both cursors are closed in finally so an exception while reading rows does not leak
            // them.
            if (queriedCursor != null) {
                queriedCursor.close();
            }

            if (rawCursor != null) {
                rawCursor.close();
            }
        }

        return systemSmsConversations;
    }

    /**
     * Returns matches from the inbox followed by matches from the sent box, in provider order;
     * SmsSyncThread sorts the result before passing it to transferSystemSmses.
     */
    List<PrivacySms> querySystemSmses(String phoneNumber) {
        ContentResolver resolver = BaseApplication.getContext().getContentResolver();
        List<PrivacySms> smsList = new ArrayList<>();

        Cursor cursor = null;
        try {
            cursor = resolver.query(Uri.parse("content://sms/inbox"), null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    PrivacySms sms = new PrivacySms(cursor);
                    if (AppUtils.comparePhoneNumbers(sms.getAddress(), phoneNumber)) {
                        smsList.add(sms);
                    }
                }
                // Closed here because the variable is reused for the sent query, and finally
                // closes only the cursor it holds last.
                cursor.close();
            }


            cursor = resolver.query(Uri.parse("content://sms/sent/"), null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    PrivacySms sms = new PrivacySms(cursor);
                    if (AppUtils.comparePhoneNumbers(sms.getAddress(), phoneNumber)) {
                        smsList.add(sms);
                    }
                }
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return smsList;
    }


    /**
     * Matches the address text exactly in the provider's selection rather than through
     * AppUtils.comparePhoneNumbers. INCOMING maps to type 1 and any other direction to type 2.
     */
    List<PrivacySms> querySmsesByDirection(String phoneNumber, CallDirection direction) {
        List<PrivacySms> smsList = new ArrayList<>();
        String[] args = new String[]{phoneNumber, String.valueOf(CallDirection.INCOMING == direction ? 1 : 2)};

        Cursor cursor = null;
        try {
            cursor = BaseApplication.getContext().getContentResolver().query(Uri.parse("content://sms/"), null,
                    "address=? and type=?", args, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    PrivacySms sms = new PrivacySms(cursor);
                    smsList.add(sms);
                }
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return smsList;
    }

    /**
     * Writes each message back into the system provider with one insert per message, using
     * toInsertValues, so every copy lands unread with a provider-assigned id.
     */
    public void insertSystemSmses(List<PrivacySms> smsList) {
        if (smsList == null || smsList.isEmpty()) {
            Logger.log("HSLog.SMSManager", "insertSystemSMS(), smsList == null or smsList is empty");
            return;
        }

        for (int i = 0; i < smsList.size(); i++) {
            PrivacySms privacySms = smsList.get(i);
            insertSystemSms(privacySms);
        }
    }

    private void insertSystemSms(PrivacySms privacySms) {
        BaseApplication.getContext().getContentResolver().insert(Uri.parse("content://sms/"), privacySms.toInsertValues());
    }

    final void deleteSystemSmses(List<PrivacySms> smsList) {
        if (smsList == null || smsList.isEmpty()) {
            Logger.log("HSLog.SMSManager", "deleteSystemSMS(), smsList == null or smsList is empty");
            return;
        }

        // Issues one provider delete per message, each keyed on its _id.
        for (PrivacySms sms : smsList) {
            deleteSystemSms(sms);
        }
    }

    private void deleteSystemSms(PrivacySms sms) {
        // Messages without a provider id, such as ones built from address, date and body, are
        // skipped.
        if (sms != null && sms.getId() != null) {
            BaseApplication.getContext().getContentResolver().delete(Uri.parse("content://sms/"), "_id=?", new String[]{sms.getId()});
        }
    }

    /**
     * Moves system messages into the private store. It attaches them to a matching or new
     * conversation, inserts them, then deletes them from the provider. The list must be sorted oldest
     * first, because the last element sets the conversation preview and timestamp.
     */
    final void transferSystemSmses(List<PrivacySms> smsList) {
        if (smsList == null || smsList.size() == 0) {
            Logger.log("HSLog.SMSManager", "transferSystemSMS(), smsList == null or smsList is empty");
        } else {
            try {
                PrivacySms latestSms = smsList.get(smsList.size() - 1);
                List<CallRecord> conversations = getConversations();

                boolean matched = false;
                CallRecord conversation = null;

                for (int i = 0; i < conversations.size(); ++i) {
                    if (AppUtils.comparePhoneNumbers(conversations.get(i).getNumber(), latestSms.getAddress())) {
                        matched = true;
                        conversation = conversations.get(i);
                        break;
                    }
                }

                // With no match, a new conversation is built from the newest message and inserted,
                // and its uuid is then stamped on every message as thread id.
                if (!matched) {
                    CallRecord newConversation = new CallRecord(latestSms.getAddress(), latestSms.getBody(), latestSms.getDate());
                    insertConversation(newConversation, SmsChangeType.ADD_TRANSFER);

                    for (int i = 0; i < smsList.size(); ++i) {
                        smsList.get(i).setThreadId(newConversation.getUuid());
                    }
                } else {
                    // With a match, the conversation takes the newest message's date and body and
                    // is written back as an UPDATE.
                    conversation.setTimestamp(latestSms.getDate());
                    conversation.setType(latestSms.getBody());
                    updateConversation(conversation.getUuid(), conversation);

                    for (int i = 0; i < smsList.size(); ++i) {
                        smsList.get(i).setThreadId(conversation.getUuid());
                    }
                }

                // Thread ids must be set before this insert. The provider copies are deleted only
                // after it, so if the insert throws, the delete is skipped and the system messages
                // remain.
                PrivacyDatabaseHelper.getInstance().insertSmsMessages(smsList);

                deleteSystemSmses(smsList);
            } finally {
                // Listeners get an ADD_TRANSFER event even when the insert or the delete throws.
                notifySmsChanged(smsList, SmsChangeType.ADD_TRANSFER);
            }
        }
    }

    public void sendSms(String address, String body) {
        // Returns at once; the private record, the send and the removal of the provider's copy
        // happen in SmsSendTask on the executor.
        TaskExecutor.getInstance().getExecutor().execute(new SmsSendTask(this, address, body));
    }

    void sendTextParts(String address, String body) {
        SmsManager smsManager = SmsManager.getDefault();
        if (smsManager != null) {
            // divideMessage splits a long body into parts that each fit one SMS; each part goes
            // out as its own sendTextMessage with no sent or delivery intents.
            List<String> textList = smsManager.divideMessage(body);
            for (String text : textList) {
                smsManager.sendTextMessage(address, null, text, null, null);
            }
        }
    }

    /**
     * Resets the stored conversation's duration to 0, the counter SmsReceiveTask raises by one per
     * intercepted message. The update uses the argument's uuid; if no conversation matches,
     * updateConversation receives null and only logs.
     */
    public void markConversationRead(CallRecord conversation) {
        CallRecord curConversation = getConversation(conversation.getNumber());
        if (curConversation != null) {
            curConversation.setDuration(0L);
        }
        updateConversation(conversation.getUuid(), curConversation);
    }

    /**
     * Stored in Preferences so the flag survives restarts; it reads as false until first set.
     */
    public void setHasUnreadSms(boolean hasUnread) {
        Preferences.getInstance().putBoolean("PREF_KEY_HAS_UNREAD_SMS", hasUnread);
    }

    public boolean hasUnreadSms() {
        return Preferences.getInstance().getBoolean("PREF_KEY_HAS_UNREAD_SMS", false);
    }

    public void processReceivedSms(BroadcastReceiver receiver, String fromNumber, String body, Long date) {
        // Hands the work to SmsReceiveTask on the executor; its constructor takes the date before
        // the body.
        TaskExecutor.getInstance().getExecutor().execute(new SmsReceiveTask(this, fromNumber, date, body, receiver));
    }

    final void refreshUnreadNotification() {
        PrivacyNotificationHelper.getInstance().showNewMessageNotification();
    }

    public void registerListener(SmsChangeListener l, Handler handler) {
        synchronized (listeners) {
            // A null handler means callbacks run on the main thread.
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }

            // Registering the same listener again replaces its handler, since the map holds one
            // entry per listener.
            listeners.put(l, handler);
        }
    }

    public void unregisterListener(SmsChangeListener l) {
        synchronized (listeners) {
            listeners.remove(l);
        }
    }

    private void notifySmsChanged(List<PrivacySms> smsList, SmsChangeType changeType) {
        synchronized (listeners) {
            Iterator<SmsChangeListener> iter = listeners.keySet().iterator();
            while (iter.hasNext()) {
                SmsChangeListener changeListener = iter.next();
                Handler handler = listeners.get(changeListener);
                // Every listener gets the same list object, and the task runs later on the
                // handler's thread, so changes a caller makes to the list afterwards are visible
                // to listeners.
                handler.post(new SmsChangeNotifyTask(this, changeListener, smsList, changeType));
            }
        }
    }


    private void notifyConversationsChanged(List<CallRecord> smsConversations, SmsChangeType changeType) {
        synchronized (listeners) {
            Iterator<SmsChangeListener> iter = listeners.keySet().iterator();
            while (iter.hasNext()) {
                SmsChangeListener changeListener = iter.next();
                Handler handler = listeners.get(changeListener);
                // Tasks are posted under the lock but run later, so a listener unregistered after
                // this point may still receive this event.
                handler.post(new ConversationNotifyTask(this, changeListener, smsConversations, changeType));
            }
        }
    }
}
