/*
 * Runnable posted to a callback's Handler, so onChanged runs on that Handler's thread; the manager
 * field is only stored.
 */
package com.cydalin.privacymaster.data;

class ListenerNotifyTask implements Runnable {
    final AppLockManager manager;
    final DataChangeListener callback;

    ListenerNotifyTask(AppLockManager manager, DataChangeListener callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onChanged();
    }
}
