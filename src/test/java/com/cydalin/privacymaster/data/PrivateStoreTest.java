/*
 * Round-trips each kind of private record through its manager, doing every write and read on a
 * background thread. The records are a contact that is found again by a dashed number, a call
 * built from a call-log cursor row, and a bookmark that is saved, listed and removed. Two messages
 * transferred separately must end up in a single conversation. Reads go through the same singleton
 * that wrote, and DataTestCase clears those singletons between tests.
 */
package com.cydalin.privacymaster.data;

import static com.cydalin.privacymaster.TestSupport.background;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.MatrixCursor;
import android.provider.CallLog;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PrivateStoreTest extends DataTestCase {
    /**
     * The digits-only form; the dashed inputs below are expected to come back without dashes.
     */
    private static final String NUMBER = "5551234";

    @Test
    public void storeAndListAPrivateContact() throws Exception {
        background(() -> {
            ContactManager.getInstance().insertContact(new PrivacyContact("Alice", NUMBER));
            return null;
        });
        List<PrivacyContact> contacts = background(() -> ContactManager.getInstance().getContacts());
        assertEquals(1, contacts.size());
        assertEquals("Alice", contacts.get(0).getDisplayName());
        assertEquals(NUMBER, contacts.get(0).getNumber());
        // The lookup by "555-1234" must return the stored Alice, not a new contact, so numbers are
        // matched with the dash ignored.
        assertEquals("Alice", background(() -> ContactManager.getInstance().getOrCreateContact("555-1234")).getDisplayName());
    }

    @Test
    public void storeAndListAPrivateCall() throws Exception {
        // A row as the system call log gives it to HideCallThread.
        MatrixCursor log = new MatrixCursor(new String[] { "name", "number", "type", "date", "duration" });
        // Values follow the column order above; the stored number is expected back as 5559876.
        log.addRow(new Object[] { "Bob", "555-9876", CallLog.Calls.MISSED_TYPE, 1000L, 0 });
        // The cursor has to be on the row before CallRecord2 reads from it.
        log.moveToFirst();
        CallRecord2 call = new CallRecord2(log, true);
        CallManager.getInstance();
        background(() -> {
            CallManager.getInstance().insertPrivacyCalls(Collections.singletonList(call), CallChangeType.ADD_RECEIVED);
            return null;
        });
        List<CallRecord2> calls = background(() -> CallManager.getInstance().getPrivacyCalls());
        assertEquals(1, calls.size());
        assertEquals("5559876", calls.get(0).getNumber());
        assertEquals("Bob", calls.get(0).getName());
        assertEquals(CallLog.Calls.MISSED_TYPE, calls.get(0).getType());
        // The id given when the record was built from the cursor is the one the store keeps.
        assertEquals(call.getId(), calls.get(0).getId());
    }

    @Test
    public void storeListAndDeleteABookmark() throws Exception {
        Bookmark bookmark = new Bookmark("Example", "http://example.com/");
        // saveBookmarks stores and removeBookmarks deletes: every caller uses them that way.
        background(() -> {
            BookmarkManager.getInstance().saveBookmarks(Collections.singletonList(bookmark));
            return null;
        });
        List<Bookmark> bookmarks = background(() -> BookmarkManager.getInstance().getBookmarks());
        // The list comparison uses Bookmark.equals, so the id is also checked on its own below.
        assertEquals(Collections.singletonList(bookmark), bookmarks);
        assertEquals(bookmark.getId(), bookmarks.get(0).getId());
        // The constructor took no time, yet the stored bookmark comes back with a positive
        // timestamp.
        assertTrue(bookmarks.get(0).getTimestamp() > 0);

        // true is what removeBookmarks returns once the bookmark is deleted.
        assertTrue(background(() -> BookmarkManager.getInstance().removeBookmarks(bookmarks)));
        assertTrue(background(() -> BookmarkManager.getInstance().getBookmarks()).isEmpty());
    }

    @Test
    public void transferredMessagesBelongToTheirConversation() throws Exception {
        // The same instance is captured by every lambda, so the writes and the reads go through
        // one manager.
        PrivacySmsManager manager = PrivacySmsManager.getInstance();
        // First transfer opens the conversation, the second one joins it.
        background(() -> {
            manager.transferSystemSmses(Arrays.asList(new PrivacySms(NUMBER, 1000L, "first")));
            manager.transferSystemSmses(Arrays.asList(new PrivacySms(NUMBER, 2000L, "second")));
            return null;
        });
        List<CallRecord> conversations = background(() -> manager.getConversations());
        assertEquals(1, conversations.size());
        // getType on a conversation is expected to hold the newest message's body, so "second"
        // shows the later transfer updated the conversation.
        assertEquals("second", conversations.get(0).getType());
        List<PrivacySms> messages = background(() -> manager.getSmsesByNumber(NUMBER));
        assertEquals(2, messages.size());
        for (PrivacySms sms : messages) {
            // Each message's thread id equals the conversation's uuid, which is the link between
            // them.
            assertEquals(conversations.get(0).getUuid(), sms.getThreadId());
        }
    }
}
