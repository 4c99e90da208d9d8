/*
 * Builds a video thumbnail on a background thread, then shows it on the main thread in the
 * ImageView given at construction. It stores the result in the owning BitmapCache under the path,
 * so later loadThumbnail calls for that path skip the task.
 */
package com.cydalin.privacymaster.utils;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.util.concurrent.Executor;

class VideoThumbnailTask extends AsyncTask<String, Void, Bitmap> {

    final BitmapCache cache;
    private ImageView imageView;
    private String imagePath;

    public VideoThumbnailTask(BitmapCache cache, ImageView thumbnail, String videoPath) {
        this.cache = cache;
        this.imageView = thumbnail;
        imagePath = videoPath;
    }

    public void executeTask(Executor executor, String videoPath) {
        // executeOnExecutor exists only from API 11, so older versions fall back to the default
        // execute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            super.executeOnExecutor(executor, videoPath);
        } else {
            super.execute(videoPath);
        }
    }

    @Override
    protected Bitmap doInBackground(String... paramArrayOfParams) {
        return createThumbnail(paramArrayOfParams);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        showBitmap(bitmap);
    }

    protected Bitmap createThumbnail(final String... params) {
        // createVideoThumbnail returns null when no frame can be read. putBitmap then stores
        // nothing, and showBitmap leaves the view unchanged.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(params[0],
                MediaStore.Images.Thumbnails.MINI_KIND);
        // params[0] and imagePath hold the same path, because BitmapCache.loadThumbnail passes
        // videoPath for both.
        if (cache.getBitmap(params[0]) == null) {
            cache.putBitmap(imagePath, bitmap);
        }
        return bitmap;
    }

    protected void showBitmap(final Bitmap bitmap) {
        // A null bitmap leaves whatever the view was already showing.
        if (imageView != null && bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
