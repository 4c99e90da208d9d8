/*
 * Static helpers used across the app: the upgrade alert gate and display, opening this app's store
 * page, file copy and text reads, dp and size conversions, duration and date formatting, media URI
 * lookup, memory and storage queries, and camera, root and lock-screen checks. Upgrade alert
 * throttling lives in Preferences: shouldShowUpgradeAlert reads three keys that showUpgradeAlert
 * writes only after a dialog is shown, so the two must stay in step. Three static fields lazily
 * cache the screen density, the status bar height and the keyguard service, filled on first use.
 */
package com.cydalin.privacymaster.utils;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Point;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.PhoneNumberUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.appprotect.monitor.AppGuard;
import com.tormerio.app.analytics.Analytics;
import com.tormerio.app.framework.BaseApplication;
import com.tormerio.app.framework.SessionManager;
import com.tormerio.commons.config.ConfigManager;
import com.tormerio.commons.utils.Logger;
import com.tormerio.commons.utils.Preferences;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AppUtils {
	
    /**
     * Cached density; zero or below means not yet read, so getScreenDensity queries the display on
     * its next call.
     */
    private static float screenDensity = -1;
    /**
     * Status bar height in pixels; -1 means not yet looked up.
     */
    private static int statusBarHeight = -1;
    private static KeyguardManager keyguardManager;
    
    /**
     * Shows the upgrade alert only when every throttle condition passes; returns true only if the
     * dialog was actually shown.
     */
    public static boolean showUpgradeAlertIfNeeded(final PasswordGuardActivity act) {
    	if (shouldShowUpgradeAlert()) {
    		return showUpgradeAlert(act);
    	} else {
    		return false;
    	}
    }
    
    public static boolean shouldShowUpgradeAlert() {
    	
    	boolean shouldShow = true;
    	
    	// Minimum sessions between alerts, also negated as the default last-shown session, so
    	// before the first alert the session test never blocks; e.g. interval 3 in session 2 gives
    	// 2-(-3)=5, which is not below 3.
    	int intervalSessions = ConfigManager.getInteger(0, new String[]{"Application", "Alert", "Upgrade", "IntervalSessions"});
    	
    	// Any one of these blocks the alert: disabled in config, first session, the other check
    	// returning true, no network, too few sessions since the last alert, the per-version count
    	// reached, or fewer than IntervalSeconds (multiplied by 1000 as an int) elapsed since the
    	// last shown time. With CountPerVersion missing, its default 0 makes the count test block
    	// every time.
    	if ( !ConfigManager.getBoolean(false, "Application", "Alert", "Upgrade", "Enable") || 
    			SessionManager.getSessionId()==1 ||	// Never show the alert in the first session 
    			com.tormerio.app.e.c.c() || 
    			!NetworkUtils.isNetworkAvailable() || 
    			SessionManager.getSessionId()-Preferences.getInstance().getInt("PREF_KEY_UPGRADE_ALERT_LAST_SHOWN_SESSION_ID", -intervalSessions) < intervalSessions || 
    			Preferences.getInstance().getInt("PREF_KEY_UPGRADE_ALERT_CURRENT_VERSION_SHOWN_COUNT", 0) >= ConfigManager.getInteger(0, new String[]{"Application", "Alert","Upgrade", "CountPerVersion"}) || 
    			(System.currentTimeMillis()-Preferences.getInstance().getLong("PREF_KEY_UPGRADE_ALERT_LAST_SHOWN_DATE", 0l))<ConfigManager.getInteger(0, new String[]{"Application", "Alert", "Upgrade", "IntervalSeconds"})*1000) {
    		
    		shouldShow = false;
    	}
    	Logger.log("PrivacyMasterUtils", "shouldShowUpgradeAlert = " + shouldShow);
    	
    	return shouldShow;
    }
    
    public static boolean showUpgradeAlert(final PasswordGuardActivity act) {
    	
    	String title = act.getString(R.string.upgrade_alert_title);
    	String message = act.getString(R.string.upgrade_alert_message);
    	String okBtnText = act.getString(R.string.upgrade_alert_ok_button);
    	String cancelBtnText = act.getString(R.string.upgrade_alert_cancel_button);
    	
    	// The ok button opens the store listing; the cancel button gets no action.
    	Runnable okBtnAct = new UpgradeButtonAction(act);
        boolean showOk = act.showDialog(AlertDialogs.createAlert(act, AlertType.ORDINARY, title, message, okBtnText, okBtnAct, cancelBtnText, null));
        // Throttle state and the view event are recorded only when the dialog was shown, so a
        // refused dialog does not use up an attempt.
        if(showOk){
        	Preferences.getInstance().putLong("PREF_KEY_UPGRADE_ALERT_LAST_SHOWN_DATE", System.currentTimeMillis());
        	Preferences.getInstance().putInt("PREF_KEY_UPGRADE_ALERT_LAST_SHOWN_SESSION_ID", SessionManager.getSessionId());
        	// Increments the per-version counter that is compared against CountPerVersion above.
        	Preferences.getInstance().putInt("PREF_KEY_UPGRADE_ALERT_CURRENT_VERSION_SHOWN_COUNT", Preferences.getInstance().getInt("PREF_KEY_UPGRADE_ALERT_CURRENT_VERSION_SHOWN_COUNT", 0)+1);
        	Analytics.logEvent("Alert_Upgrade_Viewed");
        }
        return showOk;
    }
    
	/**
	 * Opens the store page for this package, falling back to the web listing when no activity
	 * handles the market scheme.
	 */
	public static void openStoreListing(final Context context) {
		
		Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
	    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
	    if (Build.VERSION.SDK_INT>=21) {
	    }
	    // Starts the store as its own task without keeping it in the activity history.
	    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
	    try {
	    	context.startActivity(goToMarket);
	    	// When a password is required, the switch from this package to the store app is passed
	    	// to AppGuard's queueTransition right after launch.
	    	if(PasswordPrefs.isPasswordRequired()){
		     	 AppGuard.getInstance().queueTransition(BaseApplication.getContext().getPackageName(), "com.android.vending");
		      }
	    } catch (ActivityNotFoundException e) {
	    	// This fallback launch is not wrapped, so an ActivityNotFoundException here reaches
	    	// the caller, and no transition is queued.
	    	context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
	    }
	}
	
	/**
	 * Copies src to dst in 1 KB chunks; FileOutputStream truncates an existing dst first.
	 */
	public static void copyFile(File src, File dst) throws IOException {
	    InputStream in = new FileInputStream(src);
	    OutputStream out = new FileOutputStream(dst);

	    // Transfer bytes from in to out
	    byte[] buf = new byte[1024];
	    int len;
	    while ((len = in.read(buf)) > 0) {
	        out.write(buf, 0, len);
	    }
	    in.close();
	    out.close();
	}
	
	/**
	 * Reads the whole file as text in the platform default charset, appending 1024-character
	 * chunks until read returns -1.
	 */
	public static String readTextFile(String fullPath) throws IOException {
		FileInputStream in = new FileInputStream(fullPath);
		InputStreamReader inputStreamReader = new InputStreamReader (in);
		StringBuilder stringBuilder = new StringBuilder();
		char[] inputBuffer = new char[1024];
		
		int len;
		while ((len = inputStreamReader.read(inputBuffer)) != -1) {
		stringBuilder.append(inputBuffer, 0, len);
		}
		
		in.close();

		return stringBuilder.toString();
	}
	
	/**
	 * Uses Android's loose phone number comparison, so differently formatted forms of one number
	 * can compare equal.
	 */
	public static boolean comparePhoneNumbers(String a, String b) {
		return PhoneNumberUtils.compare(a, b);
	}
    
    /**
     * Scales by display density and rounds; e.g. 10 dp at density 1.5 gives 15, and 3 dp gives
     * 4.5, rounded to 5.
     */
    public static int dpToPx(int dp) {
    	DisplayMetrics displayMetrics = BaseApplication.getContext().getResources().getDisplayMetrics();
        int px = Math.round(dp * displayMetrics.density);
        return px;
    }
    
    /**
     * Unrounded variant for fractional pixel values.
     */
    public static float dpToPxFloat(float dp) {
    	DisplayMetrics displayMetrics = BaseApplication.getContext().getResources().getDisplayMetrics();
    	float px = dp * displayMetrics.density;
    	return px;
    }
    
    
    /**
     * Reads the system status_bar_height dimension once and caches it. If the resource id is not
     * found, nothing is cached, -1 is returned and the lookup runs again on the next call.
     */
    public static int getStatusBarHeight() {
    	if (statusBarHeight == -1) {
    		Context context = BaseApplication.getContext();
    		int result = 0;
    		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
    		if (resourceId > 0) {
    			result = context.getResources().getDimensionPixelSize(resourceId);
    			statusBarHeight = result;
    		}
    	}
        return statusBarHeight;
    }
    
    /**
     * Builds a spoken-style duration from seconds; e.g. 125 gives 2 minutes and 5 seconds (125/60
     * and 125%60), while 120 gives only the minute part because zero seconds are left out.
     */
    public static String formatDuration(int duration) { // in seconds
    	String str = null;
    	if (duration<60) {
    		str = duration + " " + pluralWord(duration, R.string.time_second_single, R.string.time_second_plural);
    	} else {
    		int minute = duration/60;
    		int second = duration%60;
    		StringBuilder sb = new StringBuilder();
    		sb.append(minute).append(" ").append(pluralWord(minute, R.string.time_minute_single, R.string.time_minute_plural));
    		if (second!=0) {
    			sb.append(" ").append(second).append(" ").append(pluralWord(second, R.string.time_second_single, R.string.time_second_plural));
    		}
    		str = sb.toString();
    	}
    	return str;
    }
    
    private static String pluralWord(int number, int wordSingleId, int wordPluralId) {
    	// Both 0 and 1 take the singular word.
    	if (number<=1) {
    		return BaseApplication.getContext().getString(wordSingleId);
    	} else {
    		return BaseApplication.getContext().getString(wordPluralId);
    	}
    }
	
	/**
	 * Default display size in pixels, using getSize from API 13 on and the older width and height
	 * getters before that.
	 */
	@SuppressLint("NewApi")
	private static Point getDisplaySize() {
		WindowManager wm = (WindowManager) BaseApplication.getContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point size = new Point();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			display.getSize(size);
		} else {
			size.set(display.getWidth(), display.getHeight());
		}
		return size;
	}
	
	/**
	 * Display size with the cached status bar height subtracted from its height.
	 */
	public static Point getUsableDisplaySize() {
		Point size = getDisplaySize();
		size.y -= getStatusBarHeight();
		return size;
	}
	
	/**
	 * Size taken from the default display's metrics, without subtracting the status bar.
	 */
	public static Point getRealDisplaySize() {
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) BaseApplication.getContext().getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);
		return new Point(metrics.widthPixels, metrics.heightPixels);
	}
	
	/**
	 * Joins the prefix string, the number and an amount word; only numbers above 1 take the
	 * plural, so 0 uses the singular.
	 */
	public static String buildButtonTitle(int numberWords, int resAmountSingular, int resAmountPlural) {
		
		Context c = BaseApplication.getContext();
		StringBuilder sb = new StringBuilder(c.getString(R.string.button_title_prefix));
		sb.append(" ").append(numberWords).append(" ").append(numberWords>1?c.getString(resAmountPlural):c.getString(resAmountSingular));
		
		return sb.toString();
	}
	
    /**
     * Compares calendar year, month and day in the default time zone, ignoring the time of day.
     */
    private static boolean isSameDay(Date date1, Date date2) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
                        && cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH)
                        && cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH);
    }
    
    /**
     * Dates on the current day show only hour and minute, others show year/month/day; new
     * formatters are made on each call.
     */
    public static String formatDate(Date date) {
    	
        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy/MM/dd");
        SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm");
        if (isSameDay(date, new Date())) {
                return sdfTime.format(date);
        } else {
                return sdfDate.format(date);
        }
    }
    
    /**
     * Maps a content URI to a file path by reading the MediaStore DATA column of its first row. It
     * returns null when the query gives no cursor, no row or no such column, and the finally block
     * closes the cursor on every return path.
     */
    public static String getFilePathFromUri(Uri fileUri) {

    	Cursor cursor = null;
    	try {
    		String[] proj = {MediaStore.Images.Media.DATA};
    		ContentResolver cr = BaseApplication.getContext().getContentResolver();
    		cursor = cr.query(fileUri, proj, null, null, null);
    		if (cursor == null) {
    			return null;
    		}
    		int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
    		if (cursor.moveToFirst() && column_index >= 0) {
    			return cursor.getString(column_index);
    		} else {
    			return null;
    		}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
    }
    
    /**
     * Fetches the keyguard service on first use, then reports whether input is currently
     * restricted by the lock screen.
     */
    public static boolean isKeyguardRestricted() {
    	if (keyguardManager==null){
    		keyguardManager = (KeyguardManager) BaseApplication.getContext().getSystemService(Context.KEYGUARD_SERVICE);
    	}
    	return keyguardManager.inKeyguardRestrictedInputMode();
    }
    
    /**
     * Takes the second whitespace-separated field of the first /proc/meminfo line as kilobytes and
     * divides by 1024 as integers; e.g. 3900000 gives 3808. Any exception leaves the result at 0.
     */
    public static long getTotalMemoryMb(Context context){
		long result = 0;
		FileReader fstream = null;
		BufferedReader in = null;
	    try {
	        fstream = new FileReader("/proc/meminfo");
	        in = new BufferedReader(fstream, 8192);
	        String line = in.readLine();
	        result = Integer.valueOf(line.split("\\s+")[1]);
	        result = result / 1024;
	    } catch (Exception e) {
	    } finally {
	    	// Each reader is closed in its own guarded block, so a failure closing one does not
	    	// skip the other.
	    	if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fstream != null) {
				try {
					fstream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
	    }
	    return result;
    }
    
    /**
     * True only for the fully mounted state; read-only and every other state give false.
     */
    public static boolean isExternalStorageMounted (){
		String sdcardState = Environment.getExternalStorageState();
		boolean blnIsAvail = sdcardState.equals(Environment.MEDIA_MOUNTED);
		return blnIsAvail;
	 }
    
    /**
     * Reads density from the default display once through the given context and caches it; later
     * calls ignore the context.
     */
    public static float getScreenDensity(Context context) {
        if (screenDensity <= 0) {
            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            screenDensity = dm.density;
        }
        return screenDensity;
    }
    
    /**
     * True when any camera reports front-facing.
     */
    public static boolean hasFrontCamera()
    {
        return hasCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    /**
     * Walks every camera index with the legacy Camera API, reusing one info object, and stops at
     * the first whose facing matches.
     */
    private static boolean hasCameraFacing(int facing)
    {
        int cameras = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int camera = 0; camera < cameras; camera++)
        {
            Camera.getCameraInfo(camera, info);
            if (facing == info.facing)
            {
                return true;
            }
        }
        return false;
    }
    
    /**
     * A str shorter than prefix returns false, which also keeps substring in range; otherwise the
     * leading characters are compared ignoring case.
     */
    public static boolean startsWithIgnoreCase(String str, String prefix) {
        if( str.length() < prefix.length() )
           return false;

        String start = str.substring(0, prefix.length());
        return start.equalsIgnoreCase(prefix);
    }
    
    /**
     * Counts the device as rooted when an su file exists in either system directory and its
     * listing passes hasSuBinary; /system/bin is checked first.
     */
    public static boolean isDeviceRooted() {
    	if (new File("/system/bin/su").exists() && hasSuBinary("/system/bin/su"))
    		return true;
    	else if (new File("/system/xbin/su").exists() && hasSuBinary("/system/xbin/su"))
    		return true;
    	return false;
    }

    /**
     * Checks whether the owner execute position of the su binary's permissions,
     * as listed by "ls -l", shows "s" or "x", i.e. setuid or executable.
     */
    private static boolean hasSuBinary(String suPath) {
        boolean hasSuidBit = false;
        String line = null;
        Process p = null;
        BufferedReader in = null;
        InputStreamReader inr = null;
        try {
            // Runs ls -l on the path and reads only the first line of its output.
            p = Runtime.getRuntime().exec("ls -l " + suPath);
            inr = new InputStreamReader(p.getInputStream());
            in = new BufferedReader(inr);
            // Checking permissions
            line = in.readLine();
            // In a mode string such as -rwsr-xr-x, index 3 is the owner execute slot; a missing or
            // shorter line leaves the result false.
            if (null != line && line.length() >= 4) {
                char flag = line.charAt(3);
                if (flag == 's' || flag == 'x')
                    hasSuidBit = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
		} finally {
			// The process is destroyed and both readers are closed on every path, each close
			// guarded separately.
			if (p != null) {
				p.destroy();
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (inr != null) {
				try {
					inr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
        }
        return hasSuidBit;
    }
    
  //Check whether the lock screen has been secured, such as with pattern, PIN or password
    public static boolean isDeviceSecure(){
    	boolean ret = false;
    	// Above API 15 the public isKeyguardSecure answers directly.
    	if(Build.VERSION.SDK_INT>Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1){
    		KeyguardManager keyguardManager = (KeyguardManager)(BaseApplication.getContext().getSystemService(Context.KEYGUARD_SERVICE));
    		ret = keyguardManager.isKeyguardSecure();
    		return ret;
    	}
    	// On older versions the internal LockPatternUtils is built and its isSecure invoked
    	// through reflection; any failure leaves the result false.
    	try {
    		Class<?> lockUtilsClass = Class.forName("com.android.internal.widget.LockPatternUtils");
    		Object lockUtils = lockUtilsClass.getConstructor(Context.class).newInstance(BaseApplication.getContext());
    		Method method = lockUtilsClass.getMethod("isSecure");
    		ret = (Boolean) method.invoke(lockUtils);
    	} catch (Exception e) {}
    	return ret;
    }

}
