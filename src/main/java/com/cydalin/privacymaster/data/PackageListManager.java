/*
 * Keeps the list of installed apps that can be locked, with cached icons, labels and dominant icon
 * colours. A dedicated HandlerThread serialises the work: refresh requests, package-added tasks
 * and package-removed tasks all run on it, and each one calls reloadPackages. reloadPackages
 * rebuilds the filtered list and fills the icon and label caches. The constructor also records the
 * packages that resolve a home-screen intent and registers a forwarder with AppLockManager.
 * Filtering uses config-driven black lists, with the per-API-level list chosen by whether usage
 * access is granted.
 */
package com.cydalin.privacymaster.data;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.cydalin.privacymaster.utils.BitmapUtils;
import com.cydalin.privacymaster.utils.UsageAccessManager;
import com.tormerio.app.analytics.Analytics;
import com.tormerio.app.framework.BaseApplication;
import com.tormerio.commons.config.ConfigManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PackageListManager {

    /**
     * Created and returned only through the synchronized getInstance.
     */
    private static PackageListManager instance = null;
    /**
     * Bound to the PMPackageManager thread's looper. Reload messages, package tasks and colour
     * tasks all run on it in the order they were posted.
     */
    Handler handler;
    Context context;
    private PackageManager packageManager;
    /**
     * reloadPackages replaces this list as a whole rather than changing it, so a loop over the old
     * list keeps a stable view.
     */
    private List<ApplicationInfo> applicationInfos;
    {
        applicationInfos = new ArrayList<>();
    }
    /**
     * Keyed by package name. getIcon fills entries lazily, and nothing here removes them.
     */
    private Map<String, Drawable> iconCache;
    {
        iconCache = new HashMap<>();
    }
    private Map<String, String> labelCache;
    {
        labelCache = new HashMap<>();
    }
    /**
     * Filled once in the constructor and not updated on later installs.
     */
    private List<String> homePackages;
    {
        homePackages = new ArrayList<>();
    }
    /**
     * A ConcurrentHashMap because colours are computed both on the handler thread and on the
     * threads that call getDominantColor. A value of 0 is stored when no bitmap icon was cached.
     */
    private Map<String, Integer> colorCache;
    {
        colorCache = new ConcurrentHashMap<>();
    }
    private AppLockListener changeListener;
    {
        changeListener = new PackageChangeForwarder(this);
    }

    private PackageListManager() {
        context = BaseApplication.getContext();
        packageManager = context.getPackageManager();
        HandlerThread handlerThread = new HandlerThread("PMPackageManager");
        handlerThread.start();
        handler = new PackageHandler(this, handlerThread.getLooper());

        // refresh only queues message 100, so the package list stays empty until the handler
        // thread processes it. The home-package query below runs meanwhile on the calling thread.
        refresh();

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent, 65536);

        for (ResolveInfo resolveInfo : resolveInfoList) {
            this.homePackages.add(resolveInfo.activityInfo.packageName);
        }
        // Registered after the handler exists, because the forwarder posts colour tasks to it.
        AppLockManager.getInstance().addListener(changeListener);
    }

    public static synchronized PackageListManager getInstance() {
        if(instance == null) {
            instance = new PackageListManager();
        }
        return instance;
    }

    /**
     * Replacement broadcasts are skipped, so an app update does not trigger the new-app alert or
     * the scan.
     */
    public void onPackageAdded(final String packageName, boolean appUpdate) {
        if (appUpdate) {
            return;
        }
        handler.post(new PackageAddedTask(this, packageName));
    }

    /**
     * A removal that is part of a replacement likewise does not release protection or reload.
     */
    public void onPackageRemoved(final String packageName, boolean appUpdate) {
        if (appUpdate) {
            return;
        }
        handler.post(new PackageRemovedTask(this, packageName));
    }

    public boolean isHomePackage(String packageName) {
        return homePackages.contains(packageName);
    }

    /**
     * Returns a read-only copy, so callers can neither change the list nor see the next reload in
     * it.
     */
    public List<ApplicationInfo> getApplicationInfos() {
        return Collections.unmodifiableList(new ArrayList<>(applicationInfos));
    }

    public Drawable getCachedIcon(String packageName) {
        return iconCache.get(packageName);
    }

    /**
     * On a miss, the icon is loaded from the PackageManager and cached by package name. It is
     * whatever loadIcon returns, which is not always a BitmapDrawable.
     */
    public Drawable getIcon(ApplicationInfo applicationInfo) {
        Drawable icon = iconCache.get(applicationInfo.packageName);
        if (icon == null) {
            iconCache.put(applicationInfo.packageName, icon = applicationInfo.loadIcon(context.getPackageManager()));
        }
        return icon;
    }

    /**
     * Returns null for a null argument. Otherwise the label is loaded once and then always served
     * from the cache.
     */
    public String getLabel(ApplicationInfo applicationInfo) {
        if(applicationInfo == null) {
            return null;
        } else {
            String label = labelCache.get(applicationInfo.packageName);
            if(label == null) {
                labelCache.put(applicationInfo.packageName, label = packageManager.getApplicationLabel(applicationInfo).toString());
            }
            return label;
        }
    }

    /**
     * Linear scan of the lockable list, so a filtered-out package, or one not yet loaded, returns
     * null.
     */
    public ApplicationInfo findApplicationInfo(String packageName) {
        for(ApplicationInfo applicationInfo : applicationInfos) {
            if(applicationInfo.packageName.equals(packageName)) {
                return applicationInfo;
            }
        }
        return null;
    }

    /**
     * Asynchronous: it returns at once, and the reload runs later on the handler thread.
     */
    public void refresh() {
        handler.sendEmptyMessage(100);
    }

    final void reloadPackages() {
        List<ApplicationInfo> packages = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
        Log.i("PMPackageManager", "pm.getInstalledApplications() = " + packages.size());

        // Initial capacity is half the installed count; the list grows as needed.
        List<ApplicationInfo> lockableAppList = new ArrayList<>(packages.size() / 2);
        for (ApplicationInfo appInfo : packages) {
            if(isLockable(appInfo)) {
                lockableAppList.add(appInfo);
            }
        }
        applicationInfos = lockableAppList;

        // Preloads icons and labels so later UI lookups hit the caches.
        for (ApplicationInfo applicationInfo : applicationInfos) {
            getIcon(applicationInfo);
            getLabel(applicationInfo);
        }

        // Drops refresh messages queued while this reload ran, so a burst of refresh calls
        // collapses into fewer reloads.
        handler.removeMessages(100);
    }

    /**
     * On a miss, the colour is computed on the caller's thread. computeDominantColor stores the
     * result, so a package without a bitmap icon gets 0 both now and later.
     */
    public int getDominantColor(String packageName) {
        Integer color = colorCache.get(packageName);
        if (color == null) {
            color = computeDominantColor(packageName);
        }
        return color;
    }

    /**
     * A NameNotFoundException is printed and treated as not installed.
     */
    public boolean isPackageInstalled(String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    // Launchable apps that are not on the remote-configured black lists
    private boolean isLockable(ApplicationInfo applicationInfo) {
        String packageName = applicationInfo.packageName;
        try {
            // A package with no launch intent is not lockable. If the lookup throws a
            // RuntimeException, it is printed and the package goes on to the black-list checks.
            Intent intent = packageManager.getLaunchIntentForPackage(packageName);
            if (intent == null) {
                return false;
            }
        } catch (RuntimeException ignored){
            ignored.printStackTrace();
        }

        // The global black list applies on every API level.
        for(Object packageName1 : ConfigManager.getList("Application", "AppLockBlackList")) {
            if(TextUtils.equals(packageName, (String) packageName1)) {
                return false;
            }
        }

        // On API 22 and up with usage access granted, the list key carries a WithPermission
        // suffix; otherwise it is the plain version key, for example AndroidVersion23 on API 23.
        if(Build.VERSION.SDK_INT >= 22 && UsageAccessManager.getInstance().hasUsageAccessGranted()) {
            List packages = ConfigManager.getList("Application", "AppLockBlackListSpecial", "AndroidVersion" + Build.VERSION.SDK_INT + "WithPermission");
            if(packages != null && !packages.isEmpty()) {
                for(Object packageName1 : packages) {
                    if(TextUtils.equals(packageName, (String) packageName1)) {
                        return false;
                    }
                }

            }
        } else {
            List packages = ConfigManager.getList("Application", "AppLockBlackListSpecial", "AndroidVersion" + Build.VERSION.SDK_INT);
            if(packages != null && !packages.isEmpty()) {
                for(Object packageName1 : packages) {
                    if(TextUtils.equals(packageName, (String) packageName1)) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * Reads only the cached icon, never loading one. If the icon is not loaded yet or is not a
     * BitmapDrawable, 0 is cached, and later calls keep returning 0 for that package.
     */
    final int computeDominantColor(final String packageName) {
        int color;
        if (colorCache.containsKey(packageName)) {
            color = colorCache.get(packageName);
        } else {
            Drawable icon = getCachedIcon(packageName);
            if (icon != null && icon instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable)icon).getBitmap();
                color = BitmapUtils.getMainColor(bitmap);
                colorCache.put(packageName, color);
            } else {
                colorCache.put(packageName, 0);
                color = 0;
            }
        }
        return color;
    }

    /**
     * Logs a UserWithCompetitor analytics event, naming the package, when it equals one of three
     * fixed package names. Any other package logs nothing.
     */
    final void reportCompetitor(String packageName) {
        if (TextUtils.equals(packageName, "com.cleanmaster.security")) {
            Analytics.logEvent("UserWithCompetitor", "name", "com.cleanmaster.security");
        } else if (TextUtils.equals(packageName, "com.domobile.applock")) {
            Analytics.logEvent("UserWithCompetitor", "name", "com.domobile.applock");
        } else if (TextUtils.equals(packageName, "com.leo.appmaster")) {
            Analytics.logEvent("UserWithCompetitor", "name", "com.leo.appmaster");
        }
    }
}
