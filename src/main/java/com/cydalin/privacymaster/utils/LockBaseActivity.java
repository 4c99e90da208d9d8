/*
 * Runs the shared lock screen that subclasses fill with an app name, drawables, a gesture line
 * colour, an ads task and a trick-password switch. onCreate binds the layout, then wires the PIN
 * keypad and the gesture view to compare input with the stored passwords. A success clears session
 * state and reports to onUnlockResult, while a failure shakes the view and counts an intruder
 * attempt. A ViewPager shows the app icon panel on page 0 and ads drawn from the unlock page pool
 * after it. The Handler message returns the pager to page 0 five seconds after an ad is shown.
 * onNewIntent reapplies the title, unlock views, menu and lock state so a reused instance matches
 * the current preferences.
 */
package com.cydalin.privacymaster.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.ActionMenuView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.appprotect.lockscreen.GestureStatus;
import com.cydalin.privacymaster.appprotect.lockscreen.GestureUnlockView;
import com.cydalin.privacymaster.appprotect.lockscreen.PINIndicatorView;
import com.cydalin.privacymaster.appprotect.lockscreen.PINKeyboardView;
import com.cydalin.privacymaster.appprotect.lockscreen.PinKeyListener;
import com.cydalin.privacymaster.appprotect.lockscreen.ResultCallback;
import com.cydalin.privacymaster.appprotect.lockscreen.TextCallback;
import com.cydalin.privacymaster.data.AppLockManager;
import com.cydalin.privacymaster.data.MediaManager;
import com.cydalin.privacymaster.home.AnimationEndAdapter;
import com.cydalin.privacymaster.home.SecurityQuestionActivity;
import com.cydalin.privacymaster.view.LockCardAdapter;
import com.cydalin.privacymaster.view.SnapCallback;
import com.cydalin.privacymaster.view.SnapSurfaceView;
import com.tormerio.app.analytics.Analytics;
import com.tormerio.commons.config.ConfigManager;
import com.tormerio.commons.utils.Logger;
import com.tormerio.commons.utils.Preferences;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Common part of the lock screen activities.
 */
public abstract class LockBaseActivity extends PasswordGuardActivity implements SnapCallback {

	/**
	 * Shared by every instance and handed to the scroller installed by reflection in onCreate. It
	 * computes 1 + (t - 1)^5, so t = 0.5 gives 0.96875 and most of the scroll happens early.
	 */
	private static final Interpolator interpolator = new QuintOutInterpolator ();
	/**
	 * Static cache of the panel height, where -1 means it has not been computed yet. Once set by
	 * the first onCreate, later instances reuse it and do not measure the display again.
	 */
	private static int adsPagerHeight = -1;

	// Handler message that scrolls the ads pager back to the first page
	private static final int EVENT_HIDE_AD = 100;

	private ActionMenuView mMenuView;

	ImageView panelAppIcon;

	ViewGroup titleAppArea;
	ViewGroup titleSelfArea;
	private ImageView titleAppIcon;
	private ImageView titleSelfIcon;
	private TextView titleAppName;
	private TextView titleSelfName;

	FrameLayout adsView;
	ViewPager adsPager;
	LockCardAdapter adsAdapter;

	GestureUnlockView gestureUnlockView;
	private PINKeyboardView pinKeyboardView;
	PINIndicatorView pinIndicatorView;

	private ImageView backgroundCover;
	private View backgroundView;

	private SnapSurfaceView cameraSurface;

	private Animation shakeAnimation;

	/**
	 * Set in onStart and read in onStop to report how many seconds the screen stayed up.
	 */
	private long resumeTime;
	/**
	 * Reset in onStart, so the two-failure threshold in recordIntruderAttempt counts only failures
	 * since the screen became visible.
	 */
	private int intruderPhotoCount = 0;
	/**
	 * Distinct pager positions selected while holding an ad, so a page revisited twice counts once
	 * in the onStop analytics.
	 */
	Set<Integer> viewedAdPositions;

	/**
	 * Handles only EVENT_HIDE_AD and runs on the thread that built the activity, so it can touch
	 * the pager directly.
	 */
	Handler handler = new Handler () {
		@Override
		public void handleMessage (final Message msg) {
			switch (msg.what) {
				case EVENT_HIDE_AD:
					Logger.debug ("handleMessage(), handle EVENT_HIDE_AD");
					adsPager.setCurrentItem (0, true);
					break;
			}
		}
	};

	/**
	 * Registered with the unlock page pool in onCreate and removed in onDestroy. Only errors are
	 * acted on.
	 */
	private com.tormerio.b.b.pool.PoolListener adsListener = new com.tormerio.b.b.pool.PoolListener () {
		@Override
		public void onAdLoaded (final com.tormerio.ads.base.NativeAd ad) {
		}

		@Override
		public void onError (final int count) {
			// Acts only when the adapter holds no ad and at least one error was reported. With
			// fewer than two pages it uses refreshAds, which also triggers the entry animation or
			// the auto-return. Otherwise it only reloads.
			if (adsAdapter.getAdItemCount () <= 0 && count >= 1) {
				if (adsAdapter.getAdItemCount () == 0 && adsAdapter.getCount () < 2) {
					refreshAds ();
				} else {
					loadAds ();
				}
			}
		}
	};

	/**
	 * Receives true after a PIN or normal gesture match and false after any rejected input. The
	 * trick-gesture success path does not call it.
	 */
	protected abstract void onUnlockResult (boolean succeed);

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate (savedInstanceState);

		Logger.debug ("HSLog.LockBaseActivity123", "onCreate");

		viewedAdPositions = new HashSet<Integer> ();

		// The layout must be set before any findViewById below, or every lookup returns null.
		setContentView (R.layout.activity_lock);
		backgroundView = findViewById (R.id.background);
		backgroundCover = (ImageView) findViewById (R.id.background_cover);
		backgroundCover.setBackgroundColor (getResources ().getColor (R.color.lock_background_cover));

		cameraSurface = (SnapSurfaceView) findViewById (R.id.camera_surface);
		cameraSurface.setCallback (this);

		panelAppIcon = (ImageView) findViewById (R.id.panel_app_icon);

		titleAppArea = (ViewGroup) findViewById (R.id.title_app_area);
		titleSelfArea = (ViewGroup) findViewById (R.id.title_self_area);
		titleAppIcon = (ImageView) findViewById (R.id.title_app_icon);
		titleSelfIcon = (ImageView) findViewById (R.id.title_self_icon);
		titleSelfIcon.setImageResource (R.mipmap.ic_launcher);
		titleAppName = (TextView) findViewById (R.id.title_app_name);
		titleSelfName = (TextView) findViewById (R.id.title_self_name);
		titleSelfName.setText (R.string.app_name);

		gestureUnlockView = (GestureUnlockView) findViewById (R.id.gesture_unlock_view);
		gestureUnlockView.setLineColor (getGestureLineColor ());

		pinKeyboardView = (PINKeyboardView) findViewById (R.id.pin_unlock_view);
		pinIndicatorView = (PINIndicatorView) findViewById (R.id.pin_indicator_view);

		mMenuView = (ActionMenuView) findViewById (R.id.menu);
		// The menu lives in an ActionMenuView in the layout rather than in the action bar.
		// onCreateOptionsMenu is therefore called by hand, and the callback routes item selections
		// back to onOptionsItemSelected.
		onCreateOptionsMenu (mMenuView.getMenu ());
		mMenuView.peekMenu ().setCallback (new MenuBuilder.Callback () {
			@Override
			public boolean onMenuItemSelected (final MenuBuilder menu, final MenuItem item) {
				return LockBaseActivity.this.onOptionsItemSelected (item);
			}

			@Override
			public void onMenuModeChange (final MenuBuilder menu) {
			}
		});
		// Has to follow inflation because it looks up the lock, style, hide and forget items by
		// id.
		setupMenuItems (mMenuView.getMenu ());

		adsView = (FrameLayout) findViewById (R.id.ads_view);
		adsPager = (ViewPager) findViewById (R.id.ads_pager);
		// Replaces the pager's private mScroller field with a FixedDurationScroller that uses the
		// shared interpolator. If the field is missing or inaccessible, the exceptions are
		// swallowed and the pager keeps its default scroller.
		try {
			Field field = ViewPager.class.getDeclaredField ("mScroller");
			field.setAccessible (true);
			FixedDurationScroller scroller = new FixedDurationScroller (this, this, interpolator);
			field.set (adsPager, scroller);
		} catch (NoSuchFieldException e) {
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		}

		adsAdapter = new LockCardAdapter (this, getAdsTask ());
		adsPager.setAdapter (adsAdapter);
		adsPager.setOverScrollMode (View.OVER_SCROLL_NEVER);
		adsPager.setOffscreenPageLimit (2);
		adsPager.setPageMargin (getResources ().getDimensionPixelSize (R.dimen.ad_item_margin));
		// Any touch cancels a pending return to page 0. Returning false lets the pager still
		// process the swipe.
		adsPager.setOnTouchListener (new View.OnTouchListener () {
			@Override
			public boolean onTouch (final View v, final MotionEvent event) {
				Logger.debug ("adsViewPager, onTouch()");
				handler.removeMessages (EVENT_HIDE_AD);
				return false;
			}
		});
		adsPager.setOnPageChangeListener (new ViewPager.OnPageChangeListener () {
			@Override
			public void onPageScrolled (final int position, final float positionOffset, final int positionOffsetPixels) {
				// Maps the 0 to 1 scroll offset onto 0 to 255. An offset of 0.4 gives 102, so the
				// panel icon is drawn at 153 while the title areas crossfade to 0.6 and 0.4.
				int alpha = (int) (positionOffset * 255);
				Logger.debug ("onPageScrolled(), position = " + position + ", position offset = " + positionOffset + ", alpha = " + alpha);
				if (position == 0) {
					panelAppIcon.setVisibility (View.VISIBLE);
					panelAppIcon.setAlpha (255 - alpha);

					if (titleAppArea.getVisibility () == View.VISIBLE) {
						setViewAlpha (titleSelfArea, 1 - positionOffset);
						setViewAlpha (titleAppArea, positionOffset);
					}
				} else if (position >= 1) {
					panelAppIcon.setVisibility (View.INVISIBLE);
				}
			}

			@Override
			public void onPageSelected (final int position) {
				// Only pages that hold an ad are recorded for analytics, but every selected page
				// is passed to trackItemViewed.
				if (adsAdapter.isAdItemAt (position)) {
					viewedAdPositions.add (position);
				}
				adsAdapter.trackItemViewed (position);
				// Snaps the crossfade to its end state so a settled page never leaves both titles
				// half visible. This is skipped when there is no app title to fade.
				if (titleAppArea.getVisibility () == View.VISIBLE) {
					if (position == 0) {
						setViewAlpha (titleAppArea, 0);
						setViewAlpha (titleSelfArea, 1);
					} else {
						setViewAlpha (titleAppArea, 1);
						setViewAlpha (titleSelfArea, 0);
					}
				}
			}

			@Override
			public void onPageScrollStateChanged (final int state) {
			}
		});

		ViewGroup panel = (ViewGroup) findViewById (R.id.panel_area);
		// Height is (display width - 2 * padding) / 1.48. With a width of 1080 and a padding of
		// 40, that gives 1000 / 1.48 = 675 after truncation.
		if (adsPagerHeight <= 0) {
			WindowManager manager = (WindowManager) getSystemService (WINDOW_SERVICE);
			int padding = getResources ().getDimensionPixelSize (R.dimen.ad_view_pager_padding);
			adsPagerHeight = (int) ((manager.getDefaultDisplay ().getWidth () - 2 * padding) / 1.48f);
		}
		ViewGroup.LayoutParams params = panel.getLayoutParams ();
		params.height = adsPagerHeight;
		panel.setLayoutParams (params);

		updateTitleArea ();

		pinKeyboardView.setKeyListener (new PinKeyListener () {
			@Override
			public void onKeyPressed (final int keyValue) {
				// Non-negative values are digits, and any negative value deletes the last digit.
				if (keyValue >= 0) {
					pinIndicatorView.addDigit (keyValue);
				} else {
					pinIndicatorView.deleteDigit ();
				}
			}
		});

		pinIndicatorView.setOnPinCompleteListener (new TextCallback () {
			@Override
			public void onText (final String text) {
				// On a match the result is set before releasing session state, and the subclass is
				// told last. On a mismatch the shake's end listener clears the entered digits.
				if (text.equals (PasswordPrefs.getPinPassword ())) {
					exitWithResult (2, false);
					releaseLockData ();
					onUnlockResult (true);
				} else {
					shakeLockView ();
					recordIntruderAttempt ();
					onUnlockResult (false);
				}
			}
		});

		gestureUnlockView.setOnPatternListener (new ResultCallback () {
			@Override
			public void onResult (final int result, final String password) {
				// Results below 4 are rejected without comparing the pattern. The shake and the
				// intruder count happen only for a result above 0, so a result of 0 just shows the
				// error state and reports failure.
				if (result < 4) {
					gestureUnlockView.setDisplayMode (GestureStatus.ERROR);
					if (result > 0) {
						shakeLockView ();
						recordIntruderAttempt ();
					}
					onUnlockResult (false);
				} else {
					if (password.equals (PasswordPrefs.getGesturePassword ())) {
						gestureUnlockView.setDisplayMode (GestureStatus.CORRECT);
						exitWithResult (1, false);
						Logger.log ("HSLog.LockBaseActivity123", "onCreate(), LockBaseActivity(), unlock succeed normal mode");
						releaseLockData ();
						onUnlockResult (true);
					} else {
						// The trick pattern is honoured only when the subclass allows it, the
						// preference is on and the pattern matches. The normal gesture password is
						// checked first, so the trick one applies only when they differ.
						if (isTrickPasswordAllowed ()
						    && Preferences.getInstance ().getBoolean ("PREF_KEY_TRICK_PASSWORD_ENABLED", false)
						    && password.equals (PasswordPrefs.getTrickGesturePassword ())) {
							gestureUnlockView.setDisplayMode (GestureStatus.CORRECT);
							exitWithResult (1, true);
							Logger.log ("HSLog.LockBaseActivity123", "onCreate(), LockBaseActivity(), unlock succeed trick mode");
							releaseLockData ();

							// releaseLockData has just cleared the session states, and this
							// reloads them off the main thread.
							new Thread (new Runnable () {
								@Override
								public void run () {
									AppLockManager.getInstance ().loadSessionStates ();
								}
							}).start ();

							Analytics.logEvent ("TrickUnlockSuccessfully", "type",
								PasswordPrefs.getEnableGestureHiding () ? "invisible" : "visible");

						} else {
							gestureUnlockView.setDisplayMode (GestureStatus.ERROR);
							shakeLockView ();
							recordIntruderAttempt ();
							onUnlockResult (false);
						}
					}
				}
			}
		});

		// The listener is registered before the views and lock state are refreshed, so pool errors
		// after creation reach the adapter.
		PageManager.getInstance ().getUnlockPage ().addListener (adsListener);
		updateUnlockViews ();
		refreshLockState ();

		// The preference acts as a once-only flag: the animation group is logged on the first
		// creation and the flag is then set to false.
		if (Preferences.getInstance ().getBoolean ("com.cydalin.privacymaster.PREF_FOR_FLURRY_IF_ADS_WITH_ANIMATION", true)) {
			Analytics.logEvent (ConfigManager.getBoolean (false, new String[] {"Application", "AdsWithAnimationOn"}) ? "User_AdsWithAnimation" : "User_AdsWithoutAnimation");
			Preferences.getInstance ().putBoolean ("com.cydalin.privacymaster.PREF_FOR_FLURRY_IF_ADS_WITH_ANIMATION", false);
		}
	}

	/**
	 * Sets RESULT_OK and a fade-out exit transition for every unlock path. It is protected so
	 * subclasses can act on the result code and trick flag.
	 */
	protected void exitWithResult (int resultCode, boolean isTrick) {
		setResult (RESULT_OK);
		overridePendingTransition (0, R.anim.fade_out_long);
	}

	/**
	 * Clears the per-session app lock state and any pending media work once an unlock succeeds.
	 */
	private void releaseLockData () {
		AppLockManager.getInstance ().clearSessionStates ();
		MediaManager.getInstance ().clearPending ();
	}

	@Override
	protected void onNewIntent (final Intent intent) {
		super.onNewIntent (intent);
		// A null intent keeps the previous one. Everything is then reapplied because the locked
		// app or the password preferences may have changed.
		if (intent != null) {
			setIntent (intent);
		}

		updateTitleArea ();
		updateUnlockViews ();
		setupMenuItems (mMenuView.getMenu ());
		refreshLockState ();
	}

	@Override
	protected void onStart () {
		super.onStart ();
		// Ads are refreshed each time the screen becomes visible, and the intruder count and
		// residence timer restart with it.
		refreshAds ();
		intruderPhotoCount = 0;
		resumeTime = System.currentTimeMillis ();
	}

	@Override
	protected void onStop () {
		Logger.debug ("HSLog.LockBaseActivity123", "onStop()");
		super.onStop ();
		// Elapsed time is truncated to whole seconds, so 12,500 ms is reported as 12.
		Analytics.logEvent (viewedAdPositions.isEmpty () ? "ResidenceTimeWithoutAd" : "ResidenceTimeWithAd", "time", Long.valueOf ((System.currentTimeMillis () - resumeTime) / 1000L).toString ());
		Analytics.logEvent ("Ads_ViewedInResidenceTime", "num", Integer.valueOf (viewedAdPositions.size ()).toString ());
	}

	@Override
	protected void onDestroy () {
		super.onDestroy ();
		// Releases the camera held by the surface used for intruder photos.
		if (cameraSurface != null) {
			cameraSurface.releaseCamera ();
		}
		PageManager.getInstance ().getUnlockPage ().removeListener (adsListener);
	}

	/**
	 * The hide item appears only for PATTERN style, titled with the mode a tap would switch to.
	 * The whole lock menu is hidden when neither the hide nor the forget item is visible.
	 */
	private void setupMenuItems (Menu menu) {
		menu.findItem (R.id.action_style).setVisible (false);

		MenuItem hideItem = menu.findItem (R.id.action_hide);
		switch (PasswordPrefs.getPasswordStyle ()) {
			case PIN:
				hideItem.setVisible (false);
				break;
			case PATTERN:
				hideItem.setVisible (true);
				if (PasswordPrefs.getEnableGestureHiding ()) {
					hideItem.setTitle (getString (R.string.lock_activity_visible_patterns));
				} else {
					hideItem.setTitle (getString (R.string.lock_activity_invisible_patterns));
				}
				break;
		}

		MenuItem forgetItem = menu.findItem (R.id.action_forget);
		if (!PasswordPrefs.isSecurityQuestionSet ()) {
			forgetItem.setVisible (false);
		}

		if (!forgetItem.isVisible () && !hideItem.isVisible ()) {
			menu.findItem (R.id.menu_lock).setVisible (false);
		}
	}

	@Override
	public boolean onCreateOptionsMenu (Menu menu) {
		Logger.debug ("onCreateOptionsMenu(), menu = " + menu);
		getMenuInflater ().inflate (R.menu.lock, menu);
		menu.findItem (R.id.menu_lock).setOnMenuItemClickListener (new MenuItem.OnMenuItemClickListener () {
			@Override
			public boolean onMenuItemClick (final MenuItem item) {
				Analytics.logEvent ("Btn_Setting_UnlockPage_Clicked");
				// Returns false so the click is not consumed and normal menu handling still runs
				// after logging.
				return false;
			}
		});
		return true;
	}

	@Override
	public boolean onOptionsItemSelected (MenuItem item) {
		switch (item.getItemId ()) {
			case R.id.action_forget:
				// Request code 0 is matched in onActivityResult, where a RESULT_OK counts as an
				// unlock.
				startActivityForResult (new Intent (this, SecurityQuestionActivity.class), 0);
				Analytics.logEvent ("Btn_Forget_Unlockpage_Clicked");
				break;
			case R.id.action_hide:
				// Toggles the stored flag, applies it to the gesture view, then retitles the item
				// with the opposite action.
				PasswordPrefs.setEnableGestureHiding (!PasswordPrefs.getEnableGestureHiding ());
				gestureUnlockView.setFeedbackHidden (PasswordPrefs.getEnableGestureHiding ());
				if (PasswordPrefs.getEnableGestureHiding ()) {
					item.setTitle (getString (R.string.lock_activity_visible_patterns));
				} else {
					item.setTitle (getString (R.string.lock_activity_invisible_patterns));
				}
				Analytics.logEvent ("Btn_Invisible_UnlockPage_Clicked");
				break;
			default:
				return super.onOptionsItemSelected (item);
		}
		return true;
	}

	@Override
	public boolean onKeyDown (int keyCode, KeyEvent event) {
		// Back opens the home screen instead of the locked app, and the event is still passed to
		// the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 按下返回键回到系统桌面
			Intent startMain = new Intent (Intent.ACTION_MAIN);
			startMain.addCategory (Intent.CATEGORY_HOME);
			startMain.setFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity (startMain);
		}
		return super.onKeyDown (keyCode, event);
	}

	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent data) {
		super.onActivityResult (requestCode, resultCode, data);
		// Code 0 is the security question screen, whose success exits like an unlock. A cancelled
		// code 1 closes this screen.
		switch (requestCode) {
			case 0:
				if (resultCode == RESULT_OK) {
					exitWithResult (3, false);
					overridePendingTransition (0, R.anim.fade_out_long);
				}
				break;
			case 1:
				if (resultCode == RESULT_CANCELED) {
					Logger.debug ("HSLog.LockBaseActivity123", "onActivityResult()");
					finish ();
				}
				break;
		}
	}

	@Override
	public void onSelfieSaved (String fileName) {
		Analytics.logEvent ("IntruderPhotoTaken");
		cameraSurface.setVisibility (View.INVISIBLE);
	}

	@Override
	public void onSnapFailed () {
		cameraSurface.setVisibility (View.INVISIBLE);
	}

	private void refreshLockState () {
		// This only switches hiding on. Switching it off is handled by the hide menu item.
		// Clearing the PIN drops digits left over from a previous showing.
		if (PasswordPrefs.getEnableGestureHiding ()) {
			gestureUnlockView.setFeedbackHidden (true);
		}
		pinIndicatorView.clearPin ();
	}

	/**
	 * The preference defaults to the remote config switch. The camera is shown only when the count
	 * reaches exactly 2, so the third and later failures do not show it again.
	 */
	final void recordIntruderAttempt () {
		if (Preferences.getInstance ().getBoolean ("PREF_KEY_INTRUDER_SELFIE_ENABLED",
				ConfigManager.getBoolean (false, new String[] {"Application", "SwitchIntruderOn"}))) {
			intruderPhotoCount++;
			if (intruderPhotoCount == 2) {
				cameraSurface.setVisibility (View.VISIBLE);
			}
		}
	}

	/**
	 * The animation is loaded once and reused. Its end listener clears the PIN, so a wrong PIN
	 * stays visible until the shake ends.
	 */
	final void shakeLockView () {
		if (shakeAnimation == null) {
			shakeAnimation = AnimationUtils.loadAnimation (this, R.anim.left_right_shake);
			shakeAnimation.setAnimationListener (new AnimationEndAdapter () {
				@Override
				public void onAnimationEnd (final Animation animation) {
					if (pinIndicatorView != null) {
						pinIndicatorView.clearPin ();
					}
				}
			});
		}
		// Shakes whatever is currently in view: the panel icon on page 0, otherwise the app title,
		// or the app's own title when no app title is shown.
		if (adsPager.getCurrentItem () == 0) {
			panelAppIcon.startAnimation (shakeAnimation);
		} else if (titleAppArea.getVisibility () == View.VISIBLE) {
			titleAppArea.startAnimation (shakeAnimation);
		} else {
			titleSelfArea.startAnimation (shakeAnimation);
		}
	}

	/**
	 * Shows only the input matching the stored style, and any other style leaves the visibilities
	 * unchanged.
	 */
	private void updateUnlockViews () {
		switch (PasswordPrefs.getPasswordStyle ()) {
			case PIN:
				pinKeyboardView.setVisibility (View.VISIBLE);
				pinIndicatorView.setVisibility (View.VISIBLE);
				gestureUnlockView.setVisibility (View.INVISIBLE);
				break;
			case PATTERN:
				gestureUnlockView.setVisibility (View.VISIBLE);
				pinKeyboardView.setVisibility (View.INVISIBLE);
				pinIndicatorView.setVisibility (View.INVISIBLE);
				break;
		}
	}

	private void updateTitleArea () {
		// An empty app name removes the app title entirely, which also disables the crossfades
		// that check its visibility.
		if (TextUtils.isEmpty (getAppName ())) {
			titleAppArea.setVisibility (View.GONE);
		} else {
			titleAppArea.setVisibility (View.VISIBLE);
			titleAppName.setText (getAppName ());
			titleAppIcon.setImageDrawable (getAppIconDrawable ());
		}

		// Sets the initial title alphas to match the current page, as onPageSelected does.
		if (adsPager.getCurrentItem () == 0) {
			setViewAlpha (titleAppArea, 0);
			setViewAlpha (titleSelfArea, 1);
		} else {
			setViewAlpha (titleAppArea, 1);
			setViewAlpha (titleSelfArea, 0);
		}

		backgroundView.setBackgroundDrawable (getWallpaperDrawable ());
		backgroundCover.setImageDrawable (getCoverDrawable ());
		panelAppIcon.setImageDrawable (getPanelIconDrawable ());
	}

	/**
	 * Reloads ads, then acts only if an ad sits at position 1. With animation on it plays the
	 * delayed entry, otherwise it schedules the return to page 0 after 5000 ms. It removes earlier
	 * messages first so only one is pending.
	 */
	final void refreshAds () {
		loadAds ();
		if (adsAdapter.getAdItemCount () != 0 && adsAdapter.isAdItemAt (1)) {
			Analytics.logEvent (ConfigManager.getBoolean (false, new String[] {"Application", "AdsWithAnimationOn"}) ? "Ads_WithAnimation_Viewed" : "Ads_WithoutAnimation_Viewed");
			if (ConfigManager.getBoolean (false, new String[] {"Application", "AdsWithAnimationOn"})) {
				showAdsDelayed ();
			} else {
				handler.removeMessages (EVENT_HIDE_AD);
				handler.sendEmptyMessageDelayed (EVENT_HIDE_AD, 5000);
			}
		}
	}

	final void loadAds () {
		// Asks the pool only for enough ads to reach two. If one ad is already held, it requests
		// 1. Resetting the adapter rebuilds the pages, and with more than one page the pager
		// scrolls to page 1.
		List ads = PageManager.getInstance ().getUnlockPage ().getAds (2 - adsAdapter.getAdItemCount ());
		Logger.debug ("updateAdsCount(), count = " + ads.size ());

		adsAdapter.setAds (ads);
		adsPager.setAdapter (adsAdapter);
		if (adsAdapter.getCount () > 1) {
			adsPager.setCurrentItem (1, true);
		}
	}

	/**
	 * Subclass hooks supplying the per-lock appearance, the ads task handed to the adapter, and
	 * whether the trick gesture may unlock.
	 */
	protected abstract int getGestureLineColor ();

	protected abstract String getAppName ();

	protected abstract Drawable getWallpaperDrawable ();

	protected abstract Drawable getCoverDrawable ();

	protected abstract Drawable getAppIconDrawable ();

	protected abstract Drawable getPanelIconDrawable ();

	protected abstract Runnable getAdsTask ();

	protected abstract boolean isTrickPasswordAllowed ();

	private void setViewAlpha (View view, float alpha) {
		view.setAlpha (alpha);
	}

	/**
	 * Hides the ads view for 500 ms, jumps to page 1 without scrolling, then grows it from 0.3
	 * scale, half a screen to the right and 40 degrees of rotation to rest over 2000 ms. The
	 * return to page 0 is queued only when the animation ends, about 7.5 s after the call.
	 */
	private void showAdsDelayed () {
		adsView.setVisibility (View.INVISIBLE);
		handler.postDelayed (new Runnable () {
			@Override
			public void run () {
				handler.removeMessages (EVENT_HIDE_AD);
				adsPager.setCurrentItem (1, false);
				adsView.setVisibility (View.VISIBLE);
				ObjectAnimator animScaleX = ObjectAnimator.ofFloat (adsView, "scaleX", 0.3f, 1.0f);
				ObjectAnimator animScaleY = ObjectAnimator.ofFloat (adsView, "scaleY", 0.3f, 1.0f);
				ObjectAnimator animTranslateX = ObjectAnimator.ofFloat (adsView, "translationX", getResources ().getDisplayMetrics ().widthPixels / 2, 0);
				ObjectAnimator animRotateY = ObjectAnimator.ofFloat (adsView, "rotationY", 40, 0);

				ElasticInterpolator interpolator = new ElasticInterpolator (LockBaseActivity.this, 0.6f);
				animScaleX.setInterpolator (interpolator);
				animScaleY.setInterpolator (interpolator);
				animTranslateX.setInterpolator (interpolator);
				animRotateY.setInterpolator (interpolator);

				AnimatorSet animatorSet = new AnimatorSet ();
				animatorSet.setDuration (2000);
				animatorSet.playTogether (animScaleX, animScaleY, animTranslateX, animRotateY);
				animatorSet.addListener (new AnimatorListenerAdapter () {
					@Override
					public void onAnimationEnd (final Animator animation) {
						handler.sendEmptyMessageDelayed (EVENT_HIDE_AD, 5000);
					}
				});
				animatorSet.start ();
			}
		}, 500);

	}
}
