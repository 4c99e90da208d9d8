package com.cydalin.privacymaster.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Message;
import android.text.format.DateFormat;

import com.tormerio.commons.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

/**
 * Runs on a worker thread. It mirrors and rotates the shot, encodes it as JPEG at quality 100 into
 * "Intruder Selfies" under the files dir, and sends the path with message 100.
 */
class SavePhotoTask implements Runnable {
    final SnapSurfaceView snapView;
    final byte[] imageData;

    SavePhotoTask(SnapSurfaceView snapView, byte[] imageData) {
        this.snapView = snapView;
        this.imageData = imageData;
    }

    @Override
    public void run() {
        // If the data cannot be decoded, no message is sent.
        Bitmap bitmapRaw = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
        if (bitmapRaw != null) {
            // Mirror the front camera shot and rotate it to the display orientation
            Matrix matrix = new Matrix();
            // The mirror is applied before the rotation, as the front camera image needs.
            matrix.preScale(-1, 1);
            matrix.postRotate(snapView.computeDisplayOrientation(snapView.cameraId));
            Bitmap bitmap = Bitmap.createBitmap(bitmapRaw, 0, 0, bitmapRaw.getWidth(), bitmapRaw.getHeight(), matrix,
                    true);
            // The raw bitmap is no longer needed once the transformed copy exists.
            bitmapRaw.recycle();
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
            byte[] jpegData = byteArrayOutputStream.toByteArray();
            File path = new File(snapView.getContext().getFilesDir().getAbsolutePath() + "/Intruder Selfies");
            if (!path.exists()) {
                path.mkdir();
            }
            // Names have one-second resolution; a second shot in the same second writes over the
            // first file.
            String intruderImageName = DateFormat.format("yyyyMMdd_HHmmss", Calendar.getInstance()) + ".jpg";
            File pictureFile = new File(path, intruderImageName);
            if (!pictureFile.exists()) {
                try {
                    if (!pictureFile.createNewFile()) {
                        Logger.error("SnapSurfaceView", "Failed to create file to save intruder selfie");
                        return;
                    }
                } catch (IOException exception) {
                    exception.printStackTrace();
                    snapView.handler.sendEmptyMessage(101);
                    return;
                }
            }
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(pictureFile);
                fileOutputStream.write(jpegData);
            } catch (IOException exception) {
                exception.printStackTrace();
                snapView.handler.sendEmptyMessage(101);
                return;
            } finally {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException exception) {
                        exception.printStackTrace();
                    }
                }
            }

            Message message = snapView.handler.obtainMessage(100, pictureFile.getAbsolutePath());
            snapView.handler.sendMessage(message);
        }
    }
}
