/*
 * An introduction and on/off screen for the trick password. A switch added to the toolbar shows
 * PREF_KEY_TRICK_PASSWORD_ENABLED, and setTrickPasswordEnabled saves changes to it and refreshes
 * the screen. Two layouts take turns. The reset layout shows when a trick gesture password exists
 * and the feature is on; otherwise the set-password layout shows. Time on screen is measured from
 * onStart or the last toggle up to onStop. It is reported once per layout through Analytics,
 * guarded by two first-enter preference flags.
 */
package com.cydalin.privacymaster.home;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydalin.privacymaster.PMApplication;
import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.utils.AppUtils;
import com.cydalin.privacymaster.utils.PasswordPrefs;
import com.cydalin.privacymaster.utils.SessionLockActivity;
import com.tormerio.app.analytics.Analytics;
import com.tormerio.commons.utils.Preferences;

public class TrickPasswordIntroduceActivity extends SessionLockActivity {
    RelativeLayout setPasswordLayout;
    RelativeLayout resetPasswordLayout;
    /**
     * A cached copy of the enabled preference. updateLayoutVisibility reads this field, not
     * Preferences.
     */
    boolean trickEnabled;
    ImageSwitch trickSwitch;
    /**
     * Once this flag is true, the matching duration event is never logged again.
     */
    private static String firstEnterIntroduce1Key = "PREF_KEY_FIRST_ENTER_INTRODUCE1";
    private static String firstEnterIntroduce2Key = "PREF_KEY_FIRST_ENTER_INTRODUCE2";
    private TextView resetButtonText;
    /**
     * The start of the current timing window; it resets in onStart and on every toggle.
     */
    private long enterTimeMillis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_trick_password_introduce);

        setPasswordLayout = (RelativeLayout) findViewById(R.id.rl_introduce_setpassword);
        resetPasswordLayout = (RelativeLayout) findViewById(R.id.rl_introduce_resetpassword);

        resetButtonText = (TextView) findViewById(R.id.tv_reset_button);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundResource(R.drawable.titlebar_blue_bg);
        toolbar.setTitle(getString(R.string.trick_password));

        // Initiate the switch button
        trickEnabled = Preferences.getInstance().getBoolean("PREF_KEY_TRICK_PASSWORD_ENABLED", false);
        // The switch is built in code and placed at the right of the toolbar with a 10 dp end
        // margin, before the toolbar becomes the action bar.
        trickSwitch = new ImageSwitch(this);
        trickSwitch.setSwitchResources(R.drawable.switch_intruder_off, R.drawable.switch_intruder_on);
        trickSwitch.setOn(trickEnabled);
        Toolbar.LayoutParams params = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT);
        params.setMargins(0, 0, AppUtils.dpToPx(10), 0);
        trickSwitch.setLayoutParams(params);
        toolbar.addView(trickSwitch);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        trickSwitch.setOnClickListener(new TrickPasswordSwitchClickListener(this));
        resetButtonText.setOnClickListener(new ResetTrickPasswordClickListener(this));
    }

    /**
     * Top margins scale with screen height using integer math. A 1920 px display gives 17*1920/100
     * = 326 px for the set image and 24*1920/100 = 460 px for the reset image, with the fractions
     * dropped.
     */
    private void adjustImageMargins() {
        ImageView setPasswordView = (ImageView) findViewById(R.id.iv_set_password);
        ImageView resetPasswordView = (ImageView) findViewById(R.id.iv_reset_password);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        int set_imageViewTopMargin = 17 * height / 100;
        RelativeLayout.LayoutParams set_layoutParams = (RelativeLayout.LayoutParams)
                setPasswordView.getLayoutParams();
        set_layoutParams.topMargin = set_imageViewTopMargin;
        setPasswordView.setLayoutParams(set_layoutParams);
        int reset_imageViewTopMargin = 24 * height / 100;
        RelativeLayout.LayoutParams reset_layoutParams = (RelativeLayout.LayoutParams)
                resetPasswordView.getLayoutParams();
        reset_layoutParams.topMargin = reset_imageViewTopMargin;
        resetPasswordView.setLayoutParams(reset_layoutParams);
    }

    @Override
    protected void onStart() {
        // In trick pattern mode the screen finishes, but finish does not return early, so the rest
        // of onStart still runs.
        if (PMApplication.getInstance().isTrickPatternMode()) {
            this.finish();
        }
        super.onStart();
        enterTimeMillis = System.currentTimeMillis();
        // Margins and layout visibility are worked out again on each start, which picks up changes
        // to the stored trick password.
        adjustImageMargins();
        updateLayoutVisibility();
    }

    @Override
    protected void onStop() {
        // Each stop reports the time since the last start or toggle.
        reportIntroduceDuration();
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Without a trick gesture password the switch is shown as off, but trickEnabled and the
        // preference keep their values.
        if (!PasswordPrefs.hasTrickGesturePassword()) {
            trickSwitch.setOn(false);
        }
    }

    /**
     * Saves the preference first, then updates the cached flag, the switch and the layouts. The
     * timer restarts, so the next report counts from this toggle.
     */
    void setTrickPasswordEnabled(boolean enabled) {
        Preferences.getInstance().putBoolean("PREF_KEY_TRICK_PASSWORD_ENABLED", enabled);
        trickEnabled = enabled;
        trickSwitch.setOn(enabled);
        updateLayoutVisibility();
        enterTimeMillis = System.currentTimeMillis();
    }

    final void updateLayoutVisibility() {
        if (PasswordPrefs.hasTrickGesturePassword() && trickEnabled) {
            setPasswordLayout.setVisibility(View.GONE);
            resetPasswordLayout.setVisibility(View.VISIBLE);
        } else {
            setPasswordLayout.setVisibility(View.VISIBLE);
            resetPasswordLayout.setVisibility(View.GONE);
        }
    }

    final void reportIntroduceDuration() {
        // Counts whole seconds, truncated: 12,900 ms gives 12, logged as "12s".
        Integer time = ((int) ((System.currentTimeMillis() - enterTimeMillis) / 1000));
        // Each event fires at most once and only for the layout visible when the screen stops.
        // updateLayoutVisibility always hides one layout, so a single stop logs at most one event.
        if (!Preferences.getInstance().getBoolean(firstEnterIntroduce1Key, false) && setPasswordLayout.getVisibility() == View.VISIBLE) {
            Analytics.logEvent("Page_FirstEnterTrickPassword1_Duration", "time", time + "s");
            Preferences.getInstance().putBoolean(firstEnterIntroduce1Key, true);
        }
        if (!Preferences.getInstance().getBoolean(firstEnterIntroduce2Key, false) && resetPasswordLayout.getVisibility() == View.VISIBLE) {
            Analytics.logEvent("Page_FirstEnterTrickPassword2_Duration", "time", time + "s");
            Preferences.getInstance().putBoolean(firstEnterIntroduce2Key, true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // Respond to the action bar's Up/Home button
                this.finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
