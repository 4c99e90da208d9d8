/*
 * Handles phone-state and outgoing-call broadcasts. Each broadcast starts DaemonService and
 * registers the call-state listener with TelephonyManager, then logs the number. For an outgoing
 * call, the dialed number is handed to a HideCallThread. resetCallState shows the missed-call
 * notification.
 */
package com.cydalin.privacymaster.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.cydalin.privacymaster.DaemonService;
import com.cydalin.privacymaster.utils.PrivacyNotificationHelper;
import com.tormerio.app.framework.BaseApplication;
import com.tormerio.commons.utils.Logger;

public class CallReceiver extends BroadcastReceiver {

    /**
     * There is one CallStateListener per receiver instance, built with this receiver, and it is
     * the object that listen registers.
     */
    private PhoneStateListener phoneListener = new CallStateListener(this);

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, DaemonService.class));

        TelephonyManager telephony = (TelephonyManager) BaseApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony != null) {
            // Registration runs on every broadcast, with the same listener object each time.
            telephony.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        }

        if(intent.getAction().equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
            Logger.debug("CallReceiver", "CallReceiver INTENT_ACTION_PHONE_STATE_CHANGED Phone Number : " + intent.getExtras().getString(TelephonyManager.EXTRA_INCOMING_NUMBER));
        } else if(intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
            // For outgoing calls, the number is read from the ordered broadcast's result data, not
            // from an extra.
            String phoneNumber = getResultData();
            handleOutgoingCall(phoneNumber, false);

            Logger.debug("CallReceiver", "CallReceiver INTENT_ACTION_PHONE_OUT_GOING: Phone Number :" + phoneNumber);
        }
    }

    /**
     * Each call starts a new thread, and the aborted flag is passed to HideCallThread unchanged.
     */
    final void handleOutgoingCall(String phoneNumber, boolean aborted) {
        Thread hideCallThread = new HideCallThread(this, phoneNumber, aborted);
        hideCallThread.start();
    }

    final void resetCallState() {
        PrivacyNotificationHelper.getInstance().showMissedCallNotification();
    }
}
