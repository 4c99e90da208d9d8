/*
 * Runs the Wi-Fi check screen in three stages tracked by stage. On first start it either plays a
 * connected intro and starts the controller's scan, or shows a static disconnected look. The intro
 * is a chain of animator sets whose listener classes receive this activity, and a
 * WifiSecurityScanHandler receives a delayed message carrying the result rows. When the screen
 * comes back from the background, onStart re-enters the matching stage: it replays the result
 * transition at stage 2, or builds the rows at stage 1 if they were skipped. Back, Up and
 * destruction all clear queued handler messages, and onDestroy also cancels the looping animators
 * held in animators.
 */
package com.cydalin.privacymaster.wifisecurity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.data.WifiModeManager;
import com.cydalin.privacymaster.home.MainActivity;
import com.cydalin.privacymaster.utils.PageManager;
import com.cydalin.privacymaster.utils.SessionLockActivity;
import com.tormerio.commons.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class WifiSecurityMainActivity extends SessionLockActivity {
    private static final String TAG = "WifiSecurityMainActivity";

    // Background, Round background and logo image
    private RelativeLayout wifiAnimationLayout;
    FrameLayout topLayer;
    private ImageView wifiRoundBg;
    ImageView wifiLogo;
    private ImageView scanLightBg;
    TextView wifiName;
    private TextView wifiDisconnectedText;

    // Scan line, scan tail and scan progress
    RelativeLayout scanLayer;
    ImageView scanLine;
    ImageView scanTail;
    ImageView wifiProgressLogo;
    /**
     * startScanLineAnimation adds its looping set here so onDestroy can cancel it; that set
     * repeats forever and never ends on its own.
     */
    List<Animator> animators = new ArrayList<>();
    RelativeLayout scanAnimationLayout;

    // Scan results
    private RelativeLayout scanResultLayout;
    ListView wifiScanResultView;
    MessageListAdapter resultAdapter;
    /**
     * Read by playResultTransition to choose the whitelist step and the end colour; nothing in
     * this class assigns it after this default.
     */
    SecurityErrorType scanError = SecurityErrorType.NO_ERROR;

    // Handler
    private Handler handler = new WifiSecurityScanHandler(this);

    // stage represents the stage of this scan process
    // 0 means not started yet. 1 means scanning. 2 means showing scan results.
    int stage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(TAG, "onCreate");
        setContentView(R.layout.activity_wifi_security_main);

        // Set up the action bar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.wifi_security_action_bar_title));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        findViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.debug(TAG, "onStart");

        // While lockPending is true none of the stage logic runs and stage is left untouched, so a
        // later onStart has to pick it up.
        if (!lockPending) {

            if (stage == 2) {
                // Has results already.
                playResultTransition();
            } else if (stage == 1) {
                // Scanning; the rows start here if the screen was in the background when the scan
                // line started.
                if (resultAdapter == null) {
                    // A null adapter means showScanResults returned early because isForeground was
                    // false; calling it now builds the row and posts message 100.
                    showScanResults();
                }
            } else {
                // stage == 0
                if (WifiModeManager.getInstance().isWifiConnected()) {
                    // Order matters: the views are reset and hidden before the intro animates
                    // them, then the scan starts, and stage becomes 1 so a later onStart does not
                    // start a second scan.
                    showConnectedView();
                    startLogoAnimation();
                    WifiSecurityController.getInstance().startScan();
                    stage = 1;
                } else {
                    // stage stays 0 here, so every later onStart checks the connection again and
                    // can still start the scan once Wi-Fi is up.
                    showDisconnectedView();
                }
                // The page is started only on the stage 0 path, while onStop stops it on every
                // stop whatever the stage.
                PageManager.getInstance().getWifiScanPage().start();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        PageManager.getInstance().getWifiScanPage().stop();
    }

    private void showConnectedView() {
        wifiAnimationLayout.setBackgroundColor(getResources().getColor(R.color.blue_wifi_security_main_bg));
        topLayer.setBackgroundColor(getResources().getColor(R.color.blue_wifi_security_main_bg));

        wifiLogo.setImageResource(R.drawable.wifi_top_big_logo);
        wifiRoundBg.setImageResource(R.drawable.wifi_top_round_bg);

        // The logo, progress logo and name start hidden; the SSID is written now so the text is
        // ready before showNameAndProgress fades it in from alpha 0.
        wifiLogo.setVisibility(View.INVISIBLE);
        wifiProgressLogo.setVisibility(View.INVISIBLE);
        wifiName.setVisibility(View.INVISIBLE);
        wifiName.setText(WifiModeManager.getInstance().getCurrentSsid());
        wifiDisconnectedText.setVisibility(View.INVISIBLE);
    }

    private void showDisconnectedView() {
        wifiAnimationLayout.setBackgroundColor(getResources().getColor(R.color.yellow_wifi_security_main_bg));
        topLayer.setBackgroundColor(getResources().getColor(R.color.yellow_wifi_security_main_bg));

        wifiLogo.setImageResource(R.drawable.wifi_disconnected);
        wifiProgressLogo.setImageResource(R.drawable.wifi_progress_logo8);
        wifiRoundBg.setImageResource(R.drawable.wifi_top_round_bg_disconnected);

        wifiLogo.setVisibility(View.VISIBLE);
        wifiProgressLogo.setVisibility(View.INVISIBLE);
        wifiName.setVisibility(View.INVISIBLE);
        wifiDisconnectedText.setVisibility(View.VISIBLE);

        // No scan runs on this path, so the pulsing scan light is hidden as well.
        scanLightBg.setVisibility(View.INVISIBLE);
    }

    private void findViews() {
        wifiAnimationLayout = (RelativeLayout)findViewById(R.id.wifi_animation_layout);
        scanAnimationLayout = (RelativeLayout)findViewById(R.id.scan_animation_layout);
        scanResultLayout = (RelativeLayout)findViewById(R.id.scan_result_layout);
        wifiScanResultView = (ListView)findViewById(R.id.wifi_scan_result_view);
        // The result list starts disabled, and nothing in this class enables it again.
        wifiScanResultView.setEnabled(false);

        topLayer = (FrameLayout)findViewById(R.id.top_layer);
        scanLayer = (RelativeLayout)findViewById(R.id.scan_layer);
        wifiRoundBg = (ImageView)findViewById(R.id.wifi_round_bg);
        wifiLogo = (ImageView)findViewById(R.id.wifi_logo);
        scanLine = (ImageView)findViewById(R.id.scan_line);
        scanTail = (ImageView)findViewById(R.id.scan_tail);
        wifiProgressLogo = (ImageView)findViewById(R.id.wifi_progress_logo);
        wifiName = (TextView)findViewById(R.id.wifi_name);
        wifiDisconnectedText = (TextView)findViewById(R.id.wifi_disconnected_text);
        scanLightBg = (ImageView)findViewById(R.id.scan_light_bg);

        // Hidden at creation; startScanLineAnimation later animates only their position and alpha.
        scanLine.setVisibility(View.INVISIBLE);
        scanTail.setVisibility(View.INVISIBLE);
    }

    private void startLogoAnimation() {
        ObjectAnimator logoAlpha = ObjectAnimator.ofFloat(wifiLogo, "alpha", 0f, 1f);
        // The scale overshoots, going from 0.2 up to 1.3 and settling at 1.0. logoSet sets no
        // duration, so the animator default of 300 ms applies.
        ObjectAnimator logoAnimXScale = ObjectAnimator.ofFloat(wifiLogo, "scaleX", 0.2f, 1.3f, 1.0f);
        ObjectAnimator logoAnimYScale = ObjectAnimator.ofFloat(wifiLogo, "scaleY", 0.2f, 1.3f, 1.0f);

        AnimatorSet logoSet = new AnimatorSet();
        logoSet.playTogether(logoAlpha, logoAnimXScale, logoAnimYScale);
        // ScanAnimationEndListener sits on the logo set, so it hears the end of the second stage
        // of the intro.
        logoSet.addListener(new ScanAnimationEndListener(this));

        // Alpha reaches 1 at the middle keyframe and holds, so the circle is fully opaque before
        // its scale reaches 1.
        ObjectAnimator animAlpha = ObjectAnimator.ofFloat(wifiRoundBg, "alpha", 0f, 1f, 1f);
        ObjectAnimator animXScale = ObjectAnimator.ofFloat(wifiRoundBg, "scaleX", 0f, 1f);
        ObjectAnimator animYScale = ObjectAnimator.ofFloat(wifiRoundBg, "scaleY", 0f, 1f);

        // The logo animation is started once the round background has been revealed
        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new AccelerateInterpolator());
        set.playTogether(animAlpha, animXScale, animYScale);
        set.addListener(new RevealAnimationEndListener(this, logoSet));
        set.setDuration(600).start();
    }

    final void startScanLineAnimation() {
        // The line moves from scanLayer's current height up to 0 and back. The height is read when
        // this runs, so a layer with height 0 gives no travel. With REVERSE and INFINITE, each
        // 1000 ms leg alternates direction forever.
        ObjectAnimator trans = ObjectAnimator.ofFloat(scanLine, "translationY", scanLayer.getHeight(), 0);
        trans.setRepeatMode(ValueAnimator.REVERSE);
        trans.setRepeatCount(ValueAnimator.INFINITE);

        final RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams)topLayer.getLayoutParams();
        // ProgressMarginUpdateListener receives topLayer's layout params and is called on every
        // frame of the line's movement.
        trans.addUpdateListener(new ProgressMarginUpdateListener(this, llp));

        // Six keyframes split each leg into five parts: the line fades in during the first fifth
        // of the interpolated progress, stays opaque, and fades out in the last fifth.
        ObjectAnimator alphaUp = ObjectAnimator.ofFloat(scanLine, "alpha", 0, 1, 1, 1, 1, 0);
        alphaUp.setRepeatMode(ValueAnimator.REVERSE);
        alphaUp.setRepeatCount(ValueAnimator.INFINITE);

        ObjectAnimator transTail = ObjectAnimator.ofFloat(scanTail, "translationY", scanLayer.getHeight(), 0);
        transTail.setRepeatMode(ValueAnimator.REVERSE);
        transTail.setRepeatCount(ValueAnimator.INFINITE);

        // Five keyframes make four parts: the tail is transparent for the first quarter, fades in
        // across the second, then stays opaque; on reversed legs this plays backwards.
        ObjectAnimator alphaTail = ObjectAnimator.ofFloat(scanTail, "alpha", 0, 0, 1, 1, 1);
        alphaTail.setRepeatMode(ValueAnimator.REVERSE);
        alphaTail.setRepeatCount(ValueAnimator.INFINITE);

        // The light goes from opaque to clear and back, one 1000 ms leg per direction, in step
        // with the line.
        ObjectAnimator lightBgAlpha = ObjectAnimator.ofFloat(scanLightBg, "alpha", 1, 0);
        lightBgAlpha.setRepeatMode(ValueAnimator.REVERSE);
        lightBgAlpha.setRepeatCount(ValueAnimator.INFINITE);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(trans, alphaUp, transTail, alphaTail, lightBgAlpha);
        // setDuration and setInterpolator on the set apply to every child, so all five share the
        // 1000 ms leg and the same easing.
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.setDuration(1000).addListener(new ScanStartListener(this));
        set.start();

        animators.add(set);
    }

    final void showNameAndProgress() {
        ObjectAnimator textAlpha = ObjectAnimator.ofFloat(wifiName, "alpha", 0f, 1f);
        ObjectAnimator imageAlpha = ObjectAnimator.ofFloat(wifiProgressLogo, "alpha", 0f, 1f);

        AnimatorSet set = new AnimatorSet();
        // Name and progress logo fade in together over 600 ms, with LoadingAnimationListener
        // attached to the set.
        set.setDuration(600).play(textAlpha).with(imageAlpha);
        set.addListener(new LoadingAnimationListener(this));
        set.start();
    }

    /**
     * Nothing is posted while in the background; the next onStart in stage 1 calls this again.
     */
    final void showScanResults() {
        if (!isForeground) {
            return;
        }
        List<ScanItem> messages = new ArrayList<>();
        // One ScanItem is built with 1000 as its last argument. The adapter gets its own ArrayList
        // copy, while the handler message keeps the original list as obj.
        ScanItem scanSuccess = new ScanItem(this,
                getString(R.string.wifi_scan_content_1), 1000);
        messages.add(scanSuccess);
        resultAdapter = new MessageListAdapter(this);
        resultAdapter.setItems(new ArrayList<>(messages));
        wifiScanResultView.setAdapter(resultAdapter);

        // Message 100 reaches WifiSecurityScanHandler 1500 ms later carrying the row list;
        // cancelPendingMessages removes it if the user leaves first.
        Message msg = Message.obtain();
        msg.what = 100;
        msg.obj = messages;
        handler.sendMessageDelayed(msg, 1500);
    }

    final void playResultTransition() {
        // Only a scan with no error whitelists the current network and records its SSID; the
        // connection state update below runs for every outcome.
        if (scanError == SecurityErrorType.NO_ERROR) {
            // Add current Wifi to white list and record SSID
            WifiModeManager.getInstance().addToWhiteList();
            WifiModeManager.getInstance().recordConnectedSsid();
        }

        WifiSecurityManager.getInstance().updateState(
                WifiModeManager.getInstance().isWifiConnected() ? WifiConnectionState.CONNECTED : WifiConnectionState.DISCONNECTED);

        // ArgbEvaluator makes the int animator blend each colour channel. Without it the packed
        // integer would be stepped through directly, flashing unrelated colours. The end colour
        // depends on scanError.
        ObjectAnimator bgAnim = ObjectAnimator.ofInt(wifiAnimationLayout, "backgroundColor",
                Color.parseColor("#008aff"), (scanError == SecurityErrorType.NO_ERROR) ? Color.parseColor("#41b831") : Color.parseColor("#ff8400"));
        bgAnim.setEvaluator(new ArgbEvaluator());
        // Keyframes 1, 1, 1, 1, 0 keep both layouts opaque for the first three quarters of the 500
        // ms and fade them out in the last quarter.
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(scanAnimationLayout, "alpha", 1f, 1f, 1f, 1f, 0f);
        ObjectAnimator alphaAnimResult = ObjectAnimator.ofFloat(scanResultLayout, "alpha", 1f, 1f, 1f, 1f, 0f);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(500).addListener(new OpenResultListener(this));
        // The fades run first and the background colour change starts when they finish, so the set
        // lasts about 1000 ms. OpenResultListener is on the whole set, so its end callback follows
        // both stages.
        set.play(alphaAnim).with(alphaAnimResult).before(bgAnim);
        set.start();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up and Back share goBack, so both clear the handler queue before leaving.
                goBack();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.debug(TAG, "onDestroy");

        // Queued messages are removed first so the handler does not act on this activity after
        // destruction.
        cancelPendingMessages();

        // The scan-line set repeats forever, so it has to be cancelled here or it keeps running.
        for (Animator a : animators) {
            if (a != null) {
                a.cancel();
            }
        }

        // instanceof is false for a null background, so this stops a frame animation only when one
        // is set as the background.
        if (wifiProgressLogo.getBackground() instanceof AnimationDrawable) {
            ((AnimationDrawable)wifiProgressLogo.getBackground()).stop();
        }
    }

    private void goBack() {
        Logger.debug(TAG, "backEvent");

        cancelPendingMessages();

        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity in the task and removes the
        // screens above it, instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private void cancelPendingMessages() {
        // Codes 100 to 104 are all cleared; this class itself posts only 100.
        handler.removeMessages(100);
        handler.removeMessages(101);
        handler.removeMessages(102);
        handler.removeMessages(103);
        handler.removeMessages(104);
    }
}
