/*
 * Records an expected app switch as "from_to_to", or "*_to_to" when the source is empty. A later
 * FAST poll consumes it once to let the target skip protection.
 */
package com.cydalin.privacymaster.appprotect.monitor;

import android.text.TextUtils;

class TransitionTask implements Runnable {
    final AppGuard appGuard;
    final String fromPackage;
    final String toPackage;

    TransitionTask(AppGuard appGuard, String fromPackage, String toPackage) {
        this.appGuard = appGuard;
        this.fromPackage = fromPackage;
        this.toPackage = toPackage;
    }

    @Override
    public void run() {
        if (TextUtils.isEmpty(fromPackage)) {
            appGuard.transitions.add("*_to_" + toPackage);
        } else {
            appGuard.transitions.add(fromPackage + "_to_" + toPackage);
        }
    }

}
