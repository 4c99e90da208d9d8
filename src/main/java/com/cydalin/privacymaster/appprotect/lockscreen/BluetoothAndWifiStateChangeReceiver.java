/*
 * Reacts to Bluetooth and Wi-Fi state broadcasts while the matching lock preference is on, turning
 * a radio that reports "on" straight back off. Every broadcast first starts DaemonService. Static
 * flags, shared by all instances in the process, pair each switch-off with the broadcast that
 * confirms it. After a radio is disabled, checking or wifiChecking stays true until the off state
 * arrives. On the Bluetooth side, justCleared then makes the next broadcast do nothing.
 * switchState picks the radio from lockType, which is set just before the call.
 */
package com.cydalin.privacymaster.appprotect.lockscreen;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.cydalin.privacymaster.DaemonService;
import com.tormerio.commons.notification.NotificationObserver;
import com.tormerio.commons.utils.DataBundle;
import com.tormerio.commons.utils.Logger;
import com.tormerio.commons.utils.Preferences;

public class BluetoothAndWifiStateChangeReceiver extends BroadcastReceiver implements NotificationObserver {

    private static final String logTag = BluetoothAndWifiStateChangeReceiver.class.getName();
    private static boolean checking = false;
    private static boolean wifiChecking = false;
    private static boolean setStateStart = false;
    private static boolean justCleared = false;
    private static int lockType = 0;
    /**
     * Only incremented and logged, to count Bluetooth broadcasts handled while the lock is on.
     */
    private static int bluetoothCheckCount = 0;
    private static WifiManager wifiManager;
    private static int wifiState;
    private static int bluetoothState;
    /**
     * This is an instance field, while the flags above are static and so persist between receiver
     * objects in the same process.
     */
    private final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

    @Override
    public void onReceive(Context context, Intent intent) {
        // Runs for every broadcast, whether or not a lock preference is on.
        context.startService(new Intent(context, DaemonService.class));
        // Kept in a static field so that switchState can reach it in the Wi-Fi case.
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        String action = intent.getAction();
        if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)
            && Preferences.getInstance().getBoolean("PREF_KEY_BLUETOOTH_LOCK_ENABLED", false)) {
            // lockType tells switchState which radio to toggle. It is set before each call, so
            // the value from an earlier broadcast never applies.
            lockType = 1;
            Logger.debug(logTag, "check times | bluetooth: " + (++bluetoothCheckCount));
            Logger.debug(logTag, "Bluetooth ACTION_STATE_CHANGED received: " +
                bluetoothAdapter.getState() + ", checking: " + checking + ", setStateStart: " + setStateStart);

            // While checking is true, the branch below clears the flags only once the radio
            // reports off. Otherwise the broadcast changes nothing.
            if (checking) {// checking indicates we are waiting for state change confirmation: check
                // setting has been made
                if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {
                    setStateStart = false;
                    checking = false;
                    justCleared = true;
                    Logger.debug(logTag, "bluetooth clearTrickData");
                }
            } else {
                // After an off confirmation, exactly one following Bluetooth broadcast is
                // swallowed and the flag resets. For example, if the user turns Bluetooth on
                // again, the STATE_TURNING_ON broadcast is dropped here and the later STATE_ON is
                // then acted on.
                if (justCleared) {
                    justCleared=false;
                    return;
                }
                // Bluetooth reads the adapter's live state rather than the broadcast extra. Only
                // STATE_ON triggers the switch-off; the turning and off states change nothing
                // here.
                bluetoothState = bluetoothAdapter.getState();
                if (bluetoothState == BluetoothAdapter.STATE_ON) {
                    switchState(bluetoothState);
                    checking = true;
                    setStateStart = false;
                }
            }
        } else if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)
            && Preferences.getInstance().getBoolean("PREF_KEY_WIFI_LOCK_ENABLED", false)) {
            lockType = 2;
            Logger.debug(logTag, "Wifi STATE_CHANGED_ACTION received: " +
                intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0) + ", checking: " + wifiChecking + ", setStateStart: "
                + setStateStart);
            if (wifiChecking) {// checking indicates we are waiting for state change confirmation: check
                // setting has been made
                if (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0) == WifiManager.WIFI_STATE_DISABLED) {
                    // Wi-Fi has no justCleared step, so the broadcast after the confirmation is
                    // handled normally.
                    setStateStart = false;
                    wifiChecking = false;
                    Logger.debug(logTag, "wifi clearTrickData");
                }
            } else {
                wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
                // Only WIFI_STATE_ENABLED starts a switch-off. The enabling and disabling states
                // pass without effect.
                if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
                    switchState(wifiState);
                    wifiChecking = true;
                    setStateStart = false;
                }
            }
        }
    }

    @Override
    public void onReceive(String s, DataBundle notification) {

    }

    private void switchState(int state) {
        // lockType 1 selects Bluetooth and 2 selects Wi-Fi; any other value does nothing. Each
        // case sets the radio to the opposite of the given state, and onReceive only ever passes
        // an "on" state.
        switch (lockType) {
            case 1:
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        bluetoothAdapter.enable();
                        break;
                    case BluetoothAdapter.STATE_ON:
                        bluetoothAdapter.disable();
                        break;
                    default:
                        Logger.error(logTag,
                                "Error calling switchState(state) with state other than STATE_OFF / STATE_ON");
                }
                break;
            case 2:
                switch (state) {
                    case WifiManager.WIFI_STATE_DISABLED:
                        wifiManager.setWifiEnabled(true);
                        break;
                    case WifiManager.WIFI_STATE_ENABLED:
                        wifiManager.setWifiEnabled(false);
                        break;
                    default:
                        Logger.error(logTag,
                                "Error calling switchState(state) with state other than WIFI_STATE_DISBLED / WIFI_STATE_ENABLED");
                }
                break;
        }
    }

}
