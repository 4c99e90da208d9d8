package com.cydalin.privacymaster.view;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.tormerio.commons.utils.Logger;

/**
 * Opens the front camera when the surface appears, takes one picture 500 ms later and saves it off
 * the main thread; results reach SnapCallback through SnapHandler.
 */
public class SnapSurfaceView extends SurfaceView implements Camera.PictureCallback, SurfaceHolder.Callback {

    int cameraId = -1;
    Camera camera;
    SnapCallback callback;
    SnapHandler handler = new SnapHandler(this);

    private Runnable captureTask = new TakePictureTask(this);

    public SnapSurfaceView(Context context) {
        super(context);
        if (!isInEditMode()) {
            setupHolder();
        }
    }

    public SnapSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            setupHolder();
        }
    }

    // Install a {@link SurfaceHolder.Callback} so we get notified when the
    // underlying surface is created and destroyed.
    private void setupHolder() {
        getHolder().setKeepScreenOn(true);
        getHolder().addCallback(SnapSurfaceView.this);
        // Needed for camera preview on old Android versions and ignored on newer ones.
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        int numberOfCameras = Camera.getNumberOfCameras();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();

        for (int i = 0; i < numberOfCameras; i++) {
            try {
                Camera.getCameraInfo(i, cameraInfo);
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    cameraId = i;
                    break;
                }
            } catch (RuntimeException exception) {
                // The search stops at the first camera whose info cannot be read.
                exception.printStackTrace();
                break;
            }
        }
        if (cameraId < 0) {
            Logger.debug("SnapSurfaceView", "Front-facing camera not found.");
        } else {
            try {
                camera = Camera.open(cameraId);
                camera.setPreviewDisplay(surfaceHolder);
                camera.startPreview();
            } catch (Exception openCameraException) {
                Logger.debug("SnapSurfaceView", "Open front-facing camera exception");
                openCameraException.printStackTrace();
            }
            // Runs even if opening failed: camera is then null and scheduleCapture reports failure
            // with message 101.
            scheduleCapture();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i2, int i3) {
        // Nothing to orient when the camera did not open.
        if (surfaceHolder == null || camera == null) {
            return;
        }
        try {
            camera.setDisplayOrientation(computeDisplayOrientation(cameraId));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        releaseCamera();
    }

    public void releaseCamera() {

        if (camera != null) {
            camera.release();
            camera = null;
        }
        // Drops a pending capture so TakePictureTask does not run after release.
        handler.removeCallbacks(captureTask);
    }

    public void setCallback(SnapCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onPictureTaken(byte[] bytes, Camera camera) {
        if (bytes == null) {
            return;
        }
        // Decoding and file writing run on a new thread; the outcome comes back through handler.
        new Thread(new SavePhotoTask(this, bytes)).start();
    }

    private void scheduleCapture() {
        // 101 makes SnapHandler call onSnapFailed.
        if (cameraId < 0 || camera == null) {
            handler.sendEmptyMessage(101);
        } else {
            // Gives the preview 500 ms before the shot.
            handler.postDelayed(captureTask, 500);
        }
    }

    /**
     * Angle for setDisplayOrientation. Front camera with orientation 270 on a display rotated 90:
     * (270+90)%360 = 0, then (360-0)%360 = 0. Back camera with orientation 90 at rotation 0: 90.
     */
    int computeDisplayOrientation(int cameraId) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);
        int degrees = 0;

        switch (((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            // Unknown rotations fall through to 0 degrees.
            default:
            case Surface.ROTATION_0:
                degrees = 0;
                break;
        }

        int result;
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (cameraInfo.orientation + degrees) % 360;
            result = (360 - result) % 360;
        } else {
            result = (cameraInfo.orientation - degrees + 360) % 360;
        }
        return result;
    }
}
