/*
 * Handles one incoming SMS on a worker thread. Only if the sender matches a private contact does
 * it poll the system provider for the message, delete it there, store it privately, update or
 * create the sender's conversation and raise the unread notification. Messages from any other
 * sender are left alone.
 */
package com.cydalin.privacymaster.data;

import android.content.BroadcastReceiver;
import android.os.Build;

import com.cydalin.privacymaster.utils.AppUtils;
import com.tormerio.commons.utils.Logger;

import java.util.ArrayList;
import java.util.List;

class SmsReceiveTask implements Runnable {

    final PrivacySmsManager manager;
    final String sender;
    final Long timestamp;
    final String content;
    final BroadcastReceiver receiver;

    SmsReceiveTask(final PrivacySmsManager manager, final String sender, final Long timestamp, final String content, final BroadcastReceiver receiver) {
        this.manager = manager;
        this.sender = sender;
        this.timestamp = timestamp;
        this.content = content;
        this.receiver = receiver;
    }

    @Override
    public void run() {
        Logger.error("HSLog.SMSManager", "processReceivedSMS(), process sms from = "
                + sender + " time = " + timestamp + " content = " + content);

        List<PrivacyContact> privacyContacts = ContactManager.getInstance().getContacts();

        for (PrivacyContact contact : privacyContacts) {
            if (AppUtils.comparePhoneNumbers(contact.getNumber(), sender)) {
                Logger.error("HSLog.SMSManager", "processReceivedSMS(), The Sender(" + sender + ") Is Privacy Number，To Intercept It! The Time IS " + timestamp);

                // Aborting the ordered broadcast keeps other receivers from getting the message
                // only before KitKat; from KitKat on, the copy is only removed from the provider
                // below.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    receiver.abortBroadcast();
                }

                List<PrivacySms> smsList = new ArrayList<>();
                int count = 0;
                // Polls every 500 ms, up to 50 tries (about 25 seconds), until the provider
                // returns at least one incoming message with this exact address; an interrupt is
                // only printed and the loop continues. The result holds every such stored message,
                // not only the new one.
                do {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    smsList.addAll(manager.querySmsesByDirection(sender, CallDirection.INCOMING));
                    count++;
                } while (smsList.size() == 0 && count < 50);

                manager.deleteSystemSmses(smsList);

                // If polling found nothing, the broadcast's own sender, time and body become the
                // single message to store.
                if (smsList.isEmpty()) {
                    smsList.add(new PrivacySms(sender, timestamp, content));
                }

                List<CallRecord> conversations = manager.getConversations();
                CallRecord conversation = null;
                for (CallRecord avast : conversations) {
                    if (AppUtils.comparePhoneNumbers(avast.getNumber(), sender)) {
                        conversation = avast;
                        break;
                    }
                }

                // A new conversation is built from this message and its uuid is stamped on each
                // message as thread id; an existing one has its duration raised by one and takes
                // the new time and body.
                if (conversation == null) {
                    conversation = new CallRecord(sender, content, timestamp);
                    manager.insertConversation(conversation, SmsChangeType.ADD_TRANSFER);

                    for (PrivacySms sms : smsList) {
                        sms.setThreadId(conversation.getUuid());
                    }
                } else {
                    conversation.setDuration(conversation.getDuration() + 1L);
                    conversation.setTimestamp(timestamp);
                    conversation.setType(content);
                    manager.updateConversation(conversation.getUuid(), conversation);
                }

                manager.insertSmses(smsList, SmsChangeType.ADD_RECEIVED);

                manager.setHasUnreadSms(true);
                manager.refreshUnreadNotification();
                // Stops after the first matching contact, so a number shared by several contacts
                // is handled once.
                break;
            }
        }
    }
}
