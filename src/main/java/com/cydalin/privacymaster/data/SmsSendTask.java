/*
 * Sends one SMS on a worker thread: it records the message privately as outgoing (type 2), creates
 * or updates the conversation, sends it through SmsManager, then removes the system provider's
 * outgoing copies.
 */
package com.cydalin.privacymaster.data;

import java.util.ArrayList;
import java.util.List;

class SmsSendTask implements Runnable {

    final PrivacySmsManager manager;
    final String address;
    final String body;

    SmsSendTask(final PrivacySmsManager manager, final String address, final String body) {
        this.manager = manager;
        this.address = address;
        this.body = body;
    }

    @Override
    public void run() {
        long currentTime = System.currentTimeMillis();

        PrivacySms sendSms = new PrivacySms(address, currentTime, body);
        sendSms.setType(2);

        CallRecord smsConversation = manager.getConversation(address);
        if (smsConversation != null) {
            smsConversation.setType(body);
            smsConversation.setTimestamp(currentTime);
            manager.updateConversation(smsConversation.getUuid(), smsConversation);

        } else {
            smsConversation = new CallRecord(address, body, currentTime);
            manager.insertConversation(smsConversation, SmsChangeType.ADD_TRANSFER);
            sendSms.setThreadId(smsConversation.getUuid());
        }

        manager.insertSms(sendSms, SmsChangeType.ADD_TRANSFER);

        // The private record is already written before the send is attempted.
        manager.sendTextParts(address, body);

        List<PrivacySms> smsList = new ArrayList<>();
        int count = 0;
        // Polls every 500 ms for up to 10 tries (about 5 seconds) until the provider holds
        // outgoing messages with this exact address, then deletes all of them from it.
        do {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            smsList.addAll(manager.querySmsesByDirection(address, CallDirection.OUTGOING));
            count++;
        } while (smsList.size() == 0 && count < 10);

        manager.deleteSystemSmses(smsList);
    }
}
