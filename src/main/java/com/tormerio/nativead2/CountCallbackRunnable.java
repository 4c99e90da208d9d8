/*
 * Wraps one listener callback that carries the pool's ready-ad count, so the pool can post it to
 * that listener's Handler. When run, it passes the count to onError.
 */
package com.tormerio.nativead2;

import com.tormerio.b.b.pool.PoolListener;

class CountCallbackRunnable implements Runnable {

    final NativeAdPool pool;
    final PoolListener listener;
    final int count;

    CountCallbackRunnable(NativeAdPool pool, PoolListener listener, int count) {
        this.pool = pool;
        this.listener = listener;
        this.count = count;
    }

    @Override
    public void run() {
        listener.onError(count);
    }

}
