/*
 * Turns system broadcasts into pool refreshes. For an APP_POOL pool, screen on and off make the
 * pool active or inactive and queue a refresh. Any connectivity change queues a refresh, so
 * processors are attached or detached to match the network. The pool subscribes to screen actions
 * only for APP_POOL, and the strategy checks here enforce the same rule.
 */
package com.tormerio.nativead2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.tormerio.commons.utils.Logger;
import com.tormerio.b.b.pool.PoolType;

class ScreenAndNetworkReceiver extends BroadcastReceiver {

    final NativeAdPool pool;
    final PoolType adStrategy;

    ScreenAndNetworkReceiver(NativeAdPool pool, PoolType adStrategy) {
        this.pool = pool;
        this.adStrategy = adStrategy;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.log("NativeAdPool", "onReceive(), action = " + intent.getAction());

        if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            if (PoolType.APP_POOL == adStrategy) {
                pool.active = true;
                pool.requestRefresh(null);
            }
        } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            if (PoolType.APP_POOL == adStrategy) {
                pool.active = false;
                pool.requestRefresh(null);
            }
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            pool.requestRefresh(null);
        }
    }

}
