/*
 * A layer drawn onto the shared canvas each frame and recycled when rendering stops.
 */
package com.cydalin.privacymaster.home.homeanimation;

import android.graphics.Canvas;

public interface Renderable {
    public void draw(Canvas canvas);
    public void recycle();
}
