/*
 * Wires the home screen's views to helper listener classes in onCreate and drives two flows. When
 * the first scan animation ends, updateSuggestPanel opens RecommendedAppsActivity once; on later
 * calls it shows or hides the prompt panel. onActivityResult handles that activity's results. A
 * first-run result posts the app locks and, if media were chosen, starts a background thread
 * behind a progress dialog; a later result locks the chosen packages through requireUnlock. Scan
 * notifications and window-focus checks post their work to the shared main-thread handler, which
 * onDestroy clears.
 */
package com.cydalin.privacymaster.home;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.home.homeanimation.BackgroundShieldView;
import com.cydalin.privacymaster.utils.AppUtils;
import com.cydalin.privacymaster.utils.PasswordPrefs;
import com.cydalin.privacymaster.utils.SecurityRater;
import com.cydalin.privacymaster.utils.SessionLockActivity;
import com.tormerio.app.framework.SessionManager;
import com.tormerio.commons.notification.NotificationCenter;
import com.tormerio.commons.notification.NotificationObserver;
import com.tormerio.commons.utils.DataBundle;
import com.tormerio.commons.utils.Preferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The home screen: the shield with the security level, the three feature buttons, the settings
 * popup and the drawer. On the first launch it runs the scan animation and then the recommended
 * locks (apps, photos, videos, then the password), whose collected choices come back here.
 */
public class MainActivity extends SessionLockActivity implements NotificationObserver {
    private static final int REQUEST_RECOMMENDED_APPS = 1;

    /**
     * The one handler for all posted work; onDestroy removes everything still queued on it, so no
     * posted runnable reaches a destroyed activity.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * These fields are package-private so the helper classes in this package can reach them, as
     * FeedbackCloseDrawerRunnable does with drawerLayout and navigationView.
     */
    View protectionPromptPanel;
    Toolbar toolbar;
    View mainButtons;
    BackgroundShieldView backgroundShieldView;
    View navigationHeader;
    ProgressDialog progressDialog;
    DrawerLayout drawerLayout;
    View navigationView;
    /**
     * Mirrors the last value passed to onWindowFocusChanged.
     */
    boolean inWindowFocused;
    /**
     * Rebuilt by initPopupItems; each map's "title" entry fills the popup row's title view.
     */
    List<HashMap<String, Object>> popupItems = new ArrayList<>();

    private TextView promptText;
    /**
     * Null until onCreateOptionsMenu runs, so updateSettingsIcon checks it, since onResume can
     * come first.
     */
    private MenuItem settingsItem;
    /**
     * True until the first scan animation has ended; the recommended locks follow it.
     */
    private boolean firstLaunch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        drawerLayout = (DrawerLayout) findViewById(R.id.main_drawer_layout);
        navigationView = findViewById(R.id.main_navigation_view);
        navigationHeader = findViewById(R.id.main_navigation_header);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        mainButtons = findViewById(R.id.main_buttons);
        protectionPromptPanel = findViewById(R.id.main_prompt_panel);
        promptText = (TextView) findViewById(R.id.main_prompt_text);
        backgroundShieldView = (BackgroundShieldView) findViewById(R.id.main_shield_view);

        setSupportActionBar(toolbar);
        // The toggle shows the drawer icon on the toolbar and follows drawer events; syncState
        // matches the icon to the drawer's current state.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.main_drawer_open, R.string.main_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        findViewById(R.id.main_app_lock_button).setOnClickListener(new OpenInstalledAppsListener(this));
        findViewById(R.id.main_privacy_files_button).setOnClickListener(new PrivacyFilesClickListener(this));
        findViewById(R.id.main_wifi_security_button).setOnClickListener(new WifiSecurityClickListener(this));
        findViewById(R.id.main_prompt_lock_button).setOnClickListener(new LockClickListener(this));
        protectionPromptPanel.setOnClickListener(new IgnoreClickListener(this));
        navigationHeader.setOnClickListener(new IgnoreClickListener(this));
        findViewById(R.id.main_drawer_feedback).setOnClickListener(new FeedbackClickListener(this));
        findViewById(R.id.main_drawer_rate).setOnClickListener(new ResetDrawerClickListener(this));

        // The scan listener must be set before start: the sweep calls it without a null check.
        backgroundShieldView.setScanListener(new MainFirstLaunchAnimationListener(this));
        backgroundShieldView.setStateListener(new MainSecondAnimationListener(this));
        // Defaults to true, so a missing preference counts as a first launch. The field is read
        // once here, and only updateSuggestPanel turns it off.
        firstLaunch = Preferences.getInstance().getBoolean("PREF_KEY_FIRST_LAUNCH", true);
        backgroundShieldView.start(firstLaunch);
        if (firstLaunch) {
            // The recommended photo and video pages read these albums.
            RecommendedMediaCache.getInstance().startLoading();
        } else {
            // On later launches the level is refreshed by a posted runnable, which runs after
            // onCreate returns.
            handler.post(new UpdateSecurityLevelRunnable(this));
        }

        // Every later scan-finished notification posts the same refresh through onReceive; the
        // observer is removed in onDestroy.
        NotificationCenter.addObserver("NOTIFICATION_SECURITY_SCAN_FINISHED", this);
        handler.post(new StopSecurityScanRunnable(this));
        // The RAM report runs on its own thread, and only while its flag is unset.
        if (!Preferences.getInstance().getBoolean("com.cydalin.privacymaster.PREF_KEY_HAS_RECORDED_PHONE_INFO_FLURRY", false)) {
            new Thread(new DeviceRamReporter(this)).start();
        }
        // On the first launch the notification's suggested apps wait, because the recommended flow
        // opened after the scan reads them from the same intent.
        if (!firstLaunch) {
            showPriorSuggestedApps();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes the new intent the one that showPriorSuggestedApps and
        // showRecommendedApps read; without it, getIntent would still return the launching intent.
        setIntent(intent);
        showPriorSuggestedApps();
    }

    /**
     * The new-app notification names the apps to put first in the suggestions.
     */
    private void showPriorSuggestedApps() {
        if (getIntent().hasExtra("EXTRA_PRIOR_SUGGESTED_APPS")) {
            showRecommendedApps(false);
            // Removed only after showRecommendedApps has copied it into the new intent, so a later
            // call finds nothing and does not open the list again.
            getIntent().removeExtra("EXTRA_PRIOR_SUGGESTED_APPS");
        }
    }

    void showRecommendedApps(boolean firstScanned) {
        Intent intent = new Intent(this, RecommendedAppsActivity.class);
        // onActivityResult reads the same key from the result to choose between first-run and
        // later handling.
        intent.putExtra("INTENT_EXTRA_IS_FIRST_SCANNED", firstScanned);
        if (getIntent().hasExtra("EXTRA_PRIOR_SUGGESTED_APPS")) {
            intent.putExtra("EXTRA_PRIOR_SUGGESTED_APPS", getIntent().getStringArrayExtra("EXTRA_PRIOR_SUGGESTED_APPS"));
        }
        startActivityForResult(intent, REQUEST_RECOMMENDED_APPS);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the settings hint point each time the screen returns, so a hint that was set
        // or cleared elsewhere shows up.
        updateSettingsIcon();
    }

    @Override
    protected void onDestroy() {
        NotificationCenter.removeObserver("NOTIFICATION_SECURITY_SCAN_FINISHED", this);
        // A null token removes every callback and message on this handler, including runnables
        // that have not run yet.
        handler.removeCallbacksAndMessages(null);
        backgroundShieldView.stopRender();
        // The dialog exists only after first-run media hiding has started, and it is dismissed
        // here if the activity goes away while it shows.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onReceive(String name, DataBundle bundle) {
        // The refresh is always posted to the main-thread handler, whichever thread delivers the
        // notification.
        handler.post(new UpdateSecurityLevelRunnable(this));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        inWindowFocused = hasFocus;
        if (hasFocus) {
            // The questionnaire is offered once, and never in the first session.
            if (!Preferences.getInstance().getBoolean("PREF_KEY_QUESTIONNAIRE_ALREADY_SHOWN", false) && SessionManager.getSessionId() > 1) {
                startActivity(new Intent(this, QuestionnaireAlertActivity.class));
            } else if (!AppUtils.showUpgradeAlertIfNeeded(this)) {
                handler.post(new UsageAccessCheckRunnable(this));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, other request codes and results without data are ignored.
        if (requestCode != REQUEST_RECOMMENDED_APPS || resultCode != RESULT_OK || data == null) {
            return;
        }
        if (data.getBooleanExtra("INTENT_EXTRA_IS_FIRST_SCANNED", false)) {
            // The first run ends with the password set-up, which returns every choice collected
            // on the recommended pages.
            handler.post(new RecommendedAppsRunnable(this, data));
            // Chosen photos or videos are processed on a background thread while a progress dialog
            // covers the screen; the app locks are posted separately and do not wait for it.
            if (data.getBooleanExtra("INTENT_EXTRA_IS_PHOTO_HIDDEN", false)
                    || data.getBooleanExtra("INTENT_EXTRA_IS_VIDEO_LOCKED", false)) {
                progressDialog = ProgressDialog.show(this, null, getString(R.string.hiding_media_progress_dialog_message));
                new Thread(new ProcessPhotoVideoIntentRunnable(this, data)).start();
            }
        } else {
            // Later results pass the chosen package names to LockSelectedAppsRunnable by way of
            // requireUnlock.
            requireUnlock(new LockSelectedAppsRunnable(this,
                    data.getStringArrayExtra("intent_extra_recommended_app_package_names")), null, null, null);
        }
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(navigationView)) {
            drawerLayout.closeDrawer(navigationView);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        settingsItem = menu.findItem(R.id.action_settings);
        settingsItem.setOnMenuItemClickListener(new MainMenuItemClickListener(this));
        // The icon is set as soon as the item exists, because onResume may already have run
        // without it.
        updateSettingsIcon();
        return true;
    }

    /**
     * A yellow point on the settings icon marks a new intruder selfie or the trick password.
     */
    boolean hasSettingsHint() {
        // Either flag on its own is enough to show the point.
        return Preferences.getInstance().getBoolean("PREF_KEY_HINT_INTRUDER_SELFIE", false)
                || Preferences.getInstance().getBoolean("PREF_KEY_HINT_TRICK_PASSWORD", false);
    }

    void updateSettingsIcon() {
        if (settingsItem != null) {
            settingsItem.setIcon(hasSettingsHint() ? R.drawable.main_settings_hint : R.drawable.main_settings);
        }
    }

    /**
     * The titles must equal the ones OptionMenuItemClickListener compares.
     */
    void initPopupItems() {
        popupItems.clear();
        // The first title depends on whether a password is required right now; entries carry only
        // titles, no ids.
        addPopupItem(PasswordPrefs.isPasswordRequired() ? R.string.action_change_password : R.string.action_set_password);
        addPopupItem(R.string.action_set_security_question);
        addPopupItem(R.string.power_saving_mode);
        addPopupItem(R.string.intruder_selfie);
        addPopupItem(R.string.trick_password);
        addPopupItem(R.string.action_wifi_security_setting);
    }

    private void addPopupItem(int title) {
        HashMap<String, Object> item = new HashMap<>();
        item.put("title", getString(title));
        popupItems.add(item);
    }

    void showPopupMenu() {
        // Builds a new popup each time, anchored to the toolbar's end edge and 220 dp wide. It
        // shows popupItems as they stand, so initPopupItems must fill them first; the click
        // listener receives the popup itself.
        ListPopupWindow popupMenu = new ListPopupWindow(this);
        popupMenu.setAnchorView(toolbar);
        popupMenu.setDropDownGravity(Gravity.END);
        popupMenu.setAdapter(new SimpleAdapter(this, popupItems, R.layout.item_main_popup,
                new String[]{"title"}, new int[]{R.id.main_popup_title}));
        popupMenu.setContentWidth(AppUtils.dpToPx(220));
        popupMenu.setOnItemClickListener(new OptionMenuItemClickListener(this, popupMenu));
        popupMenu.show();
    }

    /**
     * Right after the first scan animation this opens the recommended locks. Later it shows the
     * prompt panel while apps are suggested for locking, and hides it otherwise.
     */
    void updateSuggestPanel() {
        if (firstLaunch) {
            // The animation's end writes PREF_KEY_FIRST_LAUNCH=false before calling this.
            if (!Preferences.getInstance().getBoolean("PREF_KEY_FIRST_LAUNCH", true)) {
                firstLaunch = false;
                // Passing true marks the later result as the first run in onActivityResult.
                showRecommendedApps(true);
            }
            return;
        }
        List<ApplicationInfo> suggestedApps = SecurityRater.getInstance().getSuggestedApps();
        if (suggestedApps.isEmpty()) {
            // With no suggestions, the panel is hidden by a posted runnable instead of here.
            handler.post(new HideHintViewRunnable(this));
            return;
        }
        // The suggestion count fills the prompt string; for example, 3 suggested apps put 3 into
        // main_prompt_text.
        promptText.setText(getString(R.string.main_prompt_text, suggestedApps.size()));
        // The fade-in runs only when the panel turns visible, so later updates change the text
        // without animating again.
        if (protectionPromptPanel.getVisibility() != View.VISIBLE) {
            protectionPromptPanel.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.fade_in_short);
            animation.setAnimationListener(new ClearAnimationListener(this));
            protectionPromptPanel.startAnimation(animation);
        }
    }
}
