package com.cydalin.privacymaster.view;

/**
 * Posted by SnapSurfaceView 500 ms after the preview starts.
 */
class TakePictureTask implements Runnable {
    final SnapSurfaceView snapView;

    TakePictureTask(SnapSurfaceView snapView) {
        this.snapView = snapView;
    }

    @Override
    public void run() {
        // Exceptions from takePicture, including one on a null camera, are caught and logged.
        try {
            snapView.camera.takePicture(null, null, snapView);
        } catch (RuntimeException exception) {
            exception.printStackTrace();
        }
    }
}
