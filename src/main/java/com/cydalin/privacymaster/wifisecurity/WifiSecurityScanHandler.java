/*
 * Stage sequencer for the scan screen: every message carries the same mutable List<ScanItem> in
 * obj, and each stage edits that list, gives the adapter a fresh copy and hands the list on. Stage
 * 100 resolves item 0, appends item 1 and starts the internet check with a 5000 ms timeout; stages
 * 101 to 104 each append or resolve items and chain by sendMessageDelayed. Items are appended at
 * 1000 and set to 1001 when their check holds or 1002 when it fails.
 */
package com.cydalin.privacymaster.wifisecurity;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Message;

import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.data.SecurityType;
import com.cydalin.privacymaster.data.WifiModeManager;
import com.tormerio.commons.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the scan screen as a fixed sequence of stages. Each stage resolves an earlier item's
 * status, appends the next item at status 1000, and schedules the next stage 1500 ms later.
 */
class WifiSecurityScanHandler extends Handler {
    /**
     * These codes overlap TrafficSpeedHandler's codes, which does not matter because each handler
     * reads only its own queue.
     */
    public static final int MESSAGE_WIFI_CONNECTED_RESULT = 100;
    public static final int MESSAGE_INTERNET_ACCESSED_RESULT = 101;
    public static final int MESSAGE_WIFI_ENCRYPTED_RESULT = 102;
    public static final int MESSAGE_ARP_RESULT = 103;
    public static final int MESSAGE_DNS_RESULT = 104;
    /**
     * Stages write its resultAdapter, scanError and stage fields and read isForeground.
     */
    final WifiSecurityMainActivity activity;

    WifiSecurityScanHandler(WifiSecurityMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Each case casts msg.obj without a check, so every sender must put a List<ScanItem>
        // there.
        List<ScanItem> items;
        switch (msg.what) {
            case MESSAGE_WIFI_CONNECTED_RESULT:
                Logger.debug("WifiSecurityMainActivity", "MESSAGE_WIFI_CONNECTED_RESULT");
                items = (List<ScanItem>) msg.obj;
                // Assumes the list already holds the first item, which is resolved here at index
                // 0.
                items.get(0).setStatus(WifiModeManager.getInstance().isWifiConnected() ? 1001 : 1002);
                // This becomes index 1; no case of this handler ever sets its status.
                items.add(new ScanItem(activity, activity.getString(R.string.wifi_scan_content_2), 1000));
                // The adapter gets a copy, so later edits to items show only after the next
                // setItems.
                activity.resultAdapter.setItems(new ArrayList<>(items));
                // notifyDataSetChanged follows each setItems so the list redraws with the new
                // copy.
                activity.resultAdapter.notifyDataSetChanged();
                // The check callback and the 5000 ms runnable share this same list.
                WifiSecurityController.getInstance().checkInternetAccess(new NetworkResultCallback(this, items));
                postDelayed(new TimeoutRunnable(this, items), 5000);
                // Unconditional, so this stage's disconnect error replaces any earlier value of
                // scanError.
                if (!WifiModeManager.getInstance().isWifiConnected()) {
                    activity.scanError = SecurityErrorType.DISCONNECTED_WIFI;
                }
                break;
            // Resolves nothing: it appends index 2, which the next stage resolves.
            case MESSAGE_INTERNET_ACCESSED_RESULT:
                Logger.debug("WifiSecurityMainActivity", "MESSAGE_INTERNET_ACCESSED_RESULT");
                items = (List<ScanItem>) msg.obj;
                items.add(new ScanItem(activity, activity.getString(R.string.wifi_scan_content_3), 1000));
                activity.resultAdapter.setItems(new ArrayList<>(items));
                activity.resultAdapter.notifyDataSetChanged();
                // A fresh pooled message is built per hop, since a message must not be re-sent
                // while queued or being handled.
                Message internetMessage = Message.obtain();
                internetMessage.what = MESSAGE_WIFI_ENCRYPTED_RESULT;
                internetMessage.obj = items;
                // Each hop waits 1500 ms: if 101 runs at t, 102 runs at t+1500, 103 at t+3000 and
                // 104 at t+4500.
                sendMessageDelayed(internetMessage, 1500);
                break;
            case MESSAGE_WIFI_ENCRYPTED_RESULT:
                Logger.debug("WifiSecurityMainActivity", "MESSAGE_WIFI_ENCRYPTED_RESULT");
                items = (List<ScanItem>) msg.obj;
                // Index 2 is the item added by INTERNET_ACCESSED. This relies on every earlier
                // stage appending exactly one item.
                items.get(2).setStatus(WifiModeManager.getInstance().getCurrentSecurity() != SecurityType.NONE ? 1001 : 1002);
                // Appended at index 3, resolved by the ARP stage.
                items.add(new ScanItem(activity, activity.getString(R.string.wifi_scan_content_4), 1000));
                activity.resultAdapter.setItems(new ArrayList<>(items));
                activity.resultAdapter.notifyDataSetChanged();
                // This 500 ms ramp from 0 to 1 runs alongside the 1500 ms wait, so it never delays
                // the next stage.
                ValueAnimator valItemAlpha = ValueAnimator.ofFloat(0, 1);
                valItemAlpha.setDuration(500);
                valItemAlpha.addUpdateListener(new SlideUpUpdateListener(this));
                valItemAlpha.start();
                Message encryptionMessage = Message.obtain();
                encryptionMessage.what = MESSAGE_ARP_RESULT;
                encryptionMessage.obj = items;
                sendMessageDelayed(encryptionMessage, 1500);
                // Only the first error found is kept, so a disconnected wifi takes precedence over
                // an unencrypted one.
                if (activity.scanError == SecurityErrorType.NO_ERROR && WifiModeManager.getInstance().getCurrentSecurity() == SecurityType.NONE) {
                    // With scanError still NO_ERROR and security NONE it becomes UNENCRYPTED;
                    // after DISCONNECTED_WIFI it stays unchanged.
                    activity.scanError = SecurityErrorType.UNENCRYPTED;
                }
                break;
            case MESSAGE_ARP_RESULT:
                Logger.debug("WifiSecurityMainActivity", "MESSAGE_ARP_RESULT");
                items = (List<ScanItem>) msg.obj;
                // This stage and the DNS stage always resolve their item with 1001.
                items.get(3).setStatus(1001);
                // Appended at index 4, the last item; the DNS stage resolves it.
                items.add(new ScanItem(activity, activity.getString(R.string.wifi_scan_content_5), 1000));
                activity.resultAdapter.setItems(new ArrayList<>(items));
                activity.resultAdapter.notifyDataSetChanged();
                final ValueAnimator valItemAlphaArp = ValueAnimator.ofFloat(0, 1);
                valItemAlphaArp.setDuration(500);
                // Same 500 ms ramp as the encryption stage, but driving SlideOutUpdateListener.
                valItemAlphaArp.addUpdateListener(new SlideOutUpdateListener(this));
                valItemAlphaArp.start();
                Message arpMessage = Message.obtain();
                arpMessage.what = MESSAGE_DNS_RESULT;
                arpMessage.obj = items;
                sendMessageDelayed(arpMessage, 1500);
                break;
            // Final stage: it appends nothing and schedules no further message, so the sequence
            // ends here.
            case MESSAGE_DNS_RESULT:
                Logger.debug("WifiSecurityMainActivity", "MESSAGE_DNS_RESULT");
                items = (List<ScanItem>) msg.obj;
                items.get(4).setStatus(1001);
                activity.resultAdapter.setItems(new ArrayList<>(items));
                activity.resultAdapter.notifyDataSetChanged();
                // The result transition plays here only while the screen is in the foreground;
                // otherwise onStart plays it. stage becomes 2 either way.
                if (activity.isForeground) {
                    activity.playResultTransition();
                }
                activity.stage = 2;
                break;
        }
    }
}
