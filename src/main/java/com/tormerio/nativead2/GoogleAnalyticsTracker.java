/*
 * Sends analytics events to Google Analytics for a sampled share of users, finding the Play
 * services analytics classes by reflection at run time. The lazily created singleton reads a
 * tracking key and a sample capacity from ConfigManager and keeps a persisted random token for
 * each user. It builds a tracker only when that token is 0. sendEvent does nothing without a
 * tracker, and reflection errors in either place are logged rather than thrown.
 */
package com.tormerio.nativead2;

import android.content.Context;
import android.text.TextUtils;

import com.tormerio.app.framework.BaseApplication;
import com.tormerio.commons.config.ConfigManager;
import com.tormerio.commons.utils.Logger;
import com.tormerio.commons.utils.Preferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.Random;

public class GoogleAnalyticsTracker {

	/**
	 * Created lazily, under the class lock, in getInstance.
	 */
	private static GoogleAnalyticsTracker instance;
	private String trackingKey;
	/**
	 * Stays null when the key is empty, the capacity is not set, the user is not sampled, or the
	 * reflective calls fail before newTracker.
	 */
	private Object tracker;

	public synchronized static GoogleAnalyticsTracker getInstance() {
		if (instance == null) {
			instance = new GoogleAnalyticsTracker(BaseApplication.getContext());
		}
		return instance;
	}

	private GoogleAnalyticsTracker(Context context) {
		// An empty key leaves the tracker unset, so every later event is dropped.
		trackingKey = ConfigManager.getString("libNativeAdsPool", "GoogleAnalytics", "Key");

		if (TextUtils.isEmpty(trackingKey)) {
			Logger.warn("Google key is empty");
			return;
		}

		// only users whose stored random token is 0 are tracked
		int choosenToken = Preferences.getInstance(context).getInt(
				"native_ad_PREF_KEY_USER_TOKEN", -1);
		// -1 means no token has been stored yet. A token is drawn once from 0 to capacity-1 and
		// persisted, so the same user keeps the same sampling decision. For example, with a
		// capacity of 10 the token is 0–9, and only users who drew 0 are tracked.
		if (-1 == choosenToken) {
			int sampleCapacity = ConfigManager.getInteger(0, new String[] {
						"libNativeAdsPool",
						"GoogleAnalytics", "SampleCapacity" });
			// A capacity of zero or less, which is also the config default, stores no token and
			// builds no tracker.
			if (sampleCapacity <= 0) {
				Logger.warn("Google sample capacity is not set");
				return;
			}
			choosenToken = new Random(System.currentTimeMillis())
					.nextInt(sampleCapacity);
			Preferences.getInstance(context).putInt("native_ad_PREF_KEY_USER_TOKEN",
					choosenToken);
		}
		if (0 != choosenToken) {
			Logger.info("user token is not choosen");
			return;
		}

		try {
			Class<?> trackerClass = null;
			Object trackerObject = null;

			Class<?> googleAnalyticsClass = Class
					.forName("com.google.android.gms.analytics.GoogleAnalytics");
			Method getInstanceMethod = googleAnalyticsClass.getMethod(
					"getInstance", android.content.Context.class);

			// getInstance is static, so it is invoked with a null receiver. The returned object is
			// the GoogleAnalytics singleton, not a Tracker.
			trackerObject =  getInstanceMethod.invoke(null, context);

			Method setLocalDispatchPeriod = googleAnalyticsClass.getMethod(
					"setLocalDispatchPeriod", int.class);
			// setLocalDispatchPeriod takes seconds, so queued hits are dispatched every 120
			// seconds.
			setLocalDispatchPeriod.invoke(trackerObject, 120);

			Method newTracker = googleAnalyticsClass.getMethod("newTracker",
					String.class);

			// The tracker is created for the configured key and kept in the field that sendEvent
			// checks.
			tracker = newTracker.invoke(trackerObject, trackingKey);

			// The tracker is configured only when newTracker returned one. If a later reflective
			// call throws, the tracker stays set but is only partly configured.
			if (tracker != null) {
				trackerClass = Class
						.forName("com.google.android.gms.analytics.Tracker");
				Method enableExceptionReporting = trackerClass.getMethod(
						"enableExceptionReporting", boolean.class);
				enableExceptionReporting.invoke(tracker, true);

				Method enableAutoActivityTracking = trackerClass.getMethod(
						"enableAutoActivityTracking", boolean.class);
				enableAutoActivityTracking.invoke(tracker, true);

				Method setScreenName = trackerClass.getMethod("setScreenName",
						String.class);
				setScreenName.invoke(tracker, "libNativeAdsPool");
			}

		} catch (ClassNotFoundException e) {
			Logger.error(e.getLocalizedMessage());
		} catch (NoSuchMethodException e) {
			Logger.error(e.getLocalizedMessage());
		} catch (IllegalArgumentException e) {
			Logger.error(e.getLocalizedMessage());
		} catch (IllegalAccessException e) {
			Logger.error(e.getLocalizedMessage());
		} catch (InvocationTargetException e) {
			Logger.error(e.getLocalizedMessage());
		}
	}

	/**
	 * Returns at once, sending nothing, when no tracker was built in the constructor.
	 */
	public void sendEvent(String category, String action, String label) {
		if (tracker == null)
			return;

		try {
			// Builds a hit through HitBuilders.EventBuilder's no-arg constructor, sets the
			// category, action and label, and calls build() to get the hit map that
			// Tracker.send(Map) takes.
			Class<?> builder = Class
					.forName("com.google.android.gms.analytics.HitBuilders$EventBuilder");
			Object builderObject = builder.getConstructor().newInstance();

			Method method;

			method = builder.getMethod("setCategory", String.class);
			method.invoke(builderObject, category);

			method = builder.getMethod("setAction", String.class);
			method.invoke(builderObject, action);

			method = builder.getMethod("setLabel", String.class);
			method.invoke(builderObject, label);

			method = builder.getMethod("build");
			Object object = method.invoke(builderObject);

			// This local Class variable shadows the field, so the send target is written as
			// this.tracker.
			Class<?> tracker = Class
					.forName("com.google.android.gms.analytics.Tracker");
			Method sendMethod = tracker.getMethod("send", Map.class);
			sendMethod.invoke(this.tracker, object);

		} catch (ClassNotFoundException e) {
			Logger.error(e.getLocalizedMessage());
		} catch (NoSuchMethodException e) {
			Logger.error(e.getLocalizedMessage());
		} catch (IllegalArgumentException e) {
			Logger.error(e.getLocalizedMessage());
		} catch (IllegalAccessException e) {
			Logger.error(e.getLocalizedMessage());
		} catch (InvocationTargetException e) {
			Logger.error(e.getLocalizedMessage());
		} catch (InstantiationException e) {
			Logger.error(e.getLocalizedMessage());
		}
	}
}
