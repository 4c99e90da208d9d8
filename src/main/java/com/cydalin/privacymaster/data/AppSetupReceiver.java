/*
 * Reacts to package install and removal broadcasts by passing the package name and the replacing
 * flag to the PackageListManager singleton. It then starts DaemonService for every broadcast it
 * receives, matched or not.
 */
package com.cydalin.privacymaster.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cydalin.privacymaster.DaemonService;

public class AppSetupReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if(Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            // The package name is the scheme-specific part of the intent's data URI, so a package
            // URI yields just the name.
            PackageListManager.getInstance().onPackageAdded(intent.getData().getSchemeSpecificPart(),
                    intent.getBooleanExtra(Intent.EXTRA_REPLACING, false));
        } else if(Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
            PackageListManager.getInstance().onPackageRemoved(intent.getData().getSchemeSpecificPart(),
                    intent.getBooleanExtra(Intent.EXTRA_REPLACING, false));
        }
        context.startService(new Intent(context, DaemonService.class));
    }
}
