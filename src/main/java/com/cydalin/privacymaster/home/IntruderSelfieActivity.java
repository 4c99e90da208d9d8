/*
 * Shows the intruder selfie screen: a grid of captured images, or a placeholder when there are
 * none, plus a toolbar switch that reflects the enabled preference. onCreate builds the switch and
 * the grid, and the click handlers for both are constructed with this activity. Media loading runs
 * on a new background thread, started from onStart and again after an OK result for request code
 * 1. Up and back both go through returnToMain, so leaving always lands on MainActivity rather than
 * on whatever was below this screen.
 */
package com.cydalin.privacymaster.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;

import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.data.MediaManager;
import com.cydalin.privacymaster.data.MediaType;
import com.cydalin.privacymaster.privacyfile.privatemedia.MediaGridAdapter;
import com.cydalin.privacymaster.utils.AppUtils;
import com.cydalin.privacymaster.utils.RateAlertController;
import com.cydalin.privacymaster.utils.SessionLockActivity;
import com.tormerio.app.analytics.Analytics;
import com.tormerio.commons.config.ConfigManager;
import com.tormerio.commons.utils.Preferences;

public class IntruderSelfieActivity extends SessionLockActivity {
    private static final String TAG = IntruderSelfieActivity.class.getName();
    Handler handler = new Handler();

    private GridView mediaGrid;
    private View placeholderView;
    MediaGridAdapter mediaAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_intruder_selfie);

        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        toolbar.setBackgroundResource(R.drawable.titlebar_blue_bg);
        toolbar.setTitle(getString(R.string.intruder_selfie));

        // The ImageSwitch constructor already calls setOn(false) and caches the default off
        // drawable. setSwitchResources then clears both cache slots, so the setOn below loads the
        // intruder-specific drawable instead of the cached default.
        ImageSwitch intruderSwitch = new ImageSwitch(this);
        intruderSwitch.setSwitchResources(R.drawable.switch_intruder_off,
                R.drawable.switch_intruder_on);
        // The stored preference wins; the remote config value Application/SwitchIntruderOn is
        // consulted only as its default, with false passed as the config's own default.
        boolean bOn = Preferences.getInstance().getBoolean("PREF_KEY_INTRUDER_SELFIE_ENABLED",
                ConfigManager.getBoolean(false, new String[]{"Application", "SwitchIntruderOn"}));
        if (bOn) {
            intruderSwitch.setOn(true);
        } else {
            intruderSwitch.setOn(false);
        }
        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(-2, -2, 5);
        // The margin is given in dp and converted to pixels, so the switch keeps the same gap from
        // the toolbar edge at every screen density.
        layoutParams.setMargins(0, 0, AppUtils.dpToPx(10), 0);
        intruderSwitch.setLayoutParams(layoutParams);
        toolbar.addView(intruderSwitch);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mediaGrid = (GridView) findViewById(R.id.bucket_medias_view);
        placeholderView = (View) findViewById(R.id.intruder_selfie_placeholder_bg);
        // Initial visibility is decided synchronously from MediaManager, before the grid adapter
        // is even attached.
        showPlaceholder(!MediaManager.getInstance().hasIntruderSelfies());

        mediaAdapter = new MediaGridAdapter(this, MediaType.IMAGE);
        mediaAdapter.setSelectionMode(false);
        mediaGrid.setAdapter(mediaAdapter);
        mediaGrid.setOnItemClickListener(new IntruderSelfieItemClickListener(this));

        //set on/off switch
        intruderSwitch.setOnClickListener(new IntruderSelfieSwitchListener(this, intruderSwitch));

        // The result is OK with the launching intent from the start, so the caller sees OK however
        // the screen is left, unless a later setResult replaces it.
        setResult(RESULT_OK, getIntent());

        // The rate-alert flag is added only while the hint preference is true. Clearing the
        // preference right after means later openings skip this until something sets the hint
        // again.
        if (Preferences.getInstance().getBoolean("PREF_KEY_HINT_INTRUDER_SELFIE", false)) {
            RateAlertController.getInstance().addShownFlag(4);
        }
        Preferences.getInstance().putBoolean("PREF_KEY_HINT_INTRUDER_SELFIE", false);

        if (getIntent().getBooleanExtra("EXTRA_FROM_NOTIFICATION", false)) {
            Analytics.logEvent("Notification_Intruder_Clicked");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the foreground, so the grid is reloaded each time the screen
        // becomes visible, not just on creation.
        loadMedia();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                returnToMain();
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }

        return ret;
    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        boolean ret = false;
        // Consumes the back key instead of passing it to super, so the default back behaviour
        // never runs here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnToMain();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    private void returnToMain() {
        Intent homeIntent = new Intent(this, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward, removing the
        // activities above it, and delivers the intent to that instance instead of creating a new
        // one. finish() then closes this screen as well.
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(homeIntent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 together with RESULT_OK triggers a reload; any other result leaves
        // the grid as it is.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            loadMedia();
        }
    }

    private void loadMedia() {
        // Each call creates a new Thread; no earlier load is cancelled or joined.
        Thread t = new Thread(new LoadIntruderSelfiesRunnable(this));
        t.start();
    }

    void showPlaceholder(boolean show) {
        // Afterwards exactly one of the placeholder and the grid is visible. GONE rather than
        // INVISIBLE lets the visible one take over the freed layout space.
        if (show) {
            placeholderView.setVisibility(View.VISIBLE);
            mediaGrid.setVisibility(View.GONE);
        } else {
            placeholderView.setVisibility(View.GONE);
            mediaGrid.setVisibility(View.VISIBLE);
        }
    }
}
