/*
 * Adds no state or methods of its own; position, rotation direction and scale all come from
 * Particle.
 */
package com.cydalin.privacymaster.home.homeanimation;

/**
 * Level 4 shape: a circle of radius circleRadius times its scale around (x, y).
 */
public class CircleShape extends Particle {

    public CircleShape(int x, int y, float scale) {
        super(x, y, scale);
    }
}
