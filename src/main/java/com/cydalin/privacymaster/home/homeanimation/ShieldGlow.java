/*
 * Holds the glow layer around the shield: a bitmap decoded from resources, with its width and
 * height, and a paint at alpha 150 with filtering on. It also keeps a scale animated 0.8 to 1.15
 * and back over 1200 ms through GlowScaleListener. recycle frees the bitmap.
 */
package com.cydalin.privacymaster.home.homeanimation;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.cydalin.privacymaster.R;

public class ShieldGlow implements Renderable {
    private RectF bounds = new RectF();
    private float width, height;
    private float scale;

    private Context context;
    private Shield shield;
    private Bitmap bitmap;
    private Paint paint;
    private ValueAnimator scaleAnimator;

    private RedrawCallback renderView;

    public ShieldGlow(Context context, Shield parent, RedrawCallback renderView) {
        this.context = context;
        this.shield = parent;
        this.renderView = renderView;
        loadBitmap();
    }

    @Override
    public void draw(Canvas canvas) {
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

  
    @Override
    public void recycle() {
        // Clearing the reference after recycling makes a second call do nothing.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    private void loadBitmap() {
        bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.shield_surrounding_light);
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        paint = new Paint();
        paint.setAlpha(150);
        paint.setDither(true);
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);
        // The animator is created here, after the bitmap, but not started.
        createAnimator();
    }

    private void createAnimator() {
        scaleAnimator = ValueAnimator.ofFloat(0.8f, 1.15f, 0.8f);
        scaleAnimator.setDuration(1200);
        scaleAnimator.addUpdateListener(new GlowScaleListener(this));
    }
}
