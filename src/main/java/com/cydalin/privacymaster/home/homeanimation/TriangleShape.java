/*
 * Gives the three corners of a triangle particle for a path. It scales the renderer's radius by
 * the particle's scale around its current position.
 */
package com.cydalin.privacymaster.home.homeanimation;

import android.graphics.PointF;

/**
 * Level 0 shape: an upright equilateral triangle whose corners lie on a circle around (x, y) of the
 * given radius times the scale.
 */
public class TriangleShape extends Particle {
    /**
     * Horizontal offset of the lower corners per unit radius; radius 10 and scale 1 at (0, 0) give
     * corners (0, -10), (8.66, 5) and (-8.66, 5).
     */
    private static final float COS_30 = 0.8660254f;

    public TriangleShape(int x, int y, float scale) {
        super(x, y, scale);
    }

    public PointF getFirstVertex(float radius) {
        return new PointF(x, y - radius * scale);
    }

    public PointF getSecondVertex(float radius) {
        return new PointF(x + radius * scale * COS_30, y + radius * scale / 2);
    }

    public PointF getThirdVertex(float radius) {
        return new PointF(x - radius * scale * COS_30, y + radius * scale / 2);
    }
}
