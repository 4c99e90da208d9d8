/*
 * On the handler thread, initializes the current mode's states through AppLockManager and only
 * then starts polling.
 */
package com.cydalin.privacymaster.appprotect.monitor;

import com.cydalin.privacymaster.data.AppLockManager;

class InitTask implements Runnable {
    final AppGuard appGuard;

    InitTask(AppGuard appGuard) {
        this.appGuard = appGuard;
    }

    @Override
    public void run() {
        AppLockManager.getInstance().initModeStates(AppLockManager.getInstance().getCurrentMode());
        // 开始轮询
        appGuard.startPolling();
    }
}
