/*
 * Drives one vendor's ads for a named pool from request to use. fetchAds loops over fetchAd, which
 * gets an ad from AdFactory, starts its load, adds it to the shared copy-on-write list and posts a
 * 60-second timeout message on the handler. onRequestSuccess and onRequestFailed end a load: both
 * cancel that message, and success then passes the pool's duplicate check before the ad turns
 * LIVING, either at once or after an image download on the manager's executor. maxCount is 0 until
 * updateConfig or a subclass sets it, so before that every fetch returns nothing. Each request,
 * result and dropped duplicate is reported to two analytics sinks.
 */
package com.tormerio.nativead2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.tormerio.app.analytics.Analytics;
import com.tormerio.commons.utils.Logger;
import com.tormerio.commons.utils.MapUtils;
import com.tormerio.nativead.BaseNativeAd;
import com.tormerio.nativead.NativeAdManager;
import com.tormerio.ads.base.AdFactory;
import com.tormerio.ads.base.AdProvider;
import com.tormerio.ads.base.AdState;
import com.tormerio.ads.base.NativeAd;
import com.tormerio.ads.base.NativeAdListener;
import com.tormerio.b.b.pool.PoolOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base pool for one ad vendor. It keeps that vendor's ads from the moment a load starts until they
 * time out, fail, are clicked or are dropped as duplicates. Subclasses supply the vendor and its
 * ad ids.
 */
public abstract class NativeAdProcessor {
	/**
	 * Bid value passed to AdFactory.createAd for every ad; updateConfig resets it to 1.0 and then
	 * takes it from the matching country entry.
	 */
	protected float cpm;
	/**
	 * Cap on listed ads, loading ones included; at its default of 0, requestNativeAd refuses every
	 * fetch.
	 */
	protected int maxCount;
	/**
	 * Set only by updateConfig and exposed through getNetworkType; the connectivity check in
	 * requestNativeAd does not consult it.
	 */
	protected NetworkType networkType;

	protected Context context;

	/**
	 * Copy-on-write because the handler, the listener and the download callback remove entries
	 * while other code iterates this list.
	 */
	protected List<NativeAd> ads;
	/**
	 * Looked up once in the constructor and read on every fetch, so requests are skipped while no
	 * active network is connected.
	 */
	private ConnectivityManager connectivityManager;

	/**
	 * The owning pool: it rules on duplicates, counts available ads, supplies the image cache
	 * directory and is told when the count changes.
	 */
	protected NativeAdPool adCache;
	/**
	 * preload and persist decide whether a loaded ad waits for an icon or image download before
	 * turning LIVING.
	 */
	protected PoolOptions imageOptions;
	/**
	 * Tag on every analytics event, also handed to the image download.
	 */
	protected String poolName;


	/**
	 * The no-argument Handler constructor binds to the constructing thread's Looper. The pool must
	 * be built on a thread that has one, and timeouts run on that thread.
	 */
	protected Handler handler = new FetchTimeoutHandler(this);

	/**
	 * One listener shared by all of this processor's ads; attachListeners and detachListeners set
	 * or clear it on every listed ad at once.
	 */
	private NativeAdListener adListener = new VendorAdListener(this);

	public NativeAdProcessor(Context context, NativeAdPool adCache, PoolOptions imageOptions, String poolName) {
		this.context = context;
		this.adCache = adCache;
		this.imageOptions = imageOptions;
		this.poolName = poolName;

		ads = new CopyOnWriteArrayList<NativeAd>();
		connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/*
	 * @return a NativeAd object which is got from AdFactory or null if any error occurs
	 */
	private NativeAd requestNativeAd() {
		Logger.debug("NativeAdProcessor", "doFetchingAd()");
		// Ads still loading are already in the list, so pending loads count toward maxCount.
		if (ads.size() >= maxCount) {
			return null;
		}

		// Any null or empty id aborts the whole request instead of skipping that id, so one blank
		// entry stops every fetch for this vendor.
		String[] ids = getAdIds();
		if (ids == null) {
			Logger.debug("NativeAdProcessor", "doFetchingAd(), ids is null");
			return null;
		}
		for (String id : ids) {
			if (TextUtils.isEmpty(id)) {
				Logger.debug("NativeAdProcessor", "doFetchingAd(), id is empty");
				return null;
			}
		}
		
		// Checked after the cheap local checks; a missing or unconnected active network gives null
		// before any ad is created.
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo == null || !networkInfo.isConnected()) {
			return null;
		}

		// A fetch counts only when the factory returns an ad and loadAd returns true; an ad whose
		// loadAd is false is dropped here, never listed or timed.
		NativeAd nativeAd = AdFactory.getInstance().createAd(context, getVendor(), cpm, ids);
		if (nativeAd != null) {
			if (nativeAd.loadAd()) {
				return nativeAd;
			}
		}

		return null;
	}

	protected boolean fetchAd() {
		NativeAd nativeAd = requestNativeAd();
		if (nativeAd == null) {
			return false;
		}
		// The ad is added before it finishes loading so the timeout and the listener can find it
		// in the list.
		addAd(nativeAd);
		// message 100: the fetch timed out after 60 seconds
		handler.sendMessageDelayed(Message.obtain(handler, 100, nativeAd), 60000L);
		// Sent only after the ad is listed and its timeout posted, so requests that
		// requestNativeAd refused are never reported.
		reportRequest();
		Logger.debug("NativeAdProcessor", "fetchAd(), vendor = " + getVendor() + ", cpm = " + getCpm());
		return true;
	}

	/**
	 * Returns how many loads were started, not how many ads are ready. For example, with maxCount
	 * 2, one ad already listed and count 3, the first fetch succeeds, the list reaches 2, the next
	 * pass breaks, and the result is 1.
	 */
	public int fetchAds(int count) {
		Logger.debug("NativeAdProcessor", "fetchAds(), vendor = " + getVendor() + ", pool name = " + poolName + ", count = " + count + ", current size = " + ads.size() + ", max ad count = " + maxCount);
		int successCount = 0;
		// A failed fetch still uses one of the count attempts. With count of zero or less, this
		// returns 0.
		for (int i = 0; i < count; i++) {
			// Rechecked on every pass because each successful fetchAd grows the list.
			if (ads.size() >= maxCount) {
				break;
			}
			if (!fetchAd()) {
				Logger.debug("NativeAdProcessor", "fetchAds(), fetchAd() return false, so just continue");
			} else {
				successCount++;
			}
		}
		return successCount;
	}

	/**
	 * Uses the same isAvailable test as getReadyAds, while countShownAds uses isActive and
	 * getReadyAdsWithImage uses isDisplayable.
	 */
	public int countReadyAds() {
		int readyAdCount = 0;
		for (NativeAd ad : ads) {
			if (ad.getState().isAvailable()) {
				readyAdCount++;
			}
		}
		return readyAdCount;
	}

	public int countShownAds() {
		int shownAdCount = 0;
		for (NativeAd ad : ads) {
			if (ad.getState().isActive()) {
				shownAdCount++;
			}
		}
		return shownAdCount;
	}

	/**
	 * The picked ads stay in the list with their state unchanged, so the same ads come back on the
	 * next call until they are removed or change state.
	 */
	public List<NativeAd> getReadyAds(int count) {
		List<NativeAd> availableAds = new ArrayList<NativeAd>();
		for (NativeAd ad : ads) {
			if (!ad.getState().isAvailable()) {
				continue;
			}

			availableAds.add(ad);
			// The size check follows the add, so a count of zero or less still returns one ad if
			// any is available.
			if (availableAds.size() >= count) {
				break;
			}
		}
		return availableAds;
	}

	public List<NativeAd> getReadyAdsWithImage() {
		List<NativeAd> availableAds = new ArrayList<NativeAd>();
		for (NativeAd ad : ads) {
			if (ad.getState().isDisplayable()) {
				availableAds.add(ad);
			}
		}
		return availableAds;
	}

	public List<NativeAd> getAds() {
		// A snapshot copy, so later pool changes do not show through.
		return Collections.unmodifiableList(new ArrayList<NativeAd>(ads));
	}

	public boolean removeAd(NativeAd ad) {
		return ads.remove(ad);
	}

	public boolean removeAds(List<NativeAd> ads) {
		return this.ads.removeAll(ads);
	}

	public int getMaxCount() {
		return maxCount;
	}

	public float getCpm() {
		return cpm;
	}

	public NetworkType getNetworkType() {
		return networkType;
	}

	public void updateConfig(Map<String, ?> info) {
		// Defaults are reset on every call, so a null info gives count 2, cpm 1.0 and ALL.
		maxCount = 2;
		cpm = 1.0F;
		networkType = NetworkType.ALL;

		if (info != null) {
			// Absent keys fall back to the same values as the reset above, since 2 and ALL's code
			// are passed as the defaults.
			maxCount = MapUtils.getInt(info, 2, "count");
			networkType = NetworkType.fromCode(MapUtils.getInt(info, NetworkType.ALL.getCode(), "networkType"));
			Map<String, ?> cpmMapping = MapUtils.getMap(info, "cpmInfo");
			if (cpmMapping != null) {
				// The lookup tries the code as given, then upper case, then lower case, then
				// Others, then others. For example, with code us and only a US entry, the second
				// lookup matches and its cpm is used.
				String countryCode = CountryCodeProvider.getInstance().getCountryCode();

				Map<String, ?> cpmInfo = MapUtils.getMap(cpmMapping, countryCode);
				if (cpmInfo == null) {
					cpmInfo = MapUtils.getMap(cpmMapping, countryCode.toUpperCase());
				}

				if (cpmInfo == null) {
					cpmInfo = MapUtils.getMap(cpmMapping, countryCode.toLowerCase());
				}

				if (cpmInfo == null) {
					cpmInfo = MapUtils.getMap(cpmMapping, "Others");
				}

				if (cpmInfo == null) {
					cpmInfo = MapUtils.getMap(cpmMapping, "others");
				}

				if (cpmInfo != null) {
					// An entry without a cpm key gives 1.0, and when no entry matches at all, cpm
					// keeps the 1.0 set at the top.
					cpm = MapUtils.getFloat(cpmInfo, 1.0F, "cpm");
				}
			}
		}
	}

	protected void addAd(NativeAd ad) {
		// fetchAd calls this only after loadAd has returned true, so the listener is attached
		// after the load was started.
		ad.setAdListener(adListener, handler);
		ads.add(ad);
	}

	protected void onRequestSuccess(NativeAd ad) {
		// Cancels the 60 second timeout so a loaded ad is not later dropped from the list.
		handler.removeMessages(100, ad);
		// Load time runs from the ad's own load timestamp to now, in milliseconds, and is reported
		// before the duplicate check, so dropped duplicates are still counted as successes.
		reportResult(true, System.currentTimeMillis() - ad.getLoadTimestamp(), "");
		// A false result drops the ad as a duplicate and asks the cache for a refresh.
		if (adCache.checkDuplicate(ad)) {
			// The cast requires every listed ad to be a BaseNativeAd, because state and file URIs
			// are set through that type.
			BaseNativeAd nativeAd = (BaseNativeAd) ad;
			if (imageOptions.preload || imageOptions.persist) {
				// Set before the URL checks and overwritten with LIVING below when nothing needs
				// downloading.
				nativeAd.setState(AdState.IMAGE_DOWNLOADING);

				String downloadImageUrl = null;
				String downloadIconUrl = null;
				// persist selects the main image URL and preload selects the icon URL.
				if (imageOptions.persist) {
					downloadImageUrl = ad.getImageUrl();
				}
				if (imageOptions.preload) {
					downloadIconUrl = ad.getIconUrl();
				}

				// http and https URLs are downloaded. file URIs are used as they are, and any
				// other scheme is dropped.
				if (!TextUtils.isEmpty(downloadImageUrl)) {
					Uri uri = Uri.parse(downloadImageUrl);
					if ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme())) {
						// Do nothing
					} else if ("file".equalsIgnoreCase(uri.getScheme())) {
						nativeAd.setImageFileUri(downloadImageUrl);
						downloadImageUrl = null; // Do not need to download
					} else {
						downloadImageUrl = null;
					}
				}

				if (!TextUtils.isEmpty(downloadIconUrl)) {
					Uri uri = Uri.parse(downloadIconUrl);
					if ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme())) {
						// Do nothing
					} else if ("file".equalsIgnoreCase(uri.getScheme())) {
						nativeAd.setIconFileUri(downloadIconUrl);
						downloadIconUrl = null; // Do not need to download
					} else {
						downloadIconUrl = null;
					}
				}

				// When nothing is left to fetch, the ad becomes LIVING at once instead of waiting
				// on a download.
				if (TextUtils.isEmpty(downloadImageUrl) && TextUtils.isEmpty(downloadIconUrl)) {
					// There are no image to download
					nativeAd.setState(AdState.LIVING);
					adCache.notifyCountChanged(adCache.getAvailableAdCount());
				} else {
					// The cast requires the AdFactory singleton to be a NativeAdManager. The
					// download runs on its executor, off the calling thread, and either URL may be
					// null at this point.
					NativeAdManager nativeAdManager = (NativeAdManager) AdFactory.getInstance();
					nativeAdManager.getExecutor().execute(new ImageDownloadRunnable(downloadImageUrl, downloadIconUrl, adCache.getCacheDirPath(), poolName, handler, new ImageDownloadCallback(this, nativeAd)));
				}
			} else {
				// With neither preload nor persist, no image is fetched and the ad is usable at
				// once.
				nativeAd.setState(AdState.LIVING);
				adCache.notifyCountChanged(adCache.getAvailableAdCount());
			}
			Logger.debug("NativeAdProcessor", "onNativeAdRequestSuccess() finish, native ad = " + ad + ", image option's download icon = " + imageOptions.preload + ", image option's download image = " + imageOptions.persist);
		} else {
			Logger.debug("NativeAdProcessor", "onNativeAdRequestSuccess(), duplicate native ad exist and new one is cheaper, new one's vendor = " + ad.getProvider());
			// The duplicate leaves the list with no state change; its timeout message was already
			// removed at the top of this method.
			adCache.requestRefresh(this);
			ads.remove(ad);
			reportRepeat();
		}
	}

	protected void onRequestFailed(NativeAd ad, String message) {
		Logger.debug("NativeAdProcessor", "onNativeAdRequestFailed(), vendor = " + (ad == null ? null : ad.getProvider()) + ", reason = " + message);
		// A null ad is only logged. There is no timeout to cancel and nothing to remove.
		if (ad != null) {
			handler.removeMessages(100, ad);
			ads.remove(ad);
			// Removing the ad frees a maxCount slot, so the next fetchAds can start a new load.
			reportResult(false, System.currentTimeMillis() - ad.getLoadTimestamp(), message);
		}
	}

	public abstract AdProvider getVendor();

	protected abstract String[] getAdIds();

	/**
	 * Sets the shared listener again on every listed ad, for example after detachListeners has
	 * cleared it.
	 */
	public void attachListeners() {
		for (NativeAd nativeAd : ads) {
			nativeAd.setAdListener(adListener, handler);
		}
	}

	/**
	 * This is the one-argument setAdListener, so no handler is passed when clearing.
	 */
	public void detachListeners() {
		for (NativeAd nativeAd : ads) {
			nativeAd.setAdListener(null);
		}
	}

	/**
	 * The same fields go to two sinks: named parameters to Analytics, and one underscore-joined
	 * label such as Network_<network>_Country_<country>_PoolName_<pool> to the tracker.
	 */
	private void reportRequest() {
		String actionName = "ADNative_Request_" + getVendor();
		String network = NetworkTypeUtil.getNetworkType();
		String country = CountryCodeProvider.getInstance().getCountryCode();

		Analytics.logEvent(actionName, "Network", network, "Country", country, "PoolName", poolName);

		String value = "Network" + "_" + network + "_Country_" + country + "_PoolName" + "_" + poolName;
		GoogleAnalyticsTracker.getInstance().sendEvent("ADNative", actionName, value);
	}

	private void reportResult(boolean isSuccess, long duration, String failReason) {
		// Duration is in milliseconds; for example, 1500 becomes "1.5s".
		String actionName = "ADNative_Request_" + getVendor() + (isSuccess ? "_Success" : "_Failure");
		String network = NetworkTypeUtil.getNetworkType();
		String country = CountryCodeProvider.getInstance().getCountryCode();
		String loadTime = Float.valueOf(duration / 1000F) + "s";

		if (isSuccess) {
			Analytics.logEvent(actionName, "Network", network, "Country", country, "Duration", loadTime, "PoolName", poolName);

			// The success label ends with a trailing underscore, unlike the failure label below.
			String value ="Network" + "_" + network + "_Country_" + country + "_Duration" + "_" + loadTime + "_PoolName" + "_" + poolName + "_";
			GoogleAnalyticsTracker.getInstance().sendEvent("ADNative", actionName, value);
		} else {
			// The Duration parameter carries time and reason joined, for example
			// "1.5sFailReasontimeout".
			Analytics.logEvent(actionName, "Network", network, "Country", country, "Duration", loadTime + "FailReason" + failReason, "PoolName", poolName);

			String value = "Network" + "_" + network + "_Country_" + country + "_Duration" + "_"+loadTime + "_FailReason"+"_" + failReason + "_PoolName" + "_" + poolName;
			GoogleAnalyticsTracker.getInstance().sendEvent("ADNative", actionName, value);
		}
	}

	/**
	 * Called from onRequestSuccess each time a duplicate ad is dropped.
	 */
	public void reportRepeat() {
		Analytics.logEvent("ADNative_Repeat", "Type", getVendor().toString(), "PoolName", poolName);
		
		String value = "Type"+ "_"+getVendor().toString() + "_PoolName" + "_" + poolName;
		GoogleAnalyticsTracker.getInstance().sendEvent("ADNative", "ADNative_Repeat", value);
	}

	final void reportExpire() {
		Analytics.logEvent("ADNative_Expire", "Type", getVendor().toString(), "PoolName", poolName);
		
		String value = "Type"+ "_"+getVendor().toString() + "_PoolName" + "_" + poolName;
		GoogleAnalyticsTracker.getInstance().sendEvent("ADNative", "ADNative_Expire", value);
	}
}
