/*
 * On each update of the particle animator, places every particle of the background renderer's
 * current level on a circle around its cloned copy's center, then requests a redraw.
 */
package com.cydalin.privacymaster.home.homeanimation;

import android.animation.ValueAnimator;

import java.util.List;

class ParticleUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final ShieldBackgroundRenderer view;

    ParticleUpdateListener(ShieldBackgroundRenderer view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animated value is used as an angle in radians for Math.sin and Math.cos.
        float angle = (float) animation.getAnimatedValue();
        for (int i = 0; i < view.clonedCirclesByLevel.get(view.level).size(); i++) {

            // Recompute (x,y) from the cloned particle and the new angle
            double particleSize = view.clonedCirclesByLevel.get(view.level).get(i).getRadius() * ShieldBackgroundRenderer.circleRadius;
            // The orbit radius is the particle's radius times circleRadius. Reversed particles
            // swap sin and cos. At angle 0 a normal particle sits directly below its center (x
            // offset 0, y offset +r) and a reversed one directly to its right, and the two kinds
            // circle in opposite directions.
            float newX = (float) ( particleSize *
                    (view.clonedCirclesByLevel.get(view.level).get(i).isReversed() ? Math.cos(angle) : Math.sin(angle))
                    // Offset by the particle center
                    + view.clonedCirclesByLevel.get(view.level).get(i).getCenterX()
            );

            float newY = (float) ( view.clonedCirclesByLevel.get(view.level).get(i).getRadius() * ShieldBackgroundRenderer.circleRadius *
                    (view.clonedCirclesByLevel.get(view.level).get(i).isReversed() ? Math.sin(angle) : Math.cos(angle))
                    // Offset by the particle center
                    + view.clonedCirclesByLevel.get(view.level).get(i).getCenterY()
            );

            // Update the displayed particle with the new (x,y)
            view.circlesByLevel.get(view.level).get(i).setX(newX);
            view.circlesByLevel.get(view.level).get(i).setY(newY);
        }
        view.callback.onRedraw();
    }
}
