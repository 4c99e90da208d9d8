/*
 * Singleton created by initialize(), which builds a notification object and then schedules,
 * reschedules or cancels a daily broadcast alarm from config values. checkAndNotify() later runs a
 * NotificationRunnable on a new thread. That runnable calls the package-private checks here
 * (recent intruder selfies, newly installed apps, new media) and the matching show methods, then
 * saveInstalledApps(). The configured start time, a float hour of day, sets both the alarm time
 * and the cutoff for both freshness checks. Separate public methods post missed-call and
 * new-message notifications.
 */
package com.cydalin.privacymaster.utils;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.data.MediaManager;
import com.cydalin.privacymaster.data.MediaType;
import com.cydalin.privacymaster.data.PackageListManager;
import com.cydalin.privacymaster.data.AppLockManager;
import com.cydalin.privacymaster.home.IntruderSelfieActivity;
import com.cydalin.privacymaster.home.MainActivity;
import com.cydalin.privacymaster.privacyfile.PrivacyFilesMainActivity;
import com.cydalin.privacymaster.privacyfile.privatemedia.AddPrivateMediaActivity;
import com.tormerio.app.analytics.Analytics;
import com.tormerio.app.framework.BaseApplication;
import com.tormerio.commons.config.ConfigManager;
import com.tormerio.commons.utils.Logger;
import com.tormerio.commons.utils.Preferences;

import java.io.File;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Schedules the daily privacy check alarm.
 * Creates & shows notifications.
 */
public class PrivacyNotificationHelper {

	/**
	 * Used for strings, system services and PendingIntents by the alarm and daily-check code. The
	 * missed-call and new-message methods mostly use BaseApplication's context instead.
	 */
	private Context context;
    /**
     * Built once in the constructor and handed out by getNotification(); nothing in this class
     * posts it.
     */
    private Notification notification;

	/**
	 * Builds the notification, then reconciles the alarm with config. It cancels the alarm when
	 * the switch is off, and schedules it again when it is missing or when the configured start
	 * time differs from the last one stored.
	 */
	@SuppressLint("InlinedApi")
	private PrivacyNotificationHelper(Context context) {
		this.context = context;
		// Below API 18 a bare Notification with icon 0 and FLAG_NO_CLEAR is used. From API 18 on,
		// a builder notification opens MainActivity in a new task.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			notification = new Notification(0, null, System.currentTimeMillis());
			notification.flags |= Notification.FLAG_NO_CLEAR;
		} else {
			Intent intent = new Intent(context, MainActivity.class);
	        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	        
	        notification = new NotificationCompat.Builder(context)
			.setWhen(System.currentTimeMillis())
			.setSmallIcon(R.mipmap.ic_launcher)
			.setContentTitle(context.getString(R.string.daemon_service_notification_title))
			.setContentText(context.getString(R.string.daemon_service_notification_text))
			.setContentIntent(pendingIntent)
			.build();
		}
		
        // The same action and request code 0 identify the alarm PendingIntent in every
        // getBroadcast call here. That lets FLAG_NO_CREATE test whether an alarm exists and
        // FLAG_CANCEL_CURRENT replace it.
        Intent alarmIntent = new Intent("com.cydalin.privacymaster.ACTION_CHECK_NEW_PRIVACY_INFO");
        boolean exist = PendingIntent.getBroadcast(context, 0, alarmIntent, PendingIntent.FLAG_NO_CREATE) != null;

        // A missing config value counts as off, which cancels both the alarm and its PendingIntent
        // if they exist.
        boolean switchOn = ConfigManager.getBoolean(false, new String[]{"Application", "ScanNotificationRelated", "SwitchOn"});
        if(!switchOn) {
            if (exist) {
                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                alarmManager.cancel(pendingIntent);
                pendingIntent.cancel();
            }
        } else {
            // The start time is an hour of day as a float, e.g. 20.5 for 20:30, with -1 as the
            // default. Comparing it with the last stored value makes a config change reschedule
            // even an existing alarm.
            float newStartTime = ConfigManager.getFloat(-1.0f, new String[]{"Application", "ScanNotificationRelated", "StartTime"});
            float oldStartTime = Preferences.getInstance().getFloat("PREF_LAST_SET_ALARM_TIME", -1.0f);
            boolean needEdit;
            // The new value is stored before the range check below, so an out-of-range value is
            // still recorded as the last set time.
            if (newStartTime != oldStartTime) {
                needEdit = true;
                Preferences.getInstance().putFloat("PREF_LAST_SET_ALARM_TIME", newStartTime);
            } else {
                needEdit = false;
            }
            if (!exist || needEdit) {
                Calendar calendar = Calendar.getInstance();
                // Current time as fractional hours, e.g. 21:15 gives 21.25.
                float currentTime = calendar.get(Calendar.HOUR_OF_DAY) + calendar.get(Calendar.MINUTE) / 60.0f;
                // Values outside 0 to 24, including the -1 default, schedule nothing.
                if (!(newStartTime > 24.0f || newStartTime < 0.0f)) {
                    // If today's start time has passed, the alarm moves a day ahead. With start
                    // 20.5, at 21:15 the first alarm is tomorrow at 20:30, and at 08:00 it is
                    // today at 20:30.
                    if (currentTime > newStartTime) {
                        calendar.add(Calendar.HOUR, 24);
                    }
                    // Splits the float into an hour and floored minutes, e.g. 20.75 gives 20:45. A
                    // value of 24.0 gives hour 24, which the lenient default Calendar rolls to
                    // midnight of the next day.
                    int newStartTimeHour = (int) Math.floor(newStartTime);
                    calendar.set(Calendar.HOUR_OF_DAY, newStartTimeHour);
                    calendar.set(Calendar.MINUTE, (int) Math.floor((newStartTime - newStartTimeHour) * 60.0f));
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                    // A daily repeat that wakes the device; the system may shift the exact
                    // delivery time.
                    alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
                }
            }
        }
	}

	/**
	 * Null until initialize() is called, since getInstance() does no lazy creation.
	 */
	private static PrivacyNotificationHelper instance = null;

	/**
	 * Each call replaces the singleton and runs the alarm reconciliation in the constructor again.
	 */
	public static void initialize(Context context) {
		instance = new PrivacyNotificationHelper(context);
	}

	public static PrivacyNotificationHelper getInstance() {
		return instance;
	}

	public Notification getNotification() {
		return notification;
	}

    /**
     * Returns at once: the checks and notifications run on a new thread, and the analytics event
     * is logged without waiting for them.
     */
    public void checkAndNotify() {
        new Thread(new NotificationRunnable(this)).start();

		Analytics.logEvent("Scanned_Notification_Info");
    }

	/**
	 * The cutoff is the configured start time on the previous day, keeping the current seconds;
	 * e.g. at 09:00 with start 20.5 it is 20:30 yesterday. Returns true at the first
	 * intruder-selfie file modified after the cutoff. A missing file reports lastModified 0, so it
	 * never counts.
	 */
	boolean hasRecentModifiedFiles() {
		float startTime = ConfigManager.getFloat(-1.0f, new String[]{"Application", "ScanNotificationRelated", "StartTime"});
		int startTimeHour = (int) Math.floor(startTime);
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, startTimeHour);
		calendar.set(Calendar.MINUTE, (int) Math.floor((startTime - startTimeHour) * 60.0f));
		calendar.add(Calendar.DATE, -1);

		long timeLimit = calendar.getTimeInMillis();
        for (final String pathString : MediaManager.getInstance().getIntruderSelfiePaths()) {
            if (new File(pathString).lastModified() > timeLimit) {
                return true;
            }
        }
		return false;
	}

	/**
	 * Opens IntruderSelfieActivity with EXTRA_FROM_NOTIFICATION, and CLEAR_TOP with SINGLE_TOP
	 * reuses an existing instance. The content intent and FLAG_AUTO_CANCEL are set after build().
	 * The fixed ID makes each new post replace the previous intruder notification.
	 */
	void showIntruderNotification() {
		Logger.debug("updateIntruderNotification()");
		Intent intent = new Intent(context, IntruderSelfieActivity.class);
        intent.putExtra("EXTRA_FROM_NOTIFICATION", true);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		// Below API 11 a separate low-version small icon is used, the same choice as in the other
		// daily-check notifications.
		builder.setContentTitle(context.getResources().getString(R.string.intrude_notification_title))
				.setContentText(context.getResources().getString(R.string.intrude_notification_text))
				.setSmallIcon((Build.VERSION.SDK_INT < 11) ? R.drawable.ic_launcher_notification_low_version : R.drawable.ic_launcher_notification)
				.setLargeIcon(BitmapFactory.decodeResource(context.getResources() , R.mipmap.ic_launcher))
				.setTicker(context.getResources().getString(R.string.intrude_notification_title))
				.setWhen(System.currentTimeMillis())
				.setDefaults(Notification.DEFAULT_VIBRATE);

		Notification notification = builder.build();
		notification.contentIntent = pendingIntent;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		notificationManager.notify(NOTIFICATION_ID_INTRUDER, notification);
	}

	@SuppressWarnings({"deprecation", "unchecked"})
	String[] findSuggestedApps() {
		// The default value is not a JSON array, so without a saved snapshot parsing throws and
		// the method returns null.
		String packageNamesString = Preferences.getInstance().getString("PREF_KEY_INSTALLED_APP_PACKAGE_NAMES", "com.cydalin.privacymaster");
		Set<String> newApps = new HashSet<>();
		for (ApplicationInfo applicationInfo : PackageListManager.getInstance().getApplicationInfos()) {
			newApps.add(applicationInfo.packageName);
		}
		try {
			final JSONArray tpArray = new JSONArray(packageNamesString);
			for (int i = 0; i < tpArray.length(); i++) {
				newApps.remove(tpArray.getString(i));
			}
		} catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

		if (newApps.isEmpty()) {
			// no new apps installed
			return null;
		} else {
			// The config value is treated as a list of lists of package names. The raw cast
			// assumes that shape, and the sublists are flattened into one set.
			List<List<String>> whiteListSection = (List<List<String>>) (List) ConfigManager.getList("Application", "AppLockWhiteList");
			Set<String> whiteList = new HashSet<>();
			for (List<String> whiteListSublist : whiteListSection) {
				whiteList.addAll(whiteListSublist);
			}

			Set<String> newApplicablePackages = new HashSet<>();
			for (String packageName : newApps) {
				if (whiteList.contains(packageName)) {
                    newApplicablePackages.add(packageName);
                }
			}
			if (newApplicablePackages.isEmpty()) {
				return null;
			} else {
				for (String sessionPackage : AppLockManager.getInstance().getSessionPackages()) {
					newApplicablePackages.remove(sessionPackage);
				}
				return newApplicablePackages.toArray(new String[newApplicablePackages.size()]);
			}
		}
	}

	@SuppressWarnings("deprecation")
	void showSuggestedAppNotification(String[] appNames) {
        Logger.debug("updateSuggestedAppNotification()");
		Intent intent = new Intent(context, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("EXTRA_PRIOR_SUGGESTED_APPS", appNames);

		PendingIntent pendingIntent = PendingIntent.getActivity(context, NOTIFICATION_ID_NEW_APP, intent, PendingIntent.FLAG_CANCEL_CURRENT);

		String title;
		String text;
		// One app uses the singular strings; more than one uses the plural title formatted with
		// the count.
		if (appNames.length == 1) {
			title = context.getResources().getString(R.string.new_app_notification_title);
			text = context.getResources().getString(R.string.new_app_notification_text);
		} else {
			title = context.getString(R.string.new_apps_notification_title, appNames.length);
			text = context.getResources().getString(R.string.new_apps_notification_text);
		}

		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setContentTitle(title)
				.setContentText(text)
				.setSmallIcon((Build.VERSION.SDK_INT < 11) ? R.drawable.ic_launcher_notification_low_version : R.drawable.ic_launcher_notification)
				.setLargeIcon(BitmapFactory.decodeResource(context.getResources() , R.mipmap.ic_launcher))
				.setTicker(title)
				.setWhen(System.currentTimeMillis())
				.setContentIntent(pendingIntent);

		Notification notification = builder.build();
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		notificationManager.notify(NOTIFICATION_ID_NEW_APP, notification);
	}

	/**
	 * Counts images and videos added after the same cutoff as hasRecentModifiedFiles, the start
	 * time on the previous day. Index 0 holds images and index 1 holds videos.
	 */
	int[] getNewMediaCounts() {
		float startTime = ConfigManager.getFloat(-1.0f, new String[]{"Application", "ScanNotificationRelated", "StartTime"});
		int startTimeHour = (int) Math.floor(startTime);
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, startTimeHour);
		calendar.set(Calendar.MINUTE, (int) Math.floor((startTime - startTimeHour) * 60.0f));
		calendar.add(Calendar.DATE, -1);

		long timeLimit = calendar.getTimeInMillis();
		// Milliseconds are turned into whole seconds before being passed to MediaManager's count
		// methods.
		timeLimit /= 1000;
		return new int[] {MediaManager.getInstance().countImagesAfter(timeLimit), MediaManager.getInstance().countVideosAfter(timeLimit)};
	}

	@SuppressWarnings("deprecation")
	void showNewMediaNotification(int nPhotos, int nVideos) {
        Logger.debug("updateNewMediaNotification(), image count = " + nPhotos + ", video count = " + nVideos);
		// When both counts are zero, nothing is posted.
		if (nPhotos != 0 || nVideos != 0) {
			String title;
			String text;
			int mediaType;
			// Video wording is used only when there are videos and no photos. With any photos,
			// only the photo count is shown: e.g. 3 photos and 2 videos give the plural photo
			// title with 3 and IMAGE as the media type.
			if (nPhotos == 0 && nVideos > 0) {
				mediaType = MediaType.VIDEO.getCode();
				if (nVideos == 1) {
					title = context.getResources().getString(R.string.new_media_notification_title_video);
					text = context.getResources().getString(R.string.new_media_notification_text);
				} else {
					title = context.getString(R.string.new_media_notification_title_videos, nVideos);
					text = context.getResources().getString(R.string.new_medias_notification_text);
				}
			} else {
				mediaType = MediaType.IMAGE.getCode();
				if (nPhotos == 1) {
					title = context.getResources().getString(R.string.new_media_notification_title_photo);
					text = context.getResources().getString(R.string.new_media_notification_text);
				} else {
					title = context.getString(R.string.new_media_notification_title_photos, nPhotos);
					text = context.getResources().getString(R.string.new_medias_notification_text);
				}
			}

			// The chosen media type code travels to AddPrivateMediaActivity in
			// INTENT_KEY_MEDIA_TYPE, along with the from-notification marker.
			Intent intent = new Intent(context, AddPrivateMediaActivity.class);
			intent.putExtra("INTENT_KEY_MEDIA_TYPE", mediaType);
            intent.putExtra("EXTRA_FROM_NOTIFICATION", true);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
			builder.setContentTitle(title)
					.setContentText(text)
					.setSmallIcon((Build.VERSION.SDK_INT < 11) ? R.drawable.ic_launcher_notification_low_version : R.drawable.ic_launcher_notification)
					.setLargeIcon(BitmapFactory.decodeResource(context.getResources() , R.mipmap.ic_launcher))
					.setTicker(title)
					.setWhen(System.currentTimeMillis())
					.setContentIntent(pendingIntent);

			Notification notification = builder.build();
			notification.flags |= Notification.FLAG_AUTO_CANCEL;

			notificationManager.notify(NOTIFICATION_ID_NEW_MEDIA, notification);
		}

	}

    /**
     * Overwrites the snapshot that findSuggestedApps compares against with a JSON array of every
     * currently listed package name.
     */
    void saveInstalledApps() {
        JSONArray packageNamesArray = new JSONArray();
        for (ApplicationInfo applicationInfo : PackageListManager.getInstance().getApplicationInfos()) {
            packageNamesArray.put(applicationInfo.packageName);
        }
        Preferences.getInstance().putString("PREF_KEY_INSTALLED_APP_PACKAGE_NAMES", packageNamesArray.toString());
    }

    /**
     * Opens PrivacyFilesMainActivity at tab index 4 with fixed English text, using
     * BaseApplication's context throughout.
     */
    public void showMissedCallNotification() {
        Intent intent = new Intent(BaseApplication.getContext(), PrivacyFilesMainActivity.class);
        intent.putExtra("INTENT_KEY_TAB_INDEX", 4);
        PendingIntent pendingIntent = PendingIntent.getActivity(BaseApplication.getContext(), 0, intent, 0);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(BaseApplication.getContext());
        builder.setContentTitle("Privacy Guard")
                .setContentText("You have got a missed call")
                .setContentIntent(pendingIntent)
                .setTicker("You have got a missed call")
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setOngoing(false)
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setSmallIcon(R.mipmap.ic_launcher);

        Notification notification = builder.build();
        // Assigning the flags field replaces whatever flags the builder set with FLAG_AUTO_CANCEL
        // alone.
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        NotificationManager nm = (NotificationManager) BaseApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(NOTIFICATION_ID_MISSED_CALL, notification);
    }

    /**
     * Like showMissedCallNotification, but with tab index 5 and its own request code and
     * notification ID, so both notifications can be shown at the same time.
     */
    public void showNewMessageNotification() {
        Intent intent = new Intent(BaseApplication.getContext(), PrivacyFilesMainActivity.class);
        intent.putExtra("INTENT_KEY_TAB_INDEX", 5);
        PendingIntent pendingIntent = PendingIntent.getActivity(BaseApplication.getContext(), NOTIFICATION_ID_NEW_MESSAGE, intent, 0);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(BaseApplication.getContext());
        builder.setContentTitle("Privacy Guard")
                .setContentText("You have got a new message")
                .setContentIntent(pendingIntent)
                .setTicker("You have got a new message")
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setOngoing(false)
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);

        Notification notification = builder.build();
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(NOTIFICATION_ID_NEW_MESSAGE, notification);
    }

	/**
	 * Each notification kind has its own ID, so posting again replaces only that kind's previous
	 * notification.
	 */
	private static final int NOTIFICATION_ID_NEW_APP = 102;

	private static final int NOTIFICATION_ID_INTRUDER = 101;

	private static final int NOTIFICATION_ID_NEW_MEDIA = 103;

	private static final int NOTIFICATION_ID_MISSED_CALL = 104;

	private static final int NOTIFICATION_ID_NEW_MESSAGE = 105;
}
