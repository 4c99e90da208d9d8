/*
 * Answers questions about the connected Wi-Fi network and keeps per-network state: white and black
 * lists of SSIDs saved in Preferences, an in-memory set of recorded SSIDs, and a database table of
 * WifiModeRecords mapping each SSID to an AppMode. SSIDs read from the system have their double
 * quotes stripped before they are compared or stored. init must run before getInstance, which
 * returns null until then, and init starts a background thread that syncs saved networks and
 * applies the current network's mode.
 */
package com.cydalin.privacymaster.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONArray;
import org.json.JSONException;

import com.tormerio.app.framework.BaseApplication;
import com.tormerio.commons.utils.Logger;
import com.tormerio.commons.utils.Preferences;

public class WifiModeManager {
    /**
     * Each init call replaces this with a new manager and starts another init thread.
     */
    private static WifiModeManager instance;

    private Context context;
    /**
     * Held only in memory, so it empties when the process restarts; the copy-on-write set lets
     * different threads read and write it without locking.
     */
    private Set<String> recordedSsids = new CopyOnWriteArraySet<>();

    public static void init(Context context) {
        instance = new WifiModeManager(context);
    }

    private WifiModeManager(Context context) {
        this.context = context;
        new Thread(new WifiInitRunnable(this)).start();
    }

    public static WifiModeManager getInstance() {
        return instance;
    }

    public boolean isWifiConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // True only when the legacy TYPE_WIFI network info exists and reports connected.
        return networkInfo != null && networkInfo.isConnected();
    }

    public String getCurrentSsid() {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return null;
        }

        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // Android wraps UTF-8 SSIDs in double quotes, so a raw "HomeNet" with its quotes becomes
        // HomeNet.
        return wifiInfo == null ? null : wifiInfo.getSSID().replace("\"", "");
    }

    /**
     * Matches the saved configuration on both the stripped SSID and the network ID, so networks
     * sharing a name are told apart; any missing piece, or no match, gives NONE.
     */
    public SecurityType getCurrentSecurity() {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return SecurityType.NONE;
        }

        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo == null) {
            return SecurityType.NONE;
        }

        List<WifiConfiguration> wifiConfigurations = wifiManager.getConfiguredNetworks();
        if (wifiConfigurations == null) {
            return SecurityType.NONE;
        }

        for (WifiConfiguration wifiConfiguration : wifiConfigurations) {
            if (wifiConfiguration.SSID.replace("\"", "").equals(wifiInfo.getSSID().replace("\"", ""))
                    && wifiConfiguration.networkId == wifiInfo.getNetworkId()) {
                return getSecurityOf(wifiConfiguration);
            }
        }

        return SecurityType.NONE;
    }

    /**
     * Rewrites the whole JSON array in Preferences only when the SSID is new; the array follows
     * set iteration order, so the stored order is arbitrary.
     */
    public void addToWhiteList() {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) return;
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo == null) return;
        String ssid = wifiInfo.getSSID().replace("\"", "");
        Set<String> whiteList = loadWhiteList();
        if (!whiteList.contains(ssid)) {
            whiteList.add(ssid);
            JSONArray ssidArray = new JSONArray();
            for (String s : whiteList) {
                ssidArray.put(s);
            }
            Preferences.getInstance().putString("PREF_KEY_WIFI_WHITE_LIST", ssidArray.toString());
        }
    }

    public boolean isInWhiteList() {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) return false;
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo == null) return false;
        String ssid = wifiInfo.getSSID().replace("\"", "");
        for (String s : loadWhiteList()) {
            if (ssid.equals(s)) return true;
        }
        return false;
    }

    /**
     * Parses the JSON array saved under the white-list key; no saved value gives an empty set, and
     * text that fails to parse gives only the entries read before the failure, if any.
     */
    private Set<String> loadWhiteList() {
        String whiteListString = Preferences.getInstance().getString("PREF_KEY_WIFI_WHITE_LIST", null);
        Set<String> whiteList = new HashSet<>();
        if (whiteListString != null) {
            try {
                JSONArray ssidArray = new JSONArray(whiteListString);
                for (int i = 0; i < ssidArray.length(); i++) {
                    String ssid = ssidArray.getString(i);
                    whiteList.add(ssid);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return whiteList;
    }

    /**
     * Works like addToWhiteList but under its own Preferences key, so one SSID can be on both
     * lists at once.
     */
    public void addToBlackList() {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) return;
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo == null) return;
        String ssid = wifiInfo.getSSID().replace("\"", "");
        Set<String> blackList = loadBlackList();
        if (!blackList.contains(ssid)) {
            blackList.add(ssid);
            JSONArray ssidArray = new JSONArray();
            for (String s : blackList) {
                ssidArray.put(s);
            }
            Preferences.getInstance().putString("com.cydalin.privacymaster.PREF_KEY_WIFI_BLACK_LIST", ssidArray.toString());
        }
    }

    public boolean isInBlackList() {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) return false;
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo == null) return false;
        String ssid = wifiInfo.getSSID().replace("\"", "");
        for (String s : loadBlackList()) {
            if (ssid.equals(s)) return true;
        }
        return false;
    }

    private Set<String> loadBlackList() {
        String blackListString = Preferences.getInstance().getString("com.cydalin.privacymaster.PREF_KEY_WIFI_BLACK_LIST", null);
        Set<String> blackList = new HashSet<>();
        if (blackListString != null) {
            try {
                JSONArray ssidArray = new JSONArray(blackListString);
                for (int i = 0; i < ssidArray.length(); i++) {
                    String ssid = ssidArray.getString(i);
                    blackList.add(ssid);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return blackList;
    }

    public void recordConnectedSsid() {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) return;

        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo == null) return;

        String ssid = wifiInfo.getSSID().replace("\"", "");
        // The SSID stays in the set until clearRecordedSsids runs.
        if (!recordedSsids.contains(ssid)) recordedSsids.add(ssid);
    }

    public boolean isSsidRecorded() {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) return false;

        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo == null) return false;

        String ssid = wifiInfo.getSSID().replace("\"", "");
        for (String s : recordedSsids) {
            if (ssid.equals(s)) return true;
        }
        return false;
    }

    public void clearRecordedSsids() {
        recordedSsids.clear();
    }

    /**
     * Adds a WifiModeRecord with no mode for each saved network whose SSID has no row yet;
     * existing rows keep their assigned modes, and rows for networks no longer saved are left in
     * place.
     */
    public void syncConfiguredNetworks() {
        SQLiteDatabase database = PrivacyDatabaseHelper.getInstance().getReadableDatabase();
        // Work is committed only if setTransactionSuccessful is reached; if an exception skips it,
        // endTransaction rolls the transaction back.
        database.beginTransaction();

        try {
            Set<String> wifiNames = new HashSet<>();
            WifiManager wifiManager = (WifiManager) BaseApplication.getContext().getSystemService(Context.WIFI_SERVICE);
            List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
            if (configuredNetworks != null) {
                for (WifiConfiguration wifiConfig : wifiManager.getConfiguredNetworks()) {
                    String wifiName = wifiConfig.SSID.replace("\"", "");
                    Logger.debug("customMode", "Read wifi configuration：" + wifiName);
                    // Several saved configurations can share an SSID, and this set makes each SSID
                    // be looked up and inserted only once per sync.
                    if (!wifiNames.contains(wifiName)) {
                        wifiNames.add(wifiName);

                        // Check if it's already in the DB
                        WifiModeRecord wifiMode = PrivacyDatabaseHelper.getInstance().getWifiModeById(wifiName);
                        if (wifiMode == null) {
                            Logger.debug("customMode", "Save wifi into DB：" + wifiName);
                            this.insertMode(new WifiModeRecord(wifiName));
                        }

                    }

                }
            }

            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public List<WifiModeRecord> getAllModes() {
        return PrivacyDatabaseHelper.getInstance().getWifiModes();
    }

    public boolean insertMode(WifiModeRecord mode) {
        return PrivacyDatabaseHelper.getInstance().insertRow(mode, "WifiMode");
    }

    public WifiModeRecord getModeBySsid(String wifiName) {
        return PrivacyDatabaseHelper.getInstance().getWifiModeById(wifiName);
    }

    /**
     * Sets the mode on the record, then writes back only mode_id through toUpdateValues.
     */
    public void assignMode(WifiModeRecord wifiMode, AppMode appMode) {
        wifiMode.setMode(appMode);
        PrivacyDatabaseHelper.getInstance().updateRow(wifiMode, "WifiMode");
    }

    public WifiModeRecord getCurrentMode() {
        WifiManager wifiMgr = (WifiManager) BaseApplication.getContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
        String wifiName = wifiInfo.getSSID();
        // A null SSID is looked up as an empty string; the result is null when no row has that id.
        if (wifiName != null) {
            wifiName = wifiName.replace("\"", "");
        } else {
            wifiName = "";
        }

        return this.getModeBySsid(wifiName);
    }

    /**
     * Checks in a fixed order: WPA-PSK wins, then WPA-EAP or 802.1X, then WEP if the first WEP key
     * slot is set, otherwise NONE. Example: a configuration allowing both WPA_PSK and WPA_EAP
     * reports PSK.
     */
    private SecurityType getSecurityOf(WifiConfiguration wifiConfiguration) {
        if (wifiConfiguration.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
            return SecurityType.PSK;
        }

        if (wifiConfiguration.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP) ||
                wifiConfiguration.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X)) {
            return SecurityType.EAP;
        }

        return (wifiConfiguration.wepKeys[0] == null) ? SecurityType.NONE : SecurityType.WEP;
    }

}
