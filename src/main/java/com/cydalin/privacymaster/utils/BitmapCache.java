/*
 * Keeps video thumbnails in one process-wide LRU cache keyed by video path, with its limit
 * measured in bytes. loadThumbnail shows a cached bitmap at once. On a miss it hands the path to a
 * VideoThumbnailTask, which builds the thumbnail off the main thread and stores it back through
 * putBitmap. BitmapSizeLruCache weighs each entry in bytes, so the cache holds about a quarter of
 * the maximum heap.
 */
package com.cydalin.privacymaster.utils;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

public class BitmapCache {

    private static BitmapCache instance = null;
    private LruCache<String, Bitmap> bitmapCache;

    private BitmapCache() {
        // Get memory class of this device, exceeding this amount will throw an
        // OutOfMemory exception.
        final int memClass = (int) Runtime.getRuntime().maxMemory();

        // Use 1/4th of the available memory for this memory cache.
        final int cacheSize = memClass / 4;

        bitmapCache = new BitmapSizeLruCache(this, cacheSize);
    }

    /**
     * Return the BitmapCache singleton instance.
     */
    public static synchronized BitmapCache getInstance() {
        if (instance == null) {
            instance = new BitmapCache();
        }
        return instance;
    }

    void putBitmap(String key, Bitmap bitmap) {
        /**
         * 如果cache里面已经有了, 就不要放了
         */
        if (getBitmap(key) == null && bitmap != null) {
            bitmapCache.put(key, bitmap);
        }
    }

    final Bitmap getBitmap(String key) {
        return bitmapCache.get(key);
    }

    public void loadThumbnail(String videoPath, ImageView thumbnail) {
        // On a miss the view is filled later, in the task's onPostExecute. Nothing tracks running
        // tasks, so a second miss for the same path starts another task.
        if (getBitmap(videoPath) == null) {
            VideoThumbnailTask task = new VideoThumbnailTask(this, thumbnail, videoPath);
            task.executeTask(TaskExecutor.getInstance().getExecutor(), videoPath);
        } else {
            thumbnail.setImageBitmap(getBitmap(videoPath));
        }
    }
}
