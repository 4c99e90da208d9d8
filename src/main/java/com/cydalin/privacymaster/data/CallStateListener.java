/*
 * Reacts to phone state changes by logging them. When the phone goes idle with a non-empty number,
 * it hands that number to the owning CallReceiver as a received call.
 */
package com.cydalin.privacymaster.data;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tormerio.commons.utils.Logger;

class CallStateListener extends PhoneStateListener {
    final CallReceiver receiver;

    CallStateListener(CallReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        Logger.debug("CallReceiver", "Incoming number inside onCallStateChange : " + incomingNumber);
        switch(state) {
        case TelephonyManager.CALL_STATE_IDLE:
            // An idle event with an empty or null number does nothing.
            if(!(TextUtils.isEmpty(incomingNumber))) {
                this.receiver.handleOutgoingCall(incomingNumber, true);
            }
        	break;
        // The ringing case only logs and then falls through to the default break.
        case TelephonyManager.CALL_STATE_RINGING:
            Logger.debug("CallReceiver", incomingNumber + ":coming,\u54cd\u94c3");
        default:
            break;
        }
    }
}
