/*
 * Drives private contacts, calls and messages through the files screen, on top of
 * TelephonyTestCase. The tests use that base class's helpers to put calls, messages and phone
 * contacts into the system providers and to count what is left there. A number made private,
 * whether from the call log, the SMS list, the phone contacts or by hand, takes that number's
 * calls and messages out of the system providers and into the app's store; deleting the contact
 * puts them back. receive() plays an incoming message through the app's SMS_RECEIVED handling.
 * Stores are read on a background thread and screens are polled with waitUntil, since both work
 * off the main thread; awaitBackgroundWork lets chained work settle before asserting.
 */
package com.cydalin.privacymaster.privacyfile.privatecontact;

import static com.cydalin.privacymaster.TestSupport.background;
import static com.cydalin.privacymaster.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.CallLog;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.data.CallManager;
import com.cydalin.privacymaster.data.CallRecord;
import com.cydalin.privacymaster.data.CallRecord2;
import com.cydalin.privacymaster.data.ContactManager;
import com.cydalin.privacymaster.data.PrivacyContact;
import com.cydalin.privacymaster.data.PrivacySms;
import com.cydalin.privacymaster.data.PrivacySmsManager;
import com.cydalin.privacymaster.privacyfile.PrivacyFilesMainActivity;
import com.cydalin.privacymaster.utils.PrivacyNotificationHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

public class PrivateContactsTest extends TelephonyTestCase {
    /**
     * The SMS provider's root URI, counted with count() just like the call log.
     */
    private static final Uri SMS = Uri.parse("content://sms/");

    @Test
    public void addingFromTheCallLogMovesItsCalls() throws Exception {
        // Two calls from one number and one from another, so the picker has two rows and the first
        // number's row counts 2.
        call("5551234", CallLog.Calls.MISSED_TYPE, 1000L);
        call("5551234", CallLog.Calls.INCOMING_TYPE, 2000L);
        call("5559999", CallLog.Calls.OUTGOING_TYPE, 3000L);
        PrivacyFilesMainActivity main = openFiles(4);

        AddingFromSystemCallsActivity adding = (AddingFromSystemCallsActivity) startFromAddPanel(main, R.id.from_calls);
        waitUntil(() -> adding.adapter.getCount() == 2);
        // The test does not fix the row order, so the row is found by its number.
        int row = adding.adapter.getItem(0).getNumber().equals("5551234") ? 0 : 1;
        assertEquals(2, adding.adapter.getItem(row).getCount());
        ((ListView) adding.findViewById(R.id.system_call_list_view)).performItemClick(null, row, row);
        adding.addButton.performClick();

        PrivateCallsFragment calls = page(main, PrivateCallsFragment.class);
        // Both calls of the chosen number now appear on the private calls page.
        waitUntil(() -> calls.adapter.getCount() == 2);
        for (CallRecord2 call : background(() -> CallManager.getInstance().getPrivacyCalls())) {
            assertEquals("5551234", call.getNumber());
        }
        // The system log keeps only the other number's call.
        assertEquals(1, count(CallLog.Calls.CONTENT_URI, null));
        assertEquals(1, count(CallLog.Calls.CONTENT_URI, "number=?", "5559999"));
        // Adding from the log also makes the number a private contact.
        assertEquals("5551234", background(() -> ContactManager.getInstance().getContacts()).get(0).getNumber());
        assertTrue(adding.isFinishing());

        // The calls page: a missed call shows its icon, a tap dials, a selection is deleted.
        int missed = calls.adapter.getItem(0).getType() == CallLog.Calls.MISSED_TYPE ? 0 : 1;
        ImageView type = (ImageView) calls.adapter.getView(missed, null, calls.listView).findViewById(R.id.type);
        assertEquals(R.drawable.calls_missed, shadowOf(type.getDrawable()).getCreatedFromResId());
        calls.listView.performItemClick(null, missed, missed);
        // The dial intent is read from the application, not from the activity.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5551234", dial.getDataString());
        // A long press enters selection mode, so the tap that follows selects the row instead of
        // dialing.
        calls.listView.getOnItemLongClickListener().onItemLongClick(calls.listView, null, missed, missed);
        calls.listView.performItemClick(null, missed, missed);
        assertTrue(calls.adapter.isSelected(missed));
        idle();
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_delete, 0);
        waitUntil(() -> calls.adapter.getCount() == 1);
        // Only the incoming call is left.
        assertEquals(CallLog.Calls.INCOMING_TYPE, background(() -> CallManager.getInstance().getPrivacyCalls()).get(0).getType());
    }

    @Test
    public void thePickerListsPhoneContactsAndAddsThem() throws Exception {
        phoneContact("Zed", "5553333");
        phoneContact("Bea", "5552222");
        phoneContact("Abe", "5551111");
        // Bea's call, which adding her moves out of the system log.
        call("5552222", CallLog.Calls.INCOMING_TYPE, 1000L);
        PrivacyFilesMainActivity main = openFiles(3);
        // A private contact added beforehand, so the page ends up with two.
        background(() -> {
            ContactManager.getInstance().insertContact(new PrivacyContact("Old", "5550000"));
            return null;
        });

        AddingFromSystemContactsActivity adding = (AddingFromSystemContactsActivity) startFromAddPanel(main, R.id.from_contacts);
        waitUntil(() -> adding.adapter.getCount() == 3);
        // The picker sorts by name, so Abe comes first though added last.
        assertEquals("Abe", adding.adapter.getItem(0).getDisplayName());
        assertEquals(2, adding.letterCounts['z' - 'a']);
        // Touching the side bar shows the letter under the finger until it is released.
        float slice = adding.sideBar.getHeight() / 28;
        adding.sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, slice * 26.5f, 0));
        assertEquals("Z", adding.toastText.getText().toString());
        assertEquals(View.VISIBLE, adding.toastText.getVisibility());
        adding.sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, slice * 26.5f, 0));
        // On release the letter hides again.
        assertEquals(View.INVISIBLE, adding.toastText.getVisibility());

        // In sorted order, position 1 is Bea.
        adding.listView.performItemClick(null, 1, 1);
        adding.addButton.performClick();
        PrivateContactsFragment contacts = page(main, PrivateContactsFragment.class);
        // Waits for the contact list and for her call to leave the system log.
        waitUntil(() -> contacts.adapter.getCount() == 2 && count(CallLog.Calls.CONTENT_URI, null) == 0);
        assertEquals("Bea", contacts.adapter.getItem(0).getDisplayName());
        assertTrue(adding.isFinishing());
    }

    @Test
    public void addingFromSmsMovesTheConversationAndTheChatSends() throws Exception {
        // The phone contact's number has a dash and the messages' number does not, yet the picker
        // still shows the contact's name.
        phoneContact("Alice", "555-1234");
        // Type 1 is a received message and 2 a sent one, the inbox and sent values of Android's
        // SMS store.
        sms("5551234", 1, 1000L, "hi");
        sms("5551234", 2, 2000L, "hello");
        sms("5550000", 1, 1500L, "other");
        PrivacyFilesMainActivity main = openFiles(5);

        AddingFromSystemSMSConversationsActivity adding =
                (AddingFromSystemSMSConversationsActivity) startFromAddPanel(main, R.id.from_sms);
        waitUntil(() -> adding.adapter.getCount() == 2);
        int row = adding.adapter.getItem(0).getNumber().equals("5551234") ? 0 : 1;
        assertEquals("Alice", adding.adapter.getItem(row).getName());
        ((ListView) adding.findViewById(R.id.system_sms_conversation_list_view)).performItemClick(null, row, row);
        adding.addButton.performClick();

        PrivacySmsFragment smsPage = page(main, PrivacySmsFragment.class);
        // One private conversation, while the system keeps only the other number's message.
        waitUntil(() -> smsPage.adapter.getCount() == 1 && count(SMS, null) == 1);
        assertEquals(2, background(() -> PrivacySmsManager.getInstance().getSmsesByNumber("5551234")).size());
        assertEquals(1, count(SMS, "address=?", "5550000"));
        assertEquals("Alice", background(() -> ContactManager.getInstance().getContacts()).get(0).getDisplayName());

        // The conversation opens in the chat, which keeps a sent message privately (the host has
        // no SMS service to hand it to).
        smsPage.listView.performItemClick(null, 0, 0);
        // The chat activity is built from the intent the SMS page started.
        Intent open = shadowOf(main).getNextStartedActivity();
        PrivacySMSChatActivity chat = Robolectric.buildActivity(PrivacySMSChatActivity.class, open).setup().get();
        waitUntil(() -> chat.adapter.getCount() == 2);
        chat.inputEdit.setText("see you");
        chat.sendButton.performClick();
        // The sent message joins the two that were moved.
        waitUntil(() -> chat.adapter.getCount() == 3);
        List<PrivacySms> stored = background(() -> PrivacySmsManager.getInstance().getSmsesByNumber("5551234"));
        assertEquals(3, stored.size());
        // Sorting puts the new message last, which the assertions below rely on.
        Collections.sort(stored);
        assertEquals("see you", stored.get(2).getBody());
        // 2 marks it as sent.
        assertEquals(2, stored.get(2).getType());
        // The conversation's getType holds its latest body.
        assertEquals("see you", background(() -> PrivacySmsManager.getInstance().getConversation("5551234")).getType());
    }

    @Test
    public void aNewNumberIsAddedEditedAndDeleted() throws Exception {
        // A call and a message from the number entered below, so a new contact takes them over
        // too.
        call("5557777", CallLog.Calls.INCOMING_TYPE, 1000L);
        sms("5557777", 1, 1000L, "ping");
        PrivacyFilesMainActivity main = openFiles(3);

        AddOrEditPrivateContactActivity form = (AddOrEditPrivateContactActivity) startFromAddPanel(main, R.id.new_number);
        idle();
        // Done stays disabled until both name and number are filled.
        assertFalse(form.doneItem.isEnabled());
        ((android.widget.EditText) form.findViewById(R.id.name_input)).setText("Bob");
        ((android.widget.EditText) form.findViewById(R.id.number_input)).setText("5557777");
        assertTrue(form.doneItem.isEnabled());
        shadowOf(form).clickMenuItem(R.id.action_done);

        PrivateContactsFragment contacts = page(main, PrivateContactsFragment.class);
        // Waits for the contact and for both system rows to move.
        waitUntil(() -> contacts.adapter.getCount() == 1 && count(CallLog.Calls.CONTENT_URI, null) == 0 && count(SMS, null) == 0);
        assertTrue(form.isFinishing());
        assertEquals(1, background(() -> CallManager.getInstance().getPrivacyCalls()).size());
        assertEquals(1, background(() -> PrivacySmsManager.getInstance().getSmsesByNumber("5557777")).size());

        // A tap opens the form on the contact; saving renames it in place.
        contacts.listView.performItemClick(null, 0, 0);
        // The form is reopened from the intent the tap started, now editing that contact.
        AddOrEditPrivateContactActivity edit = Robolectric.buildActivity(AddOrEditPrivateContactActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        ((android.widget.EditText) edit.findViewById(R.id.name_input)).setText("Bobby");
        shadowOf(edit).clickMenuItem(R.id.action_done);
        // Saving renames the existing entry instead of adding another.
        waitUntil(() -> "Bobby".equals(contacts.adapter.getItem(0).getDisplayName()));
        List<PrivacyContact> stored = background(() -> ContactManager.getInstance().getContacts());
        assertEquals(1, stored.size());
        assertEquals("Bobby", stored.get(0).getDisplayName());

        // Long press, select, delete: the calls and messages go back to the system.
        contacts.listView.getOnItemLongClickListener().onItemLongClick(contacts.listView, null, 0, 0);
        contacts.listView.performItemClick(null, 0, 0);
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_delete, 0);
        // Deleting restores the call and the message to the system providers.
        waitUntil(() -> contacts.adapter.isEmpty() && count(CallLog.Calls.CONTENT_URI, null) == 1 && count(SMS, null) == 1);
        assertTrue(background(() -> CallManager.getInstance().getPrivacyCalls()).isEmpty());
        assertTrue(background(() -> PrivacySmsManager.getInstance().getSmsesByNumber("5557777")).isEmpty());
        // Its conversation is removed too.
        assertNull(background(() -> PrivacySmsManager.getInstance().getConversation("5557777")));
    }

    @Test
    public void anIncomingSmsFromAPrivateContactIsKeptPrivate() throws Exception {
        PrivacyFilesMainActivity main = openFiles(3);
        // A missed-call notification is posted first, so its tab can be told apart from the
        // message's.
        PrivacyNotificationHelper.getInstance().showMissedCallNotification();
        background(() -> {
            ContactManager.getInstance().insertContact(new PrivacyContact("Carol", "5551234"));
            return null;
        });
        // Lets the contact insert and any work it starts finish before messages arrive.
        awaitBackgroundWork();
        // The system stores each incoming message, as it does before the app's receiver runs.
        sms("5551234", 1, 5000L, "secret");
        sms("5550000", 1, 5000L, "public");
        // Each stored message is then broadcast as a pdu.
        receive("5551234", "secret");
        receive("5550000", "public");

        // The private contact's message leaves the system store.
        waitUntil(() -> count(SMS, "address=?", "5551234") == 0);
        awaitBackgroundWork();
        CallRecord conversation = background(() -> PrivacySmsManager.getInstance().getConversation("5551234"));
        assertEquals("secret", conversation.getType());
        // The conversation takes the contact's name.
        assertEquals("Carol", conversation.getName());
        assertTrue(PrivacySmsManager.getInstance().hasUnreadSms());
        assertEquals(1, count(SMS, "address=?", "5550000"));
        // A message from a number with no private contact stays in the system and gets no
        // conversation.
        assertNull(background(() -> PrivacySmsManager.getInstance().getConversation("5550000")));
        assertEquals(1, page(main, PrivacySmsFragment.class).adapter.getCount());
        // Its notification opens the SMS tab, though the missed call's opens the calls tab.
        Notification message = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(105);
        // Its pending intent opens the files screen on tab 5, the SMS page.
        assertEquals(5, shadowOf(message.contentIntent).getSavedIntent().getIntExtra("INTENT_KEY_TAB_INDEX", -1));
    }

    @Test
    public void aMessageArrivingInTheOpenChatIsShownAndMarkedRead() throws Exception {
        sms("5551234", 1, 1000L, "first");
        PrivacyFilesMainActivity main = openFiles(5);
        background(() -> {
            ContactManager.getInstance().insertContact(new PrivacyContact("Carol", "5551234"));
            return null;
        });
        PrivacySmsFragment smsPage = page(main, PrivacySmsFragment.class);
        waitUntil(() -> smsPage.adapter.getCount() == 1);
        smsPage.listView.performItemClick(null, 0, 0);
        PrivacySMSChatActivity chat = Robolectric.buildActivity(PrivacySMSChatActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        waitUntil(() -> chat.adapter.getCount() == 1);

        // Stored in the system first and then broadcast, as in the receiver test above.
        sms("5551234", 1, 2000L, "second");
        receive("5551234", "second");
        // The open chat shows the new message.
        waitUntil(() -> chat.adapter.getCount() == 2);
        // Marking read is itself a change the chat hears: it must come to rest.
        awaitBackgroundWork();
        // The test expects getDuration to be 0 on the conversation once the open chat has marked
        // it read.
        assertEquals(0, background(() -> PrivacySmsManager.getInstance().getConversation("5551234")).getDuration());
    }

    /** Opens the add panel of the contacts page and starts the screen behind one of its options. */
    private static Activity startFromAddPanel(PrivacyFilesMainActivity main, int option) {
        PrivateContactsFragment contacts = page(main, PrivateContactsFragment.class);
        contacts.showAddDialog();
        // The clicked option in the add dialog starts another screen through the files activity.
        contacts.addDialog.findViewById(option).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        try {
            // The started class is loaded by name, so each caller gets whichever screen its option
            // opened and casts it.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // A class name that cannot be loaded fails the test.
            throw new AssertionError(e);
        }
    }

    /** SMS_RECEIVED with one GSM SMS-DELIVER pdu (UCS-2 text), as the radio hands it over. */
    private static void receive(String from, String body) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00); // no SMSC
        pdu.write(0x04); // SMS-DELIVER
        // The address length counts digits, not bytes: 7 for "5551234".
        pdu.write(from.length());
        pdu.write(0x81);
        // An odd number of digits is padded with F so the digits pair into whole bytes.
        String digits = from.length() % 2 == 0 ? from : from + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            // Each byte holds two digits with the first in the low nibble: "5551234F" becomes
            // 0x55, 0x15, 0x32, 0xF4.
            pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        pdu.write(0x00); // protocol
        pdu.write(0x08); // UCS-2
        byte[] time = { 0x42, 0x10, 0x51, 0x21, 0x43, 0x65, 0x00 };
        pdu.write(time, 0, time.length);
        // UCS-2 text is written as big-endian UTF-16, two bytes per character for these bodies.
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        // For UCS-2 the user data length is the byte count, for example 12 for "secret".
        pdu.write(text.length);
        pdu.write(text, 0, text.length);
        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
        // One message in one pdu, under the "pdus" extra of the broadcast.
        intent.putExtra("pdus", new Object[] { pdu.toByteArray() });
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Lets the broadcast reach its receiver before the caller goes on.
        idle();
    }
}
