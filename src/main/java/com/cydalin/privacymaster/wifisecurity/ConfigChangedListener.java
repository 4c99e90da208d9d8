/*
 * Reloads the WifiSecurityManager's settings whenever the notification it observes arrives; the
 * notification name and its data bundle are ignored.
 */
package com.cydalin.privacymaster.wifisecurity;

import com.tormerio.commons.notification.NotificationObserver;
import com.tormerio.commons.utils.DataBundle;

class ConfigChangedListener implements NotificationObserver
{
    final WifiSecurityManager manager;

    ConfigChangedListener(WifiSecurityManager manager)
    {
        this.manager = manager;
    }
    
	@Override
	public void onReceive(String name, DataBundle data)
	{
		manager.loadPreferences();
	}
}
