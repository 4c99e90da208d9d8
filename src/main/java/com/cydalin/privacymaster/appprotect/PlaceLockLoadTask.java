/*
 * Loads the modes for the place-lock screen off the main thread. It then attaches the adapters to
 * the pager and the list on the main thread in onPostExecute.
 */
package com.cydalin.privacymaster.appprotect;

import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.cydalin.privacymaster.data.AppLockManager;
import com.cydalin.privacymaster.data.AppMode;
import com.cydalin.privacymaster.data.WifiModeManager;

class PlaceLockLoadTask extends AsyncTask {

    final PlaceLockActivity activity;
    final ViewPager pager;
    final ListView listView;

    PlaceLockLoadTask(PlaceLockActivity activity, ViewPager pager, ListView listView) {
        super();
        this.activity = activity;
        this.pager = pager;
        this.listView = listView;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        activity.wifiProfiles = AppLockManager.getInstance().getAllModes();
        // Needs at least one mode, since get(0) fails on an empty list. The padding lets the pager
        // wrap around: modes A, B, C become C, A, B, C, A, and onPostExecute starts on item 1, the
        // real A. The page-change listener jumps from the copies back to the real pages.
        AppMode firstMode = activity.wifiProfiles.get(0);
        AppMode lastMode = activity.wifiProfiles.get(activity.wifiProfiles.size() - 1);

        // To make it loop infinitely, add last item to head and first item to the tail.
        activity.wifiProfiles.add(activity.wifiProfiles.size(), firstMode);
        activity.wifiProfiles.add(0, lastMode);
        activity.wifiListAdapter.setModes(activity.wifiProfiles);

        activity.titlePagerAdapter.setModes(WifiModeManager.getInstance().getAllModes());
        activity.titlePagerAdapter.setSelectedMode(firstMode);
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        pager.setAdapter(activity.wifiListAdapter);
        pager.setCurrentItem(1);
        listView.setAdapter(activity.titlePagerAdapter);
    }
}
