/*
 * Keeps the process alive as a sticky foreground service and keeps one broadcast receiver
 * registered for as long as it runs. onCreate puts the helper's notification up first and then
 * registers the receiver. Each ACTION_CHECK_NEW_PRIVACY_INFO broadcast then calls checkAndNotify
 * on the helper. onDestroy undoes both steps in reverse order, and binding is never offered.
 */
package com.cydalin.privacymaster;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.cydalin.privacymaster.utils.PrivacyNotificationHelper;

/**
 * Keep-alive service started by the package, call, SMS and Wi-Fi receivers. It runs in the
 * foreground with the daemon notification and, while it runs, receives the daily alarm that
 * PrivacyNotificationHelper schedules.
 */
public class DaemonService extends Service {
    /**
     * The receiver below listens for this exact string, so any sender must use the same value.
     */
    public static final String ACTION_CHECK_NEW_PRIVACY_INFO = "com.cydalin.privacymaster.ACTION_CHECK_NEW_PRIVACY_INFO";
    private static final int NOTIFICATION_ID = 100;

    private final BroadcastReceiver checkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PrivacyNotificationHelper.getInstance().checkAndNotify();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        Notification notification = PrivacyNotificationHelper.getInstance().getNotification();
        startForeground(NOTIFICATION_ID, notification);
        registerReceiver(checkReceiver, new IntentFilter(ACTION_CHECK_NEW_PRIVACY_INFO));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after its process is killed.
        // onCreate then runs again and restores the notification and the receiver; the intent
        // itself is never read.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Needs the same receiver instance that onCreate registered, which is why the receiver is
        // kept in a field.
        unregisterReceiver(checkReceiver);
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
