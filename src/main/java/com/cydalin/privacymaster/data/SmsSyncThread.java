/*
 * Applies one contact change to SMS storage on its own thread. For added contacts, system messages
 * are moved into the private store. For updated contacts, the conversation is renamed. For deleted
 * contacts, private messages are written back to the system provider before the private messages
 * and conversations are removed.
 */
package com.cydalin.privacymaster.data;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class SmsSyncThread extends Thread {

    final SmsSyncDispatcher owner;
    final ContactOperation action;
    final List items;


    SmsSyncThread(final SmsSyncDispatcher owner, final ContactOperation action, final List items) {
        this.owner = owner;
        this.action = action;
        this.items = items;
    }

    @Override
    public void run() {
        if (action == ContactOperation.ADD) {
            // 记录转移
            final List items = this.items;
            for (Object obj: items) {
                PrivacyContact contact = (PrivacyContact) obj;
                List<PrivacySms> allSmsMessages = owner.manager.querySystemSmses(contact.getNumber());
                // Sorting by compareByDate puts the list oldest first, which transferSystemSmses
                // requires.
                Collections.sort(allSmsMessages);

                if (allSmsMessages.size() > 0) {
                    owner.manager.transferSystemSmses(allSmsMessages);
                }
            }

        } else if (action == ContactOperation.UPDATE) {
            final List items = this.items;
            for (Object obj: items) {
                PrivacyContact contact = (PrivacyContact) obj;
                // Only an existing conversation is renamed; a contact without one is skipped.
                CallRecord smsConversation = owner.manager.getConversation(contact.getNumber());
                if (smsConversation != null) {
                    smsConversation.setName(contact.getDisplayName());
                    owner.manager.updateConversation(smsConversation.getUuid(), smsConversation);

                }
            }

        } else if (action == ContactOperation.DELETE) {
            List<PrivacySms> allSmsMessages = new ArrayList<>();
            List<CallRecord> smsConversations = new ArrayList<>();
            final List items = this.items;
            for (Object obj: items) {
                PrivacyContact contact = (PrivacyContact) obj;
                String deletePhoneNumber = contact.getNumber();
                if (!TextUtils.isEmpty(deletePhoneNumber)) {
                    allSmsMessages.addAll(owner.manager.getSmsesByNumber(deletePhoneNumber));
                    // getConversation reloads every conversation, so this check and the add each
                    // cost a full read.
                    if (owner.manager.getConversation(deletePhoneNumber) != null) {
                        smsConversations.add(owner.manager.getConversation(deletePhoneNumber));
                    }
                }
            }

            // Messages are written back to the system provider before the private copies are
            // deleted, so if that insert throws, the private data is kept.
            PrivacySmsManager.getInstance().insertSystemSmses(allSmsMessages);
            PrivacySmsManager.getInstance().deleteSmses(allSmsMessages);
            PrivacySmsManager.getInstance().deleteConversations(smsConversations);
        }
    }
}
