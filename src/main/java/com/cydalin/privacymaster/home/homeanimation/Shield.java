/*
 * Models the shield at the middle of the scene: a center point shared with its three layers (glow,
 * outer sheet, inner sheet). Shield registers the layers on the render view, and the two sheets
 * also as frame listeners on the parent view. slideToCenter animates centerY to 0.77 of half the
 * display height. The drop listener then raises onShow and asks the outer sheet to flash; the
 * flash's completion plays the breath, and the breath's end raises onHide. stateListener must be
 * set before that chain runs, since both listeners call it directly.
 */
package com.cydalin.privacymaster.home.homeanimation;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.Keep;
import android.view.animation.LinearInterpolator;

import com.cydalin.privacymaster.utils.AppUtils;
import com.tormerio.commons.utils.Preferences;

public class Shield implements RenderAttachListener {
    private Context context;
    private TextureRenderView renderView;
    private BackgroundShieldView parentView;
    private float centerX, centerY, offset;
    private boolean firstLaunch;

    ShieldStateListener stateListener;
    private ShieldGlow glowDrawable;
    InnerShieldSheet lightRenderer;
    OuterShieldSheet ringRenderer;

    public Shield(Context context, TextureRenderView renderView, BackgroundShieldView parentView) {
        this.context = context;
        this.renderView = renderView;
        this.parentView = parentView;

        init();
    }

    @Keep
    public float getCenterX() {
        return centerX;
    }

    @Keep
    public float getCenterY() {
        return centerY;
    }

    @Keep
    public void setCenterY(float y) {
        this.centerY = y;
    }

    public float getOffset() {
        return offset;
    }

    public void setOffset(float offset) {
        this.offset = offset;
    }


    private void init() {
        // Starts at the middle of the real display, using integer halves; loadCenterFromPrefs may
        // move centerY later.
        centerX = AppUtils.getRealDisplaySize().x / 2;
        centerY = AppUtils.getRealDisplaySize().y / 2 ;

        glowDrawable = new ShieldGlow(context, this, renderView);
        renderView.addRenderer(glowDrawable);

        // The sheets are added after the glow, so they draw over it, and both also receive the
        // parent view's frame callbacks.
        ringRenderer = new OuterShieldSheet(context, this, renderView);
        renderView.addRenderer(ringRenderer);
        parentView.addOverlayListener(ringRenderer);

        lightRenderer = new InnerShieldSheet(context, this);
        renderView.addRenderer(lightRenderer);
        parentView.addOverlayListener(lightRenderer);

        // The attach callback reloads the center each time the render view is attached.
        renderView.addAttachListener(this);
    }

    public void loadCenterFromPrefs() {
        // Example: a 1920 px tall display gives 0.77 * 960 = 739.2. When the first-launch
        // preference is true (its default), centerY stays at the screen middle; otherwise it jumps
        // straight to this value.
        float height = (float) 0.77 * (AppUtils.getRealDisplaySize().y / 2);

        if (Preferences.getInstance().getBoolean("PREF_KEY_FIRST_LAUNCH", true)) {
            firstLaunch = true;
        }

        if (!firstLaunch) {
            centerY = height;
        }
    }

    public void addRenderCallback(CompletionCallback callback) {
        ringRenderer.startFlash(callback);
    }

    public void playBreath() {
        // Fades 1.0 to 0.4 and back over 1400 ms at constant speed; the end listener raises
        // onHide.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.0f, 0.4f, 1.0f);
        valueAnimator.setDuration(1400);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new BreathUpdateListener(this));
        valueAnimator.addListener(new ShieldEndListener(this));
        valueAnimator.start();
    }

    public void slideToCenter() {
        lightRenderer.animateToLevel(0);

        // Animated through the centerY property, so setCenterY runs every frame. The end point
        // matches the one used in loadCenterFromPrefs.
        ValueAnimator valueAnimator = ObjectAnimator.ofFloat(this, "centerY", centerY, (float) 0.77 * (AppUtils.getRealDisplaySize().y / 2));
        valueAnimator.setDuration(400);
        valueAnimator.addListener(new ShieldDropListener(this));
        valueAnimator.start();
    }

    public void setStateListener(ShieldStateListener stateListener) {
        this.stateListener = stateListener;
    }

    @Override
    public void onAttach() {
        loadCenterFromPrefs();
    }

    public void stopLight(){
        lightRenderer.showScanning();

    }
}
