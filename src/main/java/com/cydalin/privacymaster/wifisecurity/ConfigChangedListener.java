package com.cydalin.privacymaster.wifisecurity;

import com.tormerio.a.e.h;
import com.tormerio.a.f.e;

/**
 * Any config change, whatever its name or data, reloads all of the manager's preferences.
 */
class ConfigChangedListener implements h
{
    final WifiSecurityManager manager;

    ConfigChangedListener(WifiSecurityManager manager)
    {
        this.manager = manager;
    }
    
	@Override
	public void a(String name, e data)
	{
		manager.loadPreferences();
	}
}
