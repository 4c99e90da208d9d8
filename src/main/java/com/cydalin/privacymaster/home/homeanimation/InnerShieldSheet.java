/*
 * Draws the inner layer of the shield: a level-specific image centered on the shield's position, a
 * title above it, and a large level word with an optional smaller subtitle below. updateBitmaps
 * and createTextBitmap render each text once into a cached transparent bitmap, and every frame
 * reuses it. The shield animator reaches this class through onFrame, which swaps the image on a
 * level change and fades it. animateToLevel runs a short animator whose LevelAnimationListener
 * writes level, textScale and the primaryPaint alpha, and draw reads them.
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
import android.graphics.Rect;
import android.text.TextPaint;

import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.utils.AppUtils;
import com.tormerio.commons.utils.Logger;

public class InnerShieldSheet implements Renderable, ShieldFrameCallback {

        private Context context;
    /**
     * The inner shield images, indexed by security level.
     */
    private Bitmap[] shieldBitmaps = new Bitmap[5];

    /**
     * The image drawn each frame; it is always one of the shieldBitmaps entries, and onFrame swaps
     * it when the level changes.
     */
    private Bitmap shieldBitmap;
    private Paint shieldPaint;

    /**
     * Index into shieldBitmaps and selector for updateBitmaps. It starts at 4 to match the
     * excellent image set in the constructor, and LevelAnimationListener writes it directly.
     */
    int level = 4;

    private Bitmap scanningText;
    private Bitmap dangerText;
    private Bitmap lowText;
    private Bitmap excellentText;

    private Bitmap primaryText; // large
    private Bitmap secondaryText; // below primary text, small

    private Bitmap lowSubText;
    private Bitmap highSubText;
    private Bitmap middleSubText;

    /**
     * Shared by every primary-text render, so each render sets its text size just before drawing.
     * Its alpha is also the live fade value written by onFrame and LevelAnimationListener.
     */
    TextPaint primaryPaint;
    private TextPaint subPaint;
    private TextPaint titlePaint;

    private Bitmap titleText;
    private final Shield shield;

    private float centerY;
    private float centerX;
    /**
     * Scale applied to the primary text when drawn; 1 draws it at natural size, and values toward
     * 0 shrink it about its center for the flash.
     */
    float textScale = 1;

    /**
     * TEXT_GAP is negative, so it pulls the subtitle up rather than pushing it down.
     */
    public static final int TEXT_GAP = AppUtils.dpToPx(-10); // space b/w the two level descriptors
    public static final int TITLE_GAP = AppUtils.dpToPx(25); // space from primary text to title
    public static final int BASE_OFFSET = AppUtils.dpToPx(15); // place text mid point higher by this value

    /**
     * Decodes every image and builds the level-4 text at once, so the first draw has both a shield
     * image and primary text.
     */
    InnerShieldSheet(Context ctx, Shield shield) {
        context = ctx;
        this.shield = shield;

        primaryPaint = new TextPaint();
        // Fill plus a 3-pixel stroke thickens the glyphs. The text size is left unset because each
        // level sets its own before rendering.
        primaryPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        primaryPaint.setDither(true);
        primaryPaint.setFilterBitmap(true);
        primaryPaint.setAntiAlias(true);
        primaryPaint.setColor(Color.WHITE);
        primaryPaint.setStrokeWidth(3);
        primaryPaint.setTextAlign(Paint.Align.CENTER);

        subPaint = new TextPaint();
        subPaint.setDither(true);
        subPaint.setFilterBitmap(true);
        subPaint.setAntiAlias(true);
        subPaint.setColor(Color.WHITE);
        subPaint.setTextSize(
                ctx.getResources().getDimension(R.dimen.privacy_level_subtitle_text_size));
        subPaint.setTextAlign(Paint.Align.CENTER);

        titlePaint = new TextPaint();
        titlePaint.setDither(true);
        titlePaint.setFilterBitmap(true);
        titlePaint.setAntiAlias(true);
        titlePaint.setColor(Color.WHITE);
        titlePaint.setTextSize(
                ctx.getResources().getDimension(R.dimen.privacy_level_text_size));
        titlePaint.setTextAlign(Paint.Align.CENTER);

        shieldPaint = new Paint();
        shieldPaint.setDither(true);
        shieldPaint.setFilterBitmap(true);
        shieldPaint.setAntiAlias(true);

        //initialize the inner shieldBitmap array
        Resources res = context.getResources();
        shieldBitmaps[0] = BitmapFactory.decodeResource(res, R.drawable.main_danger_shield_inner);
        shieldBitmaps[1] = BitmapFactory.decodeResource(res, R.drawable.main_safe_shield_inner);
        // Levels 1 to 3 share one decoded image object.
        shieldBitmaps[2] = shieldBitmaps[1];
        shieldBitmaps[3] = shieldBitmaps[1];
        shieldBitmaps[4] = BitmapFactory.decodeResource(res, R.drawable.main_excellent_shield_inner);

        shieldBitmap = shieldBitmaps[4];

        updateBitmaps();
    }

    @Override
    public void draw(Canvas canvas) {
        if (shieldBitmap != null) {
            centerX = shield.getCenterX();
            // The vertical center comes from the shield's offset, which OuterShieldSheet.draw sets
            // to the shield's center Y.
            centerY = shield.getOffset();

            canvas.drawBitmap(shieldBitmap, centerX - (shieldBitmap.getWidth() / 2),
                    centerY - (shieldBitmap.getHeight() / 2), shieldPaint);

            if (primaryText != null) {
                if (titleText == null) {
                    titleText = createTextBitmap(context.getText(R.string.privacy_level_title).toString(), titlePaint);
                }

                // Places the title's top TITLE_GAP above the top of the unscaled primary text,
                // with both lifted by BASE_OFFSET.
                canvas.drawBitmap(titleText, centerX - titleText.getWidth() / 2,
                        centerY - primaryText.getHeight() / 2 - InnerShieldSheet.TITLE_GAP - BASE_OFFSET,
                        titlePaint);

                // draw a scaled (for flash effect) primary text bitmap so it is always centered
                float width = primaryText.getWidth() * textScale;
                float height = primaryText.getHeight() * textScale;
                Rect primaryTextRect = new Rect();
                // Example: a 200x80 text bitmap at textScale 0.5 maps into a 100x40 rect centered
                // on centerX and on centerY minus BASE_OFFSET, so shrinking keeps it centered.
                primaryTextRect.set((int) (centerX - width / 2), (int) (centerY - height / 2 - BASE_OFFSET),
                        (int) (width / 2 + centerX), (int) (height / 2 + centerY - BASE_OFFSET));
                canvas.drawBitmap(primaryText, null, primaryTextRect, primaryPaint);

                if (secondaryText != null) {
                    // The subtitle is placed from the unscaled primary height, so it stays put
                    // while the primary text shrinks.
                    canvas.drawBitmap(secondaryText, centerX - secondaryText.getWidth() / 2,
                            centerY + primaryText.getHeight() / 2 + InnerShieldSheet.TEXT_GAP + secondaryText.getHeight() - BASE_OFFSET, subPaint);
                }
            }
        }
    }

    /**
     * @param targetLevel The level to animate towards, between -1 and 4.
     */
    public void animateToLevel(int targetLevel) {
        // No animator starts when the target already equals the committed level.
        // LevelAnimationListener only updates level itself partway through.
        if (level != targetLevel) {
            // The value goes 0 to 1 and back to 0 over 200 ms, so the text is smallest at the
            // halfway point, which is when the listener swaps it.
            ValueAnimator textAnimator = ValueAnimator.ofFloat(0, 1, 0);
            textAnimator.setDuration(200);
            textAnimator.addUpdateListener(new LevelAnimationListener(this, targetLevel));

            textAnimator.start();
        }
    }

    @Override
    public void onAnimationStart() {

    }

    @Override
    public void onFrame(float percent, float progress, int currentLevel, int pendingLevel, boolean scanning) {
        // shieldBitmaps is null after recycle, which turns every later frame into a no-op.
        if (shieldBitmaps != null) {
            //if we have changed shield level
            if (level != currentLevel) {
                level = currentLevel;
                // currentLevel indexes a five-entry array here, so it must be 0 to 4 whenever it
                // differs from level.
                shieldBitmap = shieldBitmaps[level];
                // While scanning, the current text is kept unless the pending level is 0.
                if (!scanning || pendingLevel == 0) {
                    updateBitmaps();
                }
            }

            // Fades the shield image from alpha 255 at progress 0 to alpha 100 at progress 1.
            shieldPaint.setAlpha((int) (255 - 155 * progress));

            // flash out text
            if (progress > 0.8) {
                primaryPaint.setAlpha((int) (255 - 155 * (progress - 0.8) * 5));
                textScale = (float) (1 - (progress - 0.8) * 5);
            } else {
                primaryPaint.setAlpha(255);
                textScale = 1;
            }
        }
    }

    @Override
    public void onAnimationEnd() {

    }

    @Override
    public void onAnimationCancel() {

    }

    void showScanning() {
        // Only the first call renders the text; every call shows it.
        if (scanningText == null) {
            // The size is set before rendering because primaryPaint is shared by all level texts.
            primaryPaint.setTextSize(PrivacyLevelText.forLevel(-1, context).textSize);
            scanningText = createTextBitmap(context.getText(R.string.privacy_level_scanning).toString(), primaryPaint);
        }
        primaryText = scanningText;
    }

    /**
     * Proportionately reduce the effect of the opacity by the provided factor.
     *
     * @param opacity the opacity to apply. The value is bound between [0, 1]
     */
    public void setAlpha(float opacity) {
        // Maps opacity 0 to 1 onto alpha 0 to 255, so 0.5 gives 127. The title and subtitle paints
        // keep full alpha, and the next onFrame overwrites both values.
        shieldPaint.setAlpha((int) (255 * opacity));
        primaryPaint.setAlpha((int) (255 * opacity));
    }

    /**
     * Points primaryText and secondaryText at the cached bitmaps for level and renders each bitmap
     * at most once. secondaryText is cleared first, so levels 4, 0 and -1 draw no subtitle. Any
     * other level leaves primaryText unchanged.
     */
    final void updateBitmaps() {
        secondaryText = null;
        switch (level) {
            case 4:
                if (excellentText == null) {
                    primaryPaint.setTextSize(PrivacyLevelText.forLevel(4, context).textSize);
                    excellentText = createTextBitmap(PrivacyLevelText.forLevel(4, context).title, primaryPaint);
                }
                primaryText = excellentText;
                break;

            case 3:
                if (lowText == null) {
                    // Levels 1 to 3 share the level-1 title bitmap and differ only in subtitle.
                    primaryPaint.setTextSize(PrivacyLevelText.forLevel(1, context).textSize);
                    lowText = createTextBitmap(PrivacyLevelText.forLevel(1, context).title, primaryPaint);
                }
                if (highSubText == null) {
                    highSubText = createTextBitmap(PrivacyLevelText.forLevel(3, context).subtitle, subPaint);
                }

                primaryText = lowText;
                secondaryText = highSubText;
                break;

            case 2:
                if (lowText == null) {
                    primaryPaint.setTextSize(PrivacyLevelText.forLevel(1, context).textSize);
                    lowText = createTextBitmap(PrivacyLevelText.forLevel(1, context).title, primaryPaint);
                }
                if (middleSubText == null) {
                    middleSubText = createTextBitmap(PrivacyLevelText.forLevel(2, context).subtitle, subPaint);
                }

                primaryText = lowText;
                secondaryText = middleSubText;
                break;

            case 1:
                if (lowText == null) {
                    primaryPaint.setTextSize(PrivacyLevelText.forLevel(1, context).textSize);
                    lowText = createTextBitmap(PrivacyLevelText.forLevel(1, context).title, primaryPaint);
                }
                if (lowSubText == null) {
                    lowSubText = createTextBitmap(PrivacyLevelText.forLevel(1, context).subtitle, subPaint);
                }

                primaryText = lowText;
                secondaryText = lowSubText;
                break;

            case 0:
                if (dangerText == null) {
                    primaryPaint.setTextSize(PrivacyLevelText.forLevel(0, context).textSize);
                    dangerText = createTextBitmap(PrivacyLevelText.forLevel(0, context).title, primaryPaint);
                }
                primaryText = dangerText;
                break;

            case -1:
                if (scanningText == null) {
                    primaryPaint.setTextSize(PrivacyLevelText.forLevel(-1, context).textSize);
                    scanningText = createTextBitmap(context.getText(R.string.privacy_level_scanning).toString(),
                            primaryPaint);
                }
                primaryText = scanningText;
                break;
        }
    }

    /**
     * Render text to a bitmap with a transparent background
     *
     * @param text      the text to render
     * @param textPaint how to style the text
     * @return a transparent image with the passed text, styled by the specified paint.
     */
    private Bitmap createTextBitmap(String text, Paint textPaint) {
        // Forces full alpha while rendering, so a fade in progress is not baked into the cached
        // bitmap; the old alpha is restored afterwards.
        int prevAlpha = textPaint.getAlpha();
        textPaint.setAlpha(255);
        float baseline;
        float textWidth = textPaint.measureText(text);
        // Height spans ascent to descent. Ascent is negative, so a baseline of -ascent puts the
        // tops of the tallest glyphs at y 0.
        float textHeight = textPaint.descent() - textPaint.ascent();

        baseline = -textPaint.ascent();

        // Sizes are truncated to whole pixels. Text under one pixel wide yields width 0, which
        // Bitmap.createBitmap rejects with IllegalArgumentException.
        Bitmap image = Bitmap.createBitmap((int) textWidth, (int) textHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        canvas.drawColor(Color.TRANSPARENT);
        // x is half the width because all three paints use center alignment.
        canvas.drawText(text, textWidth / 2, baseline, textPaint);
        textPaint.setAlpha(prevAlpha);
        return image;
    }

    @Override
    public void recycle() {
        // Afterwards draw skips everything because shieldBitmap is null, and onFrame returns early
        // because the array is null.
        Logger.log("InnerShieldSheet", " recycle");
        for (Bitmap bitmap : shieldBitmaps)
            if (bitmap != null) {
                bitmap.recycle();
            }
        shieldBitmaps = null;
        if (shieldBitmap != null) {
            shieldBitmap.recycle();
            shieldBitmap = null;
        }
        if(secondaryText != null) {
            secondaryText.recycle();
            secondaryText = null;
        }
        if(primaryText != null) {
            primaryText.recycle();
            primaryText = null;
        }
    }
}
