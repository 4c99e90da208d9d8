/*
 * Gives the drawing bounds of a bar particle. Each getter scales the renderer's base radius by the
 * particle's scale around its current position.
 */
package com.cydalin.privacymaster.home.homeanimation;

/**
 * Level 1 to 3 shape: a flat bar around (x, y), two radii wide and half a radius high, the radius
 * being the given one times the scale.
 */
public class BarShape extends Particle {

    public BarShape(int x, int y, float scale) {
        super(x, y, scale);
    }

    public float getLeft(float radius) {
        return x - radius * scale;
    }

    /**
     * Height is a quarter radius on each side, so radius 8, scale 2 and y 100 give top 96 and
     * bottom 104.
     */
    public float getTop(float radius) {
        return y - radius * scale / 4;
    }

    public float getRight(float radius) {
        return x + radius * scale;
    }

    public float getBottom(float radius) {
        return y + radius * scale / 4;
    }
}
