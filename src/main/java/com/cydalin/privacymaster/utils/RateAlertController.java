/*
 * Decides when to show the rate alert and builds it. Callers mark features the user has used with
 * addShownFlag, a bit mask whose bits 1, 2 and 4 match the alert variants in showRateAlert, and
 * maybeShowRateAlert shows the requested variant if its bit is set and the throttle passes. A
 * shown dialog clears all bits and records its time and count in Preferences, while
 * RateButtonAction sets the already-rated key that stops further alerts. initialize must run
 * before getInstance, which otherwise returns null.
 */
package com.cydalin.privacymaster.utils;

import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.data.MediaFolder;
import com.cydalin.privacymaster.data.MediaManager;
import com.tormerio.app.analytics.Analytics;
import com.tormerio.app.framework.SessionManager;
import com.tormerio.commons.config.ConfigManager;
import com.tormerio.commons.utils.Logger;
import com.tormerio.commons.utils.Preferences;

public class RateAlertController {
	
	/**
	 * Bit mask of alert types whose triggering action happened since the last shown alert; held
	 * only in memory.
	 */
	private int shownFlags;
	private static RateAlertController instance;
	
	/**
	 * Replaces any existing instance, which also starts from empty flags.
	 */
	public static void initialize() {
		instance = new RateAlertController();
	}
	
	public static RateAlertController getInstance () {
		return instance;
	}
	
	private RateAlertController() {}

	public void resetShownFlags() {
		shownFlags = 0;
	}

	public void addShownFlag(int shownFlag) {
		shownFlags = shownFlags | shownFlag;
	}
	
	/**
	 * flag should be one bit and is also passed on as the alert type; e.g. with flags 3, flag 2
	 * passes the mask test and flag 4 does not.
	 */
	public boolean maybeShowRateAlert(final PasswordGuardActivity act, int flag) {	
		if ((shownFlags&flag)!=0 && shouldShowRateAlert()) {
			return showRateAlert(act, flag);
		} else {
			return false;
		}
	}
	
	private boolean shouldShowRateAlert() {
		boolean shouldShow = true;
		
		int sessionId = SessionManager.getSessionId();
		int intervalSeconds = ConfigManager.getInteger(0, new String[]{"Application", "Alert", "Rate", "IntervalSeconds"});
		int maxCount = ConfigManager.getInteger(0, new String[]{"Application", "Alert", "Rate", "CountPerVersion"});
		
		// Blocked on the first session, once rated, after CountPerVersion alerts, within
		// IntervalSeconds of the last one, when the other check is true, or without network. With
		// CountPerVersion missing, its default 0 blocks every time.
		if (sessionId==1 ||
				Preferences.getInstance().getBoolean("PREF_KEY_RATE_ALERT_ALREADY_RATED", false) || 
				Preferences.getInstance().getInt("PREF_KEY_RATE_ALERT_SHOWN_COUNT", 0)>=maxCount || 
				System.currentTimeMillis()-Preferences.getInstance().getLong("PREF_KEY_RATE_ALERT_LAST_SHOWN_DATE", 0l)<intervalSeconds*1000 || 
				com.tormerio.app.e.c.c() || 
				!NetworkUtils.isNetworkAvailable()) {
			shouldShow = false;
		}
		Logger.log("RateAlertController", "shouldShowRateAlert = " + shouldShow);
		return shouldShow;
	}
	
	private boolean showRateAlert(final PasswordGuardActivity act, int alertType) {
		
		String title = "";
		String message = "";
		String okButtonText = "";
		Runnable okButtonAction = new RateButtonAction(this, act);
		// Possibly null config text, kept for an unmatched type; each known case reads the same
		// key with getString.
		String feedbackButtonText = ConfigManager.optString(null, new String[]{"Application", "Alert", "Rate", "FeedbackButtonText"});
		Runnable feedbackButtonAction = new FeedbackEmailAction(this, act);
		switch (alertType) {
			case 1:
				title = act.getString(R.string.rate_alert_title_applock);
				
				int applockCount = SecurityRater.getInstance().getLockedAppCount();
				String number = "";
				String word = "";
				String word_is = "";
				// No locked apps means no alert, returning false without touching flags or
				// preferences.
				if (applockCount==0) {
					return false;
				}
				number = String.valueOf(applockCount);
				if (applockCount<=1) {
					word = act.getString(R.string.rate_alert_word_app);
					word_is = act.getString(R.string.rate_alert_word_is);
				} else {
					word = act.getString(R.string.rate_alert_word_apps);
					word_is = act.getString(R.string.rate_alert_word_are);
				}
				message = act.getString(R.string.rate_alert_message_applock, number, word, word_is);
				
				okButtonText = act.getString(R.string.rate_alert_ok_button_applock);
				feedbackButtonText = ConfigManager.getString("Application", "Alert", "Rate", "FeedbackButtonText");
				break;
				
			case 2:
				title = act.getString(R.string.rate_alert_title_hide);
				
				int photoCount = 0;
				int videoCount = 0;
				for (MediaFolder folder : MediaManager.getInstance().getHiddenPhotoAlbums()) {
					photoCount += folder.getCount();
				}
				for (MediaFolder folder : MediaManager.getInstance().getHiddenVideoAlbums()) {
					videoCount += folder.getCount();
				}
				// Totals come from all hidden photo and video albums; nothing hidden means no
				// alert.
				if (photoCount+videoCount<=0) {
					return false;
				}
				
				String photoAmount = "";
				String photoStr = "";
				// A zero count leaves its number and word empty; e.g. 3 photos and 0 videos fill
				// only the photo parts, and no separator is added.
				if (photoCount==0) {
					photoAmount = "";
					photoStr = "";
				} else {
					photoAmount = String.valueOf(photoCount);
					if (photoCount==1) {
						photoStr = act.getString(R.string.rate_alert_word_photo);
					} else {
						photoStr = act.getString(R.string.rate_alert_word_photos);
					}
				}
				
				String videoAmount = "";
				String videoStr = "";
				if (videoCount==0) {
					videoAmount = "";
					videoStr = "";
				} else {
					videoAmount = String.valueOf(videoCount);
					if (videoCount==1) {
						videoStr = act.getString(R.string.rate_alert_word_video);
					} else {
						videoStr = act.getString(R.string.rate_alert_word_videos);
					}
				}
				
				String photoVideoSep = "";
				if (photoCount>0 && videoCount>0) {
					photoVideoSep = act.getString(R.string.rate_alert_word_and);
				}
				
				String word_are = "";
				// The verb agrees with the combined total, so 1 photo plus 1 video takes the
				// plural.
				if (photoCount+videoCount>1) {
					word_are = act.getString(R.string.rate_alert_word_are);
				} else {
					word_are = act.getString(R.string.rate_alert_word_is);
				}
				message = act.getString(R.string.rate_alert_message_hide, photoAmount, photoStr, photoVideoSep, videoAmount, videoStr, word_are);
				
				okButtonText = act.getString(R.string.rate_alert_ok_button_hide);
				feedbackButtonText = ConfigManager.getString("Application", "Alert", "Rate", "FeedbackButtonText");
				break;
				
			case 4:
				title = act.getString(R.string.rate_alert_title_intruder);
				message = act.getString(R.string.rate_alert_message_intruder);
				okButtonText = act.getString(R.string.rate_alert_ok_button_intruder);
				feedbackButtonText = ConfigManager.getString("Application", "Alert", "Rate", "FeedbackButtonText");
				break;
				
			// Any other type goes on with an empty title, message and ok text.
			default:
				break;
		}
		boolean showOk = act.showDialog(AlertDialogs.createAlert(act, AlertType.RATE, title, message, okButtonText, okButtonAction, feedbackButtonText, feedbackButtonAction));
		
		// Only a shown dialog clears the flags and advances the throttle state that
		// shouldShowRateAlert reads.
		if(showOk){
			resetShownFlags();
			Preferences.getInstance().putLong("PREF_KEY_RATE_ALERT_LAST_SHOWN_DATE", System.currentTimeMillis());
			Preferences.getInstance().putInt("PREF_KEY_RATE_ALERT_SHOWN_COUNT", Preferences.getInstance().getInt("PREF_KEY_RATE_ALERT_SHOWN_COUNT", 0)+1);
			Analytics.logEvent("Alert_Rate_Viewed");
		}
		return showOk;
	}
	
}
