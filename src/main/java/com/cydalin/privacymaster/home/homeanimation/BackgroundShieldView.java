/*
 * Hosts the home screen shield animation. It inflates the shield layout and puts a background
 * renderer and a Shield onto the same TextureRenderView. It also drives two animations of its own:
 * a scan-light sweep, which runs when start is called with scanning on, and a 2-second 0 to 1 to 0
 * pulse, which runs when setSecurityLevel gets a level different from currentLevel. Frame
 * callbacks registered through addOverlayListener are kept in listeners in construction order: the
 * background renderer first, then the Shield's outer sheet and inner sheet.
 */
package com.cydalin.privacymaster.home.homeanimation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.cydalin.privacymaster.R;
import com.tormerio.app.analytics.Analytics;

import java.util.ArrayList;
import java.util.List;

public class BackgroundShieldView extends FrameLayout {
    FrameLayout scanLight;
    TextureRenderView renderView;
    ShieldBackgroundRenderer backgroundRenderer;
    Shield shield;
    ShieldStateListener stateListener;
    ShieldDisplayCallback scanListener;
    List<ShieldFrameCallback> listeners = new ArrayList<>();
    /**
     * Starts at 4, the same level the background renderer starts at, so a first call of
     * setSecurityLevel(4) starts no pulse.
     */
    int currentLevel = 4;
    /**
     * setSecurityLevel stores the requested level here and leaves currentLevel as it is.
     */
    int pendingLevel;
    boolean scanning;
    private Point screenSize;
    private AnimatorSet animatorSet;
    private ValueAnimator pulseAnimator;
    /**
     * Created once per view and given to the Shield as its state listener in inflateViews.
     */
    private ShieldStateListener defaultStateListener = new ShieldStateForwarder(this);

    public BackgroundShieldView(Context context) {
        this(context, null);
    }

    public BackgroundShieldView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        this.setDrawingCacheEnabled(true);
        this.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);

        // inflateViews must run before setupSequence, because the sweep animators target
        // scanLight, which only exists after inflation.
        inflateViews();
        setupSequence();
        setupPulse();
    }

    private void inflateViews() {
        LayoutInflater.from(getContext()).inflate(getContext().getResources().getLayout(R.layout.shield), this, true);

        scanLight = (FrameLayout) findViewById(R.id.shield_scanlight);
        scanLight.setVisibility(INVISIBLE);

        renderView = (TextureRenderView) findViewById(R.id.shield_bgview);

        // The background renderer is registered before the Shield is built, so it is drawn first
        // and the Shield's layers paint over it.
        backgroundRenderer = new ShieldBackgroundRenderer(getContext(), renderView);
        renderView.addRenderer(backgroundRenderer);
        addOverlayListener(backgroundRenderer);

        shield = new Shield(getContext(), renderView, this);
        shield.setStateListener(defaultStateListener);
    }

    private void setupSequence() {
        animatorSet = new AnimatorSet();

        // The screen height sets how far each sweep pass travels.
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        screenSize = new Point();
        windowManager.getDefaultDisplay().getSize(screenSize);

        // The scan light sweeps down and back up twice, flipping at each turn
        List<Animator> animations = new ArrayList<>();
        // On a 1920 px tall screen, each downward pass moves y from -192 to 1920 in 800 ms, and
        // each upward pass from 1920 to -192 in 1500 ms. With the four 100 ms flips, the set lasts
        // 5000 ms after its 300 ms delay.
        animations.add(createSlideAnimator(screenSize.y, true, new ShieldEmptyListener(this)));
        animations.add(createScaleAnimator(true));
        animations.add(createSlideAnimator(screenSize.y, false, new ShieldRevealListener(this)));
        animations.add(createScaleAnimator(false));

        animations.add(createSlideAnimator(screenSize.y, true, new ShieldPlaceholderListener(this)));
        animations.add(createScaleAnimator(true));
        animations.add(createSlideAnimator(screenSize.y, false, new ShieldHideListener(this)));
        animations.add(createScaleAnimator(false));

        // playSequentially makes each animator wait for the previous one to end, so the listeners
        // fire in the listed order.
        animatorSet.playSequentially(animations);
        animatorSet.setStartDelay(300);
        animatorSet.addListener(new ShieldShowListener(this));
    }

    private void setupPulse() {
        // The value goes 0 to 1 and back to 0 over 2000 ms, and each value reaches the update
        // listener.
        pulseAnimator = ValueAnimator.ofFloat(0.0f, 1.0f, 0.0f);
        pulseAnimator.setDuration(2000);
        pulseAnimator.addUpdateListener(new ShieldFrameUpdateListener(this));
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Asks the render view for one redraw, so the surface is repainted on a focus change even
        // when no animation is running.
        backgroundRenderer.notifyCallback();
    }

    public void addOverlayListener(ShieldFrameCallback listener) {
        listeners.add(listener);
    }

    /**
     * Moves scanLight's y between a tenth of the height above the top and the full height:
     * downward when up is true, back otherwise. Integer division rounds -height/10 toward zero.
     * Downward passes take 800 ms and upward passes 1500 ms.
     */
    private ValueAnimator createSlideAnimator(int height, boolean up, Animator.AnimatorListener listener) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(scanLight, "y",
                up ? -height / 10 : height, up ? height : -height / 10);
        objectAnimator.setDuration(up ? 800 : 1500);
        objectAnimator.addUpdateListener(new ShieldVisibilityUpdateListener(this, height));
        objectAnimator.addListener(listener);

        return objectAnimator;
    }

    /**
     * Mirrors scanLight vertically in 100 ms: scaleY goes 1 to -1 when up is true and -1 to 1
     * otherwise, so each pass is followed by a flip.
     */
    private ObjectAnimator createScaleAnimator(boolean up) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(scanLight, "scaleY", up ? 1.0f : -1.0f, !up ? 1.0f : -1.0f);
        objectAnimator.setDuration(100);

        return objectAnimator;
    }

    /**
     * Does nothing while the scan sequence runs. Otherwise it always starts the background
     * rotation, which startAnimation skips if already running. Only when shouldScan is true does
     * it log the analytics event and start the sweep.
     */
    public void start(boolean shouldScan) {
        if (animatorSet.isRunning()) {
            return;
        }

        backgroundRenderer.startAnimation();
        if (shouldScan) {
            Analytics.logEvent("Animation_Viewed");
            animatorSet.start();
        }
    }

    public void stopRender() {
        renderView.stopRendering();
    }

    public void setScanListener(ShieldDisplayCallback listener) {
        this.scanListener = listener;
    }

    public void setStateListener(ShieldStateListener listener) {
        this.stateListener = listener;
    }

    /**
     * Equal levels do nothing. Otherwise the level goes into pendingLevel and a pulse is started;
     * if a pulse is already running, only pendingLevel is overwritten.
     */
    public void setSecurityLevel(int level) {
        if (currentLevel != level) {
            pendingLevel = level;
            startPulse();
        }
    }

    private void startPulse() {
        if (pulseAnimator != null && !pulseAnimator.isRunning()) {
            pulseAnimator.addListener(new ShieldPhaseListener(this));
            pulseAnimator.start();
        }
    }

    /**
     * Returns the scanning flag; no method of this class writes it.
     */
    public boolean isScanning() {
        return scanning;
    }

}
