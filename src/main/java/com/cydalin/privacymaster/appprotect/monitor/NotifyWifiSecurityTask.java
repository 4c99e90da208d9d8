/*
 * Posted by AppLockCallback.onForegroundApp onto the manager's handler, so each new foreground
 * package reaches WifiSecurityManager later on the handler's thread.
 */
package com.cydalin.privacymaster.appprotect.monitor;

import com.cydalin.privacymaster.wifisecurity.WifiSecurityManager;

class NotifyWifiSecurityTask implements Runnable {

	final AppLockCallback callback;
	final String packageName;

	NotifyWifiSecurityTask(AppLockCallback callback, String packageName) {
		this.callback = callback;
		this.packageName = packageName;
	}

	@Override
	public void run() {
		WifiSecurityManager.getInstance().onPackageChanged(packageName);
	}

}
