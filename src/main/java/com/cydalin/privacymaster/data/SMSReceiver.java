/*
 * Parses incoming SMS broadcasts into messages. It passes each sender, body and timestamp to
 * PrivacySmsManager, together with this receiver.
 */
package com.cydalin.privacymaster.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import com.tormerio.commons.utils.Logger;

public class SMSReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.log("SMSReceiver", "SmsReceived from smsReceiver");
        if(!TextUtils.equals(intent.getAction(), "android.provider.Telephony.SMS_RECEIVED")) {
            return;
        }
        // The pdus extra holds the raw PDUs. An absent or empty array ends processing here.
        Object[] pdus = (Object[]) intent.getExtras().get("pdus");
        if(pdus == null || pdus.length <= 0) {
            return;
        }

        SmsMessage[] messages = new SmsMessage[pdus.length];
        for(int i = 0; i < pdus.length; i++) {
            // Each PDU is parsed on its own, giving one message per array entry.
            messages[i] = SmsMessage.createFromPdu((byte[])pdus[i]);
        }
        for(SmsMessage message : messages) {
            String address = message.getOriginatingAddress();
            // A message without a sender address returns from the method, so any later messages in
            // the same broadcast are not processed.
            if (address == null) {
                return;
            }
            PrivacySmsManager.getInstance().processReceivedSms(this, address, message.getMessageBody(), Long.valueOf(message.getTimestampMillis()));
        }
    }
}
