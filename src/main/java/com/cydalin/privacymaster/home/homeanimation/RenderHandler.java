/*
 * Runs on the render thread's looper and turns each redraw message into one drawFrame call. Other
 * message codes are ignored, so only code 17 draws anything.
 */
package com.cydalin.privacymaster.home.homeanimation;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class RenderHandler extends Handler {

    final TextureRenderView view;

    RenderHandler(TextureRenderView renderView, Looper looper) {
        super(looper);
        this.view = renderView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Redraw message sent by TextureRenderView
            case 17:
                view.drawFrame();
                break;
            default:
                break;
        }
    }
}
