/*
 * Draws the outer shield image for the current level into an offscreen layer and sweeps a light
 * flash bitmap across it, clipped to the shield's pixels. The shield animator swaps the image
 * through onFrame. startFlash runs a one-second animator: its FlashUpdateListener writes
 * flashOffset and requests redraws through redrawCallback, and its FlashEndListener reports
 * completion. draw also sets the shared shield offset that InnerShieldSheet reads.
 */
package com.cydalin.privacymaster.home.homeanimation;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.utils.AppUtils;
import com.tormerio.commons.utils.Logger;

public class OuterShieldSheet implements Renderable, ShieldFrameCallback {
    /**
     * The outer shield images, indexed by security level.
     */
    private Bitmap[] outerShields = new Bitmap[5];
    private Paint flashPaint; // paint for the light bloom
    private Paint outerPaint; // the paint for the outer shield
    /**
     * The shared position source; draw writes its offset, which InnerShieldSheet also reads.
     */
    private Shield shield;
    private Bitmap shieldBitmap;
    private Bitmap flashBitmap;
    private Bitmap shaderBitmap;
    /**
     * Reused on every draw as both the destination rect and the layer bounds, avoiding a per-frame
     * allocation.
     */
    private RectF bounds = new RectF();
    /**
     * Size of the default excellent image; every level's image is scaled into this size.
     */
    private float width;
    private float height;
    private float centerX;
    private float centerY;
    private ValueAnimator flashAnimator;
    /**
     * How far the flash has travelled, from 0 up to the usable display width, written by
     * FlashUpdateListener.
     */
    float flashOffset;
    RedrawCallback redrawCallback;

    public OuterShieldSheet(Context context, Shield shield, RedrawCallback parent) {
        this.shield = shield;
        this.redrawCallback = parent;

        //initialize the outer shieldBitmaps array
        Resources res = context.getResources();
        outerShields[0] = BitmapFactory.decodeResource(res, R.drawable.main_danger_shield_outer);
        outerShields[1] = BitmapFactory.decodeResource(res, R.drawable.main_safe_shield_outer);
        outerShields[2] = outerShields[1];
        outerShields[3] = outerShields[1];
        outerShields[4] = BitmapFactory.decodeResource(res, R.drawable.main_excellent_shield_outer);
        shaderBitmap = BitmapFactory.decodeResource(res, R.drawable.main_danger_shield_shader);
        flashBitmap = BitmapFactory.decodeResource(res, R.drawable.main_shield_flash);
        shieldBitmap = outerShields[4]; // default to excellent shield
        shieldBitmap.setHasAlpha(true);
        width = shieldBitmap.getWidth();
        height = shieldBitmap.getHeight();

        initPaints();

        // The flash sweeps from 0 to the usable display width in pixels over one second;
        // startFlash attaches the listeners for each flash.
        flashAnimator = ValueAnimator.ofFloat(0, AppUtils.getUsableDisplaySize().x);
        flashAnimator.setDuration(1000);

    }

    private void initPaints() {
        flashPaint = new Paint();
        flashPaint.setDither(true);
        flashPaint.setFilterBitmap(true);
        flashPaint.setAntiAlias(true);
        flashPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        flashPaint.setAlpha(255);
        flashPaint.setColor(Color.WHITE);

        outerPaint = new Paint();
        outerPaint.setDither(true);
        outerPaint.setFilterBitmap(true);
        outerPaint.setAntiAlias(true);
    }

    /**
     * Set this shield to flash, unless a flash is already running
     *
     * @param callback notified when the flash ends, may be null
     */
    public void startFlash(final CompletionCallback callback) {
        // While a flash runs, the call is ignored and the new callback is never notified.
        if (!flashAnimator.isRunning()) {
            // Drops the previous flash's end listener so its callback does not fire again for this
            // flash.
            flashAnimator.removeAllListeners();
            flashAnimator.addListener(new FlashEndListener(this, callback));

            flashAnimator.addUpdateListener(new FlashUpdateListener(this));
            flashAnimator.start();
        }
    }

    @Override
    public void onAnimationStart() {

    }

    @Override
    public void onFrame(float percent, float progress,
                        int currentLevel, int pendingLevel, boolean scanning) {
        // Out-of-range levels such as -1 keep the previous image; after recycle, the null array
        // stops any swap.
        if (currentLevel >= 0 && currentLevel < 5 && outerShields != null) {
            shieldBitmap = outerShields[currentLevel];
        }
    }

    @Override
    public void onAnimationEnd() {

    }

    @Override
    public void onAnimationCancel() {

    }

    @Override
    public void draw(Canvas canvas) {
        // The offset is reset to the center Y on every draw.
        shield.setOffset(shield.getCenterY());
        centerX = shield.getCenterX();
        centerY = shield.getOffset();
        bounds.set(centerX - width / 2, centerY - height / 2, centerX + width / 2, centerY + height / 2);
        // The offscreen layer lets SRC_ATOP below see only the shield's pixels, not whatever is
        // already on the canvas.
        int saveId = canvas.saveLayer(bounds, null, Canvas.ALL_SAVE_FLAG);

        if (shieldBitmap != null) {
            canvas.drawBitmap(shieldBitmap, null, bounds, outerPaint);
        }

        // draw light flash
        flashPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        if (flashBitmap != null) {
            // The flash starts at three times the shield's left edge to the left. For example,
            // left 100 with flashOffset 0 gives x -300, and flashOffset 1080 gives 780; its top
            // sits on the shield's top.
            canvas.drawBitmap(flashBitmap, -bounds.left * 3 + flashOffset, bounds.top, flashPaint);
        }
        outerPaint.setXfermode(null);
        flashPaint.setXfermode(null);
        // Restoring composites the layer, shield plus flash, back onto the canvas.
        canvas.restoreToCount(saveId);
    }

    /**
     * Proportionately reduce the effect of the opacity by the provided factor.
     *
     * @param opacity the opacity to apply. The value is bound between [0, 1]
     */
    public void setAlpha(float opacity) {
        // Only the shield image fades; the flash paint keeps its own alpha.
        outerPaint.setAlpha((int) (255 * opacity));
    }

    @Override
    public void recycle() {
        Logger.log("OuterShieldSheet", " recycle");
        if (shieldBitmap!=null) {
            // shieldBitmap is one of the outerShields entries, so the loop below reaches it again.
            shieldBitmap.recycle();
            shieldBitmap = null;
        }
        if (flashBitmap!=null) {
            flashBitmap.recycle();
            flashBitmap = null;
        }
        if (shaderBitmap!=null) {
            shaderBitmap.recycle();
            shaderBitmap = null;
        }
        for (Bitmap bm : outerShields)
            if (bm!=null)
                bm.recycle();
        outerShields = null;
    }
}
