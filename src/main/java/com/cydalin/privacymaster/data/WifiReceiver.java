/*
 * Tracks Wi-Fi changes for the Wi-Fi security feature. Network state changes update
 * WifiSecurityManager. On connect, the current network's mode is loaded on the shared
 * TaskExecutor; on disconnect, the recorded SSIDs are cleared and a GuestModeRunnable runs on a
 * new thread. A Wi-Fi state change to value 3 starts a config sync thread, and every broadcast
 * ends by starting DaemonService.
 */
package com.cydalin.privacymaster.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Parcelable;

import com.cydalin.privacymaster.DaemonService;
import com.cydalin.privacymaster.utils.TaskExecutor;
import com.cydalin.privacymaster.wifisecurity.WifiConnectionState;
import com.cydalin.privacymaster.wifisecurity.WifiSecurityManager;
import com.tormerio.commons.utils.Logger;

public class WifiReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Connect and disconnect update the Wi-Fi security state. Leaving a network returns to
        // Guest Mode; connecting applies the network's mode.
        if(WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            // Missing network info skips the state handling but still reaches the service start at
            // the end.
            Parcelable parcelable = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if(parcelable != null) {
                NetworkInfo networkInfo = (NetworkInfo)parcelable;
                // States other than CONNECTED and DISCONNECTED, such as CONNECTING, change
                // nothing.
                NetworkInfo.State wifiState = networkInfo.getState();
                if (wifiState == NetworkInfo.State.CONNECTED) {
                    Logger.debug("WifiReceiver", "NetworkInfo.State.CONNECTED");
                    WifiSecurityManager.getInstance().updateState(WifiConnectionState.CONNECTED);
                    CurrentModeLoadTask currentModeLoadTask = new CurrentModeLoadTask(this);
                    // The mode load runs off the receiver's thread on the shared executor and
                    // takes no arguments.
                    currentModeLoadTask.executeOnExecutor(TaskExecutor.getInstance().getExecutor(), new String[0]);
                } else if (wifiState == NetworkInfo.State.DISCONNECTED) {
                    Logger.debug("WifiReceiver", "NetworkInfo.State.DISCONNECTED");
                    WifiSecurityManager.getInstance().updateState(WifiConnectionState.DISCONNECTED);
                    // The SSID record is cleared on the receiver's thread before the guest-mode
                    // thread starts.
                    WifiModeManager.getInstance().clearRecordedSsids();
                    new Thread(new GuestModeRunnable(this)).start();
                }
            }
        } else if(WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            // Defaults to 1 when the extra is absent, which never matches the check below.
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 1);
            if (wifiState == 3) {
                WifiConfigSyncRunnable updateRunnable = new WifiConfigSyncRunnable(this);
                new Thread(updateRunnable).start();
            }
        }
        // Runs for every broadcast, including actions that matched neither branch.
        context.startService(new Intent(context, DaemonService.class));
    }
}
