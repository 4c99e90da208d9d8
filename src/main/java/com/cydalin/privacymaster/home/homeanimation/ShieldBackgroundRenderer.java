/*
 * Paints the backdrop behind the shield. It draws a full-screen fill in the current level's color,
 * plus an overlay in a second color while a frame animation is active. Once the rotation animator
 * has started, it also draws translucent white shapes chosen by level: triangles for 0, bars for 1
 * to 3, circles for 4. The shape lists are built once, with positions in dp, and copied into
 * clonedCirclesByLevel. Level, colors and alphas change only through onFrame, which it receives as
 * a frame callback registered with BackgroundShieldView. Redraw requests go to the RedrawCallback
 * given at construction.
 */
package com.cydalin.privacymaster.home.homeanimation;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.animation.LinearInterpolator;

import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.home.homeanimation.BarShape;
import com.cydalin.privacymaster.home.homeanimation.CircleShape;
import com.cydalin.privacymaster.home.homeanimation.Particle;
import com.cydalin.privacymaster.home.homeanimation.TriangleShape;
import com.cydalin.privacymaster.utils.AppUtils;
import com.tormerio.commons.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShieldBackgroundRenderer implements Renderable, ShieldFrameCallback {
    /**
     * Keyed 0 to 4; keys 2 and 3 stay empty because those levels draw the level-1 bars.
     */
    Map<Integer, List<Particle>> circlesByLevel;
    Map<Integer, List<Particle>> clonedCirclesByLevel;
    CircleShape currentCircle;
    RedrawCallback callback;

    /**
     * Base shape size, 45 dp in pixels, multiplied by each shape's scale; a 0.8 circle gets a 36
     * dp radius.
     */
    static final float circleRadius = AppUtils.dpToPxFloat(45);
    /**
     * After onFrame runs this holds only 0, 1 or 4, since onFrame folds 2 and 3 into 1.
     */
    int level = 4;
    private Context context;
    private int currentColor, overlayColor;
    private boolean overlayVisible = false;
    private Paint ringPaint, fillPaint, overlayPaint;
    private Path path;
    private Rect bounds;
    private Point screenSize;
    /**
     * Indexed by level; 1, 2 and 3 share one color, so only 0, 1 and 4 differ.
     */
    private int[] levelColors = new int[5];

    private ValueAnimator rotateAnimator;
    private LinearInterpolator interpolator;

    public ShieldBackgroundRenderer(Context context, RedrawCallback callback) {
        this.context = context;
        this.callback = callback;
        // Colors and screen size load first. The animator is built last and does not run until
        // startAnimation.
        loadColors();
        initPaints();
        initCircles();
        initAnimator();
    }

    private void loadColors() {
        levelColors[4] = context.getResources().getColor(R.color.background_excellent);
        levelColors[1] = context.getResources().getColor(R.color.background_safe);
        levelColors[2] = levelColors[1];
        levelColors[3] = levelColors[1];
        levelColors[0] = context.getResources().getColor(R.color.background_danger);

        // Both colors start at the level-4 color, matching the initial value of level.
        currentColor = levelColors[4];
        overlayColor = levelColors[4];

        screenSize = AppUtils.getRealDisplaySize();
    }

    private void initPaints() {
        fillPaint = new Paint();
        // The fill starts opaque and the overlay transparent; onFrame sets both alphas after that.
        fillPaint.setAlpha(255);
        overlayPaint = new Paint();
        overlayPaint.setAlpha(0);

        ringPaint = new Paint();
        ringPaint.setColor(Color.WHITE);
        ringPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        ringPaint.setStrokeWidth(6);
        // Shapes are white at alpha 40 out of 255, filled and stroked 6 px wide.
        ringPaint.setAlpha(40);
        ringPaint.setDither(true);
        ringPaint.setAntiAlias(true);
    }

    private void initCircles() {
        circlesByLevel = new HashMap<>();
        clonedCirclesByLevel = new HashMap<>();
        // Every level 0 to 4 gets an empty list in both maps, so get never returns null for those
        // keys.
        for (int i = 0; i < 5; i++) {
            circlesByLevel.put(i, new ArrayList<Particle>());
            clonedCirclesByLevel.put(i, new ArrayList<Particle>());
        }
        addCircles();
        cloneCircles();
    }

    private void addCircles() {
        // Level 4: circles
        circlesByLevel.get(4).add(new CircleShape(AppUtils.dpToPx(115), AppUtils.dpToPx(138), 0.8f));
        circlesByLevel.get(4).add(new CircleShape(AppUtils.dpToPx(194), AppUtils.dpToPx(166), 0.3f));
        circlesByLevel.get(4).add(new CircleShape(AppUtils.dpToPx(348), AppUtils.dpToPx(194), 0.8f));
        circlesByLevel.get(4).add(new CircleShape(AppUtils.dpToPx(36), AppUtils.dpToPx(200), 0.2f));
        circlesByLevel.get(4).add(new CircleShape(AppUtils.dpToPx(75), AppUtils.dpToPx(356), 0.6f));
        circlesByLevel.get(4).add(new CircleShape(AppUtils.dpToPx(36), AppUtils.dpToPx(390), 0.6f));
        circlesByLevel.get(4).add(new CircleShape(AppUtils.dpToPx(44), AppUtils.dpToPx(420), 0.2f));
        circlesByLevel.get(4).add(new CircleShape(AppUtils.dpToPx(282), AppUtils.dpToPx(370), 0.3f));
        circlesByLevel.get(4).add(new CircleShape(AppUtils.dpToPx(270), AppUtils.dpToPx(400), 0.3f));
        circlesByLevel.get(4).add(new CircleShape(AppUtils.dpToPx(310), AppUtils.dpToPx(392), 0.8f));
        circlesByLevel.get(4).add(new CircleShape(AppUtils.dpToPx(200), AppUtils.dpToPx(448), 0.9f));
        circlesByLevel.get(4).add(new CircleShape(AppUtils.dpToPx(124), AppUtils.dpToPx(512), 0.8f));

        // Level 1: bars
        circlesByLevel.get(1).add(new BarShape(AppUtils.dpToPx(60), AppUtils.dpToPx(146), 0.4f));
        circlesByLevel.get(1).add(new BarShape(AppUtils.dpToPx(275), AppUtils.dpToPx(116), 1.0f));
        circlesByLevel.get(1).add(new BarShape(AppUtils.dpToPx(350), AppUtils.dpToPx(110), 0.5f));
        circlesByLevel.get(1).add(new BarShape(AppUtils.dpToPx(50), AppUtils.dpToPx(214), 0.8f));
        circlesByLevel.get(1).add(new BarShape(AppUtils.dpToPx(332), AppUtils.dpToPx(222), 0.4f));
        circlesByLevel.get(1).add(new BarShape(AppUtils.dpToPx(46), AppUtils.dpToPx(306), 0.3f));
        circlesByLevel.get(1).add(new BarShape(AppUtils.dpToPx(54), AppUtils.dpToPx(348), 1.0f));
        circlesByLevel.get(1).add(new BarShape(AppUtils.dpToPx(304), AppUtils.dpToPx(360), 0.8f));
        circlesByLevel.get(1).add(new BarShape(AppUtils.dpToPx(94), AppUtils.dpToPx(418), 0.3f));
        circlesByLevel.get(1).add(new BarShape(AppUtils.dpToPx(338), AppUtils.dpToPx(449), 0.4f));
        circlesByLevel.get(1).add(new BarShape(AppUtils.dpToPx(314), AppUtils.dpToPx(480), 0.3f));
        circlesByLevel.get(1).add(new BarShape(AppUtils.dpToPx(84), AppUtils.dpToPx(524), 0.6f));

        // Level 0: triangles
        circlesByLevel.get(0).add(new TriangleShape(AppUtils.dpToPx(30), AppUtils.dpToPx(89), 0.4f));
        circlesByLevel.get(0).add(new TriangleShape(AppUtils.dpToPx(270), AppUtils.dpToPx(92), 0.5f));
        circlesByLevel.get(0).add(new TriangleShape(AppUtils.dpToPx(328), AppUtils.dpToPx(72), 0.3f));
        circlesByLevel.get(0).add(new TriangleShape(AppUtils.dpToPx(334), AppUtils.dpToPx(130), 0.3f));
        circlesByLevel.get(0).add(new TriangleShape(AppUtils.dpToPx(62), AppUtils.dpToPx(230), 1.0f));
        circlesByLevel.get(0).add(new TriangleShape(AppUtils.dpToPx(74), AppUtils.dpToPx(380), 0.3f));
        circlesByLevel.get(0).add(new TriangleShape(AppUtils.dpToPx(88), AppUtils.dpToPx(425), 0.1f));
        circlesByLevel.get(0).add(new TriangleShape(AppUtils.dpToPx(275), AppUtils.dpToPx(362), 0.9f));
        circlesByLevel.get(0).add(new TriangleShape(AppUtils.dpToPx(300), AppUtils.dpToPx(436), 0.7f));
        circlesByLevel.get(0).add(new TriangleShape(AppUtils.dpToPx(320), AppUtils.dpToPx(491), 0.3f));
        circlesByLevel.get(0).add(new TriangleShape(AppUtils.dpToPx(75), AppUtils.dpToPx(540), 0.4f));
        circlesByLevel.get(0).add(new TriangleShape(AppUtils.dpToPx(256), AppUtils.dpToPx(584), 0.3f));
    }

    /**
     * Copies each shape of levels 0, 1 and 4 into clonedCirclesByLevel through Particle.clone;
     * levels 2 and 3 are skipped because their lists are empty. The inner loop bound comes from
     * the level-4 list, which holds 12 shapes, the same count as levels 0 and 1.
     */
    private void cloneCircles() {
        for (int i = 0; i < circlesByLevel.size(); i++) {
            if (i != 0 && i != 4 && i != 1) {
                continue;
            }
            for (int j = 0; j < circlesByLevel.get(4).size(); j++) {
                try {
                    if (circlesByLevel == null)
                        return;
                    if (circlesByLevel.get(i) == null)
                        return;
                    if (circlesByLevel.get(i).get(j) != null) {
                        clonedCirclesByLevel.get(i).add((Particle) circlesByLevel.get(i).get(j).clone());
                    }
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void initAnimator() {
        interpolator = new LinearInterpolator();
        // Repeats forever, restarting every 20000 ms. The linear interpolator makes the value grow
        // at a constant rate, and each value goes to the update listener.
        rotateAnimator = ValueAnimator.ofFloat(0.0f, 6.2831855f);
        rotateAnimator.addUpdateListener(new ParticleUpdateListener(this));
        rotateAnimator.addListener(new ParticleStartListener(this));
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotateAnimator.setDuration(20000);
        rotateAnimator.setInterpolator(interpolator);
    }

    private void drawBackground(Canvas canvas) {
        // The bounds cover the real display size and are built once, on the first draw.
        if (bounds == null) {
            bounds = new Rect(0, 0, screenSize.x, screenSize.y);
        }

        // setColor also replaces the paint's alpha with the color's own alpha, so the alpha set by
        // onFrame is saved and put back before drawing.
        int fillAlpha = fillPaint.getAlpha();
        fillPaint.setColor(currentColor);
        fillPaint.setAlpha(fillAlpha);
        canvas.drawRect(bounds, fillPaint);

        // Drawn over the fill only between onAnimationStart and either onAnimationEnd or
        // onAnimationCancel.
        if (overlayVisible) {
            int overlayAlpha = overlayPaint.getAlpha();
            overlayPaint.setColor(overlayColor);
            overlayPaint.setAlpha(overlayAlpha);
            canvas.drawRect(bounds, overlayPaint);
        }
    }

    private void drawCircles(Canvas canvas) {
        // Each circle is centred at its own x and y, with radius circleRadius times its scale.
        for (int i = 0; i < circlesByLevel.get(4).size(); i++) {

            currentCircle = (CircleShape) circlesByLevel.get(4).get(i);
            canvas.drawCircle(currentCircle.getX(), ((CircleShape) circlesByLevel.get(4).get(i)).getY(), circleRadius * currentCircle.getScale(), ringPaint);
        }
    }

    private void drawBars(Canvas canvas) {
        BarShape currentShape;
        // The loop count comes from the cloned level-1 list while the shapes come from
        // circlesByLevel; both lists hold 12 bars.
        for (int i = 0, n = clonedCirclesByLevel.get(1).size(); i < n; i++) {
            currentShape = (BarShape) circlesByLevel.get(1).get(i);
            canvas.drawRect(currentShape.getLeft(circleRadius), currentShape.getTop(circleRadius), currentShape.getRight(circleRadius), currentShape.getBottom(circleRadius), ringPaint);
        }
    }

    private void drawTriangles(Canvas canvas) {
        TriangleShape currentShape;
        for (int i = 0; i < circlesByLevel.get(0).size(); i++) {
            currentShape = (TriangleShape) circlesByLevel.get(0).get(i);
            // One Path is reused for every triangle; reset clears the previous outline before the
            // next one is traced.
            if (path == null) {
                path = new Path();
            } else {
                path.reset();
            }
            path.moveTo(currentShape.getFirstVertex(circleRadius).x, currentShape.getFirstVertex(circleRadius).y);
            path.lineTo(currentShape.getSecondVertex(circleRadius).x, currentShape.getSecondVertex(circleRadius).y);
            path.lineTo(currentShape.getThirdVertex(circleRadius).x, currentShape.getThirdVertex(circleRadius).y);
            path.close();
            canvas.drawPath(path, ringPaint);
        }
    }

    public void startAnimation() {
        // The guard stops repeated start calls from restarting the rotation at its beginning.
        if (!rotateAnimator.isRunning()) {
            rotateAnimator.start();
        }
    }

    private void cancelAnimation() {
        Logger.log("BackgroundSheet", " cancle animation ");
        if (rotateAnimator != null && rotateAnimator.isRunning()) {
            rotateAnimator.cancel();
        }
    }

    private void releaseResources() {
    }

    @Override
    public void recycle() {
        Logger.log("BackgroundSheet", " recycle");

        cancelAnimation();
        releaseResources();
    }

    public void notifyCallback() {
        // Requests one redraw from the constructor's callback; BackgroundShieldView passes its
        // render view, which queues a frame.
        callback.onRedraw();
    }

    @Override
    public void draw(Canvas canvas) {
        drawBackground(canvas);
        // Shapes appear only once startAnimation has run; before that, or after recycle, only the
        // background is painted.
        if (rotateAnimator.isStarted()) {
            // The shapes drawn depend on the security level
            switch (level) {
                case 0:
                    drawTriangles(canvas);
                    break;
                case 1:
                case 2:
                case 3:
                    drawBars(canvas);
                    break;

                case 4:
                    drawCircles(canvas);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onAnimationStart() {
        // Shows the overlay while the frame animation runs; end and cancel both hide it again.
        overlayVisible = true;
    }

    @Override
    public void onFrame(float x, float y, int i, int j, boolean b) {
        // Levels 2 and 3 share level 1's bars and color, so they are folded into 1 before the
        // comparison.
        if (i == 3 || i == 2) {
            i = 1;
        }
        if (level != i) {
            level = i;
            currentColor = levelColors[i];
            overlayColor = levelColors[j];
        }

        fillPaint.setAlpha((int) (255 - y * 215));
        ringPaint.setAlpha((int) (40 * (1 - y)));
        overlayPaint.setAlpha((int) (100 + 215 * y));
    }

    @Override
    public void onAnimationEnd() {
        overlayVisible = false;
    }

    @Override
    public void onAnimationCancel() {
        overlayVisible = false;
    }
}
