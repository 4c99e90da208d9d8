// Replacement for the maker's framework event bus (not available): delivers each notification to its observers, each
// on the Looper of the thread that added it (the main Looper when that thread has none).
package com.tormerio.commons.notification;

import android.os.Handler;
import android.os.Looper;

import com.tormerio.commons.utils.DataBundle;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class NotificationCenter {
    private static final Map<String, CopyOnWriteArrayList<Entry>> observers = new ConcurrentHashMap<>();

    private static class Entry {
        final NotificationObserver observer;
        final Handler handler;

        Entry(NotificationObserver observer, Handler handler) {
            this.observer = observer;
            this.handler = handler;
        }
    }

    public static void addObserver(String name, NotificationObserver observer) {
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        CopyOnWriteArrayList<Entry> list = observers.get(name);
        if (list == null) {
            observers.putIfAbsent(name, new CopyOnWriteArrayList<Entry>());
            list = observers.get(name);
        }
        list.add(new Entry(observer, new Handler(looper)));
    }

    public static void removeObserver(String name, NotificationObserver observer) {
        CopyOnWriteArrayList<Entry> list = observers.get(name);
        if (list != null) {
            for (Entry entry : list) {
                if (entry.observer == observer) {
                    list.remove(entry);
                }
            }
        }
    }

    public static void sendNotification(String name) {
        sendNotification(name, null);
    }

    public static void sendNotification(final String name, final DataBundle bundle) {
        CopyOnWriteArrayList<Entry> list = observers.get(name);
        if (list == null) {
            return;
        }
        for (final Entry entry : list) {
            entry.handler.post(new Runnable() {
                @Override
                public void run() {
                    entry.observer.onReceive(name, bundle);
                }
            });
        }
    }
}
