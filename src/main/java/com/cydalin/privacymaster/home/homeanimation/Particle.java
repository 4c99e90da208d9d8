/*
 * Holds a shape's fixed centre, its current drawn position and its scale, plus a direction flag
 * taken from a shared creation counter. Callers move the shape through setX and setY while the
 * centre stays put, so a rotation can always be computed from the same origin.
 */
package com.cydalin.privacymaster.home.homeanimation;

/**
 * A background shape that circles its own centre. The rotation reads the centre from a clone and
 * writes the moving position into the original. Every second shape turns the other way.
 */
public class Particle implements Cloneable {
    /**
     * Shared by all instances and never reset, so the direction alternates in creation order over
     * every shape ever made.
     */
    private static int count;

    private final float centerX;
    private final float centerY;
    private final boolean reversed;
    float x;
    float y;
    /**
     * Size of the shape and of its circle, in units of ShieldBackgroundRenderer.circleRadius.
     */
    final float scale;

    Particle(int x, int y, float scale) {
        this.centerX = x;
        this.centerY = y;
        this.x = x;
        this.y = y;
        this.scale = scale;
        // The first shape reads count 0 and turns forward, the second reads 1 and is reversed, the
        // third reads 2 and turns forward again.
        this.reversed = count++ % 2 == 1;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone gives a field-by-field copy, so the clone starts with the same centre,
        // position, scale and flag.
        return super.clone();
    }

    /**
     * Returns the scale itself, so radius and scale are the same number.
     */
    public float getRadius() {
        return scale;
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public boolean isReversed() {
        return reversed;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getScale() {
        return scale;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }
}
