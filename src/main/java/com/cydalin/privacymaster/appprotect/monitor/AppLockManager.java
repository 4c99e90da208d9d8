/*
 * Holds the relock policy and the per-package timing state that AppLockCallback reads on each
 * guarded launch. init builds the single instance, which loads the lock mode and pending time from
 * preferences, registers its callback with AppGuard, listens for screen-off broadcasts and
 * prepares a reusable relock toast. getInstance returns null until init has run, and each call of
 * init replaces the instance. setCurrentPackage marks a package as seen, and setLockMode clears
 * those marks so a new mode starts with no grace.
 */
package com.cydalin.privacymaster.appprotect.monitor;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.cydalin.privacymaster.R;
import com.tormerio.app.framework.BaseApplication;
import com.tormerio.commons.config.ConfigManager;
import com.tormerio.commons.utils.Preferences;

import java.util.HashMap;
import java.util.Map;

public class AppLockManager {

	public static final int MODE_RIGHT_AWAY = 0;
	public static final int MODE_AFTER_SCREEN_OFF = 1;
	public static final int MODE_AFTER_TIME = 2;

	static final String PREF_KEY_HAD_SHOW_SCREEN_OFF_RELOCKED_TOAST_COUNT =
			"PREF_KEY_HAD_SHOW_SCREEN_OFF_RELOCKED_TOAST_COUNT";
	private static final String PREF_KEY_HAD_POP_LOCK_SETTING_ALERT = "PREF_KEY_HAD_POP_LOCK_SETTING_ALERT";
	private static final String PREF_KEY_APP_LOCK_MODE = "PREF_KEY_APP_LOCK_MODE";
	private static final String PREF_KEY_PENDING_STATE_TIME = "PREF_KEY_PENDING_STATE_TIME";

	private static AppLockManager instance;

	/**
	 * Created on the thread that calls init, so that thread needs a Looper; the posted toast and
	 * Wi-Fi tasks run there.
	 */
	Handler handler = new Handler();

	private AppGuardCallback callback = new AppLockCallback(this);

	int lockMode = MODE_RIGHT_AWAY;

	/**
	 * Grace period in milliseconds used by MODE_AFTER_TIME.
	 */
	long pendingStateTime;

	String currentPackage;
	String previousPackage;

	/**
	 * Package to the time it was last marked current; the basis of both grace modes.
	 */
	Map<String, Long> lastSeenTimes = new HashMap<>();
	/**
	 * Package to the time it left the foreground after being current; used only for the lock
	 * setting alert.
	 */
	Map<String, Long> leftTimes = new HashMap<>();

	boolean lockSettingAlertShown;

	Toast relockToast;
	View toastView;

	private AppLockManager() {
		// The stored value wins, with the config RelockType as default; a value other than the
		// three modes leaves lockMode at MODE_RIGHT_AWAY.
		switch (Preferences.getInstance().getInt(
				PREF_KEY_APP_LOCK_MODE,
				ConfigManager.getInteger(0, new String[]{"Application", "RelockSetting", "RelockType"}))) {

			case MODE_RIGHT_AWAY:
				lockMode = MODE_RIGHT_AWAY;
				break;

			case MODE_AFTER_SCREEN_OFF:
				lockMode = MODE_AFTER_SCREEN_OFF;
				break;

			case MODE_AFTER_TIME:
				lockMode = MODE_AFTER_TIME;
				break;

		}
		pendingStateTime = Preferences.getInstance().getLong(PREF_KEY_PENDING_STATE_TIME, 15000L);//默认15s
		AppGuard.init();
		// The callback field is initialized before this constructor body runs, so the guard
		// receives a real callback.
		AppGuard.getInstance().setCallback(callback);

		lockSettingAlertShown = Preferences.getInstance().getBoolean(PREF_KEY_HAD_POP_LOCK_SETTING_ALERT, false);

		//新建一个广播过滤器，只要是屏幕关掉就接收到广播
		IntentFilter i = new IntentFilter();
		i.addAction(Intent.ACTION_SCREEN_OFF);
		//接收屏幕灭掉的广播信息
		BaseApplication.getContext().registerReceiver(new ScreenOffReceiver(this), i);

		LayoutInflater inflater = (LayoutInflater) BaseApplication.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		//设定toast的视图
		toastView = inflater.inflate(R.layout.relocked_after_screen_off_toast, null);
		//新建一个解锁器弹出对象
		relockToast = new Toast(BaseApplication.getContext());
		relockToast.setDuration(Toast.LENGTH_SHORT);
		//使得该视图设置为Toast的
		relockToast.setView(toastView);
	}

	public static void init() {
		instance = new AppLockManager();
	}

	//抛出自己,不创建一个新的对象
	public static AppLockManager getInstance() {
		return instance;
	}

	public int getLockMode() {
		return lockMode;
	}


	public void setLockMode(int lockMode) {
		this.lockMode = lockMode;

		Preferences.getInstance().putInt(PREF_KEY_APP_LOCK_MODE, lockMode);
		lastSeenTimes.clear();//清除原来的信息
	}

	public void setPendingStateTime(long pendingStateTime) {
		//设置挂起时间
		if (pendingStateTime < 15000L) {
			pendingStateTime = 15000L;
		}

		this.pendingStateTime = pendingStateTime;

		Preferences.getInstance().putLong(PREF_KEY_PENDING_STATE_TIME, pendingStateTime);
	}

	/**
	 * 设定当前的包名
	 *
	 * @param packageName
	 */
	public void setCurrentPackage(String packageName) {
		currentPackage = packageName;
		lastSeenTimes.put(packageName, System.currentTimeMillis());
	}

	final boolean shouldPopLockSettingAlert(String packageName) {
		//是否应该弹出 锁设置弹窗
		if (!ConfigManager.getBoolean(false, new String[]{"Application", "Alert", "ShouldPopLockSetting"})) {
			return false;
		}

		if (Preferences.getInstance().getBoolean(PREF_KEY_HAD_POP_LOCK_SETTING_ALERT, false)) {
			return false;
		}

		if (leftTimes.containsKey(packageName)) {
			/**
			 * 如果当前的时间即将 - 上一次离开的时间 < 3.5S
			 */
			if (System.currentTimeMillis() - leftTimes.get(packageName) < 3500) {
				//存入一个flag
				Preferences.getInstance().putBoolean(PREF_KEY_HAD_POP_LOCK_SETTING_ALERT, true);
				lockSettingAlertShown = true;
				return true;
			}
		}

		return false;
	}

}
