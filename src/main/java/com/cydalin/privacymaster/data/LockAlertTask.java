/*
 * Opens LockAlertActivity for the package held by the owning PackageAddedTask, passing the package
 * under the TAG_NEW_APP extra. It then logs an analytics view event.
 */
package com.cydalin.privacymaster.data;

import android.content.Intent;

import com.cydalin.privacymaster.appprotect.lockscreen.LockAlertActivity;
import com.tormerio.app.analytics.Analytics;

class LockAlertTask implements Runnable {

    final PackageAddedTask task;

    LockAlertTask(PackageAddedTask packageAddedTask) {
        this.task = packageAddedTask;
    }

    @Override
    public void run() {
        Intent intent = new Intent(task.manager.context, LockAlertActivity.class);
        intent.putExtra("TAG_NEW_APP", task.packageName);
        intent.addFlags(268435456);
        // Starts the activity from the manager's context, which it takes from BaseApplication.
        task.manager.context.startActivity(intent);
        Analytics.logEvent("Page_Alert_NewAppInstall_Viewed");
    }
}
