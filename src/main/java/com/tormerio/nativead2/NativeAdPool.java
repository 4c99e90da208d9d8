/*
 * Keeps a stock of ready native ads from several ad-source processors and hands them out. The
 * config for the pool's key and the current country builds the processor list, sorted by CPM.
 * Screen, session, network and manual start/stop events change the active flag and queue
 * requestRefresh, which sends a message so refreshProcessors runs on mainHandler's thread. There,
 * processors are attached and topped up toward their max counts when the device is online and the
 * pool is active, and detached otherwise. Listeners get counts and loaded ads through Runnables
 * posted to each listener's own Handler.
 */
package com.tormerio.nativead2;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;

import com.tormerio.app.analytics.Analytics;
import com.tormerio.app.framework.BaseApplication;
import com.tormerio.app.framework.SessionManager;
import com.tormerio.commons.config.ConfigManager;
import com.tormerio.commons.notification.NotificationCenter;
import com.tormerio.commons.notification.NotificationObserver;
import com.tormerio.commons.utils.Logger;
import com.tormerio.commons.utils.MapUtils;
import com.tormerio.b.b.admob.AdmobAdapter;
import com.tormerio.b.b.facebook.FacebookAdapter;
import com.tormerio.b.b.pool.PoolListener;
import com.tormerio.b.b.pool.PoolOptions;
import com.tormerio.b.b.pool.PoolType;
import com.tormerio.b.b.pubnative.PubnativeAdapter;
import com.tormerio.nativead.BaseNativeAd;
import com.tormerio.ads.base.AdProvider;
import com.tormerio.ads.base.NativeAd;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class NativeAdPool {
    /**
     * Message code for a refresh; NativeAdPoolHandler switches on the same value, 100.
     */
    private static final int MSG_REFRESH_PROCESSORS = 100;

    /**
     * Floor of valid ads below which fetching starts. It is -1 after a config with an empty key or
     * no matching map, so the below-minimum path never runs.
     */
    private int minInventory;
    PoolType adStrategy;
    String poolName;
    String configKeyName;
    private Map<String, ?> config;
    /**
     * Whether processors should run. The constructor sets it from the strategy, later screen,
     * session or manual events change it, and refreshProcessors reads it.
     */
    boolean active;

    /**
     * Built in the constructor on the constructing thread's Looper, so refreshes and country
     * callbacks run on that thread.
     */
    private Handler mainHandler;
    /**
     * Maps each listener to the Handler its callbacks are posted to.
     */
    private ConcurrentHashMap<PoolListener, Handler> listeners;
    /**
     * Ad-source processors, in CPM order after a config load. getNativeAds, fetching and the
     * counts all walk it front to back.
     */
    private List<NativeAdProcessor> processors;
    private NotificationObserver eventListener = new NativeAdPoolEventListener(this);
    private ConnectivityManager connectivityManager;
    private PoolOptions downloadOptions;
    /**
     * Internal and external cache locations; setupCacheDirs sets them and getCacheDirPath reads
     * them.
     */
    private File cacheDir, externalCacheDir;

    /**
     * The order of steps matters. mainHandler must exist before the country listener and the
     * receiver can queue work. Both collections must exist before updateConfig fills processors,
     * and processors must be filled before setupCacheDirs collects their ads. The first refresh is
     * queued last, after active has been set from the strategy.
     */
    public NativeAdPool(String poolName, String configKeyName, PoolType adStrategy, PoolOptions options) {
        Logger.log("NativeAdPool", "NativeAdPool(), ad strategy = " + adStrategy + ", download icon = " + options.preload
                + ", download image = " + options.persist + ", pool name = " + poolName
                + ", config key name = " + configKeyName);

        this.poolName = poolName;
        this.configKeyName = configKeyName;
        this.adStrategy = adStrategy;
        this.downloadOptions = options;

        CountryCodeProvider.init(BaseApplication.getContext());

        mainHandler = new NativeAdPoolHandler(this);
        CountryCodeProvider.getInstance().setCountryListener(new CountryCodeChangeListener(this, poolName, configKeyName), mainHandler);

        listeners = new ConcurrentHashMap<>();
        processors = new LinkedList<>();

        connectivityManager = (ConnectivityManager) BaseApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Only an APP_POOL needs screen broadcasts, because its active flag follows the screen.
        if (PoolType.APP_POOL == adStrategy) {
            intentFilter.addAction(Intent.ACTION_SCREEN_ON);
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        }

        BaseApplication.getContext().registerReceiver(new ScreenAndNetworkReceiver(this, adStrategy), intentFilter);

        NotificationCenter.addObserver("hs.app.session.SESSION_END", eventListener);
        NotificationCenter.addObserver("hs.app.session.SESSION_START", eventListener);
        NotificationCenter.addObserver("hs.commons.config.CONFIG_CHANGED", eventListener);

        updateConfig(poolName, configKeyName, CountryCodeProvider.getInstance().getCountryCode());
        setupCacheDirs();

        switch (adStrategy) {
            case APP_POOL:
                PowerManager pm = (PowerManager) BaseApplication.getContext().getSystemService(Context.POWER_SERVICE);
                // An app pool starts active only if the screen is on now; the receiver handles
                // later changes.
                active = pm.isScreenOn();
                break;
            case SESSION_POOL:
                active = SessionManager.isSessionStarted();
                break;
            case MANUAL_POOL:
                active = false;
                break;
            default:
                break;
        }

        requestRefresh(null);
    }

    public synchronized void addListener(PoolListener listener) {
        addListener(listener, null);
    }

    /**
     * A null handler becomes one on the main Looper, so callbacks run on the main thread by
     * default. Adding the same listener again replaces its handler instead of adding a second
     * entry.
     */
    public synchronized void addListener(PoolListener listener, Handler handler) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        listeners.put(listener, handler);
    }

    public synchronized void removeListener(PoolListener listener) {
        listeners.remove(listener);
    }

    /**
     * Takes up to count ready ads, asking processors in list order (highest CPM first) for
     * whatever is still owed. For example, with count 5, a first processor that gives 3 leaves 2
     * to ask of the next, and the loop stops once nothing is owed. The result is sorted by rating
     * and load time and is read-only. It holds fewer than count ads when stock runs short.
     */
    public List<NativeAd> getNativeAds(int count) {
        List<NativeAd> result = new ArrayList<>();
        int left = count;

        for (NativeAdProcessor processor : processors) {
            List<NativeAd> readyAds = processor.getReadyAds(left);

            // Taken ads are removed from their processor, and listeners hear the new total only if
            // something was removed.
            if (processor.removeAds(readyAds)) {
                notifyCountChanged(getAvailableAdCount());
            }

            result.addAll(readyAds);

            left -= readyAds.size();
            if (left <= 0) {
                break;
            }
        }

        // Queues a refill that runs later through mainHandler, not inside this call.
        requestRefresh(null);

        Collections.sort(result, new NativeAdComparator(this));
        // Logs the shortfall; for example, 5 asked and 3 given report an owe of 2.
        reportRequest(count, result.size());

        return Collections.unmodifiableList(result);
    }

    /**
     * Counts once, then posts the same count and ad to each listener on its own Handler, so
     * listeners run on their chosen threads after this method returns.
     */
    public synchronized void notifyAdLoaded(BaseNativeAd nativeAd) {
        int count = getAvailableAdCount();
        Set<PoolListener> keySet = listeners.keySet();

        for (PoolListener listener : keySet) {
            Handler handler = listeners.get(listener);
            Runnable vendorSpecificCallback = new PoolCallbackRunnable(this, listener, count, nativeAd);
            handler.post(vendorSpecificCallback);
        }
    }

    /**
     * Posts the given count to each listener's Handler; the callers in this class pass
     * getAvailableAdCount after removing ads.
     */
    public synchronized void notifyCountChanged(int count) {
        Set<PoolListener> keySet = listeners.keySet();

        for (PoolListener listener : keySet) {
            Handler handler = listeners.get(listener);
            Runnable vendorSpecificCallback = new CountCallbackRunnable(this, listener, count);
            handler.post(vendorSpecificCallback);
        }
    }

    /**
     * Manual Pool ONLY API
     *
     * Starts the pool work.
     */
    public void startManualPool() {
        // For other strategies the call is ignored, except that debug builds throw.
        if (PoolType.MANUAL_POOL == adStrategy) {
            active = true;
            requestRefresh(null);
        } else if (Logger.isDebugging()) {
            throw new RuntimeException("startManualPool of NativeAdPool should not be called when adstrategy is not MANUAL POOL");
        }
    }

    /**
     * Manual Pool ONLY API
     *
     * Stops the pool work.
     */
    public void stopManualPool() {
        if (PoolType.MANUAL_POOL == adStrategy) {
            active = false;
            requestRefresh(null);
        } else if (Logger.isDebugging()) {
            throw new RuntimeException("stopManualPool of NativeAdPool should not be called when adstrategy is not MANUAL POOL");
        }
    }

    /**
     * Sum of countReadyAds across processors; this is the figure reported to listeners.
     */
    public int getAvailableAdCount() {
        int count = 0;
        for (NativeAdProcessor processor : processors) {
            count += processor.countReadyAds();
        }

        return count;
    }

    /**
     * Sum of countShownAds across processors; fetchProcessorAds compares this sum, not the ready
     * count, with minInventory.
     */
    public int getValidAdCount() {
        int count = 0;
        for (NativeAdProcessor processor : processors) {
            count += processor.countShownAds();
        }

        return count;
    }

    /**
     * Queues the work instead of running it, so any thread may call this. A non-null processor is
     * passed through so that, when inventory is already at the minimum, it can fetch one
     * replacement ad.
     */
    public void requestRefresh(NativeAdProcessor processor) {
        mainHandler.sendMessage(Message.obtain(mainHandler, MSG_REFRESH_PROCESSORS, processor));
    }

    /**
     * No connected network or an inactive pool detaches all processors; otherwise they are
     * attached and topped up.
     */
    void refreshProcessors(NativeAdProcessor processor) {
        Logger.log("NativeAdPool", "refreshProcessors(), ad strategy = " + adStrategy);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            if (active) {
                startProcessors();
                fetchProcessorAds(processor);
            } else {
                stopProcessors();
            }
        } else {
            stopProcessors();
        }
    }

    /**
     * When valid ads fall below minInventory, the need is measured against the sum of every
     * processor's max count, not against minInventory, and filled in list order. For example, max
     * counts 3 and 2 with 1 valid ad give a need of 4. If the first processor's countShownAds is
     * 1, it is asked for min(2, 4) = 2. Otherwise only extra, if it is still in the list, fetches
     * a single ad.
     */
    void fetchProcessorAds(NativeAdProcessor extra) {
        Logger.log("NativeAdPool", "fetchProcessorAds(), native ad processors = " + processors);

        if (processors.isEmpty()) {
            return;
        }

        int currentValidAdCount = getValidAdCount();
        int currentAvailableAdCount = getAvailableAdCount();
        Logger.log("NativeAdPool", "startProcessors(), valid native ads count = " + currentValidAdCount
                + ", available native ads count = " + currentAvailableAdCount
                + ", min ad count = " + minInventory);

        if (currentValidAdCount < minInventory) {
            Logger.log("NativeAdPool", "fetchProcessorAds(), valid native ad count is smaller than minimum inventory");

            int ads2Fetch = getTargetAdCount() - currentValidAdCount;

            if (ads2Fetch > 0) {
                for (NativeAdProcessor processor : processors) {
                    // Read again for each processor, so a lost connection (-1) stops the loop.
                    int psInternetType = getActiveNetworkType();
                    if (psInternetType >= 0) {
                        // Sources limited to another connection type are skipped and fetch
                        // nothing.
                        if (processor.getNetworkType().matchesNetworkType(psInternetType)) {
                            int maxCount = processor.getMaxCount();
                            int shownCount = processor.countShownAds();

                            // A processor already at its max count is passed over.
                            if (maxCount - shownCount > 0) {
                                int adFetched = processor.fetchAds(Math.min(maxCount - shownCount, ads2Fetch));
                                // The remaining need is reduced by what fetchAds reports, not by
                                // what was asked.
                                ads2Fetch = ads2Fetch - adFetched;
                                if (ads2Fetch <= 0) {
                                    break;
                                }
                            }
                        } else {
                            Logger.log("NativeAdPool", "fetchProcessorAds(), network type not support, vendor ="
                                    + processor.getVendor());
                        }
                    } else {
                        break;
                    }
                }
            }
        } else {
            // Replace a single expired or duplicate ad
            if (extra != null && processors.contains(extra)) {
                Logger.log("NativeAdPool", "fetchProcessorAds(), fetch one ad for expire or duplicate, vendor = " + extra.getVendor());
                extra.fetchAds(1);
            }
        }
    }

    private void startProcessors() {
        Logger.log("NativeAdPool", "startProcessors()");
        for (NativeAdProcessor processor : processors) {
            processor.attachListeners();
        }
    }

    private void stopProcessors() {
        Logger.log("NativeAdPool", "stopProcessors()");
        for (NativeAdProcessor processor : processors) {
            processor.detachListeners();
        }
    }

    /**
     * Sum of max counts; fetchProcessorAds tries to fill up to this level.
     */
    private int getTargetAdCount() {
        int result = 0;
        for (NativeAdProcessor processor : processors) {
            result += processor.getMaxCount();
        }

        return result;
    }

    /**
     * Returns NetworkInfo.getType for a connected network, else -1.
     */
    private int getActiveNetworkType() {
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            return activeNetwork.getType();
        }

        return -1;
    }

    /**
     * Rebuilds the processor list from the nativeAdsPool config for this key and country. It is
     * called from the constructor, the country listener and config-change notifications, and it
     * does not queue a refresh itself. An empty key, or a key with no non-empty map, detaches and
     * drops every processor and sets minInventory to -1.
     */
    final void updateConfig(String poolName, String configKeyName, String countryCode) {
        Logger.log("NativeAdPool", "updateNativeAdConfig(), pool name = " + poolName + "config key name = " + configKeyName
                + ", country code = " + countryCode);

        if (TextUtils.isEmpty(configKeyName)) {
            if (config != null) {
                config.clear();
            }

            for (NativeAdProcessor processor : processors) {
                processor.detachListeners();
            }

            processors.clear();
            minInventory = -1;
        } else {
            // The trimmed key is tried as given, then with its first letter lowered, then raised.
            // For example, NativeFeed is looked up as NativeFeed, nativeFeed, then NativeFeed.
            String formatConfigKeyName = configKeyName.trim();
            Map map = ConfigManager.getMap("nativeAdsPool", formatConfigKeyName);
            if (map == null || map.isEmpty()) {
                String lowerCase = formatConfigKeyName.substring(0, 1).toLowerCase() + formatConfigKeyName.substring(1);
                map = ConfigManager.getMap("nativeAdsPool", lowerCase);
                if (map == null || map.isEmpty()) {
                    String upperCase = formatConfigKeyName.substring(0, 1).toUpperCase() + formatConfigKeyName.substring(1);
                    map = ConfigManager.getMap("nativeAdsPool", upperCase);
                    if (map == null || map.isEmpty()) {
                        if (config != null) {
                            config.clear();
                        }

                        for (NativeAdProcessor processor : processors) {
                            processor.detachListeners();
                        }

                        processors.clear();
                        minInventory = -1;
                        return;
                    }
                }
            }

            config = map;
            minInventory = MapUtils.getInt(config, -1, "minimumInventory");
            // A missing minimumInventory throws in debug builds; otherwise the floor becomes 1 and
            // the processor list is left unchanged.
            if (minInventory < 0) {
                if (Logger.isDebugging()) {
                    throw new RuntimeException("Native ad's 'minAdCount' can not be found");
                }
                minInventory = 1;
            } else {
                List adSourceList = MapUtils.getList(config, "adSource");
                // An empty adSource list removes all processors but keeps minInventory.
                if (adSourceList == null || adSourceList.isEmpty()) {
                    for (NativeAdProcessor processor : processors) {
                        processor.detachListeners();
                    }
                    processors.clear();
                } else {
                    List<NativeAdProcessor> newProcessors = new LinkedList<>();
                    for (Map item : (List<Map>) adSourceList) {
                        List exceptionRegion = MapUtils.getList(item, "regionException");
                        List filterRegion = MapUtils.getList(item, "regionFilter");

                        // Skip sources that exclude this country or whose filter does not list it
                        if ((exceptionRegion != null && (exceptionRegion.contains(countryCode)
                                || exceptionRegion.contains(countryCode.toLowerCase())
                                || exceptionRegion.contains(countryCode.toUpperCase()))) &&
                                ((filterRegion == null || filterRegion.isEmpty())
                                        || (!filterRegion.contains(countryCode)
                                        && !filterRegion.contains(countryCode.toLowerCase())
                                        && !filterRegion.contains(countryCode.toUpperCase())))
                                || (filterRegion != null && !filterRegion.isEmpty()
                                && ((!filterRegion.contains(countryCode)
                                && !filterRegion.contains(countryCode.toLowerCase())
                                && !filterRegion.contains(countryCode.toUpperCase()))))) {
                            // In effect, a non-empty regionFilter keeps only the countries it
                            // lists, and regionException drops a country only when the filter is
                            // empty or leaves that country out. For US, exception [us] with no
                            // filter skips the source, while exception [us] with filter [US] keeps
                            // it. Each list is checked with the code as given, lowered and
                            // uppercased.
                            continue;
                        }

                        String vendor = MapUtils.getString(item, "", "adType");
                        // A source needs both adType and id1 to be non-empty; unknown provider
                        // names are ignored.
                        if (!TextUtils.isEmpty(vendor) && !TextUtils.isEmpty(MapUtils.getString(item, "", "id1"))) {
                            AdProvider adProvider = AdProvider.fromName(vendor);
                            if (AdProvider.UNKNOWN != adProvider) {
                                // Reuses the processor the pool already has for this provider, so
                                // the same object and its state carry over; a new one is made only
                                // when none exists.
                                NativeAdProcessor processor = findProcessor(adProvider);
                                if (processor == null) {
                                    switch (adProvider) {
                                        case FACEBOOK:
                                            processor = new FacebookAdapter(BaseApplication.getContext(), this, downloadOptions, poolName);
                                            break;
                                        case ADMOB:
                                            processor = new AdmobAdapter(BaseApplication.getContext(), this, downloadOptions, poolName);
                                            break;
                                        case PUBNATIVE:
                                            processor = new PubnativeAdapter(BaseApplication.getContext(), this, downloadOptions, poolName);
                                            break;
                                        default:
                                            break;
                                    }
                                }

                                if (processor != null) {
                                    newProcessors.add(processor);
                                    // The item's own settings are pushed into the processor
                                    // whether it is new or reused.
                                    processor.updateConfig(item);
                                }
                            }
                        }
                    }

                    // Highest CPM first; this order drives getNativeAds and fetching.
                    Collections.sort(newProcessors, new ProcessorComparator(this));

                    // Processors dropped by the new config are detached before the list is
                    // swapped; kept ones are left as they are.
                    for (NativeAdProcessor processor : processors) {
                        if (!newProcessors.contains(processor)) {
                            processor.detachListeners();
                        }
                    }
                    processors.clear();
                    processors.addAll(newProcessors);
                }
            }
        }
    }

    /**
     * Matches by vendor against the current list, not the list being built.
     */
    private NativeAdProcessor findProcessor(AdProvider forProvider) {
        for (NativeAdProcessor processor : processors) {
            if (forProvider == processor.getVendor()) {
                return processor;
            }
        }

        return null;
    }

    /**
     * Decides whether a new ad may join the pool. It searches each processor's ready ads with
     * images for another ad with the same body and title, the same image URL, or the same icon
     * URL; TextUtils.equals counts two nulls as equal. Only the first match decides the result. If
     * that match rates at least as high, the method returns false; otherwise the match is removed
     * and the method returns true. No match also returns true.
     */
    public boolean checkDuplicate(NativeAd ad) {
        for (NativeAdProcessor processor : processors) {
            List<NativeAd> processorAds = processor.getReadyAdsWithImage();

            for (NativeAd iteratorAd : processorAds) {
                if (iteratorAd != ad && (TextUtils.equals(iteratorAd.getBody(), ad.getBody()) && TextUtils.equals(iteratorAd.getTitle(), ad.getTitle())
                        || TextUtils.equals(iteratorAd.getImageUrl(), ad.getImageUrl()) || TextUtils.equals(iteratorAd.getIconUrl(), ad.getIconUrl()))) {

                    if (iteratorAd.getStarRating() >= ad.getStarRating()) {
                        return false;
                    }

                    Logger.log("NativeAdPool", "checkDuplicateAndClearCheaperAd(), remove old native ad, whose vendor = "
                            + iteratorAd.getProvider());
                    // After a removal, requestRefresh asks this processor for one replacement, and
                    // listeners get the new count.
                    if (processor.removeAd(iteratorAd)) {
                        processor.reportRepeat();
                        requestRefresh(processor);
                        notifyCountChanged(getAvailableAdCount());
                    }
                    return true;
                }
            }
        }

        return true;
    }

    /**
     * The internal cache uses a NativeDisplay subfolder if it exists or can be made; otherwise the
     * base dir is kept. For the external dir, the image and icon values of every current ad are
     * collected and passed, with the dir's file list, to a StaleFileCleaner.
     */
    private void setupCacheDirs() {
        cacheDir = CacheDirs.getCacheDir(BaseApplication.getContext(), false);
        File targetDir = new File(cacheDir, "NativeDisplay");
        if (targetDir.exists() || targetDir.mkdir()) {
            cacheDir = targetDir;
        }

        externalCacheDir = CacheDirs.getCacheDir(BaseApplication.getContext(), true);
        if (externalCacheDir != null) {
            Set<String> excludePaths = new HashSet<>();
            for (NativeAdProcessor next : processors) {
                for (NativeAd ad : next.getAds()) {
                    String imageUrl = ad.getImageUrl();
                    if (!TextUtils.isEmpty(imageUrl)) {
                        excludePaths.add(imageUrl);
                    }

                    String iconUrl = ad.getIconUrl();
                    if (!TextUtils.isEmpty(iconUrl)) {
                        excludePaths.add(iconUrl);
                    }
                }
            }

            File[] files = externalCacheDir.listFiles();
            if (files != null && files.length != 0) {
                // Deletion runs on a new thread, so the constructor does not wait on disk work.
                new Thread(new StaleFileCleaner(this, files, excludePaths)).start();
            }
        }
    }

    /**
     * Prefers the external dir. If it is missing and mkdirs fails, the internal dir is used when
     * it exists or can be created. If both fail, the external path is still returned; the result
     * is null only when the external dir is null too.
     */
    public String getCacheDirPath() {
        File result;

        result = externalCacheDir;

        if (externalCacheDir == null || !externalCacheDir.exists()) {
            if (externalCacheDir == null || !externalCacheDir.mkdirs()) {
                if (cacheDir != null && (cacheDir.exists() || cacheDir.mkdirs())) {
                    result = cacheDir;
                }
            }
        }

        return result == null ? null : result.getAbsolutePath();
    }

    /**
     * Sends request, supply and owe (request minus supply), with the pool name, to both analytics
     * trackers.
     */
    private void reportRequest(int request, int supply) {
        String requestStr = Integer.valueOf(request).toString();
        String supplyStr = Integer.valueOf(supply).toString();
        String oweStr = Integer.valueOf(request - supply).toString();
        Analytics.logEvent("ADNative_Request", "Request", requestStr, "Supply", supplyStr, "Owe", oweStr, "PoolName", poolName);
        GoogleAnalyticsTracker.getInstance().sendEvent("ADNative", "ADNative_Request", "Request_" + requestStr + "_Supply_" + supplyStr + "_Owe_" + oweStr + "_PoolName_" + poolName + "_");
    }

}
