/*
 * Decides when the floating Wi-Fi window appears and which state it shows. A single instance,
 * created by init, loads its switches from Preferences and ConfigManager, builds the window and
 * passes it the current connection state. onPackageChanged and the show/hide helpers weigh those
 * switches against WifiModeManager's SSID record and its white and black lists. show and hide also
 * register and unregister the instance for speed updates, which it forwards to the window.
 */
package com.cydalin.privacymaster.wifisecurity;

import android.content.Context;
import android.os.Handler;

import com.cydalin.privacymaster.data.PackageListManager;
import com.cydalin.privacymaster.data.WifiModeManager;
import com.tormerio.app.analytics.Analytics;
import com.tormerio.commons.config.ConfigManager;
import com.tormerio.commons.notification.NotificationCenter;
import com.tormerio.commons.utils.Preferences;

public class WifiSecurityManager implements TrafficSpeedListener
{
    /**
     * getInstance returns null until init has run.
     */
    private static WifiSecurityManager instance;
    private Handler handler;
	private Context context;
    private WifiFloatWindow window;
    private boolean scanNewWifiAuto;
    private boolean floatWidgetEnabled;
    /**
     * Read only from ConfigManager, with a default of 1. A value of 0 judges a network by whether
     * its SSID is recorded; any other value judges it by the white list.
     */
    private int dangerCondition;
    
    private WifiSecurityManager(Context context)
    {
    	handler = new Handler();
    	this.context = context;
        // Preferences load before updateState, which reads dangerCondition, and the window is
        // built before applyState is called on it.
        loadPreferences();
        window = new WifiFloatWindow(context);
        updateState(WifiModeManager.getInstance().isWifiConnected() ? WifiConnectionState.CONNECTED : WifiConnectionState.DISCONNECTED);
        // Each config change re-runs loadPreferences, which picks up new defaults and a new
        // dangerCondition.
        NotificationCenter.addObserver("hs.commons.config.CONFIG_CHANGED", new ConfigChangedListener(this));
    }
    
    public static void init(Context context)
    {
        instance = new WifiSecurityManager(context);
    }

    public static WifiSecurityManager getInstance()
    {
        return instance;
    }

    public void show()
    {
    	window.show();
    	WifiSecurityController.getInstance().addSpeedListener(this);
    }
    
    public void hide()
    {
    	window.hide();
    	WifiSecurityController.getInstance().removeSpeedListener(this);
    }
    
    public boolean isShowing()
    {
    	return window.isShowing();
    }
    
    /**
     * Uses the same test as updateState, so the window is shown exactly when that method would
     * turn CONNECTED into UNKNOWN.
     */
    public void showIfNeeded()
    {   	
    	if(dangerCondition == 0)
    	{
    		if(!WifiModeManager.getInstance().isSsidRecorded())
        	{
	    		show();
	    		// When the widget setting is off, "Floating_Notresident_Viewed" goes to Analytics.logEvent only
	    		// if the network is not in the black list, and addToBlackList follows it.
	    		if(!floatWidgetEnabled && !WifiModeManager.getInstance().isInBlackList())
	    		{
	    			Analytics.logEvent("Floating_Notresident_Viewed");
	    			WifiModeManager.getInstance().addToBlackList();
	    		}
	    	}
    	}
    	else
    	{
    		if(!WifiModeManager.getInstance().isInWhiteList())
    		{
    			show();
    			if(!floatWidgetEnabled && !WifiModeManager.getInstance().isInBlackList())
	    		{
	    			Analytics.logEvent("Floating_Notresident_Viewed");
	    			WifiModeManager.getInstance().addToBlackList();
	    		}
    		}
    	}
    }
    
    /**
     * The inverse test: hides once the SSID is recorded, or, with a non-zero dangerCondition, once
     * the network is white-listed.
     */
    public void hideIfNeeded()
    {
    	if(dangerCondition == 0)
    	{
    		if(WifiModeManager.getInstance().isSsidRecorded())
	    	{
	    		hide();
	    	}
    	}
    	else
    	{
    		if(WifiModeManager.getInstance().isInWhiteList())
    		{
    			hide();
    		}
    	}
    }
    
    /**
     * Branches are tried in order and the first match wins. The first two branches take every
     * home-screen package, so the later ones see only other packages. A visible window on the home
     * screen stays while the widget switch is on.
     */
    public void onPackageChanged(String packageName)
    {
    	boolean isLauncher = PackageListManager.getInstance().isHomePackage(packageName);
    	if(!isShowing() && isLauncher)
    	{
    		if(floatWidgetEnabled)
        		show();
        	else if(WifiModeManager.getInstance().isWifiConnected() && scanNewWifiAuto)
        		showIfNeeded();
    	}
    	else if(isShowing() && isLauncher)
    	{
    		if(!floatWidgetEnabled)
    		{
        		if(!scanNewWifiAuto)
        			hide();
        		else
        			hideIfNeeded();
    		}
    	}
    	else if(!context.getPackageName().equals(packageName) && WifiModeManager.getInstance().isWifiConnected() && (scanNewWifiAuto || floatWidgetEnabled))
    	{
    		if(isShowing())
    			hideIfNeeded();
    		else
    			showIfNeeded();
    	}
    	else if(!context.getPackageName().equals(packageName) && WifiModeManager.getInstance().isWifiConnected() && !scanNewWifiAuto && !floatWidgetEnabled)
    	{
    		if(isShowing())
    			hide();
    	}
    	else if(!context.getPackageName().equals(packageName) && !WifiModeManager.getInstance().isWifiConnected())
    	{
    		if(isShowing())
    			hide();
    	}
    	else if(isShowing() && context.getPackageName().equals(packageName))
    	{
    		getInstance().hide();
    	}
    }
    
    public void updateState(WifiConnectionState state)
    {
    	// Example: CONNECTED with dangerCondition 0 and an unrecorded SSID reaches the window as
    	// UNKNOWN; DISCONNECTED always passes through unchanged.
    	if(state == WifiConnectionState.CONNECTED)
    	{
    		if(dangerCondition == 0)
        	{
        		if(!WifiModeManager.getInstance().isSsidRecorded())
        			state = WifiConnectionState.UNKNOWN;
        	}
        	else
        	{
        		if(!WifiModeManager.getInstance().isInWhiteList())
        			state = WifiConnectionState.UNKNOWN;
        	}
    	}
        window.applyState(state);
    }
    
    @Override
    public void onSpeedUpdate(long txSpeed, long rxSpeed)
    {
    	if(window.isShowing())
    		window.setWifiSpeedData(txSpeed, rxSpeed);
    }
    
    /**
     * A stored preference wins over the ConfigManager value, which itself defaults to false.
     * Because this runs on every config change, Floating_Resident can also be logged here, but
     * only while the first-shown flag is unset.
     */
    final void loadPreferences()
    {
    	scanNewWifiAuto = Preferences.getInstance().getBoolean("com.cydalin.privacymaster.PREF_SCAN_NEW_WIFI_AUTO_ENABLE", ConfigManager.getBoolean(false, new String[] {
              "Application", "WifiManager", "EnableScanWifi"
          }));
        floatWidgetEnabled = Preferences.getInstance().getBoolean("com.cydalin.privacymaster.PREF_FLOAT_WIDGET_ENABLE", ConfigManager.getBoolean(false, new String[] {
              "Application", "WifiManager", "EnableFloatingWidget"
          }));
        dangerCondition = ConfigManager.getInteger(1, new String[] {
              "Application", "WifiManager", "DangerWifiCondition"
          });
        if(floatWidgetEnabled && !Preferences.getInstance().getBoolean("com.cydalin.privacymaster.PREF_KEY_HAVE_SHOWN_FLOAT_WINDOW", false))
        {
        	Analytics.logEvent("Floating_Resident");
        	Preferences.getInstance().putBoolean("com.cydalin.privacymaster.PREF_KEY_HAVE_SHOWN_FLOAT_WINDOW", true);
        }
    }
    
    /**
     * Changes only the in-memory switch; if the preference is not stored, the next loadPreferences
     * reverts it.
     */
    public void setScanNewWifiAuto(boolean scanNewWifiAuto)
    {
    	this.scanNewWifiAuto = scanNewWifiAuto;
    }

    public void setFloatWidgetEnabled(boolean floatWidgetEnabled)
    {
    	this.floatWidgetEnabled = floatWidgetEnabled;
    }
}
