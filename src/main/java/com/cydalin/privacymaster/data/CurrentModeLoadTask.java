/*
 * Finds the mode assigned to the current Wi-Fi network on a background thread, then makes it the
 * app's current mode in onPostExecute, which runs on the main thread.
 */
package com.cydalin.privacymaster.data;

import android.os.AsyncTask;

class CurrentModeLoadTask extends AsyncTask {
    final WifiReceiver receiver;

    CurrentModeLoadTask(WifiReceiver owner) {
        this.receiver = owner;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return this.queryCurrentMode((String[]) params);
    }

    @Override
    protected void onPostExecute(Object object) {
        this.applyMode((WifiModeRecord) object);
    }

    protected WifiModeRecord queryCurrentMode(String[] macs) {
        WifiModeRecord record = WifiModeManager.getInstance().getCurrentMode();
        // The mode's states are loaded here, off the main thread, before it becomes current.
        if (record != null && record.getMode() != null) AppLockManager.getInstance().initModeStates(record.getMode());
        return record;
    }

    /**
     * A missing record, or a record with no mode, leaves the current mode unchanged.
     */
    protected void applyMode(WifiModeRecord mode) {
        if (mode != null && mode.getMode() != null) AppLockManager.getInstance().setCurrentMode(mode.getMode());
    }
}
