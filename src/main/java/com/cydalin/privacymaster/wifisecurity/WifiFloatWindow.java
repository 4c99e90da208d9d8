/*
 * Draggable overlay window showing Wi-Fi status: a round logo plus a content bar with upload and
 * download speeds, or an error line. It adds and removes itself through WindowManager, and
 * attached records whether it is on screen. applyState restyles the views for a connection state
 * and sends WHAT_SHOW_WIFI_CONTENT or WHAT_HIDE_WIFI_CONTENT to messageHandler. A tap opens the
 * scan screen or sends the show message, a drag moves the window, and release puts it at the
 * nearer side, either fully on screen or partly off the edge.
 */
package com.cydalin.privacymaster.wifisecurity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.data.WifiModeManager;
import com.cydalin.privacymaster.utils.AppUtils;
import com.cydalin.privacymaster.utils.NetworkUtils;
import com.tormerio.app.analytics.Analytics;
import com.tormerio.commons.config.ConfigManager;
import com.tormerio.commons.utils.Preferences;

import java.util.concurrent.atomic.AtomicBoolean;

public class WifiFloatWindow extends RelativeLayout {
    /**
     * Sizes in pixels behind every x and y calculation. They are package-private and only read in
     * this class, so they stay 0 until another class assigns them.
     */
    int screenWidth;
    int screenHeight;
    int viewWidth;
    int viewHeight;
    /**
     * (viewWidth - barWidth) / 2 is how far the window hangs past a screen edge in its collapsed
     * position.
     */
    int barWidth;
    /**
     * Set true after a successful addView and false after removeView; it guards the
     * updateViewLayout calls.
     */
    AtomicBoolean attached;
    WifiConnectionState connectionState;
    /**
     * touchOffset is the finger position inside the window at ACTION_DOWN. downRaw and currentRaw
     * are screen positions, used for dragging and for tap detection.
     */
    private float touchOffsetX;
    private float touchOffsetY;
    private float downRawX;
    private float downRawY;
    private float currentRawX;
    private float currentRawY;
    WindowManager windowManager;
    WindowManager.LayoutParams layoutParams;
    View logoLayout;
    View logoView;
    View contentBar;
    View rightContent;
    TextView errorText;
    private TextView uploadSpeedText;
    private TextView downloadSpeedText;
    Handler messageHandler;

    private static final int WHAT_SHOW_WIFI_CONTENT = 100;
    private static final int WHAT_HIDE_WIFI_CONTENT = 101;

    public WifiFloatWindow(Context context) {
        super(context);

        attached = new AtomicBoolean(false);
        connectionState = WifiConnectionState.CONNECTED;
        messageHandler = new WifiFloatWindowHandler(this);

        LayoutInflater.from(context).inflate(R.layout.wifi_float_window_layout, this);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        // TYPE_PHONE places the window above other apps, which needs the draw-over-other-apps
        // permission.
        layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        layoutParams.format = PixelFormat.RGBA_8888;
        // NOT_FOCUSABLE leaves key input with the app underneath, and NOT_TOUCH_MODAL passes
        // touches outside the window through. LAYOUT_NO_LIMITS lets x go negative or past the
        // screen edge, so the window can hang off a side.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // START | TOP makes layoutParams.x and y offsets from the top-left corner, which every
        // position calculation here assumes.
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        logoLayout = findViewById(R.id.wifi_logo_layout);
        logoView = findViewById(R.id.wifi_logo);
        contentBar = findViewById(R.id.wifi_content_bar);
        rightContent = findViewById(R.id.wifi_right_content);
        errorText = (TextView) findViewById(R.id.wifi_error_content);
        uploadSpeedText = (TextView) findViewById(R.id.wifi_upload_speed);
        downloadSpeedText = (TextView) findViewById(R.id.wifi_download_speed);

        getViewTreeObserver().addOnGlobalLayoutListener(new FloatingViewLayoutListener(this));

    }

    /**
     * Adds the window only once. If addView throws either caught exception, attached stays false
     * and nothing else runs, so a later call tries again.
     */
    public void show() {
        if (!attached.get()) {
            try {
                windowManager.addView(this, layoutParams);
            } catch (SecurityException | IllegalStateException e) {
                e.printStackTrace();
                return;
            }
            attached.set(true);
            setVisibility(View.VISIBLE);

            // For CONNECTED and DISCONNECTED, the first show ever in that state pops the logo in
            // and saves a preference flag; later shows go straight to the collapsed edge position.
            // UNKNOWN always pops the logo in.
            switch (connectionState) {
                case CONNECTED:
                    if (!Preferences.getInstance().getBoolean("com.cydalin.privacymaster.PREF_HAD_SHOW_CONNECTED_STATE_BAR", false)) {
                        animateLogoIn();
                        Preferences.getInstance().putBoolean("com.cydalin.privacymaster.PREF_HAD_SHOW_CONNECTED_STATE_BAR", true);
                    } else {
                        collapseToEdge();
                    }
                    break;

                case DISCONNECTED:
                    if (!Preferences.getInstance().getBoolean("com.cydalin.privacymaster.PREF_HAD_SHOW_DISCONNECTED_STATE_BAR", false)) {
                        animateLogoIn();
                        Preferences.getInstance().putBoolean("com.cydalin.privacymaster.PREF_HAD_SHOW_DISCONNECTED_STATE_BAR", true);
                    } else {
                        collapseToEdge();
                    }
                    break;

                case UNKNOWN:
                    animateLogoIn();
                    break;

                default:
            }
        }
    }

    /**
     * If removeView throws, attached stays true, so isShowing still reports the window as shown.
     */
    public void hide() {
        if (attached.get()) {
            try {
                windowManager.removeView(this);
            } catch (SecurityException | IllegalStateException e) {
                e.printStackTrace();
                return;
            }
            attached.set(false);
        }
    }

    public boolean isShowing() {
        return attached.get();
    }

    /**
     * Restyles the logo, bar and texts for the given state even while the window is detached; the
     * stored state also decides what the next show does.
     */
    public void applyState(WifiConnectionState wifiConnectionState) {
        connectionState = wifiConnectionState;

        switch (connectionState) {
            case CONNECTED:
                logoLayout.setBackgroundResource(R.drawable.wifi_float_window_right_bg);
                contentBar.setBackgroundResource(R.drawable.wifi_float_window_right_frame);
                logoView.setVisibility(View.VISIBLE);
                rightContent.setVisibility(View.VISIBLE);
                errorText.setVisibility(View.INVISIBLE);

                // CONNECTED and DISCONNECTED queue WHAT_HIDE_WIFI_CONTENT 5 seconds out only while
                // the bar is visible. UNKNOWN, below, sends WHAT_SHOW_WIFI_CONTENT at once if the
                // bar is not visible.
                if (contentBar.getVisibility() == View.VISIBLE) {
                    messageHandler.sendEmptyMessageDelayed(WHAT_HIDE_WIFI_CONTENT, 5000);
                }
                break;

            case DISCONNECTED:
                logoLayout.setBackgroundResource(R.drawable.wifi_float_window_disconnected_logo);
                contentBar.setBackgroundResource(R.drawable.wifi_float_window_error_frame);
                logoView.setVisibility(View.INVISIBLE);
                rightContent.setVisibility(View.INVISIBLE);
                errorText.setVisibility(View.VISIBLE);
                errorText.setText(getResources().getString(R.string.wifi_float_window_disconnected));

                if (contentBar.getVisibility() == View.VISIBLE) {
                    messageHandler.sendEmptyMessageDelayed(WHAT_HIDE_WIFI_CONTENT, 5000);
                }
                break;

            case UNKNOWN:
                logoLayout.setBackgroundResource(R.drawable.wifi_float_window_error_logo);
                contentBar.setBackgroundResource(R.drawable.wifi_float_window_error_frame);
                logoView.setVisibility(View.INVISIBLE);
                rightContent.setVisibility(View.INVISIBLE);
                errorText.setVisibility(View.VISIBLE);
                // In the UNKNOWN state the error line shows the current SSID.
                errorText.setText(WifiModeManager.getInstance().getCurrentSsid());

                if (contentBar.getVisibility() != View.VISIBLE) {
                    messageHandler.sendEmptyMessage(WHAT_SHOW_WIFI_CONTENT);
                }
                break;

            default:
        }
    }

    /**
     * Puts the window fully on screen at its current side, with an x of 0 or less counting as the
     * left. It then hides every part and grows and fades the logo in over 300 ms, handing the end
     * to ShowAnimationListener.
     */
    private void animateLogoIn() {
        if (layoutParams.x <= 0) {
            layoutParams.x = 0;
        } else {
            layoutParams.x = screenWidth - viewWidth;
        }

        if (attached.get()) {
            windowManager.updateViewLayout(this, layoutParams);
        }

        logoLayout.setVisibility(View.INVISIBLE);
        logoView.setVisibility(View.INVISIBLE);
        contentBar.setVisibility(View.INVISIBLE);
        rightContent.setVisibility(View.INVISIBLE);
        errorText.setVisibility(View.INVISIBLE);

        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(logoLayout, "alpha", new float[]{0.0f, 1.0f});
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(logoLayout, "scaleX", new float[]{0.0f, 1.0f});
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(logoLayout, "scaleY", new float[]{0.0f, 1.0f});
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300).playTogether(alphaAnimator, animatorX, animatorY);
        animatorSet.addListener(new ShowAnimationListener(this));
        animatorSet.start();

        logoLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Parks the window partly off its side with the bar gone. For example, viewWidth 200, barWidth
     * 120 and screenWidth 1080 give x = -40 on the left and 1080 - 160 = 920 on the right, so 40
     * pixels are off screen either way.
     */
    private void collapseToEdge() {
        if (layoutParams.x <= 0) {
            layoutParams.x = - (viewWidth - barWidth) / 2;
        } else {
            layoutParams.x = screenWidth - (viewWidth + barWidth) / 2;
        }

        if (attached.get()) {
            windowManager.updateViewLayout(this, layoutParams);
        }

        contentBar.setVisibility(View.GONE);
        rightContent.setVisibility(View.INVISIBLE);
        errorText.setVisibility(View.INVISIBLE);
    }

    /**
     * Returns true for every event, so the view keeps receiving MOVE and UP after DOWN.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchOffsetX = event.getX();
                touchOffsetY = event.getY();
                downRawX = event.getRawX();
                // Raw y is stored minus the status bar height, and dragToTouch uses it directly as
                // the window's y.
                downRawY = event.getRawY() - AppUtils.getStatusBarHeight();
                currentRawX = event.getRawX();
                currentRawY = event.getRawY() - AppUtils.getStatusBarHeight();
                break;

            case MotionEvent.ACTION_MOVE:
                currentRawX = event.getRawX();
                currentRawY = event.getRawY() - AppUtils.getStatusBarHeight();

                dragToTouch();
                break;

            case MotionEvent.ACTION_UP:
                // A tap is movement of under 3dp on both axes between the DOWN point and the last
                // MOVE point; currentRaw is not refreshed on UP.
                if (Math.abs(downRawX - currentRawX) < AppUtils.dpToPx(3) &&
                        Math.abs(downRawY - currentRawY) < AppUtils.dpToPx(3)) {
                    if (contentBar.getVisibility() == View.VISIBLE) {
                        // With the bar open, a tap opens the main scan activity in a new task,
                        // clearing anything above an existing instance. It then hides this view
                        // with GONE while the window stays attached.
                        getContext().startActivity(new Intent(getContext(), WifiSecurityMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        setVisibility(View.GONE);

                        // The click is logged only when the floating-widget preference is false; a
                        // config value serves as that preference's default.
                        if (!Preferences.getInstance().getBoolean("com.cydalin.privacymaster.PREF_FLOAT_WIDGET_ENABLE",
                                ConfigManager.getBoolean(false,
                                        new String[]{"Application", "WifiManager", "EnableFloatingWidget"}))) {
                            Analytics.logEvent("Floating_Notresident_Clicked");
                        }
                    } else {
                        // The handler processes this message later on the looper, so the
                        // visibility check below still sees the bar as not visible.
                        messageHandler.sendEmptyMessage(WHAT_SHOW_WIFI_CONTENT);
                    }
                }

                // Release picks the side by comparing the finger's x with half the screen width.
                // An open bar sits fully on screen at that edge, and a closed one takes the
                // collapsed position, for example 920 or -40 with screenWidth 1080, viewWidth 200
                // and barWidth 120.
                if (contentBar.getVisibility() == View.VISIBLE) {
                    if (event.getRawX() > screenWidth / 2) {
                        layoutParams.x = screenWidth - viewWidth;
                    } else {
                        layoutParams.x = 0;
                    }
                } else {
                    if (event.getRawX() > screenWidth / 2) {
                        layoutParams.x = screenWidth - viewWidth + (viewWidth - barWidth) / 2;
                    } else {
                        layoutParams.x = -(viewWidth - barWidth) / 2;
                    }
                }

                if (attached.get()) {
                    windowManager.updateViewLayout(this, layoutParams);
                }

                break;
        }

        return true;
    }

    /**
     * Keeps the touched point under the finger and clamps y between 0 and screenHeight -
     * viewHeight - status bar height; for example, 1920, 120 and 60 cap y at 1740. x is not
     * clamped, so the window can be dragged partly off a side.
     */
    private void dragToTouch() {
        layoutParams.x = (int) (currentRawX - touchOffsetX);
        layoutParams.y = (int) (currentRawY - touchOffsetY);

        if (layoutParams.y < 0) {
            layoutParams.y = 0;
        }
        if (layoutParams.y > screenHeight - viewHeight - AppUtils.getStatusBarHeight()) {
            layoutParams.y = screenHeight - viewHeight - AppUtils.getStatusBarHeight();
        }

        if (attached.get()) {
            windowManager.updateViewLayout(this, layoutParams);
        } else {
            windowManager.addView(this, layoutParams);
        }
    }

    /**
     * Squeezes the bar to 30% width while fading it out over 300 ms, then hands the end to
     * HideAnimationListener.
     */
    final void shrinkContentBar() {
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(contentBar, "scaleX", new float[]{1.0f, 0.3f});
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(contentBar, "alpha", new float[]{1.0f, 0.0f});
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300).playTogether(animatorX, alphaAnimator);
        animatorSet.addListener(new HideAnimationListener(this));
        animatorSet.start();
    }

    /**
     * Moves a collapsed window back by (viewWidth - barWidth) / 2, choosing the direction from the
     * sign of x. For example, viewWidth 200 and barWidth 120 take -40 to 0, or 920 to 880 on a
     * 1080-pixel screen; MoveUpdateListener receives each frame.
     */
    final void snapToEdge() {
        final int from = layoutParams.x;
        final int to = from < 0 ? from + (viewWidth - barWidth) / 2 : from - (viewWidth - barWidth) / 2;
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(300).addUpdateListener(new MoveUpdateListener(this));
        animator.addListener(new FadeInAnimationListener(this));
        animator.start();
    }

    /**
     * Formats both values with NetworkUtils.formatSpeed into the bar's two speed fields; this
     * works whether or not the window is attached.
     */
    public void setWifiSpeedData(long uploadSpeed, long downloadSpeed) {
        uploadSpeedText.setText(NetworkUtils.formatSpeed(uploadSpeed));
        downloadSpeedText.setText(NetworkUtils.formatSpeed(downloadSpeed));
    }
}
