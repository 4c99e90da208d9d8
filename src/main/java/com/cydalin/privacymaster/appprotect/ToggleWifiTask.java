/*
 * Toggles the tapped network's link to the selected mode off the main thread. A network with no
 * mode gets the selected one, and a network holding the selected mode is cleared. A network
 * holding another mode is left as it is, and the false result makes onPostExecute skip the
 * refresh.
 */
package com.cydalin.privacymaster.appprotect;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.cydalin.privacymaster.data.WifiModeManager;

class ToggleWifiTask extends AsyncTask {

    final WifiRowClickListener listener;

    ToggleWifiTask(WifiRowClickListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        if (listener.profile.getMode() == null) {
            listener.profile.setMode(listener.adapter.selectedMode);
            WifiModeManager.getInstance().assignMode(listener.profile, listener.adapter.selectedMode);
            return true;
        } else if (TextUtils.equals(listener.profile.getMode().getId(), listener.adapter.selectedMode.getId())) {
            listener.profile.setMode(null);
            WifiModeManager.getInstance().assignMode(listener.profile, null);
            return true;
        }
        return false;
    }

    @Override
    protected void onPostExecute(Object result) {
        if (!(Boolean)result) {
            return;
        }
        listener.adapter.notifyDataSetChanged();
    }
}
