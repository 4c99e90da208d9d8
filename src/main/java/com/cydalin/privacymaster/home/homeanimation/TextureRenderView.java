/*
 * A SurfaceView that draws a list of Renderable layers on its own handler thread. Callers ask for
 * a frame with onRedraw, which queues redraw message 17 only when none is pending, so a burst of
 * requests collapses into one frame. RenderHandler then calls drawFrame on the render thread,
 * which clears the surface and draws the layers in the order they were added. Attach listeners run
 * on every window attach, and stopRendering quits the thread and recycles every layer.
 */
package com.cydalin.privacymaster.home.homeanimation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import com.tormerio.commons.utils.Logger;

public class TextureRenderView extends SurfaceView implements SurfaceHolder.Callback, RedrawCallback {

    private List<Renderable> renderers = new ArrayList<>();
    private List<RenderAttachListener> attachListeners = new ArrayList<>();
    private Canvas canvas;
    private SurfaceHolder surfaceHolder;
    private Handler renderHandler;
    private HandlerThread renderThread;
    /**
     * Set true in surfaceCreated and false in surfaceDestroyed, and also overwritten on visibility
     * changes; drawFrame skips frames while it is false.
     */
    private boolean surfaceReady;

    public TextureRenderView(Context context) {
        this(context, null);
    }

    public TextureRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The thread starts in the constructor, so each view owns one render thread until
        // stopRendering quits its looper.
        renderThread = new HandlerThread("render thread");
        renderThread.start();
        renderHandler = new RenderHandler(this, renderThread.getLooper());

        surfaceHolder = this.getHolder();
        surfaceHolder.addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        surfaceReady = visibility == View.VISIBLE;
    }

    public void addRenderer(Renderable renderer) {
        renderers.add(renderer);
    }

    public void addAttachListener(RenderAttachListener listener) {
        attachListeners.add(listener);
    }

    @Override
    public void onRedraw() {
        // 17 is the redraw message handled by RenderHandler
        if (!renderHandler.hasMessages(17)) {
            renderHandler.sendEmptyMessage(17);
        }
    }

    final void drawFrame() {
        if (!renderThread.isAlive() || renderThread.isInterrupted() || !surfaceReady) {
            return;
        }

        // lockCanvas can return null when the surface is not available, and the frame is then
        // skipped.
        canvas = surfaceHolder.lockCanvas();

        if (canvas != null) {
            try {
                // Clearing to transparent removes the previous frame, so layers drawn with partial
                // alpha do not build up.
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                for (Renderable renderer : renderers) {
                    renderer.draw(canvas);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                surfaceHolder.unlockCanvasAndPost(canvas);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        for (RenderAttachListener listener : attachListeners) {
            listener.onAttach();
        }
    }

    public void stopRendering() {
        Logger.log("texturerenderview", "stop render ");
        // Pending redraws are removed before the looper quits, and the layers are then recycled on
        // the caller's thread.
        renderHandler.removeMessages(17);
        renderThread.getLooper().quit();
        for (Renderable renderer : renderers) {
            renderer.recycle();
        }
    }
}
